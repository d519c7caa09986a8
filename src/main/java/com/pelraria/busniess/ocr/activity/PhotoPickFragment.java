/*
 * Gates photo picking on membership. When the member model reports VIP or the OCR config reports
 * limited, checkVipThenPick logs a click event and opens the picker; otherwise it logs a show
 * event and opens the VIP center web page with a titled bar. openPhotoPicker checks the camera and
 * both storage permissions, requests them when any is missing, and then sets the static
 * AlbumConfig fields (image loader, no compression, a count limit of 5) before starting the picker
 * activity. Because those settings are global and shared, they are rewritten right before every
 * launch.
 */
package com.pelraria.busniess.ocr.activity;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.quaritor.album.AlbumConfig;
import com.quaritor.album.GlideImageLoader;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;

/**
 * 从相册选择照片的Fragment基类
 * 用于处理VIP权限检查和照片选择流程
 */
public abstract class PhotoPickFragment extends Fragment {

    /**
     * 检查VIP权限并选择照片
     * 满足会员或配置条件时打开照片选择器
     * 否则跳转到VIP中心页面
     */
    protected void checkVipThenPick() {
        // Either condition alone is enough to open the picker; the VIP center page is shown only
        // when both are false.
        if (MemberModel.getInstance().isVip() || OcrConfigModel.getInstance().isLimited()) {
            EventLogger.logPageEvent("100004", "4", "click");
            openPhotoPicker();
        } else {
            EventLogger.logPageEvent("100037", "", "show");
            // 跳转到VIP中心
            H5Launcher.openWithTitle(getContext(), ServerUrls.webViewUrl,
                    false, getString(R.string.s_vip_center));
        }
    }

    /**
     * 打开照片选择器
     * 首先检查权限，如果没有权限则申请，然后启动照片选择界面
     */
    protected void openPhotoPicker() {
        // 检查相机和存储权限
        boolean b = PermissionChecker.check(getContext(),
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // The request asks for the same three permissions as the check, in a different order; the
        // picker is started only from onGranted or from the already-granted branch.
        if (!b) {
            // 没有权限，申请权限
            PermissionRequester.getInstance().request(getActivity(),
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // 权限获取成功，配置照片选择器并打开
                            if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
                                // The loader is compared by reference to the Glide singleton and
                                // replaced only when it differs.
                                AlbumConfig.imageLoader = GlideImageLoader.getInstance();
                            }
                            // These static settings may have been changed by other callers, so
                            // they are set again just before this launch.
                            AlbumConfig.compressed = false;
                            AlbumConfig.maxCount = 5;
                            Intent intent = new Intent(getContext(), EasyPhotosActivity.class);
                            intent.putExtra("long_grap", "longGrap");
                            startActivity(intent);
                        }

                        // On denial the picker is not opened; only a toast is shown.
                        @Override
                        public void onDenied() {
                            // 权限被拒绝，显示提示
                            ToastUtils2.showText(getString(R.string.fail_to_open_the_file));
                        }
                    });
        } else {
            // 已有权限，直接配置照片选择器并打开
            if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
                // Same setup as in onGranted, run directly because all three permissions are
                // already held.
                AlbumConfig.imageLoader = GlideImageLoader.getInstance();
            }
            AlbumConfig.compressed = false;
            AlbumConfig.maxCount = 5;
            Intent intent = new Intent(getContext(), EasyPhotosActivity.class);
            intent.putExtra("long_grap", "longGrap");
            startActivity(intent);
        }
    }
}
