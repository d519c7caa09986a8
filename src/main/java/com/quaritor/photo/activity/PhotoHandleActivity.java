/*
 * Edits one ID photo before saving. Launch extras fill the view model, tabs switch between the
 * background, beauty and garment panels, and each panel's pick is handed to the view model. Saving
 * branches on state: a guest gets the login-limit dialog, and a user with a positive
 * takePhotoCount picks a save type that starts submitPhoto. Otherwise, unless today's limit is
 * exceeded, an in-app cashier page opens. The view model's saveResult and loadingState drive the
 * result dialogs and the loading overlay, and from onCreate to onDestroy the activity refreshes
 * the view model on bus event code 2.
 */
package com.quaritor.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quaritor.photo.BackInterceptor;
import com.quaritor.photo.PhotoDialogs;
import com.quaritor.photo.bean.PhotoSizeBean;
import com.quaritor.photo.view.BeautyView;
import com.quaritor.photo.view.ClothesView;
import com.quaritor.photo.view.PhotoBackView;
import com.quaritor.photo.viewmodel.PhotoHandleViewModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.walkmonkey.databinding.PhotoHandleBinding;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 证件照处理 Photo processing
 */
public class PhotoHandleActivity extends BaseMVVMActivity<PhotoHandleBinding, PhotoHandleViewModel> implements Observer {

    /**
     * Set just before the cashier page opens. onResume logs the return once and clears it, so
     * later resumes do not log again.
     */
    private boolean payPending;

    @Override
    protected PhotoHandleViewModel createViewModel() {
        return obtainViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_handle;
    }

    @Override
    public int getVariableId() {
        return 11;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushes the title down by the status bar height.
        binding.titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        // This registration is undone in onDestroy. Without that, the bus would keep calling
        // update on a finished activity.
        AppEventBus.getInstance().addObserver(this);
    }

    protected PhotoHandleViewModel obtainViewModel() {
        return getViewModel(PhotoHandleViewModel.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payPending) {
            EventTracker.trackClick(
                    AppEnv.getContext(),
                    "photo_cashier_return",
                    "click",
                    "photo");
            payPending = false;
        }
        // Only ever raises loggedIn to true; a logout while away does not reset it here.
        if (LoginState.isLoggedIn()) {
            viewModel.loggedIn.set(true);
        }
        // The interceptor listener installed in onCaptureClick is dropped on every resume. It
        // stays set only while this activity is not in front, and the singleton stops holding a
        // callback into this view model.
        BackInterceptor.getInstance().clearListener();
    }

    @Override
    protected void prepareData() {
        binding.tabGroup.setOnCheckedChangeListener((group, checkedId) -> switchPanel(group, checkedId));
        // 关闭 Close the button
        binding.backButton.setOnClickListener(this::onShootBackClick);
        // 保存 Save the photo
        binding.saveButton.setOnClickListener(this::onCaptureClick);

        binding.backgroundView.setColorListener(new PhotoBackView.ColorListener() {
            @Override
            public void onColorSelected(String color) {
                viewModel.applyBackgroundColor(color);
            }
        });
        binding.beautyView.setBeautyListener(new BeautyView.BeautyListener() {
            @Override
            public void onBeautySelected(boolean closed) {
                viewModel.applyBeauty(closed);
            }
        });

        addClothesView();

        viewModel.saveResult.observe(this, value -> onSaveResult(value));
        viewModel.loadingState.observe(this, value -> onLoadingStateChanged(value));
    }

