/*
 * Mutable event with one int slot and one object slot behind many alias accessors. Callers fill it
 * and then call send, which stamps the type and hands this same object to AppEventBus for
 * delivery.
 */
package com.pelraria.business.app.event;

import com.pelraria.business.app.manager.AppEventBus;

/**
 * App-wide event posted through AppEventBus. Type, code, action, id and event id are one int under
 * several names; data, event data, value and payload are one object.
 */
public class AppEvent {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return type;
    }

    public void setCode(int code) {
        this.type = code;
    }

    public int getAction() {
        return type;
    }

    public int getId() {
        return type;
    }

    public void setEventType(int eventType) {
        this.type = eventType;
    }

    public void setEventId(int eventId) {
        this.type = eventId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEventData(Object eventData) {
        this.data = eventData;
    }

    public Object getPayload() {
        return data;
    }

    public void setValue(Object value) {
        this.data = value;
    }

    /**
     * Sets the type and posts this event on AppEventBus.
     */
    public void send(int type) {
        // The type is written before dispatch, so listeners reading getType, getCode, getAction or
        // getId all see the new value; a type set earlier is overwritten here.
        this.type = type;
        AppEventBus.getInstance().dispatchEvent(this);
    }
}
