/*
 * Gson model shared by the feedback, sign-in and task-reward requests, which all test their
 * outcome through isSuccess.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;

/**
 * The plain {code, message} answer of the pig actions (feedback, task reward, sign-in).
 */
public class PigResult implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null code or any code other than "0" counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
}
