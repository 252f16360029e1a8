/* Stand-in for the old android.arch.lifecycle library (not served): the interface of generated <Observer>_LifecycleAdapter classes. */
package android.arch.lifecycle;

public interface GeneratedAdapter {
    void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger);
}
