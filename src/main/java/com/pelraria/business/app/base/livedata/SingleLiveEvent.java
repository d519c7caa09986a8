/*
 * A MutableLiveData that hands each set value to its observers at most once. setValue raises a
 * pending flag, and the wrapping observer clears that flag atomically before it forwards the
 * value, so a re-delivery to a newly attached observer is skipped.
 */
package com.pelraria.business.app.base.livedata;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    // 有新值待分发时为 true，分发一次后复位
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // Only one wrapped observer can win the compareAndSet for each value, so extra observers
        // are only warned about, not refused.
        if (hasActiveObservers())
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false))
                observer.onChanged(t);
        });
    }

    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    public void clearValue() {
        // This passes null through setValue, so observers still get one event; this suits
        // Void-typed events that carry no payload.
        setValue(null);
    }
}
