/*
 * Crop-and-recognize screen. It shows the first image from the "keyOfEasyPhotosResultPaths" list
 * in a TailoringView, and the user can fill the whole region, rotate, or choose a recognition
 * language through LanguageChoiceActivity. The finish button requires login, then a positive
 * balance from OcrRequestModel.getBalance. It then crops, decodes the crop, Base64-encodes it and
 * sends it for recognition. On success the results are stored in the image bean, and the list and
 * language are returned as RESULT_OK. The identifying and cancelled flags let the progress
 * dialog's cancel drop a response that arrives after the cancel.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quaritor.office.view.TailoringView;
import com.quaritor.scanner.R;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.databinding.ActivityToIdentifyBinding;

import java.util.ArrayList;

/**
 * 图文识别裁切界面
 */
public class ToIdentifyActivity extends BaseActivity implements View.OnClickListener {

    /**默认是否全选**/
    private boolean allSelected;
    /**
     * Taken from the intent and handed back in the result; only its first element is cropped and
     * updated.
     */
    private ArrayList<OcrImageTextInfoBean> imagePaths;
    /**
     * Same object as imagePaths.get(0), so updating it updates the list that is returned.
     */
    private OcrImageTextInfoBean currentImage;
    /**
     * The single language sent with the request; it is also shown in the label and returned.
     */
    private String language;
    private IdentifyingDialog identifyingDialog;
    /**
     * True only while a recognition request is outstanding; cancelIdentifying does nothing
     * otherwise.
     */
    private boolean identifying = false;
    /**
     * Set by a cancel during a request. The next success, or the next recognizeText call, clears
     * it and discards its work.
     */
    private boolean cancelled;
    /**
     * Reused each time to wrap language as a one-element list for intents.
     */
    private ArrayList<String> languageList = new ArrayList<>();
    private ActivityToIdentifyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色为亮色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // setClick(this) binds the layout's click handlers to onClick.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_to_identify);
        binding.setClick(this);
        binding.getRoot().setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        initData();
    }

    private void initData() {
        imagePaths = getIntent().getParcelableArrayListExtra("keyOfEasyPhotosResultPaths");
        language = getIntent().getStringExtra("data_document_language_list");
        if (imagePaths != null && imagePaths.size() > 0) {
            currentImage = imagePaths.get(0);
        }
        identifyingDialog = new IdentifyingDialog(this);
        identifyingDialog.setListener(this::cancelIdentifying);
        // With no image the screen stays open and shows an error, but nothing is loaded into the
        // crop view.
        if (currentImage == null) {
            ToastUtils2.showText(getString(R.string.abnormal_data));
            if (identifyingDialog != null && identifyingDialog.isShowing()) {
                identifyingDialog.dismiss();
            }
            return;
        }
        refreshLanguage();
        binding.tailoringView.loadImage(currentImage.getOriginalUrl());
    }

    /**
     * Called from the identifying dialog's cancel listener; it only marks the request, so the
     * network call itself still completes.
     */
    private void cancelIdentifying() {
        if (identifying) {
            cancelled = true;
            if (identifyingDialog != null) {
                identifyingDialog.resetProgress();
            }
        }
    }


    /**
     * 识别请求
     */
    private void recognizeText(OcrImageTextInfoBean imageInfo, String editPath, String pictureBase64, long laterStartTime) {
        // A pending cancel is used up here: the flag is cleared, the dialog is closed and no
        // request is sent.
        if(cancelled) {
            cancelled = false;
            if(identifyingDialog != null && identifyingDialog.isShowing()) {
                identifyingDialog.dismiss();
            }
            return;
        }
        identifying = true;
        OcrRequestModel.recognizeImage(pictureBase64, language, laterStartTime, new ResultCallback<ArrayList<OcrImageToTextBean>>() {

            @Override
            public void onSuccess(ArrayList<OcrImageToTextBean> ocrImageToTexts) {
                // A response that arrives after a cancel is dropped without changing the image or
                // the result.
                if(cancelled) {
                    cancelled = false;
                    return;
                }
                imageInfo.setOcrImageToTexts(ocrImageToTexts);
                imageInfo.setHasEdit(true);
                imageInfo.setEditPath(editPath);
                if (identifyingDialog != null) {
                    identifyingDialog.setProgress(100);
                    identifyingDialog.dismiss();
                }
                cancelled = false;
                identifying = false;
                // The launching intent is reused as the result, with the updated image list and a
                // one-element language list.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths", imagePaths);
                languageList.clear();
                languageList.add(language);
                intent.putStringArrayListExtra("data_document_language_list", languageList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                identifying = false;
                if (identifyingDialog != null) {
                    identifyingDialog.dismiss();
                }
                // The server's message is shown, and the screen stays open so the user can try
                // again.
                ToastUtil.showLongToast(ToIdentifyActivity.this, msg);
            }
        });
    }

    private void checkBalance(ResultCallback<BalanceBean> callback) {
        OcrRequestModel.getBalance(callback);
    }

    /**
     * Shown instead of recognition when the user is not logged in; the callbacks show and hide
     * this activity's loading dialog.
     */
    public void showPurchaseDialog() {
        OcrLimitHelper.showLimitDialog(this, new OcrBalanceHelper.OcrResultCallback() {
            @Override
            public void onStart() {
                showLoadingDialog(true);
            }

            @Override
            public void onHideLoading() {
                dismissLoading();
            }
        });
    }

    /**
     * 裁切操作并识别
     */
    private void cropAndRecognize(long laterStartTime) {
        // The crop view writes the cropped image to a file and returns its path. The dialog is
        // shown at 90% before the bitmap is decoded, encoded and sent; a success sets it to 100
        // and closes it.
        binding.tailoringView.cropAndSave(new TailoringView.ResultCallback() {
            @Override
            public void resultPath(String path) {
                if (!identifyingDialog.isShowing()) {
                    identifyingDialog.show();
                }
                identifyingDialog.setProgress(90);
                Bitmap bitmap = decodeBitmap(path);
                String pictureBase64 = BitmapEncoder.toBase64(bitmap);
                recognizeText(currentImage, path, pictureBase64, laterStartTime);
            }
        });
    }

    private Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 刷新识别语言
     */
    private void refreshLanguage() {
        showLanguage(language);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the language screen, so non-VIP users
        // see a fresh remaining count.
        if (!MemberModel.getInstance().isVip()) {
            refreshTimes();
        }
    }

    /**
     * 刷新剩余次数
     */
    private void refreshTimes() {
        OcrBalanceHelper.startOcr(this,
                null
                , null, true, new OcrBalanceHelper.OcrResultCallback() {
                    @Override
                    public void onError(int times) {
                        // The count arrives through onError and is shown as the acquisition-times
                        // label, the number, then a unit string, in white.
                        binding.tvTimes.setText(getString(R.string.s_acquisition_times) + times + getString(R.string.ci));
                        binding.tvTimes.setTextColor(getResources().getColor(R.color.white));
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clip_back://返回
                finish();
                break;
            case R.id.tv_clip_getbound://全选
                // First press: saves the current region, fills the whole image and shows the
                // auto-select label. Second press: restores the saved region and shows the
                // select-all label. updateRegion redraws in both cases.
                if (!allSelected) {
                    binding.tvClipGetbound.setText(getString(R.string.s_auto_select));
                    binding.tvClipGetbound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_select_auto, 0, 0);
                    binding.tailoringView.backupRegionAndFill();
                    allSelected = true;
                } else {
                    allSelected = false;
                    binding.tvClipGetbound.setText(getString(R.string.s_all_select));
                    binding.tvClipGetbound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_all, 0, 0);
                    binding.tailoringView.restoreRegion();
                }
                binding.tailoringView.updateRegion();
                break;
            case R.id.tv_clip_right_turn://向右旋转
                binding.tailoringView.rotate();
                break;
            case R.id.ll_select_language://选择语言
                // The current language goes in as a one-element list; request code 1000 is matched
                // in onActivityResult.
                Intent intent = new Intent(this, LanguageChoiceActivity.class);
                languageList.clear();
                languageList.add(language);
                intent.putStringArrayListExtra("data_document_language_list", languageList);
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.slide_out_left);
                break;
            case R.id.bt_clip_finish://完成
                // Login is checked before any balance request is made.
                if(!LoginState.isLogin()){
                    showPurchaseDialog();
                    return;
                }
                showLoading();
                checkBalance(new ResultCallback<BalanceBean>() {
                    @Override
                    public void onSuccess(BalanceBean balance) {
                        dismissLoading();
                        // Recognition starts only with a positive balance. The moment of the click
                        // is passed along as laterStartTime, and with a zero balance only the
                        // daily-limit toast is shown.
                        if (balance.getBalance() > 0) {
                            cropAndRecognize(System.currentTimeMillis());
                        } else {
                            ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (identifyingDialog != null  && identifyingDialog.isShowing()) {
                            identifyingDialog.dismiss();
                        }
                        dismissLoading();
                        ToastUtil.showLongToast(ToIdentifyActivity.this, msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data counts. An empty or missing list keeps the previous
        // language, but the label is redrawn either way.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1000://选择语言
                    ArrayList<String> languageList = data.getStringArrayListExtra("data_document_language_list");
                    if (languageList != null && languageList.size() > 0) {
                        language = languageList.get(0);
                    }
                    showLanguage(language);
                    break;
                default:
                    break;
            }
        }
    }

    private void showLanguage(String language) {
        binding.tvLanguage.setText(language);
    }

}
