/*
 * Events implementing this run their own handling when dispatch is called.
 */
package com.pelraria.business.app.event;

/**
 * An event posted on AppEventBus that carries its own handling; observers call dispatch.
 */
public interface ObservableEvent {
    void dispatch();
}
