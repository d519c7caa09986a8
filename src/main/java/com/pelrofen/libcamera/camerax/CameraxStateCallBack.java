package com.pelrofen.libcamera.camerax;

import android.view.MotionEvent;
import android.view.View;

import com.pelrofen.libcamera.bean.CameraFilterDataBean;

import java.io.File;

/**
 * Events from CameraxPreview and PreviewViewProcessor. Capture results are delivered on the main
 * executor.
 */
public interface CameraxStateCallBack {
    void onTakePicSuccess(File file);

    /**
     * Receives the ImageCaptureException from CameraX.
     */
    void onTakePicError(Exception e);

    void onAuxiliaryGridLineState(int state);

    /**
     * 参考线开启状态
     *
     * @param isShow
     */
    void onShowReferenceLineClickState(boolean isShow);

    /**闪光点击状态
     * @param state
     */
    void onFlashChange(int state);

    /**照片滤镜显示隐藏状态
     * @param isShow
     */
    void onShowFilterClickState(boolean isShow);

    /**
     * 滤镜点击
     * @param cameraBaseDataBean
     * @param position
     */
    void onFilterChange(CameraFilterDataBean cameraBaseDataBean, int position);

    /**
     * 预览触摸事件
     * @param view
     * @param event
     * @return
     */
    boolean onTouchEvent(View view, MotionEvent event);

}
