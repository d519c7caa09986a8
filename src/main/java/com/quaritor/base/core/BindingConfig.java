/*
 * Holds a layout id and variable-id/value pairs that the base pages apply to their binding.
 */
package com.quaritor.base.core;

import android.util.SparseArray;

public class BindingConfig {
    private int layoutId;
    private SparseArray variables;

    public BindingConfig(int layoutId) {
        variables = new SparseArray();
        this.layoutId = layoutId;
    }

    /**
     * Non-positive ids and null values are dropped, and a repeated id replaces the earlier value;
     * returns this so calls can be chained.
     */
    public BindingConfig addVariable(Integer variableId, Object value) {
        if (variableId > 0 && value != null)
            this.variables.put(variableId, value);
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public SparseArray getVariables() {
        return variables;
    }
}
