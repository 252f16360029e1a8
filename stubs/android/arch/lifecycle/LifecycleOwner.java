/* Stand-in for the old android.arch.lifecycle library (not served): something that has a Lifecycle. */
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
