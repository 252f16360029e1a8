/* Stand-in for the old support library's android.support.v4.util.ArrayMap (not served): the old SimpleArrayMap (on the served androidx one) as a java.util.Map. */
package android.support.v4.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    public ArrayMap() {
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        ensureCapacity(size() + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return new AbstractSet<Entry<K, V>>() {
            @Override
            public Iterator<Entry<K, V>> iterator() {
                return new IndexIterator<Entry<K, V>>() {
                    @Override
                    Entry<K, V> elementAt(final int index) {
                        // Unlike the support library's entries, these have no equals or hashCode
                        // and no validity check. So entrySet().contains, set equality and hash
                        // codes go by identity, and an entry read after a removal shows whichever
                        // pair now sits at its index.
                        return new Entry<K, V>() {
                            @Override
                            public K getKey() {
                                return keyAt(index);
                            }

                            @Override
                            public V getValue() {
                                return valueAt(index);
                            }

                            @Override
                            public V setValue(V value) {
                                return setValueAt(index, value);
                            }
                        };
                    }
                };
            }

            @Override
            public int size() {
                return ArrayMap.this.size();
            }
        };
    }

    @Override
    public Set<K> keySet() {
        return new AbstractSet<K>() {
            @Override
            public Iterator<K> iterator() {
                return new IndexIterator<K>() {
                    @Override
                    K elementAt(int index) {
                        return keyAt(index);
                    }
                };
            }

            @Override
            public boolean contains(Object o) {
                return containsKey(o);
            }

            @Override
            public int size() {
                return ArrayMap.this.size();
            }
        };
    }

    @Override
    public Collection<V> values() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return new IndexIterator<V>() {
                    @Override
                    V elementAt(int index) {
                        return valueAt(index);
                    }
                };
            }

            @Override
            public int size() {
                return ArrayMap.this.size();
            }
        };
    }

    /** Walks the map by index; remove() drops the last element returned. */
    private abstract class IndexIterator<T> implements Iterator<T> {
        private int mIndex;
        private boolean mCanRemove;

        abstract T elementAt(int index);

        @Override
        public boolean hasNext() {
            return mIndex < size();
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            mCanRemove = true;
            return elementAt(mIndex++);
        }

        @Override
        public void remove() {
            if (!mCanRemove) {
                throw new IllegalStateException();
            }
            mCanRemove = false;
            removeAt(--mIndex);
        }
    }
}