    /**
     * 着装 The Dress panel: the garment picker goes beside iv_right and shows and hides with it; the
     * garment it reports is sent with every later remake and the save.
     */
    private void addClothesView() {
        ClothesView clothesView = new ClothesView(this);
        clothesView.setClothesListener(new ClothesView.ClothesListener() {
            @Override
            public void onClothesSelected(String garment) {
                viewModel.applyGarment(garment);
            }
        });
        ViewGroup panel = (ViewGroup) binding.ivRight.getParent();
        // Inserting at the index after iv_right keeps the picker directly after it in the same
        // parent.
        panel.addView(clothesView, panel.indexOfChild(binding.ivRight) + 1);
        // Copied once now and again on every change of rightVisibility, so the picker follows
        // iv_right's visibility field.
        clothesView.setVisibility(viewModel.rightVisibility.get());
        viewModel.rightVisibility.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                clothesView.setVisibility(viewModel.rightVisibility.get());
            }
        });
    }

    /**
     * 切换背景和着装模块 Switch the background and attire module
     */
    private void switchPanel(RadioGroup group, int checkId) {
        // Each known tab sets exactly one of the three visibility fields to VISIBLE and the other
        // two to GONE. An unknown id changes nothing.
        switch (checkId) {
            // back
            case R.id.rb_back:
                viewModel.backVisibility.set(View.VISIBLE);
                viewModel.beautyVisibility.set(View.GONE);
                viewModel.clothesVisibility.set(View.GONE);
                break;
            // Makeup
            case R.id.rb_beauty:
                viewModel.backVisibility.set(View.GONE);
                viewModel.beautyVisibility.set(View.GONE);
                viewModel.clothesVisibility.set(View.VISIBLE);
                break;
            // Dress
            case R.id.rb_clothes:
                viewModel.backVisibility.set(View.GONE);
                viewModel.beautyVisibility.set(View.VISIBLE);
                viewModel.clothesVisibility.set(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭 Close the exit
     */
    private void onShootBackClick(View view) {
        // Logged before confirmExit, so the tap counts even if the user cancels the dialog.
        EventTracker.trackClick(
                AppEnv.getContext(),
                "photo_shot_return",
                "click",
                "photo");
        confirmExit();
    }

    /**
     * 保存证件照：未登录先登录，无次数时进入收银台，否则选择保存类型
     * Save the photo: log in first, open the cashier when no count is left, else choose the save type
     */
    private void onCaptureClick(View view) {
        // Guests get the limit dialog, whose callback shows and hides loading and refreshes the
        // view model on success. The method then returns, so the user has to tap save again.
        if (!LoginState.isLoggedIn()) {
            OcrLimitHelper.showLimitDialog(this, new OcrBalanceHelper.OcrResultCallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onHideLoading() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(String copyJson, ArrayList<OcrImageToTextBean> mList) {
                    // Guards against a null view model when the callback runs.
                    if (null == viewModel) {
                        return;
                    }
                    viewModel.refresh();
                }
            });
            return;
        }

        // takePhotoCount comes from the launch extras and defaults to 0. For example, 2 opens the
        // type picker, while 0 falls through to the limit check and then the cashier.
        if (viewModel.takePhotoCount > 0) {
            PhotoDialogs.showSelectTypeDialog(this, type -> onLoadingRequested(type));
        } else if (OcrConfigModel.getInstance().isLimitExceeded()) {
            ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
        } else {
            // onIntercept refreshes the view model, shows the VIP tip unless the member is VIP,
            // then returns false, so the back action is not consumed. onExit is empty.
            BackInterceptor.getInstance().setListener(new BackInterceptor.InterceptListener() {
                @Override
                public boolean onIntercept() {
                    if (null != viewModel) {
                        viewModel.refresh();
                        viewModel.vipTipVisibility.set(MemberModel.getInstance().isVip() ? View.GONE : View.VISIBLE);
                    }
                    return false;
                }

                @Override
                public void onExit() {

                }
            });

            payPending = true;
            // Opens ServerUrls.privacyUrl in the H5 launcher under the cashier title string.
            H5Launcher.openWithTitle(this, ServerUrls.privacyUrl, false, getString(R.string.s_pay_cash));
        }

    }

    private void onLoadingRequested(String type) {
        viewModel.submitPhoto(type);
    }

    private void onSaveResult(Boolean value) {
        // A null value does nothing. true shows the saved notice, and false shows the failure
        // dialog.
        if (value != null) {
            if (value) {
                PhotoDialogs.showSaveLocalDialog(this, new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeftClick() {
                        // Code 16 is the code PhotoSizeActivity.update finishes on, so the size
                        // page closes together with this one.
                        AppEventBus.getInstance().post(16);
                        finish();
                    }
                });
            } else {
                PhotoDialogs.showHandleErrorDialog(this);
            }
        }
    }

    private void onLoadingStateChanged(Boolean value) {
        if (value != null) {
            if (value) {
                showLoadingDialog(false);
            } else {
                dismissLoading();
            }
        }
    }

    @Override
    public void initBinding() {
        // The light status bar flag exists from API 23 on. OR-ing it keeps the system UI flags
        // already set, and it is applied before super.initBinding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏深色字体 Status bar dark font
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.initBinding();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it goes through the same save-confirm dialog as the close
        // button.
        confirmExit();
    }

    /**
     * 读取启动参数 Read the launch extras
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // Nothing is read when either the intent or the view model is null, so the view model
        // keeps its defaults.
        if (null != intent && null != viewModel) {
            viewModel.refresh();

            viewModel.photoUrl = intent.getStringExtra("photo_url");
            viewModel.isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
            viewModel.takePhotoCount = intent.getIntExtra("take_photo_count", 0);
            String photoCreateUrl = intent.getStringExtra("photo_create_url");
            if (!StringUtils.isEmpty(photoCreateUrl)) {
                if (photoCreateUrl.startsWith("http://")) {
                    viewModel.photoCreateUrl.set(photoCreateUrl.replace("http://", "https://"));
                    viewModel.photoCreateUrlCopy.set(photoCreateUrl.replace("http://", "https://"));
                } else {
                    viewModel.photoCreateUrl.set(photoCreateUrl);
                    viewModel.photoCreateUrlCopy.set(photoCreateUrl);
                }

            }
            PhotoSizeBean photoSizeBean = intent.getParcelableExtra("photo_size_bean");
            // A missing bean is replaced by an empty PhotoSizeBean so the view model holds a
            // non-null one. In that case the type and size texts keep their earlier values.
            if (photoSizeBean != null) {
                viewModel.photoSizeBean = photoSizeBean;
                viewModel.typeText.set(getString(R.string.s_photo_type, viewModel.photoSizeBean.desc));
                viewModel.widthText.set(photoSizeBean.width + "mm");
                viewModel.heightText.set(photoSizeBean.height + "mm");
            } else {
                viewModel.photoSizeBean = new PhotoSizeBean();
            }
            viewModel.setDocument(intent.getStringExtra("data_document_id"), intent.getStringExtra("data_document_name"));

            if (binding != null) {
                // The preview area and its background both get the screen height minus
                // dipToPx(370). For example, a 2340 px screen where that call returns 1110 gives
                // 1230 px for each.
                int imageViewHeight = ScreenUtils.getScreenHeight(this) - DensityUtils.dipToPx(370);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.previewArea.getLayoutParams();
                layoutParams.height = imageViewHeight;
                binding.previewArea.setLayoutParams(layoutParams);

                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) binding.previewBackground.getLayoutParams();
                layoutParams1.height = imageViewHeight;
                binding.previewBackground.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * 确认退出弹窗 Confirm exit dialog
     */
    private void confirmExit() {
        // Only the right-hand confirm reacts here. Event 36 is posted unless isFormDetail is true,
        // the same rule PhotoSizeActivity.notifyCancel applies, and then the activity finishes.
        PhotoDialogs.showSaveConfirmDialog(this, new CommonDialog.ButtonListener() {
            @Override
            public void onRightClick() {
                if (null != viewModel && !viewModel.isFormDetail) {
                    AppEventBus.getInstance().post(36);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Arguments that are not an AppEvent are ignored. Code 2 refreshes the view model, and
        // other codes do nothing.
        if (arg instanceof AppEvent) {
            int code = ((AppEvent) arg).getCode();
            if (code == 2 && viewModel != null) {
                viewModel.refresh();
            }
        }
    }
}
