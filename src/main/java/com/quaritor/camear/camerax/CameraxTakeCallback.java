/*
 * Callback a host implements to receive capture results from CameraxManager and the toggles and
 * selections made in CameraxPreview's controls.
 */
package com.quaritor.camear.camerax;

import com.quaritor.camear.bean.CameraFilterDataBean;

import java.io.File;

public interface CameraxTakeCallback {

    // 拍照成功回调
    void onImageSaved(File file);

    // 拍照错误回调
    void onImageError(Exception e);

    void onFilterSelected(CameraFilterDataBean dataBean, int position);

    void onReferenceLineToggled(boolean isVisible); // 参考线切换回调

    void onFilterPopupToggled(boolean isVisible); // 滤镜 PopupWindow 切换回调

    /**
     * CameraxPreview passes an ImageCapture flash mode constant.
     */
    void onFlashModeChanged(int mode); // 闪光灯模式切换回调
}
