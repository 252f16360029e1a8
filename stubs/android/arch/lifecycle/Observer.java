/* Stand-in for the old android.arch.lifecycle library (not served): receives changed values. */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
