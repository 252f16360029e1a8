/* Stand-in for the old android.arch.lifecycle library (not served): lets each observer method run once per event when several adapters deliver it. */
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class MethodCallsLogger {
    private final Map<String, Integer> mCalledMethods = new HashMap<>();

    /** Returns true the first time a method of this call type is reported, false after that. */
    public boolean approveCall(String name, int type) {
        Integer known = mCalledMethods.get(name);
        int mask = known != null ? known : 0;
        mCalledMethods.put(name, mask | type);
        return (mask & type) == 0;
    }
}
