/*
 * Process-wide java.util.Observable that wraps an int type and optional data in an AppEvent and
 * notifies its observers. Every post variant ends in dispatchEvent, which hands the notification
 * to ThreadUtils.post as a Runnable. Observers are therefore called from that Runnable, not inside
 * the posting call.
 */
package com.pelraria.business.app.manager;

import com.pelraria.business.app.event.AppEvent;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.util.Observable;

public class AppEventBus extends Observable {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AppEventBus instance;

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        if (instance == null) {
            synchronized (AppEventBus.class) {
                if (instance == null) {
                    instance = new AppEventBus();
                }
            }
        }
        return instance;
    }

    public void postEvent(int type) {
        AppEvent event = new AppEvent();
        event.setType(type);
        dispatchEvent(event);
    }

    public void postEvent(int type, Object data) {
        AppEvent event = new AppEvent();
        event.setType(type);
        event.setData(data);
        dispatchEvent(event);
    }

    public void post(AppEvent event) {
        dispatchEvent(event);
    }

    /**
     * This and the following alias methods all route to postEvent or dispatchEvent.
     */
    public void post(int type) {
        postEvent(type);
    }

    public void post(int type, Object data) {
        postEvent(type, data);
    }

    public void dispatch(AppEvent event) {
        dispatchEvent(event);
    }

    public void dispatch(int type) {
        postEvent(type);
    }

    public void postType(int type) {
        postEvent(type);
    }

    public void postCode(int code) {
        postEvent(code);
    }

    public void postEventType(int type) {
        postEvent(type);
    }

    public void sendEvent(int type) {
        postEvent(type);
    }

    public void dispatchEvent(final AppEvent event) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // notifyObservers does nothing unless setChanged was called first, and it clears
                // the flag, so each event needs its own setChanged call.
                setChanged();
                notifyObservers(event);
            }
        });
    }
}
