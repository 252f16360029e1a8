/* Stand-in for the old support library's android.support.v4.util.Pools (not served): the served androidx pools under the old names (Glide 4.9.0 uses them). */
package android.support.v4.util;

public final class Pools {

    private Pools() {
    }

    public interface Pool<T> extends androidx.core.util.Pools.Pool<T> {
    }

    public static class SimplePool<T> extends androidx.core.util.Pools.SimplePool<T> implements Pool<T> {
        public SimplePool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }

    public static class SynchronizedPool<T> extends androidx.core.util.Pools.SynchronizedPool<T> implements Pool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
