/*
 * Runs CameraX for one PreviewView: it binds preview, still-capture and image-analysis use cases
 * to the context's lifecycle, saves pictures to files and can turn pinch gestures into zoom.
 * Callers set lens, flash and zoom with the setters and then call initCamera. The use cases and
 * the selector are built once, when the camera provider becomes available, so later lens changes
 * have no effect, while flash changes are pushed to the bound ImageCapture. Camera objects stay
 * null until the asynchronous binding finishes, so capture and zoom check for null first. Capture
 * results and touches not used for zoom go to CameraxStateCallBack.
 */
package com.pelrofen.libcamera.camerax;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.camera.core.AspectRatio;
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

public class PreviewViewProcessor {
    private PreviewView mPreviewView;
    private Context mContext;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private Preview mPreview;
    private ImageCapture mImageCapture;
    private ImageAnalysis mImageAnalysis;
    private CameraSelector mCameraSelector;
    private boolean isFaceFront;
    /**
     * Used when ImageCapture is built and replaced through setFlashMode.
     */
    private int mFlashMode = ImageCapture.FLASH_MODE_OFF;
    private CameraxStateCallBack mCameraStatusCallback;
    /**
     * This field and the camera fields below are set only by bindPreview and stay null until the
     * provider is ready and binding succeeds.
     */
    private Camera mCamera;
    private CameraControl mCameraControl;
    private boolean isSupporZoom;
    private ScaleGestureDetector scaleGestureDetect;
    private CameraInfo mCameraInfo;
    private float mMaxZoomRatio;
    private float mMinZoomRatio;
    private LiveData<ZoomState> mZoomState;
    private float oldTargetX;

    /**
     * The context must also be a LifecycleOwner for binding to work; this is checked only later,
     * in bindPreview.
     */
    public PreviewViewProcessor(Context context, PreviewView previewView) {
        mPreviewView = previewView;
        mContext = context;
    }

    /**
     * 初始化预览
     */
    private void initPreview() {
        // Each builder method creates its object only once, so a repeated initCamera reuses the
        // same use cases and selector.
        if (mPreview == null) {
            mPreview = new Preview.Builder()
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    .build();
        }
    }

    /**
     * 初始化图像捕获
     */
    private void initImageCapture() {
        if (mImageCapture == null) {
            // The flash mode current at build time is used here; later changes go through
            // setFlashMode.
            mImageCapture = new ImageCapture.Builder()
                    //：设置闪光模式
                    .setFlashMode(mFlashMode)
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                    .build();
        }
    }

    /**
     * 初始化摄影机图像分析
     */
    private void initImageImageAnalysis() {
        if (mImageAnalysis == null) {
            mImageAnalysis = new ImageAnalysis.Builder()
                    //： 设置目标长宽比
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    //: 设置了将图像传递给分析仪的策略，只保留最新的图像
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();
        }
    }

    /**
     * 配置相机选择器
     */
    private void initCameraSelector() {
        // The lens direction is read only on the first build; calling setFaceFront afterwards does
        // not switch the camera.
        if (mCameraSelector == null) {
            mCameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(isFaceFront ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK)
                    .build();

        }
    }

