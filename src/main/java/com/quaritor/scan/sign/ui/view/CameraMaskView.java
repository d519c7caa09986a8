/*
 * A frame layout that fills itself with the R.layout.l content when constructed, from code or from
 * XML.
 */
package com.quaritor.scan.sign.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quaritor.scan.R;

public class CameraMaskView extends FrameLayout {

    private Context context;

    public CameraMaskView(Context context) {
        super(context);
        // Stored before inflating, because inflateLayout uses this field.
        this.context = context;
        inflateLayout();
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        View.inflate(context, R.layout.l, this);
    }
}
