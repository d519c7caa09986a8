/*
 * Host-side contract for a view built on the android.hardware.Camera API. The host answers two
 * size queries and receives connection, frame, picture, canvas and error callbacks.
 */
package com.pelrofen.libcamera;

import android.graphics.Canvas;
import android.hardware.Camera;

/**
 * What the legacy camera view asks its host (the sizes it wants) and tells it (connected, each
 * preview frame, the taken picture, errors); RenderView hands it its canvas to draw on.
 */
public interface CameraStatusCallback {

    /** A wanted size, used as an aspect ratio when the supported sizes are matched. */
    class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    Size getPreviewSize();

    Size getPictureSize();

    /**
     * Receives the camera's own Camera.Size values, not the Size objects the host asked for.
     */
    void onConnect(Camera.Size previewSize, Camera.Size pictureSize);

    /** One NV21 preview frame. */
    void onPreview(byte[] data, int width, int height);

    /** The JPEG data of a taken picture. */
    void onPicture(byte[] data);

    void onRender(Canvas canvas);

    void onError(int code);
}
