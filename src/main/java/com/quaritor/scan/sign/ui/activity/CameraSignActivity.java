/*
 * Shows a camera preview for photographing a signature. The shutter click creates a file at a
 * fresh camera image path and asks the preview to capture into it. When the preview reports the
 * saved file, the crop screen opens with that file's path. The other preview callbacks do nothing.
 */
package com.quaritor.scan.sign.ui.activity;

import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.BarUtils;
import com.quaritor.base.activity.BaseDataBindingActivity;
import com.quaritor.base.core.BindingConfig;
import com.quaritor.camear.bean.CameraFilterDataBean;
import com.quaritor.camear.camerax.CameraxTakeCallback;
import com.quaritor.scan.R;
import com.quaritor.scan.databinding.CameraBaseBinding;
import com.quaritor.scan.sign.vm.SignCameraViewModel;
import com.quaritor.scan.common.ImagePaths;

import java.io.File;

public class CameraSignActivity extends BaseDataBindingActivity<CameraBaseBinding, SignCameraViewModel> implements View.OnClickListener, CameraxTakeCallback {

    @Override
    public BindingConfig getBindingConfig() {
        return new BindingConfig(R.layout.activity_camera_sign)
                .addVariable(com.quaritor.scan.BindingIds.listenerId, this);
    }

    @Override
    public Class<SignCameraViewModel> getViewModelClass() {
        return SignCameraViewModel.class;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        // Registers this activity so onImageSaved and the other callbacks receive capture events.
        binding.cameraPreview.setCameraxTakeCallBack(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_take_photo) {
            String imagePath = ImagePaths.cameraImagePath();
            // The file must be created or already exist before capture; if that fails, no picture
            // is taken and nothing is shown.
            if (FileUtils.createOrExistsFile(imagePath)) {
                File file = new File(imagePath);
                binding.cameraPreview.takePicture(file);
            }
        } else if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onFilterSelected(CameraFilterDataBean cameraFilterDataBean, int position) {

    }

    @Override
    public void onImageSaved(File file) {
        // This activity is not finished here, so it stays under the crop screen.
        ClipSignActivity.start(this,file.getAbsolutePath());
    }

    @Override
    public void onImageError(Exception error) {

    }

    @Override
    public void onReferenceLineToggled(boolean open) {

    }

    @Override
    public void onFlashModeChanged(int flashMode) {

    }

    @Override
    public void onFilterPopupToggled(boolean show) {

    }

}
