/* Stand-in for the old android.arch.lifecycle library (not served): the Lifecycle that the support Fragment and FragmentActivity stand-ins drive. */
package android.arch.lifecycle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Observers are reached through their generated {@code <Name>_LifecycleAdapter} class when there is one (looked up
 * by name), else through their {@code @OnLifecycleEvent} methods (reflection).
 */
public class LifecycleRegistry extends Lifecycle {

    /**
     * Held by a strong reference; the library's LifecycleRegistry keeps its owner through a
     * WeakReference, so here a registry keeps its owner reachable.
     */
    private final LifecycleOwner mOwner;
    private final List<ObserverWithState> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    /** Moves to the state after the event and brings every observer there, event by event. */
    public void handleLifecycleEvent(Event event) {
        mState = stateAfter(event);
        List<ObserverWithState> snapshot = new ArrayList<>(mObservers);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            ObserverWithState o = snapshot.get(i);
            while (o.state.compareTo(mState) > 0 && mObservers.contains(o)) {
                if (o.state == State.INITIALIZED) {
                    o.state = State.DESTROYED;
                } else {
                    o.dispatch(mOwner, downEvent(o.state));
                }
            }
        }
        for (ObserverWithState o : snapshot) {
            catchUp(o);
        }
    }

    /** A new observer gets the events from INITIALIZED up to the current state at once. */
    @Override
    public void addObserver(LifecycleObserver observer) {
        for (ObserverWithState o : mObservers) {
            if (o.observer == observer) {
                return;
            }
        }
        ObserverWithState o = new ObserverWithState(observer,
                mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        mObservers.add(o);
        catchUp(o);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        for (int i = 0; i < mObservers.size(); i++) {
            if (mObservers.get(i).observer == observer) {
                mObservers.remove(i);
                return;
            }
        }
    }

    private void catchUp(ObserverWithState o) {
        while (o.state.compareTo(mState) < 0 && mObservers.contains(o)) {
            o.dispatch(mOwner, upEvent(o.state));
        }
    }

    static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    private static Event upEvent(State state) {
        switch (state) {
            case INITIALIZED:
            case DESTROYED:
                return Event.ON_CREATE;
            case CREATED:
                return Event.ON_START;
            case STARTED:
                return Event.ON_RESUME;
            default:
                throw new IllegalArgumentException("Unexpected state value " + state);
        }
    }

    private static Event downEvent(State state) {
        switch (state) {
            case CREATED:
                return Event.ON_DESTROY;
            case STARTED:
                return Event.ON_STOP;
            case RESUMED:
                return Event.ON_PAUSE;
            default:
                throw new IllegalArgumentException("Unexpected state value " + state);
        }
    }

    private static final class ObserverWithState {
        final LifecycleObserver observer;
        final GeneratedAdapter adapter;
        final List<Method> methods;
        State state;

        ObserverWithState(LifecycleObserver observer, State initial) {
            this.observer = observer;
            this.state = initial;
            this.adapter = generatedAdapter(observer);
            this.methods = adapter == null ? annotatedMethods(observer.getClass()) : null;
        }

        void dispatch(LifecycleOwner owner, Event event) {
            state = stateAfter(event);
            if (adapter != null) {
                MethodCallsLogger logger = new MethodCallsLogger();
                adapter.callMethods(owner, event, false, logger);
                adapter.callMethods(owner, event, true, logger);
                return;
            }
            for (Method m : methods) {
                Event wanted = m.getAnnotation(OnLifecycleEvent.class).value();
                if (wanted != event && wanted != Event.ON_ANY) {
                    continue;
                }
                try {
                    switch (m.getParameterTypes().length) {
                        case 0:
                            m.invoke(observer);
                            break;
                        case 1:
                            m.invoke(observer, owner);
                            break;
                        // Any method with two or more parameters gets the owner and the event, and
                        // no signature is checked; the library throws IllegalArgumentException
                        // when the observer is added if a first parameter is not a LifecycleOwner,
                        // a second appears on any event but ON_ANY, or there are more than two.
                        default:
                            m.invoke(observer, owner, event);
                            break;
                    }
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** The generated adapter of the observer's class or of its nearest superclass that has one. */
    private static GeneratedAdapter generatedAdapter(LifecycleObserver observer) {
        for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getCanonicalName();
            if (name == null) {
                continue;
            }
            Package pkg = c.getPackage();
            String pkgName = pkg != null ? pkg.getName() : "";
            String local = pkgName.isEmpty() ? name : name.substring(pkgName.length() + 1);
            String adapterName = local.replace(".", "_") + "_LifecycleAdapter";
            try {
                Class<?> adapterClass = Class.forName(pkgName.isEmpty() ? adapterName : pkgName + "." + adapterName,
                        true, c.getClassLoader());
                Constructor<?> ctor = adapterClass.getDeclaredConstructor(c);
                ctor.setAccessible(true);
                return (GeneratedAdapter) ctor.newInstance(observer);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // no adapter for this class: look further up
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    private static List<Method> annotatedMethods(Class<?> klass) {
        List<Method> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = klass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getAnnotation(OnLifecycleEvent.class) == null) {
                    continue;
                }
                String key = m.getName() + java.util.Arrays.toString(m.getParameterTypes());
                if (seen.add(key)) {
                    m.setAccessible(true);
                    result.add(m);
                }
            }
        }
        return result;
    }
}
