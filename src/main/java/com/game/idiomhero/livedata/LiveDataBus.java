/*
 * A process-wide bus of named channels: with(key, type) creates a key's BusData on first use, and
 * BusData holds its value, a version counter and one Binding per observe call. setValue bumps the
 * version and asks every binding to deliver. Each binding also rechecks on each lifecycle event of
 * its owner, and removes itself once that owner is destroyed.
 */
package com.game.idiomhero.livedata;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages by name between screens. Each name holds its last value; an observer gets the values
 * posted while its owner is started, and the last one when it becomes started, until the owner
 * is destroyed.
 */
public final class LiveDataBus {

    private static final LiveDataBus sBus = new LiveDataBus();
    /**
     * Channels are never removed, so a key keeps its channel and last value for the life of the
     * process.
     */
    private final Map<String, BusData<Object>> mChannels = new HashMap<>();

    public static LiveDataBus get() {
        return sBus;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusData<T> with(String key, Class<T> type) {
        BusData<Object> data = mChannels.get(key);
        if (data == null) {
            data = new BusData<>();
            mChannels.put(key, data);
        }
        // The same key gives the same channel whatever type is passed, and the cast is unchecked.
        return (BusData<T>) data;
    }

    public static final class BusData<T> {
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final List<Binding> mBindings = new ArrayList<>();
        private T mValue;
        private int mVersion;

        /** On the main thread. */
        public void setValue(T value) {
            mValue = value;
            mVersion++;
            // Iterates over a copy, since an observer's onChanged may call observe and so change
            // mBindings mid-loop.
            for (Binding binding : new ArrayList<>(mBindings)) {
                binding.deliver();
            }
        }

        /** From any thread: the value is set on the main thread. */
        public void postValue(final T value) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            });
        }

        public T getValue() {
            return mValue;
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            Binding binding = new Binding(owner, observer);
            mBindings.add(binding);
            owner.getLifecycle().addObserver(binding);
        }

        public class Binding implements LifecycleObserver {
            final LifecycleOwner owner;
            final Observer<T> observer;
            int lastVersion;

            Binding(LifecycleOwner owner, Observer<T> observer) {
                this.owner = owner;
                this.observer = observer;
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            void onStateChanged() {
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    mBindings.remove(this);
                    owner.getLifecycle().removeObserver(this);
                } else {
                    deliver();
                }
            }

            void deliver() {
                // Delivers only while the owner is started and the binding is behind. A new
                // binding starts at 0, so after two setValue calls (version 2) it gets the second
                // value once, then lastVersion 2 blocks a repeat. Values set while stopped are
                // skipped except the last.
                if (lastVersion < mVersion
                        && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    lastVersion = mVersion;
                    observer.onChanged(mValue);
                }
            }
        }
    }
}
