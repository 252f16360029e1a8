/* Stand-in for the old support library's android.support.v4.util.Pair (not served): the served androidx Pair under the old name. */
package android.support.v4.util;

public class Pair<F, S> extends androidx.core.util.Pair<F, S> {

    public Pair(F first, S second) {
        super(first, second);
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<>(a, b);
    }
}
