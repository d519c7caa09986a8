/*
 * Sets up CameraX preview, still capture and frame analysis on a PreviewView, binds them to the
 * lifecycle of the context, and offers photo capture and pinch zoom. Lens facing and zoom must be
 * set before start(), because the use cases and selector are built once and then reused. start()
 * gets the camera provider asynchronously and binds on the main thread. camera, cameraControl and
 * zoomState stay null until that listener runs. Capture results go to the CameraxTakeCallback.
 */
package com.quaritor.camear.camerax;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;

public class CameraxManager {

    private Context context;
    private PreviewView previewView;

    private Preview preview;
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;
    private CameraSelector cameraSelector;
    private boolean useFrontCamera, zoomEnabled;

    /**
     * Starts off; it is passed to the capture builder and kept in sync by setFlashMode.
     */
    private int flashMode = ImageCapture.FLASH_MODE_OFF;

    private CameraxTakeCallback takeCallback;

    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    // 声明 CameraInfo 变量
    private CameraInfo cameraInfo;

    private CameraControl cameraControl;

    private Camera camera;

    private float minZoomRatio;

    private float maxZoomRatio;

    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Null until binding completes; each pinch step reads the current ratio from it.
     */
    private LiveData<ZoomState> zoomState;

    public CameraxManager(Context context, PreviewView previewView) {
        this.previewView = previewView;
        this.context = context;
    }

    /**
     * Each init method builds its object only when it is null, so a second start() rebinds the
     * same instances.
     */
    private void initPreview() {
        if (null == preview) {
            preview = new Preview.Builder().build();
        }
    }

    private void initImageCapture() {
        if (null == imageCapture) {
            // Uses the flash mode stored at build time; later changes go through setFlashMode.
            imageCapture = new ImageCapture.Builder()
                    .setFlashMode(flashMode)
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .build();
        }
    }

    private void initImageAnalysis() {
        if (null == imageAnalysis) {
            // If frames arrive faster than they are consumed, only the newest frame is kept.
            imageAnalysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();
        }
    }

    private void initCameraSelector() {
        if (cameraSelector == null) {
            // Lens facing is fixed when the selector is first built, so setUseFrontCamera after
            // binding has no effect.
            cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(useFrontCamera ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK)
                    .build();
        }
    }

    /**
     * 初始化并绑定 CameraX。
     */
    public void start() {
        // The provider is ready only when the future completes; the listener then runs on the main
        // thread.
        cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // 初始化 cameraProvider
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    initUseCases();
                    // Releases use cases already bound on this provider, so binding the same ones
                    // again after another start() does not conflict.
                    cameraProvider.unbindAll();
                    bindUseCases(cameraProvider);
                } catch (Exception e) {
                    // Any failure here, including the RuntimeException from bindUseCases, is only
                    // printed and the preview stays empty.
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(context));
        // Runs at once, before binding finishes; the scale handler checks for null zoom state and
        // control.
        setupZoomGesture();
    }

    /**
     * 初始化 Preview、ImageCapture、ImageAnalysis 用例和 CameraSelector。
     */
    private void initUseCases() {
        initPreview();
        initImageCapture();
        initImageAnalysis();
        initCameraSelector();
    }

    /**
     * 绑定用例到相机生命周期。
     *
     * @param cameraProvider 表示相机的提供者
     */
    private void bindUseCases(ProcessCameraProvider cameraProvider) {
        // The context also has to be a LifecycleOwner, because the camera opens and closes with
        // that lifecycle.
        if (context instanceof LifecycleOwner) {
            // 设置预览视图的表面提供者
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            // 绑定到生命周期
            camera = cameraProvider.bindToLifecycle((LifecycleOwner) context, cameraSelector, preview, imageCapture, imageAnalysis);
            cameraInfo = camera.getCameraInfo();
            cameraControl = camera.getCameraControl();
            zoomState = cameraInfo.getZoomState();
            // Assumes the zoom state already has a value right after binding.
            maxZoomRatio = zoomState.getValue().getMaxZoomRatio();
            minZoomRatio = zoomState.getValue().getMinZoomRatio();
        } else {
            throw new RuntimeException("context 需要是 LifecycleOwner");
        }
    }

    /**
     * 设置相机回调
     */
    public void setTakeCallback(CameraxTakeCallback takeCallback) {
        this.takeCallback = takeCallback;
    }

    /**
     * 设置是否使用前置摄像头
     */
    public void setUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }

    /**
     * 设置闪光灯模式
     */
    public void setFlashMode(int flashMode) {
        // Storing the mode covers a capture built later; an existing capture use case is updated
        // directly.
        this.flashMode = flashMode;

        if (imageCapture != null) {
            this.imageCapture.setFlashMode(flashMode);
        }
    }

    /**
     * 拍照方法，使用 File 作为保存路径。
     *
     * @param file 表示保存图片的文件
     */
    public void takePicture(File file) {
        // Before the start() listener has built the capture use case, the request is dropped and
        // no callback fires.
        if (imageCapture != null) {
            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
            // Both callbacks run on the main thread. On success the callback gets the file that
            // was passed in, not the output results.
            imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(context), new ImageCapture.OnImageSavedCallback() {
                @Override
                public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                    if (takeCallback != null) takeCallback.onImageSaved(file);
                }

                @Override
                public void onError(ImageCaptureException e) {
                    if (takeCallback != null) takeCallback.onImageError(e);
                }
            });
        }
    }

    /**
     * 设置相机的缩放手势监听器。
     */
    private void setupZoomGesture() {
        // The detector is created only if zoom was enabled when start() ran; enabling it later
        // leaves the detector null and pinches are ignored.
        if (zoomEnabled) {
            if (scaleGestureDetector == null) {
                scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (zoomState == null || cameraControl == null) {
                            return true;
                        }
                        // Multiplies the current ratio by this step's scale factor, e.g. at 2.0
                        // with factor 1.1 the request becomes 2.2.
                        float currentZoomRatio = zoomState.getValue().getZoomRatio();
                        float delta = detector.getScaleFactor();
                        cameraControl.setZoomRatio(currentZoomRatio * delta);
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {

                    }
                });
            }
        }
        // The touch listener is always installed, but it consumes events only when zoom is enabled
        // and the detector reports handling them.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return zoomEnabled && scaleGestureDetector != null && scaleGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 设置是否允许缩放
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        // Read by setupZoomGesture at start() and by the touch listener on each event.
        this.zoomEnabled = zoomEnabled;
    }
}
