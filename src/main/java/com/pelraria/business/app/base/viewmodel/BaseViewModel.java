/*
 * Base AndroidViewModel that asks its view for UI actions by posting to one-shot events, which are
 * created lazily. It also receives lifecycle callbacks as empty hooks for subclasses to override.
 * A navigation request is sent as a map that holds the target class and an optional Bundle under
 * IntentKeys names, so whatever observes the navigation event must read those keys. Because each
 * event is a SingleLiveEvent, a value reaches one observer once.
 */
package com.pelraria.business.app.base.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelraria.business.app.base.livedata.SingleLiveEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseViewModel extends AndroidViewModel implements LifecycleObserver {
    /**
     * Created on the first getEvents call, without locking.
     */
    private Events events;

    public BaseViewModel(Application application) {
        super(application);
    }

    public Events getEvents() {
        if (events == null) {
            events = new Events();
        }
        return events;
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        // Example: startActivity(Foo.class) posts {CLASS: Foo.class}; with a bundle the map also
        // holds BUNDLE.
        Map<String, Object> params = new HashMap<>();
        params.put(IntentKeys.CLASS_EXTRA, clz);
        if (bundle != null) params.put(IntentKeys.BUNDLE_EXTRA, bundle);
        // postValue allows calls from any thread. The value reaches observers later on the main
        // thread, and if two posts arrive before then, only the last is kept.
        getEvents().getNavigation().postValue(params);
    }

    public void finishActivity() {
        // Fires closeEvent with a null value. clearValue goes through setValue, so this must run
        // on the main thread.
        getEvents().getCloseEvent().clearValue();
    }

    /**
     * These hooks fire only once the view model is added as an observer of a lifecycle; the base
     * versions do nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    protected void onAny(LifecycleOwner source, Lifecycle.Event event) {
    }

    /**
     * Holds one event channel per kind. Each channel is made on its first getter call and stored
     * in its field, so later calls return the same instance.
     */
    public final class Events extends SingleLiveEvent {
        private SingleLiveEvent<String> message;

        public SingleLiveEvent<String> getMessage() {
            return message = orNew(message);
        }

        private SingleLiveEvent<Void> finishEvent;

        public SingleLiveEvent<Void> getFinishEvent() {
            return finishEvent = orNew(finishEvent);
        }

        private SingleLiveEvent<Map<String, Object>> navigation;

        public SingleLiveEvent<Map<String, Object>> getNavigation() {
            return navigation = orNew(navigation);
        }

        private SingleLiveEvent<Void> closeEvent;

        public SingleLiveEvent<Void> getCloseEvent() {
            return closeEvent = orNew(closeEvent);
        }


        private SingleLiveEvent<Void> dismissEvent;

        public SingleLiveEvent<Void> getDismissEvent() {
            return dismissEvent = orNew(dismissEvent);
        }

        /**
         * Returns the given event, or a new one if it is null; the getters assign the result back
         * to their field, which makes creation lazy.
         */
        private <T> SingleLiveEvent<T> orNew(SingleLiveEvent<T> liveEvent) {
            return liveEvent == null ? new SingleLiveEvent<>() : liveEvent;
        }

        /**
         * Takes the raw Observer type because Events extends the raw SingleLiveEvent; it only
         * forwards the call.
         */
        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer observer) {
            super.observe(owner, observer);
        }
    }

    /**
     * Map keys shared between startActivity and the code that reads the navigation map; only CLASS
     * and BUNDLE are written here.
     */
    public static final class IntentKeys {
        public static String CLASS_EXTRA = "CLASS";
        public static String CANONICAL_NAME_EXTRA = "CANONICAL_NAME";
        public static String BUNDLE_EXTRA = "BUNDLE";
    }
}
