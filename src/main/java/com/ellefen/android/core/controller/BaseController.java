package com.ellefen.android.core.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.mediation.R;

/**
 * A lock-screen scene shown in a small pop-up activity: says whether it can show, shows its panel
 * (title, message, close button) and dismisses it by finishing the activity.
 */
public abstract class BaseController {
    protected final Activity activity;

    protected BaseController(Activity activity) {
        this.activity = activity;
    }

    public abstract boolean canShow();

    protected abstract CharSequence getTitle();

    protected abstract CharSequence getMessage();

    protected void onDismiss() {
    }

    public void show(Activity host) {
        host.setContentView(R.layout.moke_scene_view);
        ((TextView) host.findViewById(R.id.moke_scene_title)).setText(getTitle());
        ((TextView) host.findViewById(R.id.moke_scene_message)).setText(getMessage());
        host.findViewById(R.id.moke_scene_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        onDismiss();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
