/*
 * Hosts a camera preview on the legacy android.hardware.Camera API inside a ViewGroup that stacks
 * a SurfaceView under a RenderView overlay, and reports frames, pictures, chosen sizes and errors
 * to a CameraStatusCallback. start makes a background HandlerThread and opens the first
 * back-facing camera; the SurfaceHolder callbacks then attach the surface, pick preview and
 * picture sizes and start the preview, and stop quits the thread and releases the camera. Each new
 * preview frame replaces any frame still queued for the background handler, so onPreview only gets
 * the newest one. Focus work runs on a second handler tied to the constructing thread: in auto
 * focus mode the first frame after opening or resizing starts a repeating area autofocus, and taps
 * can request focus on the touched spot.
 */
package com.pelrofen.libcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LegacyCameraView extends ViewGroup implements SurfaceHolder.Callback, View.OnTouchListener {
    private static final String TAG = "LegacyCameraView";
    /**
     * Null while no camera is open; openCamera sets it and closeCamera releases and clears it, and
     * every flash, focus and picture method checks it first.
     */
    public Camera mCamera;
    /**
     * Preview size chosen in setPreviewAndPictureSizeParams; BackHandler reads it when each frame
     * is handled to report the frame's width and height.
     */
    public Camera.Size mPreviewSize;
    SurfaceView mSurfaceView;
    SurfaceHolder mSurfaceHolder;
    public RenderView mRenderView;
    CameraStatusCallback mCallback;
    /**
     * -1 means no camera id has been looked up yet; openCamera fills it once from getCameraId and
     * later opens reuse it.
     */
    int defaultCameraId = -1;
    /**
     * Background thread, named "PreviewDetect", on which BackHandler hands frames to the callback;
     * start creates a new one each time and stop quits its looper.
     */
    HandlerThread mBackThread;
    BackHandler mBackHandler;
    String mCurrentFocusMode;
    /**
     * Read back from the driver after the focus mode is applied in setCameraParameter; the focus
     * code only logs them.
     */
    int maxNumFocusAreas, maxNumMeteringAreas;

    public LegacyCameraView(Context context) {
        super(context);
        init(context);
    }

    public LegacyCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LegacyCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Message code for mHandler that runs one area autofocus pass; it never reaches BackHandler,
     * which uses code 0.
     */
    final int MSG_AUTO_FOCUS = 100;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the exact size for an exact spec, the smaller of the two for an
        // at-most spec, and the suggested minimum otherwise. Children are never measured here;
        // onLayout sets their bounds directly.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public Camera.Size getPreviewSize() {
        Camera.Parameters parameters = mCamera.getParameters();
        // With no picture size passed, selectPreSize takes its target ratio from this view's width
        // and height when both are positive, so the view should already be laid out.
        CameraStatusCallback.Size wantSize = mCallback.getPreviewSize();
        Log.d(TAG, "getPreviewSize" + wantSize.width);
        Camera.Size preSize = selectPreSize(wantSize, parameters.getSupportedPreviewSizes(),
                null, getWidth(), getHeight());
        Log.d(TAG, "getPreviewSize" + preSize.width);
        return preSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = this.getChildCount();
        int width = r - l;
        int height = b - t;
        // Because the preview sizes equal the view's own size, both sides of the comparison below
        // are width*height, the else branch runs, measureHeight equals height, and each child is
        // laid out over the full bounds (0, 0, width, height).
        int previewWidth = width;
        int previewHeight = height;

        for (int i = 0; i < count; ++i) {
            final View child = this.getChildAt(i);
            int suggestWidth = previewHeight * previewWidth;
            if (width * previewHeight > height * previewWidth) {
                int measureWidth = suggestWidth / previewHeight;
                child.layout((width - measureWidth) / 2, 0, (width + measureWidth) / 2, height);
            } else {
                int measureHeight = suggestWidth / previewWidth;
                child.layout(0, (height - measureHeight) / 2, width, (height + measureHeight) / 2);
            }
        }

    }

    /**
     * Called from each constructor. The SurfaceView is added first and RenderView second, so the
     * overlay is drawn above the preview; taps are listened for on the SurfaceView.
     */
    void init(Context context) {
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView);
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.setOnTouchListener(this);
        mRenderView = new RenderView(context);
        addView(mRenderView);
    }

    /**
     * Like the other flash methods, this does nothing without an open camera or a supported-flash
     * list, and writes parameters only when the mode is supported and not already set.
     */
    public void turnLightAuto() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_AUTO.equals(parameters.getFlashMode())) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(
                        Camera.Parameters.FLASH_MODE_AUTO);
                mCamera.setParameters(parameters);
            }
        }
    }


    /**
     * Torch mode keeps the light on continuously rather than only at capture time.
     */
    public void turnLightOn() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(
                        Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            }
        }
    }

    public void turnLightOff() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // Turn off the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(
                        Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            } else {
                Log.d("turnLightOff", "FLASH_MODE_OFF not supported");
            }
        }
    }

    /**
     * FLASH_MODE_ON fires the flash at capture; a missing mode is only logged.
     */
    public void turnFlashLight() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        // Check if camera flash exists
        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(
                        Camera.Parameters.FLASH_MODE_ON);
                mCamera.setParameters(parameters);
            } else {
                Log.d("turnFlashLight", "FLASH_MODE_ON not supported");
            }
        }
    }


    /**
     * A null callback throws before any state changes. The background thread and handler exist
     * before openCamera runs, so frames arriving as soon as the camera opens have a target; an
     * open failure is printed and reported as onError(100).
     */
    public void start(CameraStatusCallback callback) {
        if (callback == null) {
            throw new RuntimeException("callback should not be null");
        }
        mCallback = callback;
        mRenderView.setRender(callback);
        mBackThread = new HandlerThread("PreviewDetect");
        mBackThread.start();
        mBackHandler = new BackHandler(mBackThread.getLooper());
        try {
            openCamera();
            setKeepScreenOn(true);
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onError(100);
        }
    }

    /**
     * Pending frames are dropped and the background looper quit before the camera is released; the
     * holder and callback stay set.
     */
    public void stop() {
        if (mBackHandler != null) {
            mBackHandler.removeMessages(0);
            mBackThread.getLooper().quit();
        }
        setKeepScreenOn(false);
        closeCamera();
    }

    public void takePicture() {
        try {
            if (mCamera != null) {
                // Only a JPEG callback is given, with no shutter or raw callback. The preview
                // stops after a capture, so it is restarted once the bytes have gone to onPicture.
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        mCallback.onPicture(data);
                        mCamera.startPreview();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first camera reporting back-facing; a camera whose info cannot be read is
     * skipped. If none is found, defaultCameraId keeps its previous value, -1 on a first call.
     */
    private int getCameraId() {
        int cnt = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cnt; i++) {
            Log.e("Camera index", "" + i);
            try {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Log.e("Camera defaultCameraId", "" + i);
                    defaultCameraId = i;
                    break;
                }
            } catch (Exception e) {
            }
        }
        return defaultCameraId;
    }


    /**
     * Runs on mBackThread, so onPreview does its work off the thread that receives camera
     * callbacks. The frame size comes from mPreviewSize at handling time, not at capture time.
     */
    class BackHandler extends Handler {
        BackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] d = (byte[]) msg.obj;
            int w = mPreviewSize.width;
            int h = mPreviewSize.height;
            mCallback.onPreview(d, w, h);
            super.handleMessage(msg);
        }
    }

    /**
     * postInvalidate may be called from any thread, so frame processing on the background thread
     * can ask the overlay to redraw; the delay variant takes milliseconds.
     */
    public void requestRender() {
        mRenderView.postInvalidate();
    }

    public void requestRender(long delay) {
        mRenderView.postInvalidateDelayed(delay);
    }

    /**
     * Replays the surface callbacks with the stored holder and the given view's size, so a
     * reopened camera is reattached, sized and started without waiting for new surface events.
     */
    public void setResumeCamera(LegacyCameraView cameraView) {
        surfaceCreated(mSurfaceHolder);
        surfaceChanged(mSurfaceHolder, 0, cameraView.getWidth(), cameraView.getHeight());
    }

    /**
     * A camera that is already open is kept, so repeat calls only reapply orientation and focus
     * parameters. The surface is attached here if it already exists, otherwise surfaceCreated does
     * it, so either order works; preview sizes are set later in surfaceChanged.
     */
    public void openCamera() throws IOException {
        if (defaultCameraId == -1)
            defaultCameraId = getCameraId();
        if (mCamera == null) {
            mCamera = Camera.open(defaultCameraId);

            // Continuous frame delivery is registered only outside one-shot mode; in one-shot mode
            // resumePreviewCallback below arms a single frame, and each later frame needs another
            // resumePreviewCallback or restartCamera.
            if (!boolOneshotPreviewCallback)
                mCamera.setPreviewCallback(mPreviewCallback);
            if (mSurfaceHolder != null) {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            }
        }

        setDisplayOrientation();
        setCameraParameter();
        if (boolOneshotPreviewCallback) {
            resumePreviewCallback();
        }
    }

    /**
     * Requires an open camera. Restarts the preview and arms one more one-shot frame.
     */
    public void restartCamera() {
        mCamera.startPreview();
        resumePreviewCallback();
    }

    private void closeCamera() {
        if (mCamera != null) {
            // Any pending focus pass is cancelled and debugOnce re-armed so the next open starts
            // the focus loop again; the frame callback is cleared before release so no frame
            // arrives for a released camera.
            mHandler.removeMessages(MSG_AUTO_FOCUS);
            debugOnce = true;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    void setDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(defaultCameraId, info);
        // The context must be an Activity, since it is cast to reach the window manager.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }

        // Example: a sensor orientation of 90 gives 90 at rotation 0, 0 at rotation 90, and (90 -
        // 270 + 360) % 360 = 180 at rotation 270; adding 360 keeps the operand non-negative before
        // the modulo.
        int result = (info.orientation - degree + 360) % 360;
        mCamera.setDisplayOrientation(result);
    }

    /**
     * Indexes 0 and 1 hold the focus point that autoFocus() and setFocusRect read.
     */
    int[] focusPoints = new int[10];

    /**
     * Treats focusPoints[0] and [1] as camera area coordinates and focuses a 100-wide square
     * around them, clamped by claim. With both at zero, as initialised, the area is (-50, -50, 50,
     * 50), the centre of the frame. The focus distances are only logged, and any exception is
     * printed, not rethrown.
     */
    void autoFocus() {
        try {
            if (this.mCamera != null) {
                int previewWidth = focusPoints[0];
                int previewHeight = focusPoints[1];
                Rect rect = new Rect();
                rect.left = claim(previewWidth - 50);
                rect.top = claim(previewHeight - 50);
                rect.right = claim(previewWidth + 50);
                rect.bottom = claim(previewHeight + 50);
                Camera.Parameters parameters = this.mCamera.getParameters();
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                Camera.Area area = new Camera.Area(rect, 1000);
                focusAreas.add(area);
                parameters.setFocusAreas(focusAreas);
                parameters.setMeteringAreas(focusAreas);
                float[] distances = new float[3];
                parameters.getFocusDistances(distances);
                android.util.Log.d(TAG, " getFocusDistances " + distances[0] + " " + distances[1] + " " + distances[1]);
                this.mCamera.setParameters(parameters);
                this.mCamera.autoFocus(this.mAutoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike autoFocus(), this only sets the focus and metering areas and starts no focus pass. A
     * zero view size makes the division throw ArithmeticException, which the catch below prints.
     */
    void setFocusRect() {
        try {
            if (this.mCamera != null) {
                int previewWidth = focusPoints[0];
                int previewHeight = focusPoints[1];
                int zoneWidth = this.getWidth();
                int zoneHeight = this.getHeight();

                // Map the point into the camera's -1000..1000 area coordinates
                int x = previewWidth * 2000 / zoneHeight;
                // Example: point (0, 0) maps to (-1000, -1000), so the square becomes left -1000,
                // top -1000, right -950, bottom -950 after clamping.
                int y = previewHeight * 2000 / zoneWidth;
                x -= 1000;
                y -= 1000;
                Rect rect = new Rect();
                rect.left = claim(x - 50);
                rect.top = claim(y - 50);
                rect.right = claim(x + 50);
                rect.bottom = claim(y + 50);
                android.util.Log.d(TAG, "setFocusRect to " + rect);
                Camera.Parameters parameters = this.mCamera.getParameters();
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                Camera.Area area = new Camera.Area(rect, 1000);
                focusAreas.add(area);
                parameters.setFocusAreas(focusAreas);
                parameters.setMeteringAreas(focusAreas);
                float[] distances = new float[3];
                parameters.getFocusDistances(distances);
                android.util.Log.d(TAG, " getFocusDistances " + distances[0] + " " + distances[1] + " " + distances[1]);
                this.mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating this view, so
     * each focus pass runs there, apart from mBackThread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_FOCUS) {
                android.util.Log.d(TAG, "autoFocus ");
                autoFocus();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Converts a touch in view pixels to camera area coordinates with the axes swapped for a
     * sensor turned 90 degrees: area x comes from touch y and area y from the distance to the
     * right edge. Example, a 1080x1920 view touched at (270, 480): x4 = 480*2000/1920 - 1000 =
     * -500, y4 = 810*2000/1080 - 1000 = 500, giving the square (-550, 450, -450, 550).
     */
    void autoFocus(float x, float y, int width, int height) {
        if (mCamera != null) {
            // Cancels the pending loop pass so it cannot replace this tap's focus areas before the
            // tap's focus completes.
            mHandler.removeMessages(MSG_AUTO_FOCUS);
            int x4 = (int) y * 2000 / height;
            int y4 = (int) (width - x) * 2000 / width;

            x4 -= 1000;
            y4 -= 1000;

            Rect rect = new Rect();
            rect.left = claim(x4 - 50);
            rect.top = claim(y4 - 50);
            rect.right = claim(x4 + 50);
            rect.bottom = claim(y4 + 50);

            android.util.Log.d(TAG, "autoFocus 4 to " + rect);
            Camera.Parameters params = this.mCamera.getParameters();
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            Camera.Area area = new Camera.Area(rect, 1000);
            focusAreas.add(area);
            params.setFocusAreas(focusAreas);
            params.setMeteringAreas(focusAreas);
            // In continuous mode the tap needs "auto" mode to focus once; mAutoFocusCallback
            // restores mCurrentFocusMode afterwards.
            if (!isAutoFocusMode) {
                params.setFocusMode("auto");
            }
            this.mCamera.setParameters(params);
            this.mCamera.autoFocus(mAutoFocusCallback);
        }
    }

    void setPreviewAndPictureSizeParams(Camera.Parameters p) {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout both are zero; the method then changes nothing and leaves
        // mPreviewSize as it was.
        if (width == 0 || height == 0) {
            return;
        }
        Camera.Size ps = null;
        CameraStatusCallback.Size pictureSize = mCallback.getPictureSize();
        if (pictureSize != null) {
            List<Camera.Size> sizes = p.getSupportedPictureSizes();
            // A picture size is chosen only when the callback asks for one, so ps may stay null
            // and is passed to onConnect as null.
            ps = selectPicSize(pictureSize, sizes, width, height);
        }

        if (ps != null) {
            p.setPictureSize(ps.width, ps.height);
            android.util.Log.d(TAG, "setPreviewAndPictureSizeParams picture " + ps.width + "," + ps.height);
        }
        CameraStatusCallback.Size previewSize = mCallback.getPreviewSize();

        List<Camera.Size> sizes = p.getSupportedPreviewSizes();
        Camera.Size s = selectPreSize(previewSize, sizes, ps, width, height);
        android.util.Log.d(TAG, "w:" + s.width + ",h:" + s.height);
        // Stored before onConnect so the callback and BackHandler see the same size the camera is
        // given.
        mPreviewSize = s;
        mCallback.onConnect(s, ps);
        p.setPreviewSize(s.width, s.height);
        // NV21 fixes the byte layout of the frames passed to onPreview.
        p.setPreviewFormat(ImageFormat.NV21);
        Log.d(TAG, "setPreviewAndPictureSizeParams preview " + s.width + "," + s.height);
    }

    /**
     * The target ratio is the view's long side over its short side, so it is at least 1, and the
     * target width is that long side. Among sizes within 0.15 of the ratio it keeps the one whose
     * width is nearest the target; on equal distance the earlier size wins because the comparison
     * is strict. Example, a 1080x1920 view: the target is 1.78 and 1920, so 1920x1080 beats
     * 1280x720, and 4000x3000 (ratio 1.33) is rejected.
     */
    Camera.Size selectPicSize(CameraStatusCallback.Size preRatioSize, List<Camera.Size> sizes, int w, int h) {
        float preRatio;
        if (w > 0 && h > 0) {
            if (w > h) {
                preRatio = (float) (w) / h;
            } else {
                preRatio = (float) (h) / w;
            }
        } else {
            preRatio = (float) (preRatioSize.width) / preRatioSize.height;
        }
        int minWidthDiff = Math.max(w, h);
        int findWight = minWidthDiff;
        Camera.Size fit = null;
        float maxPreRatioDiff = 0.15f;

        for (Camera.Size size : sizes) {
            float ratio = (float) (size.width) / size.height;
            float ratioDiff = Math.abs(ratio - preRatio);
            if (ratioDiff < maxPreRatioDiff) {
                int widthDiff = Math.abs(size.width - minWidthDiff);
                if (findWight > widthDiff) {
                    fit = size;
                    findWight = widthDiff;
                }
            }
        }
        if (fit != null) {
            return fit;
        }

        // With no size close enough in ratio, the first supported size is used as is.
        return sizes.get(0);
    }

    /**
     * Same rule as selectPicSize, except that sizes 480 wide or narrower are never picked by the
     * loop. The picture size is read only when the view has no size; the fallback below may still
     * be narrower.
     */
    Camera.Size selectPreSize(CameraStatusCallback.Size preRatioSize, List<Camera.Size> sizes, Camera.Size picSize, int w, int h) {
        float preRatio;
        if (w > 0 && h > 0) {
            if (w > h) {
                preRatio = (float) (w) / h;
            } else {
                preRatio = (float) (h) / w;
            }
        } else {
            preRatio = (float) (picSize.width) / picSize.height;
        }
        int minWidthDiff = Math.max(w, h);
        int findWight = minWidthDiff;
        Camera.Size fit = null;
        float maxPreRatioDiff = 0.15f;

        for (Camera.Size size : sizes) {
            if (size.width > 480) {
                float ratio = (float) (size.width) / size.height;
                float ratioDiff = Math.abs(ratio - preRatio);
                if (ratioDiff < maxPreRatioDiff) {
                    int widthDiff = Math.abs(size.width - minWidthDiff);
                    if (findWight > widthDiff) {
                        fit = size;
                        findWight = widthDiff;
                    }
                }
            }
        }
        if (fit != null) {
            return fit;
        }

        return sizes.get(0);
    }

    /**
     * Only focus mode and the 90 degree picture rotation are set here. The parameters are read
     * again after being applied so the area limits reflect what the driver accepted.
     */
    void setCameraParameter() {
        Camera.Parameters p = mCamera.getParameters();
        Log.d(TAG, "setCameraParameter " + p.flatten());

        String mode = getFocusMode(p);
        mCurrentFocusMode = mode;
        Log.d(TAG, "setFocusMode " + mode);
        p.setFocusMode(mode);
        p.setRotation(90);
        mCamera.setParameters(p);
        Camera.Parameters p2 = mCamera.getParameters();
        maxNumFocusAreas = p2.getMaxNumFocusAreas();
        maxNumMeteringAreas = p2.getMaxNumMeteringAreas();
        Log.d(TAG, "maxNumFocusAreas=" + maxNumFocusAreas + "   maxNumMeteringAreas=" + maxNumMeteringAreas);
    }

    /**
     * forceAutoFocus makes getFocusMode choose plain auto mode even when continuous picture mode
     * is supported.
     */
    boolean forceAutoFocus = false;
    boolean isFlight = false;
    /**
     * True means focus is driven by the repeating loop; false means continuous picture mode, where
     * the loop does not run and taps switch to auto mode only for one pass.
     */
    boolean isAutoFocusMode = true;
    /**
     * True means the next preview frame may start the focus loop; it is re-armed on close and on
     * surface changes.
     */
    boolean debugOnce = true;

    String getFocusMode(Camera.Parameters parameters) {
        if (forceAutoFocus) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }

        // Choosing continuous picture mode also turns off the repeating focus loop by clearing
        // isAutoFocusMode.
        if (isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, parameters.getSupportedFocusModes())) {
            isAutoFocusMode = false;
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }
        return Camera.Parameters.FOCUS_MODE_AUTO;
    }

    public boolean isSupported(String value, List<String> supported) {
        // A null supported list means the feature is unavailable, so the answer is false.
        return supported == null ? false : supported.indexOf(value) >= 0;
    }

    /**
     * Delivered on the thread that opened the camera. Removing the queued what-0 message before
     * posting keeps at most one frame waiting, so a slow onPreview skips stale frames instead of
     * building a backlog.
     */
    Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            mBackHandler.removeMessages(0);
            mBackHandler.obtainMessage(0, data).sendToTarget();
            // The first frame shows the preview is running; the loop starts 200 ms later, and only
            // in auto focus mode.
            if (debugOnce) {
                if (isAutoFocusMode)
                    mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, 200);
                debugOnce = false;
            }
        }
    };

    /**
     * When true, openCamera and resumePreviewCallback register a one-shot callback and
     * surfaceChanged does not register the continuous one.
     */
    public boolean boolOneshotPreviewCallback = false;
    Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            //auto Focus
            android.util.Log.d(TAG, "onAutoFocus " + success);
            // Keeps the loop going: the next pass comes 2000 ms after a success or 250 ms after a
            // failure. Outside auto mode the callback came from a tap, so the focus mode chosen by
            // getFocusMode is put back.
            if (isAutoFocusMode) {
                mHandler.removeMessages(MSG_AUTO_FOCUS);
                mHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, success ? 2000 : 250);
            } else {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(mCurrentFocusMode);
                camera.setParameters(parameters);
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept even without a camera so openCamera can attach it later.
        mSurfaceHolder = holder;
        try {
            if (null != mCamera) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera != null) {
            Log.d(TAG, "surfacechanged");
            Camera.Parameters parameters = mCamera.getParameters();
            // Sizes depend on the view's current width and height, and requestLayout lets the
            // children take the new bounds.
            setPreviewAndPictureSizeParams(parameters);
            requestLayout();
            mCamera.stopPreview();
            // stopPreview drops a focus request in flight, so the first new frame starts the loop.
            mHandler.removeMessages(MSG_AUTO_FOCUS);
            debugOnce = true;
            // The new preview size is applied while the preview is stopped, as the camera API
            // requires for a size change.
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            if (!boolOneshotPreviewCallback)
                mCamera.setPreviewCallback(mPreviewCallback);
        }
    }

    public void resumePreviewCallback() {
        if (mCamera != null) {
            Log.d(TAG, "resumePreviewCallback");
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, " mCamera.stopPreview() ");
        // The camera stays open; only the preview stops. stop releases the camera.
        mSurfaceHolder = null;
        Camera mInstance = mCamera;
        if (mInstance != null) {
            mInstance.stopPreview();
        }
    }

    boolean boolCanTouch = false;
    float targetX = 0.0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down remembers x for swipe detection; tap focus runs only when enabled with
        // setCanTouchScreen.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            targetX = event.getX();
            Log.d(TAG, "onTouch: event.getX(ACTION_DOWN)=>" + event.getX());
            if (boolCanTouch) {
                autoFocus(event.getX(), event.getY(), v.getWidth(),
                        v.getHeight());
            }
            if (mOnTouchScrollOrientationListener != null) {
                mOnTouchScrollOrientationListener.OnTouchView(v, event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d(TAG, "onTouch: event.getX(ACTION_UP)=>" + event.getX());
            // A horizontal move over 50 pixels counts as a swipe; the value passed is down x minus
            // up x, so it is positive when the finger moved left.
            if (Math.abs(targetX - event.getX()) > 50.0f) {
                if (mOnTouchScrollOrientationListener != null) {
                    mOnTouchScrollOrientationListener.OnTouchScrollOrientation(targetX - event.getX());
                }
            }
        }
        // Returning true consumes the down event, which keeps later events of the gesture,
        // including the up, coming to this listener.
        return true;
    }

    /**
     * Focuses as if the view were tapped at (x, y), using this view's size for the mapping,
     * whether or not touch focus is enabled.
     */
    public void performTouch(float x, float y) {
        autoFocus(x, y, getWidth(), getHeight());
    }

    public void setCanTouchScreen(boolean boolCanTouch) {
        this.boolCanTouch = boolCanTouch;
    }

    private OnTouchScrollOrientationListener mOnTouchScrollOrientationListener;

    public void setOnTouchScrollOrientationListener(OnTouchScrollOrientationListener
                                                            onTouchScrollOrientationListener) {
        mOnTouchScrollOrientationListener = onTouchScrollOrientationListener;
    }

    public interface OnTouchScrollOrientationListener {
        void OnTouchScrollOrientation(float x);

        void OnTouchView(View v, MotionEvent event);
    }

    /**
     * Clamps to -1000..1000, the coordinate range of Camera.Area, so squares near an edge shrink
     * instead of leaving the range.
     */
    int claim(int v) {
        if (v < -1000) {
            return -1000;
        }
        if (v > 1000) {
            return 1000;
        }
        return v;
    }
}
