/*
 * Adapts View.OnClickListener to a handler shared by several views. Each instance remembers a
 * source id and passes it, with the clicked view, to ClickHandler.onClick.
 */
package com.pelraria.walkmonkey.generated.callback;

import android.view.View;

/**
 * A click listener that reports which bound view (by source id) was clicked to its binding.
 */
public final class ViewClickListener implements View.OnClickListener {
    private final ClickHandler mListener;
    /**
     * Fixed per instance, so one handler can tell which view fired.
     */
    private final int mSourceId;

    public ViewClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View callbackArg_0);
    }
}
