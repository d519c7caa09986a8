/*
 * Passes a view's click on to a callback together with a list position fixed when the listener is
 * built, so one callback can serve many rows.
 */
package com.quaritor.scan.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    private final int position;

    private final Callback callback;

    public PositionClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onPositionClick(position, view);
    }


    public interface Callback{
        void onPositionClick(int position, View view);
    }
}
