/*
 * Bottom sheet that offers to save an image, given by URL, to the gallery. Cancel just closes the
 * sheet. Save first makes sure both external storage permissions are held, asking for them if
 * needed, then closes the sheet and downloads the image through Glide on a background thread. The
 * downloaded file is copied to the gallery under a timestamped name, and a toast reports success
 * or failure.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.ocr.util.click.ClickCallback;
import com.pelraria.busniess.ocr.util.click.ThrottledClickListener;
import com.pelraria.busniess.ocr.util.image.PictureSaveUtil;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.io.File;

public class SaveImageDialog extends BottomSheetDialog {
    public SaveImageDialog(Activity activity, String imageUrl) {
        super(activity);
        setupViews(activity, imageUrl);
    }

    private void setupViews(final Activity activity, final String imageUrl) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_h5_save_img, null);
        setContentView(view);
        // design_bottom_sheet is the Material BottomSheetDialog's own container; making it
        // transparent lets the inflated layout's background show instead. It is null-checked
        // because the lookup can return nothing.
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new ThrottledClickListener(new ClickCallback() {
            @Override
            public void onClick(View view2) {
                SaveImageDialog.this.onCancelClick(view2);
            }
        }));
        view.findViewById(R.id.tv_save).setOnClickListener(new ThrottledClickListener(new ClickCallback() {
            @Override
            public void onClick(View view2) {
                SaveImageDialog.this.onSaveClick(activity, imageUrl, view2);
            }
        }));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSaveClick(Activity activity, final String imageUrl, View v) {
        // Both permissions must already be held to save at once; if either is missing, the request
        // below asks for both together.
        if (PermissionChecker.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            saveImage(imageUrl);
            return;
        }
        PermissionRequester permissionRequester = PermissionRequester.getInstance();
        String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // On denial only a failure toast appears, and the sheet stays open, because dismiss
        // happens only inside saveImage.
        permissionRequester.request(activity, strArr, new PermissionCallback() {
            @Override
            public void onGranted() {
                SaveImageDialog.this.saveImage(imageUrl);
            }

            @Override
            public void onDenied() {
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_save_fail));
            }
        });
    }

    private void saveImage(final String imageUrl) {
        // Dismissing first closes the sheet on every path, including the empty-URL failure path.
        dismiss();
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_save_fail));
        } else {
            // Glide's blocking get() cannot run on the main thread, so the download and gallery
            // copy are moved to a background thread.
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    SaveImageDialog.downloadAndSave(imageUrl);
                }
            });
        }
    }

    /**
     * Any exception from the download leaves imageFile null, which falls through to the failure
     * toast at the end. Success needs a non-null file that exists on disk.
     */
    private static void downloadAndSave(String imageUrl) {
        File imageFile = null;
        try {
            // Integer.MIN_VALUE asks for the original image size
            imageFile = (File) Glide.with(AppEnv.getContext()).load(imageUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
        }
        if (imageFile != null && imageFile.exists()) {
            // The name has the form <app_name>_<currentTimeMillis>.jpg, so repeated saves get
            // distinct names.
            String fileName = AppEnv.getContext().getString(com.umeng.umzid.R.string.app_name) + "_" + System.currentTimeMillis() + ".jpg";
            PictureSaveUtil.saveImageToGallery(imageFile.getAbsolutePath(), fileName);
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_already_save));
            return;
        }
        ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_save_fail));
    }
}
