/*
 * Exposes one instance method, setState, which takes an int state code; the class holds no fields.
 */
package com.pelraria.business.app.status;

/**
 * The app's current state (e.g. 2 after a login). Nothing reads it back, so it is not kept.
 */
public class AppStatus {

    public void setState(int state) {
    }
}
