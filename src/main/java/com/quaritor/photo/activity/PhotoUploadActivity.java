/*
 * Shows a chosen photo while it uploads through PhotoUploadViewModel, with a looping scan-line
 * animation and a progress bar that climbs toward 99% on its own. initData reads the launching
 * Intent, copies its extras into the view model, starts the progress animation and then calls
 * uploadPhoto, while prepareData subscribes to uploadResult and loadingRequest. A true result
 * moves the bar to 100%, and a false one opens a dialog whose left button closes the screen. The
 * back key and the back icon both open an exit dialog whose right button cancels the upload before
 * closing, and onDestroy cancels both animators.
 */
package com.quaritor.photo.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quaritor.photo.PhotoDialogs;
import com.quaritor.photo.bean.PhotoSizeBean;
import com.quaritor.photo.viewmodel.PhotoUploadViewModel;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.databinding.PhotoUploadBinding;

public class PhotoUploadActivity extends BaseMVVMActivity<PhotoUploadBinding, PhotoUploadViewModel> {

    private String photoUrl;
    /**
     * Reused across calls to startProgressAnimation; its update listener writes into binding,
     * which is why onDestroy cancels it.
     */
    private ValueAnimator progressAnimator;
    /**
     * Created only once flScan has been laid out, so it stays null until the posted runnable runs.
     */
    private ObjectAnimator scanAnimator;

    @Override
    protected PhotoUploadViewModel createViewModel() {
        return createViewModel6();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    protected PhotoUploadViewModel createViewModel6() {
        return getViewModel(PhotoUploadViewModel.class);
    }

    @Override
    protected void prepareData() {
        viewModel.uploadResult.observe(this, this::onUploadResult);
        viewModel.loadingRequest.observe(this, this::onLoadingRequested);
        binding.ivBack.setOnClickListener(this::onReturnClick);
        // Posted so it runs after layout, because before that getHeight returns 0 and the scan
        // image would not move.
        binding.flScan.post(new Runnable() {
            @Override
            public void run() {
                int height = binding.flScan.getHeight();
                // Slides ivScan down by the full height of flScan; with the default restart mode,
                // each of the endless 2000 ms passes starts again at the top.
                scanAnimator = ObjectAnimator.ofFloat(binding.ivScan, "translationY", 0f, height);
                scanAnimator.setDuration(2000);
                scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scanAnimator.start();
            }
        });
    }

    private void onUploadResult(Boolean success) {
        // A null value from the LiveData is ignored.
        if (success == null) {
            return;
        }
        if (success) {
            // 结束进度动画并显示 100%
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            // The animator stops at 99, so 100% appears only here, after a successful upload.
            binding.progressBar.setProgress(100);
            binding.tvProgress.setText("100%");
        } else {
            PhotoDialogs.showNoFaceDialog(this, new CommonDialog.ButtonListener() {
                @Override
                public void onLeftClick() {
                    EventTracker.trackClick(PhotoUploadActivity.this, "photo_fail_get", "click", "photo");
                    finish();
                }
            });
        }
    }

    private void onLoadingRequested(String path) {
        viewModel.handleLoadingRequest(path);
    }

    private void onReturnClick(View view) {
        EventTracker.trackClick(PhotoUploadActivity.this, "photo_handle_return", "click", "photo");
        showExitDialog();
    }

    @Override
    public void initBinding() {
        // The light status bar flag needs API 23; OR-ing it onto the current flags keeps any flags
        // already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.initBinding();
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            photoUrl = intent.getStringExtra("photo_url");
            // Started before the view model check, so the bar moves even when viewModel is null
            // and no upload begins.
            startProgressAnimation();
            if (viewModel != null) {
                // These fields are filled before uploadPhoto is called below, so they are already
                // in place when it runs.
                viewModel.documentId = intent.getStringExtra("data_document_id");
                viewModel.documentName = intent.getStringExtra("data_document_name");
                viewModel.isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
                viewModel.takePhotoCount = intent.getIntExtra("take_photo_count", 0);
                PhotoSizeBean photoSize = intent.getParcelableExtra("photo_size_bean");
                // A missing extra leaves whatever photoSize the view model already holds.
                if (photoSize != null) {
                    viewModel.photoSize = photoSize;
                }
                viewModel.uploadPhoto(photoUrl);
            }
            if (binding != null) {
                ImageLoader.load(this, binding.ivPic, photoUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Both the back key and the back icon come here; only the right button is overridden, and it
     * cancels the upload before closing the screen.
     */
    private void showExitDialog() {
        PhotoDialogs.showExitDialog(this, new CommonDialog.ButtonListener() {
            @Override
            public void onRightClick() {
                if (viewModel != null) {
                    viewModel.cancelUpload();
                }
                finish();
            }
        });
    }

    /**
     * Calling this again cancels the running animation and restarts it from 0, moving to 99 over
     * 3000 ms on a decelerating curve that is fast at first and then slows.
     */
    public void startProgressAnimation() {
        // 重置进度条动画
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(3000);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.addUpdateListener(this::onProgressUpdate);
        } else {
            progressAnimator.cancel();
        }
        progressAnimator.setIntValues(0, 99);
        progressAnimator.start();
    }

    private void onProgressUpdate(ValueAnimator animation) {
        // The value is an Integer because setIntValues was used. Example: at 1500 ms the
        // decelerate curve gives 1-(1-0.5)^2 = 0.75, and 0.75 × 99 = 74.25 truncates to 74, shown
        // as "74%".
        int value = (int) animation.getAnimatedValue();
        binding.progressBar.setProgress(value);
        binding.tvProgress.setText(value + "%");
    }

    @Override
    protected void onDestroy() {
        // Stops updates that would otherwise keep writing to the binding after the screen is
        // destroyed.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_upload;
    }

    @Override
    public int getVariableId() {
        // DataBinding 变量 id
        return 18;
    }
}
