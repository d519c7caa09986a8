/*
 * Holds a BaseDialog subclass with a nested Builder that only stores the Context passed to it.
 */
package com.pelraria.busniess.pig.dialog;

import android.content.Context;

import com.pelraria.business.common.view.dialog.BaseDialog;

/**
 * 翻奖规则
 */
public class FlopPrizeRuleDialog extends BaseDialog {

    protected FlopPrizeRuleDialog() {
        super(null);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

    }
}
