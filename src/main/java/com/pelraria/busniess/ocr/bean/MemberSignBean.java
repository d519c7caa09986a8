/*
 * Holds a single message string with a getter and setter; it is null until set.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * The answer to a member check-in: the message to show.
 */
public class MemberSignBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
