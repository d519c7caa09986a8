package com.ellefen.android.core.controller.cycle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ellefen.android.core.MokeConfig;
import com.ellefen.android.core.controller.BaseController;
import com.fenvenex.mediation.R;

/**
 * Cycle scene: the pop-up the SDK shows for a scene type passed in the intent extra
 * {@link #EXTRA_SCENE_TYPE} ("1" unlock, "2" charging, "3" app exit, "4" home key).
 */
public class SurfaceController extends BaseController {
    public static final String EXTRA_SCENE_TYPE = "scene_type";

    public String sceneType;

    public SurfaceController(Activity activity) {
        super(activity);
        Intent intent = activity.getIntent();
        String type = intent == null ? null : intent.getStringExtra(EXTRA_SCENE_TYPE);
        sceneType = type == null ? "" : type;
    }

    /** The charging and home-key scenes end when their activity stops. */
    public static void onActivityStopped() {
        MokeConfig.cycleShowing.set(false);
    }

    @Override
    public boolean canShow() {
        return !TextUtils.isEmpty(sceneType);
    }

    @Override
    public void show(Activity host) {
        MokeConfig.cycleShowing.set(true);
        super.show(host);
    }

    @Override
    protected CharSequence getTitle() {
        switch (sceneType) {
            case "2":
                return activity.getString(R.string.moke_scene_charge_title);
            default:
                return activity.getString(R.string.moke_scene_cycle_title);
        }
    }

    @Override
    protected CharSequence getMessage() {
        return activity.getString(R.string.moke_scene_cycle_message);
    }

    @Override
    protected void onDismiss() {
        MokeConfig.cycleShowing.set(false);
    }
}
