/*
 * Lets the user adjust a crop region over one photo in TailoringView and then converts it to an
 * office document. initData loads the first uploaded photo and the document extras into
 * PicToOfficeViewModel. When the view model emits generateEvent, the view crops and saves the
 * image, the path is written to photoBean.cropPath and startConvert runs. Other view model streams
 * drive the loading indicator and the cancel, VIP and low-count dialogs. From onCreate to
 * onDestroy the activity also listens on AppEventBus to refresh the remaining count or hide the
 * tip.
 */
package com.quaritor.office.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.quaritor.album.PhotoUploadBean;
import com.quaritor.office.view.TailoringView;
import com.quaritor.office.viewmodel.PicToOfficeViewModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.dialog.CameraCancelDialog;
import com.pelraria.busniess.ocr.dialog.NotTimesDialog;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.walkmonkey.databinding.ActivityPicToOfficeBinding;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PicToOfficeActivity extends BaseMVVMActivity<ActivityPicToOfficeBinding, PicToOfficeViewModel> implements Observer {

    /**
     * True while the whole image is selected; it decides whether the next select-all tap backs up
     * or restores the region.
     */
    private boolean allSelected = false;

    @Override
    protected PicToOfficeViewModel createViewModel() {
        return createViewModel5();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_to_office;
    }

    @Override
    public int getVariableId() {
        return 13;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting the status bar color needs Lollipop or later, hence the version check.
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        // Removed again in onDestroy so the bus stops notifying this activity once it is
        // destroyed.
        AppEventBus.getInstance().addObserver(this);
    }

    protected PicToOfficeViewModel createViewModel5() {
        return getViewModel(PicToOfficeViewModel.class);
    }

    @Override
    protected void prepareData() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null && viewModel != null) {
            viewModel.docId = intent.getStringExtra("data_document_id");
            viewModel.docName = intent.getStringExtra("data_document_name");
            viewModel.isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
            // The page index comes from the selectedPositionChanged extra and falls back to 0.
            viewModel.pageIndex = intent.getIntExtra("selectedPositionChanged", 0);

            ArrayList<PhotoUploadBean> beans = intent.getParcelableArrayListExtra("uploadPhoto");
            // Only the first uploaded photo is used; without one, photoBean is not set and no
            // image is loaded, though initOutputPrefix still runs.
            if (beans != null && !beans.isEmpty()) {
                viewModel.photoBean = beans.get(0);
                binding.tailoringView.loadImage(viewModel.photoBean.originalPath);
            }
            viewModel.initOutputPrefix();
        }

        //如果不是vip，加载剩余次数
        if (!MemberModel.getInstance().isVip()) {
            if (viewModel != null) {
                viewModel.loadRemainingCount();
            }
        }
    }

    @Override
    public void initBinding() {
        super.initBinding();
        binding.titleBar.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        binding.rotateButton.setOnClickListener(this::onRotateClick);
        binding.selectAllText.setOnClickListener(this::onSelectAllClick);

        viewModel.generateEvent.observe(this, new androidx.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                handleCropReady((Boolean) o);
            }

            public void handleCropReady(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    // Loading is shown before the asynchronous crop; the failure branches below
                    // turn it off, and the success branch does not turn it off here.
                    viewModel.loadingState.setValue(true); // 显示加载
                    // 执行矫正（等待回调）
                    binding.tailoringView.cropAndSave(new TailoringView.ResultCallback() {
                        @Override
                        public void resultPath(String imagePath) {
                            if (!StringUtils.isEmpty(imagePath)) {
                                // 保存矫正结果
                                if (viewModel != null && viewModel.photoBean != null) {
                                    // Stored before startConvert runs, so the bean already carries
                                    // the corrected image path when conversion starts.
                                    viewModel.photoBean.cropPath = imagePath;
                                    viewModel.startConvert();
                                } else if (viewModel != null) {
                                    // postValue may be called from any thread, so these branches
                                    // work whichever thread delivers the crop result.
                                    viewModel.loadingState.postValue(false);
                                }
                            } else {
                                if (viewModel != null) {
                                    viewModel.loadingState.postValue(false);
                                }
                                ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
                            }
                        }
                    });
                }
            }
        });
        viewModel.loadingState.observe(this, new androidx.lifecycle.Observer() {
            public void onChanged(Object o) {
                handleLoading((Boolean) o);
            }

            public void handleLoading(Boolean aBoolean) {
                // A null value changes nothing; true shows the base class loading indicator and
                // false dismisses it.
                if (aBoolean != null) {
                    if (aBoolean) {
                        showLoading();
                    } else {
                        dismissLoading();
                    }
                }
            }
        });
        viewModel.dialogEvent.observe(this, bolean -> showCancelDialog(bolean));
        //需要开通vip
        viewModel.rechargeEvent.observe(this, bolean -> showVipDialog(bolean));
        //余额不足
        viewModel.lowCountEvent.observe(this, bolean -> showNotTimesDialog(bolean));

        // The string resource takes three format arguments, two line breaks and a highlighted term
        // wrapped in a white font tag, and the result is rendered as HTML.
        binding.tipsText.setText(Html.fromHtml(getString(R.string.s_pic_to_excel_tips, "<br>", "<font color='#ffffff'>" + getString(R.string.s_excel_pic) + "</font>", "<br>")));
    }

    /**
     * 旋转图片
     */
    private void onRotateClick(View v) {
        EventTracker.trackClick(this, "pic_excel_edit_rotate", "click", "pic_excel");
        binding.tailoringView.rotate();
    }

    /**
     * 在全选区域与自动选区之间切换
     */
    private void onSelectAllClick(View v) {
        // The first tap saves the current region, fills the whole image and relabels the button as
        // auto select; the next tap restores the saved region. Backup always comes before restore
        // because allSelected starts false.
        if (!allSelected) {
            EventTracker.trackClick(this, "pic_excel_edit_all", "click", "pic_excel");
            binding.selectAllText.setText(getString(R.string.s_auto_select));
            binding.selectAllText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_select_auto, 0, 0);
            binding.tailoringView.backupRegionAndFill();
            allSelected = true;
        } else {
            allSelected = false;
            binding.selectAllText.setText(getString(R.string.s_all_select));
            binding.selectAllText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_all, 0, 0);
            binding.tailoringView.restoreRegion();
        }
        // Runs after both branches so the view redraws the changed region.
        binding.tailoringView.updateRegion();
    }

    /**
     * 显示取消弹窗
     */
    private void showCancelDialog(Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            // Confirming the dialog calls onReplaceClick on the view model.
            new CameraCancelDialog.Builder(this).create().setListener(() -> onCancelConfirmed()).show();
        }
    }

    private void onCancelConfirmed() {
        if (viewModel != null) {
            viewModel.onReplaceClick(null);
        }
    }

    /**
     * 打开会员中心
     */
    private void showVipDialog(Boolean bolean) {
        if (bolean != null && bolean) {
            // Opens the VIP center page in the H5 web view, titled with s_vip_center.
            H5Launcher.openWithTitle(this, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
        }
    }

    /**
     * 显示余额不足弹窗
     */
    private void showNotTimesDialog(Boolean bolean) {
        if (bolean != null && bolean) {
            // The low-count dialog is shown 500 ms later on the main handler, and its confirm
            // action opens the VIP center.
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new NotTimesDialog.Builder(PicToOfficeActivity.this).create().setListener(() -> openVipCenter()).show();
                }

                private void openVipCenter() {
                    H5Launcher.openWithTitle(PicToOfficeActivity.this, ServerUrls.webViewUrl, false, getString(R.string.s_vip_center));
                }
            }, 500);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            // For type 51, a non-VIP user gets the remaining count reloaded and a VIP user has the
            // tip hidden. Type 64 only records a tracking event, and other events are ignored.
            if (event.getType() == 51) {
                if (viewModel != null) {
                    if (!MemberModel.getInstance().isVip()) {
                        viewModel.loadRemainingCount();
                    } else {
                        viewModel.tipVisibility.set(View.GONE);
                    }
                }
            } else if (event.getType() == 64) {
                EventTracker.trackClick(this, "pic_excel_edit_check", "click", "pic_excel");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (viewModel != null) {
            // Back does not close the screen; it emits dialogEvent so the cancel dialog asks
            // first.
            viewModel.dialogEvent.setValue(true);
        }
    }

    @Override
    protected void onDestroy() {
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
