/*
 * A single no-argument action for callers to run through execute.
 */
package com.pelraria.business.common.model;

public interface Task {

    void execute();

}
