/*
 * Collects feedback text, a contact field and up to four gallery images, then hands them to
 * FeedbackUploader and reacts to its callbacks. The view binder fills the view fields in onCreate,
 * and initViews then wires a live character counter and an image grid backed by selectedImages. A
 * picked image goes through the permission helper and the gallery, comes back in onActivityResult
 * and is fed to updateImages. A successful submit ends in showConfirmDialog, and closing that
 * dialog resets the form; an error ends the loading state and shows its message.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.adapter.FeedBackImagesAdapter;
import com.pelraria.busniess.ocr.contract.FeedBackContract;
import com.pelraria.busniess.ocr.dialog.CommonTextDialog;
import com.pelraria.busniess.ocr.model.FeedbackUploader;
import com.pelraria.busniess.ocr.util.GalleryUtil;
import com.pelraria.busniess.permission.PermissionHelper;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class FeedBackActivity extends BaseActivity implements FeedBackContract.FeedBackCallback, Observer {


    /**
     * Holds the chosen image URIs. While fewer than four entries are present, a trailing
     * placeholder parsed from "0" is added for the add tile. The list is passed to the adapter
     * after each change and to the uploader on submit.
     */
    private List<Uri> selectedImages = new ArrayList<>();
    private FeedbackUploader feedBackModel;
    /**
     * Kept so that onDestroy can dismiss a dialog that is still showing, and so that
     * showConfirmDialog does not open a second one.
     */
    private CommonTextDialog.Builder dialogBuilder;

    ConstraintLayout cl_root_layout;
    EditText et_content;
    TextView tv_et_size;
    EditText et_phone;
    RecyclerView rv_album_lists;
    private FeedBackImagesAdapter imagesAdapter;
    TextView tv_error;
    TextView tv_img_size;
    public static void start(Context context) {
        ActivityUtils.startActivity(context, FeedBackActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_feed_back);

        ButterKnife.bind(this);
        // Top padding equal to the status bar height keeps the content below the bar. The
        // light-status-bar flag above gives the bar dark icons from API 23.
        cl_root_layout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Registered here and removed in onDestroy, so the shared bus does not keep a reference to
        // a destroyed activity.
        AppEventBus.getInstance().addObserver(this);
        initViews();
        EventLogger.logPageEvent("100018", "", "show");
    }

    private void initViews() {
        
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the live length against a limit of 200, with the displayed
                // number capped at 999. For example, 250 characters shows "250/200" and 1200
                // characters shows "999/200".
                if (charSequence.length() > 999) {
                    tv_et_size.setText("999/200");
                } else {
                    tv_et_size.setText(charSequence.length() + "/200");
                }
                // Above 200 characters both the counter and the text turn the warning color.
                // Submit rejects the same case.
                if (charSequence.length() > 200) {
                    tv_et_size.setTextColor(getResources().getColor(R.color.color_FE6564));
                    et_content.setTextColor(getResources().getColor(R.color.color_FE6564));
                } else {
                    tv_et_size.setTextColor(getResources().getColor(R.color.color_333333));
                    et_content.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        feedBackModel = new FeedbackUploader(this, this);
        // 初始化第一个"添加"占位项
        selectedImages.add(Uri.parse("0"));
        imagesAdapter = new FeedBackImagesAdapter(this);
        imagesAdapter.setImages(selectedImages);
        imagesAdapter.setListener(new FeedBackImagesAdapter.OnImageActionListener() {
            @Override
            public void onImageRemoved(int position) {
                // Removing an image shifts the later ones down, and updateImages(null) then
                // rebuilds the placeholder. For example, remove one of four images: three remain
                // and the add tile comes back.
                selectedImages.remove(position);
                updateImages(null);
            }

            @Override
            public void onAddClicked() {
                // The gallery opens only through the permission helper, which runs openGallery as
                // its callback.
                PermissionHelper.checkAndRequest(FeedBackActivity.this, this::openGallery);
            }


            private void openGallery() {
                GalleryUtil.openGallery(FeedBackActivity.this);
            }
        });
        // Four columns match the four-image limit, so a full set fills one row.
        rv_album_lists.setLayoutManager(new GridLayoutManager(this, 4));
        rv_album_lists.setAdapter(imagesAdapter);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                ScreenUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.tv_fb_submit:
                // The checks run in order. Text over the limit gets a toast, empty text only
                // flashes the inline error, and only non-empty text of at most 200 characters
                // reaches the uploader.
                if (et_content.getText().length() > 200) {
                    ToastUtils2.showText(getString(R.string.Question_length_exceeds_limit));
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText())) {
                    if (tv_error != null) {
                        tv_error.setVisibility(View.VISIBLE);
                    }
                    // The error label is hidden again after 3000 ms. The timer runs on its own
                    // thread and cannot touch views, so the hide is posted to the UI thread.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            FeedBackActivity.this.runOnUiThread(() -> {
                                if (tv_error != null) {
                                    tv_error.setVisibility(View.GONE);
                                }
                            });
                        }
                    };
                    timer.schedule(task, 3000);
                } else {
                    // The loading state is dismissed by either callback, showConfirmDialog or
                    // onSubmitError.
                    showLoading();
                    feedBackModel.submitFeedback(selectedImages,
                            et_content.getText().toString(),
                            et_phone.getText().toString());
                }
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves the list unchanged.
        if (resultCode != RESULT_OK) return;

        // Only a result with request code 18 that carries a data URI is taken as a picked image.
        if (requestCode == 18 && data != null && data.getData() != null) {
            updateImages(data.getData());
        }
    }

    /**
     * Rebuilds the end of the list in order: drop the placeholder, append the new URI if there is
     * one, write the count, then re-add the placeholder only while fewer than four entries remain.
     * For example, three images plus the placeholder, plus one new pick, gives four images, "4/4"
     * and no add tile.
     */
    private void updateImages(Uri imageUri) {
        if (selectedImages.contains(Uri.parse("0"))) {
            selectedImages.remove(Uri.parse("0"));
        }
        if (imageUri != null) {
            selectedImages.add(imageUri);
        }
        // The count is written before the placeholder is re-added, so it counts only real images.
        tv_img_size.setText(selectedImages.size() + "/4");
        if (selectedImages.size() < 4) {
            selectedImages.add(Uri.parse("0"));
        }
        // 更新适配器
        imagesAdapter.setImages(selectedImages);
    }

    @Override
    protected void onDestroy() {
        AppEventBus.getInstance().deleteObserver(this);


        // The dismiss listener is cleared first, so closing the dialog here does not run resetForm
        // against views that are about to be unbound.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.setDismissListener(null);
            dialogBuilder.dismissDialog();
        }
        // unbind runs before super.onDestroy. The view fields are null after this call.
        ButterKnife.unbind(this);

        super.onDestroy();

        EventLogger.logPageEvent("100018", "", "close");
    }

    @Override
    public void showConfirmDialog(String message) {
        dismissLoading();
        // A dialog that is already on screen is left as it is, and no second one is created.
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            return;
        }
        dialogBuilder = new CommonTextDialog.Builder(this)
                .create();
        FeedBackActivity activity = this;
        // Any way of closing the confirmation clears the form, so the reset waits until the user
        // closes it.
        dialogBuilder.setDismissListener(activity::resetForm);
        dialogBuilder.showDialog();
    }

    /**
     * Returns the form to its starting state: both fields empty, "0/4", and only the placeholder
     * in the grid.
     */
    private void resetForm(DialogInterface dialogInterface) {
        et_content.setText("");
        et_phone.setText("");
        selectedImages.clear();
        tv_img_size.setText(selectedImages.size() + "/4");
        selectedImages.add(Uri.parse("0"));
        imagesAdapter.setImages(selectedImages);
    }

    @Override
    public void onSubmitError(String code, String message) {
        dismissLoading();
        ToastUtils2.showText(message);
    }

    @Override
    public void update(Observable observable, Object data) {

    }
}
