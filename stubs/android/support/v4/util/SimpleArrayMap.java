/* Stand-in for the old support library's android.support.v4.util.SimpleArrayMap (not served): the served androidx SimpleArrayMap under the old name (Glide 4.9.0 uses it). */
package android.support.v4.util;

public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {

    public SimpleArrayMap() {
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        super.putAll(array);
    }
}
