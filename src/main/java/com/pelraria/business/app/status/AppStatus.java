package com.pelraria.business.app.status;

/**
 * The app's current state (e.g. 2 after a login), shared by every instance.
 */
public class AppStatus {
    private static volatile int state;

    public void setState(int state) {
        AppStatus.state = state;
    }

    public int getState() {
        return state;
    }
}
