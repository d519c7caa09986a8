/*
 * Wires the camera preview screen's views to its fields. bind looks up each view by id in the
 * source object through ButterKnife's Finder, casts it, and stores it on the target activity. For
 * eight of these views it also installs a debouncing click listener that forwards to the
 * activity's single onClick(View) method, which must then branch on the view's id. unbind sets
 * every field that bind filled back to null, so the two methods must keep the same field list.
 */
package com.pelraria.busniess.ocr.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelrofen.libcamera.camerax.CameraxPreview;
import com.quaritor.photo.view.PhotoSizeView;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.camera.view.AutoLocateHorizontalView;
import com.pelraria.busniess.ocr.view.RoundCornerImageView;

/**
 * T is bounded by AutoCropPreviewActivity so the binder can write that activity's package-visible
 * fields and call its onClick directly.
 */
public class AutoCropPreviewActivity$$ViewBinder<T extends AutoCropPreviewActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * obj is the source passed to the Finder, which searches it for each id. t is final because
     * the anonymous click listeners capture it. Any id missing from the layout makes
     * findRequiredView fail, and the quoted description is used in that error message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object obj) {
        // castView checks the found view against the field's type. The description string names
        // the field so a type mismatch can be traced to it.
        t.cameraView = (CameraxPreview) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.cameraView, "field 'cameraView'"), com.quaritor.scanner.R.id.cameraView, "field 'cameraView'");
        // Views that both fill a field and take clicks are kept in a local first, so the same
        // instance can receive the listener after the cast.
        View view = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.img_camera_g, "field 'takePhoto' and method 'onClick'");
        t.takePhoto = (ImageView) finder.castView(view, com.quaritor.scanner.R.id.img_camera_g, "field 'takePhoto'");
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double
        // tap on the capture button does not reach onClick twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        t.layoutTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.layout_top, "field 'layoutTop'"), com.quaritor.scanner.R.id.layout_top, "field 'layoutTop'");
        t.ivCameraFilter = (RoundCornerImageView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.iv_camera_images, "field 'ivCameraFilter'"), com.quaritor.scanner.R.id.iv_camera_images, "field 'ivCameraFilter'");
        t.cameraMenu = (AutoLocateHorizontalView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.camera_menu, "field 'cameraMenu'"), com.quaritor.scanner.R.id.camera_menu, "field 'cameraMenu'");
        t.cameraMenuFl = (FrameLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.camera_menu_fl, "field 'cameraMenuFl'"), com.quaritor.scanner.R.id.camera_menu_fl, "field 'cameraMenuFl'");
        t.tvCount = (TextView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_count, "field 'tvCount'"), com.quaritor.scanner.R.id.tv_count, "field 'tvCount'");
        // Same field-plus-click pattern as the capture button; every clickable view here forwards
        // to the one onClick method.
        View view2 = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.iv_images, "field 'mThumbnail' and method 'onClick'");
        t.mThumbnail = (ImageView) finder.castView(view2, com.quaritor.scanner.R.id.iv_images, "field 'mThumbnail'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        View view3 = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.iv_back_g, "field 'ivBackG' and method 'onClick'");
        t.ivBackG = (ImageView) finder.castView(view3, com.quaritor.scanner.R.id.iv_back_g, "field 'ivBackG'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        // The tv_guide id is bound to a RelativeLayout field, so the layout element with this id
        // must be a RelativeLayout or the cast fails.
        View view4 = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_guide, "field 'rvGuide' and method 'onClick'");
        t.rvGuide = (RelativeLayout) finder.castView(view4, com.quaritor.scanner.R.id.tv_guide, "field 'rvGuide'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        // Queue container, also clickable, which routes to the same onClick handler.
        View view5 = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.rl_picture_queue, "field 'rlPictureQueue' and method 'onClick'");
        t.rlPictureQueue = (RelativeLayout) finder.castView(view5, com.quaritor.scanner.R.id.rl_picture_queue, "field 'rlPictureQueue'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        t.tvTake = (TextView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_take, "field 'tvTake'"), com.quaritor.scanner.R.id.tv_take, "field 'tvTake'");
        t.rvId = (RecyclerView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.rv_id, "field 'rvId'"), com.quaritor.scanner.R.id.rv_id, "field 'rvId'");
        t.rlCertificaticatesSure = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.rl_certificaticates_sure, "field 'rlCertificaticatesSure'"), com.quaritor.scanner.R.id.rl_certificaticates_sure, "field 'rlCertificaticatesSure'");
        t.ivCe = (ImageView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.iv_ce, "field 'ivCe'"), com.quaritor.scanner.R.id.iv_ce, "field 'ivCe'");
        t.tvCe = (TextView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_certificates, "field 'tvCe'"), com.quaritor.scanner.R.id.tv_certificates, "field 'tvCe'");
        // The confirm button is the only Button-typed field; it also forwards its clicks to
        // onClick.
        View view6 = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.bt_certificates_sure, "field 'btCertificatesSure' and method 'onClick'");
        t.btCertificatesSure = (Button) finder.castView(view6, com.quaritor.scanner.R.id.bt_certificates_sure, "field 'btCertificatesSure'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        // These layout and label fields are bound without listeners; the activity sets them up or
        // toggles them itself.
        t.layoutBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.layout_bottom, "field 'layoutBottom'"), com.quaritor.scanner.R.id.layout_bottom, "field 'layoutBottom'");
        t.layoutBottomBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.layout_bottom_back, "field 'layoutBottomBack'"), com.quaritor.scanner.R.id.layout_bottom_back, "field 'layoutBottomBack'");
        t.ivCertificatesCamera = (ImageView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.iv_certificates_camera, "field 'ivCertificatesCamera'"), com.quaritor.scanner.R.id.iv_certificates_camera, "field 'ivCertificatesCamera'");
        t.rlCertificaticatesCamera = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.rl_certificaticates_camera, "field 'rlCertificaticatesCamera'"), com.quaritor.scanner.R.id.rl_certificaticates_camera, "field 'rlCertificaticatesCamera'");
        t.tvCertificatesCamera = (TextView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_certificates_camera, "field 'tvCertificatesCamera'"), com.quaritor.scanner.R.id.tv_certificates_camera, "field 'tvCertificatesCamera'");
        t.mTvBottomTips = (TextView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_bottom_tips, "field 'mTvBottomTips'"), com.quaritor.scanner.R.id.tv_bottom_tips, "field 'mTvBottomTips'");
        t.mTvLeftTips = (TextView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_left_tips, "field 'mTvLeftTips'"), com.quaritor.scanner.R.id.tv_left_tips, "field 'mTvLeftTips'");
        t.mTvBankNum = (TextView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_bank_num, "field 'mTvBankNum'"), com.quaritor.scanner.R.id.tv_bank_num, "field 'mTvBankNum'");
        t.rvCameraTextIdentify = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.rv_camera_textIdentify, "field 'rvCameraTextIdentify'"), com.quaritor.scanner.R.id.rv_camera_textIdentify, "field 'rvCameraTextIdentify'");
        // Arrow icon, bound to the field ivArraw as named, with its clicks forwarded to onClick.
        View view7 = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.iv_arrow, "field 'ivArraw' and method 'onClick'");
        t.ivArraw = (ImageView) finder.castView(view7, com.quaritor.scanner.R.id.iv_arrow, "field 'ivArraw'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        // rootLayout is declared as a plain View, so it is assigned straight from findRequiredView
        // without a castView check.
        t.rootLayout = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.root_layout, "field 'rootLayout'");
        // The last clickable view, tv_id_photo, which is typed as an ImageView.
        View view8 = (View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.tv_id_photo, "field 'tvIdPhoto' and method 'onClick'");
        t.tvIdPhoto = (ImageView) finder.castView(view8, com.quaritor.scanner.R.id.tv_id_photo, "field 'tvIdPhoto'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onClick(clicked);
            }
        });
        // The final three fields are bound without click handling.
        t.photoSizeView = (PhotoSizeView) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.photo_size_view, "field 'photoSizeView'"), com.quaritor.scanner.R.id.photo_size_view, "field 'photoSizeView'");
        t.rgSinleOrMult = (RadioGroup) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.rg_single_or_mult, "field 'rgSinleOrMult'"), com.quaritor.scanner.R.id.rg_single_or_mult, "field 'rgSinleOrMult'");
        t.mRlPicToExcel = (RelativeLayout) finder.castView((View) finder.findRequiredView(obj, com.quaritor.scanner.R.id.rl_pic_to_excel, "field 'mRlPicToExcel'"), com.quaritor.scanner.R.id.rl_pic_to_excel, "field 'mRlPicToExcel'");
    }

    /**
     * Clears all 32 fields that bind set. The listeners attached in bind stay on the views
     * themselves; only the activity's references are dropped. A field added to bind must also be
     * nulled here.
     */
    @Override
    public void unbind(T target) {
        target.cameraView = null;
        target.takePhoto = null;
        target.layoutTop = null;
        target.ivCameraFilter = null;
        target.cameraMenu = null;
        target.cameraMenuFl = null;
        target.tvCount = null;
        target.mThumbnail = null;
        target.ivBackG = null;
        target.rvGuide = null;
        target.rlPictureQueue = null;
        target.tvTake = null;
        target.rvId = null;
        target.rlCertificaticatesSure = null;
        target.ivCe = null;
        target.tvCe = null;
        target.btCertificatesSure = null;
        target.layoutBottom = null;
        target.layoutBottomBack = null;
        target.ivCertificatesCamera = null;
        target.rlCertificaticatesCamera = null;
        target.tvCertificatesCamera = null;
        target.mTvBottomTips = null;
        target.mTvLeftTips = null;
        target.mTvBankNum = null;
        target.rvCameraTextIdentify = null;
        target.ivArraw = null;
        target.rootLayout = null;
        target.tvIdPhoto = null;
        target.photoSizeView = null;
        target.rgSinleOrMult = null;
        target.mRlPicToExcel = null;
    }
}
