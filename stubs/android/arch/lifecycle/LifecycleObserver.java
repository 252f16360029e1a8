/* Stand-in for the old android.arch.lifecycle library (not served): marker of lifecycle observers. */
package android.arch.lifecycle;

public interface LifecycleObserver {
}
