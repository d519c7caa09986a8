/*
 * Runs the account settings screen. onCreate binds the views, registers on AppEventBus and builds
 * two models that call back into this activity, and onResume refreshes the name and avatar from
 * AccountManager. Changing the avatar is a chain: permission check, gallery pick (request 18),
 * crop into a temp file (request 19), then decode, base64-encode and upload, then onUploadSuccess
 * passes the returned url to a profile update. The loading dialog opened before the upload stays
 * up until onAvatarUpdated, onUploadFailed or onProfileFailed dismisses it. onDestroy unbinds the
 * views and leaves the bus, in that order of teardown.
 */
package com.pelraria.busniess.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.ObservableEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.ocr.model.ImageUploadModel;
import com.pelraria.busniess.ocr.model.UserInfoModel;
import com.pelraria.busniess.ocr.presenter.NickNamePresenter;
import com.pelraria.busniess.ocr.presenter.UploadPresenter;
import com.pelraria.busniess.ocr.util.GalleryUtil;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ActivityUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * Account settings screen: shows the nickname and avatar, opens nickname editing, picks and
 * uploads a new avatar, and logs out. It also observes AppEventBus for app-wide events.
 */
public class OcrCenterSettingActivity extends BaseActivity implements NickNamePresenter.NickNameView, UploadPresenter.UploadCallback, Observer {

    /**
     * These four are package-private so the generated binder can assign them; they are null after
     * onDestroy unbinds.
     */
    ImageView iv_photo;
    ImageView iv_back_white;
    TextView tv_username;
    TextView tv_exit;

    /**
     * Holds the last decoded crop result.
     */
    private Bitmap bitmap;
    /**
     * Receives the uploaded avatar url in onUploadSuccess.
     */
    private UserInfoModel userPresenter;
    /**
     * Takes the base64 image in step 19 of onActivityResult.
     */
    private ImageUploadModel resultPresenter;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, OcrCenterSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ocr_center_setting);
        ButterKnife.bind(this);
        // AppEventBus keeps this observer until deleteObserver in onDestroy, so the two calls must
        // stay paired.
        AppEventBus.getInstance().addObserver(this);
        initPresenters();
        // The page id "100012" is shared by the show, click and close events; clicks add "1"
        // (avatar), "2" (nickname) or "3" (logout).
        EventLogger.logPageEvent("100012", "", "show");
    }

    private void initPresenters() {
        // The activity is passed as both arguments, serving as the context and as the callback
        // target.
        userPresenter = new UserInfoModel(this, this);
        resultPresenter = new ImageUploadModel(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the account on every resume picks up a nickname or avatar changed on another
        // screen; when logged out, the views keep their layout defaults.
        if (LoginState.isLoggedIn()) {
            tv_username.setText(AccountManager.getInstance(this).getNickname());
            // An empty avatar URL skips the load, leaving whatever image the view already shows.
            if (!TextUtils.isEmpty(AccountManager.getInstance(this).getAvatarUrl())) {
                ImageLoader.loadWithPlaceholder(this, iv_photo, AccountManager.getInstance(this).getAvatarUrl(), R.drawable.ic_user_avatar);
            }
        }

    }

    /**
     * This is the single click handler for every view bound by the ViewBinder; the username text
     * and the nickname row share one branch, as do the photo and the photo row.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_white:
                finish();
                break;
            case R.id.tv_username:
            case R.id.rl_setting_nick:
                EventLogger.logPageEvent("100012", "2", "click");
                UpdateNickNameActivity.start(this);
                break;
            case R.id.iv_photo:
            case R.id.rl_setting_photo:
                EventLogger.logPageEvent("100012", "1", "click");
                // The picker opens only when both storage permissions are held; if either is
                // missing both are requested, and the callback either opens the picker or shows a
                // toast.
                if (!PermissionChecker.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PermissionRequester.getInstance().requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            GalleryUtil.pickPhoto(OcrCenterSettingActivity.this);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_update));
                        }
                    });
                } else {
                    GalleryUtil.pickPhoto(this);
                }
                break;
            case R.id.tv_exit:
                EventLogger.logPageEvent("100012", "3", "click");
                // Logs out, then closes this screen.
                AccountManager.getInstance(this).logout();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns here, so neither step continues.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both steps must use this same path, since the crop is handed this file and step 19 reads
        // it back. It sits in the external storage root (the hard-coded /mnt/sdcard is only a
        // link to it on some devices).
        File tempFile = new File(Environment.getExternalStorageDirectory(), "tupian_out.jpg");
        switch (requestCode) {
            // picked image: crop it into the temp file
            case 18:
                // The gallery can return no data or no URI; in that case there is nothing to crop.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri mImageCaptureUri = data.getData();
                GalleryUtil.cropPhoto(this, mImageCaptureUri, tempFile);
                break;
            // cropped image: encode and upload it
            case 19:
                // showLoading runs only after decoding and encoding, so an exception from either
                // is caught before any dialog appears.
                try {
                    // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                    // decoded.
                    bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    String base64 = BitmapEncoder.encode(bitmap);
                    showLoading();
                    resultPresenter.uploadImage(base64);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppEventBus.getInstance().deleteObserver(this);
        EventLogger.logPageEvent("100012", "", "close");
    }

    /**
     * Only ObservableEvent arguments are acted on, and each event runs its own dispatch; any other
     * argument is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof ObservableEvent)
            ((ObservableEvent) arg).dispatch();
    }

    /**
     * This is the last step of the avatar chain: it reloads the image from the URL AccountManager
     * now holds, then closes the loading dialog.
     */
    @Override
    public void onAvatarUpdated() {
        ImageLoader.loadWithPlaceholder(this, iv_photo, AccountManager.getInstance(this).getAvatarUrl(), R.drawable.ic_user_avatar);
        dismissLoading();
        ToastUtils2.showText(getString(R.string.avatar_modifi_s));
    }

    /**
     * The upload failed, so the chain ends here; this closes the dialog opened in step 19 and
     * shows the message.
     */
    @Override
    public void onUploadFailed(String msg) {
        dismissLoading();
        ToastUtils2.showText(msg);
    }

    /**
     * This is the second stage: the loading dialog stays up until the profile call ends in
     * onAvatarUpdated or onProfileFailed. It passes null as the first argument and the url as the
     * second.
     */
    @Override
    public void onUploadSuccess(String url) {
        userPresenter.updateProfile(null, url);
    }

    @Override
    public void onProfileFailed(String msg) {
        // The profile update failed, so the chain ends; the dialog opened before the upload is
        // closed here.
        dismissLoading();
        ToastUtils2.showText(msg);
    }
}