    /**
     * 初始化相机
     */
    public void initCamera() {
        // The provider is obtained asynchronously, and the listener runs on the main thread once
        // it is ready.
        cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() returns at once here, because the listener runs only after the future
                    // has completed.
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    //初始化Preview
                    initPreviewConfig();
                    // 解除之前所有的绑定，重新绑定用例
                    cameraProvider.unbindAll();
                    //绑定必要的用例(Preview等)
                    bindPreview(cameraProvider);
                } catch (Exception e) {
                    // Any failure, including bindPreview's RuntimeException for a context that is
                    // not a LifecycleOwner, is only printed, and the camera fields then stay null.
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(mContext));
        // Runs right away, before binding completes, so the zoom handler must cope with null
        // camera fields.
        initPreviewZoom();
    }

    /**
     * 初始化Preview Image  等设置
     */
    private void initPreviewConfig() {
        //初始化Preview
        initPreview();
        //初始化图像捕获
        initImageCapture();
        //初始化摄影机图像分析
        initImageImageAnalysis();
        //配置相机选择器
        initCameraSelector();
    }

    /**
     * 绑定Prview Image 关联的数据
     *
     * @param cameraProvider
     */
    private void bindPreview(ProcessCameraProvider cameraProvider) {
        // 绑定生命周期需要 context 是 LifecycleOwner
        if (!(mContext instanceof LifecycleOwner)) {
            // Thrown inside the provider listener, where initCamera's catch block handles it.
            throw new RuntimeException("context 需要是 LifecycleOwner");
        }
        // 设置Preview的SurfaceProvider
        mPreview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
        // 绑定后会返回相机对象，可以通过该对像设置闪光灯、放大比例、对焦等
        mCamera = cameraProvider.bindToLifecycle(((LifecycleOwner) mContext), mCameraSelector
                , mPreview, mImageCapture, mImageAnalysis);
        //获取相机信息
        mCameraInfo = mCamera.getCameraInfo();
        //相机控制
        mCameraControl = mCamera.getCameraControl();
        // 获取缩放状态
        mZoomState = mCameraInfo.getZoomState();
        // 获取最大最小缩放比例 
        mMaxZoomRatio = mZoomState.getValue().getMaxZoomRatio();
        // Both limits are read from the zoom state's current value right after binding.
        mMinZoomRatio = mZoomState.getValue().getMinZoomRatio();
    }

    /**
     * 回调
     *
     * @param cameraStatusCallback
     */
    public void setCameraStatusCallback(CameraxStateCallBack cameraStatusCallback) {
        mCameraStatusCallback = cameraStatusCallback;
    }

    /**
     * 设置前后置摄像头
     *
     * @param faceFront
     */
    public void setFaceFront(boolean faceFront) {
        isFaceFront = faceFront;
    }

    /**
     * 设置闪光模式
     */
    public void setFlashMode(int flashMode) {
        // Stored for when ImageCapture is built, and applied at once if it already exists.
        mFlashMode = flashMode;
        if (mImageCapture != null) {
            mImageCapture.setFlashMode(mFlashMode);
        }
    }

    /**
     * 保存照片
     *
     * @param saveFile
     */
    public void takePic(final File saveFile) {
        // Until binding has created mImageCapture, this does nothing and no callback is called.
        if (mImageCapture != null) {
            //创建输出
            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(saveFile).build();
            //拍照并保存照片
            mImageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(mContext), new ImageCapture.OnImageSavedCallback() {

                // Both callbacks run on the main executor. On success the callback receives the
                // requested file, not the output results.
                @Override
                public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                    if (mCameraStatusCallback != null) {
                        mCameraStatusCallback.onTakePicSuccess(saveFile);
                    }
                }

                @Override
                public void onError(ImageCaptureException exception) {
                    if (mCameraStatusCallback != null) {
                        mCameraStatusCallback.onTakePicError(exception);
                    }
                }
            });
        }

    }

    /**
     * 预览手势功能 缩放
     */
    private void initPreviewZoom() {
        // The detector is created only if zoom is enabled at the moment initCamera runs.
        if (isSupporZoom) {
            if (scaleGestureDetect == null) {
                scaleGestureDetect = new ScaleGestureDetector(mContext, new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        //放大
                        if (mZoomState == null || mCameraControl == null) {
                            return true;
                        }
                        // Multiplies the current zoom ratio by this gesture step's factor and
                        // sends the result to CameraControl; for example, 2.0 × 1.1 gives 2.2.
                        float currentZoomRatio = mZoomState.getValue().getZoomRatio() * detector.getScaleFactor();
                        mCameraControl.setZoomRatio(currentZoomRatio);
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Returning true lets the detector keep receiving the rest of the gesture.
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {

                    }
                });
            }
        }
        // Installed whether or not zoom is on. With zoom on, every touch goes to the detector and
        // the callback never sees it. Otherwise the callback's onTouchEvent decides whether the
        // touch is used, and without a callback false is returned.
        mPreviewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isSupporZoom && scaleGestureDetect != null) {
                    return scaleGestureDetect.onTouchEvent(event);
                } else {
                    if (mCameraStatusCallback != null) {
                        return mCameraStatusCallback.onTouchEvent(v, event);
                    }
                }
                return false;
            }

        });
    }

    /**
     * Read by initCamera and by the touch listener; it must be set before initCamera for the zoom
     * detector to be created.
     */
    public void setSupporZoom(boolean supporZoom) {
        isSupporZoom = supporZoom;
    }
}
