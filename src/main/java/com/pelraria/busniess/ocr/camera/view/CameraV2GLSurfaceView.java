/*
 * GLSurfaceView built from a context only, with a static flag that every instance shares and that
 * starts out false.
 */
package com.pelraria.busniess.ocr.camera.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CameraV2GLSurfaceView extends GLSurfaceView {
    public static boolean enabled = false;

    public CameraV2GLSurfaceView(Context context) {
        super(context);
    }
}
