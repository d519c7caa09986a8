/*
 * Static helpers that each build and show one dialog for the ID photo flow. Each passes the
 * caller's context to the builder, while every text and colour comes from the application context.
 * Button presses go back through the listener the caller supplies, and the failure and type-choice
 * dialogs use their own dialog classes.
 */
package com.quaritor.photo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.dialog.HandelErrorDialog;
import com.pelraria.busniess.ocr.dialog.SelectTypeDialog;

/**
 * 证件照模块自定义弹窗工具 Photo module dialog tool
 */
public class PhotoDialogs {

    /**
     * 无人脸规则弹窗 Rules of face tips
     */
    public static void showNoFaceDialog(Context context, CommonDialog.ButtonListener listener) {
        new CommonDialog.Builder(context).create().setTitle("未检测到人脸")
                .setTitleBold().setTitleTextSize(17F).setTitleColor(AppEnv.getContext().getResources().getColor(R.color.color_222222))
                .setTipsGravity(Gravity.CENTER).setTipsLineSpacing(1.5F).setTipsTextSize(14F).setTipsColor(AppEnv.getContext().getResources().getColor(R.color.color_444444))
                .setTips(AppEnv.getContext().getString(R.string.s_follow_criteria))
                .setSecondaryTips(AppEnv.getContext().getString(R.string.s_photo_tips1))
                .hideButtons()
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setLeftColor(AppEnv.getContext().getResources().getColor(R.color.color_222222))
                .setLeftText(AppEnv.getContext().getString(R.string.s_i_known))
                .setListener(listener).showDialog();
    }

    /**
     * 退出正在处理中图片弹窗 Exit handling photos dialog
     */
    public static void showExitDialog(Context context, CommonDialog.ButtonListener listener) {
        // Two-button exit prompt with no title. Left is cancel and right confirms, and the press
        // is reported to the given listener.
        new CommonDialog.Builder(context).create()
                .setTips(AppEnv.getContext().getString(R.string.s_is_exit_handel)).setTitleVisibility(View.GONE)
                .setTipsColor(AppEnv.getContext().getResources().getColor(R.color.color_444444))
                .setLeftText(AppEnv.getContext().getString(R.string.cancel))
                .setRightText(AppEnv.getContext().getString(R.string.s_confirm_2))
                .setListener(listener).showDialog();
    }

    /**
     * 保存本地结果弹窗 Save the photos dialog
     */
    public static void showSaveLocalDialog(Context context, CommonDialog.ButtonListener listener) {
        // Shown after a successful save. Like the no-face notice, it ignores the back key and
        // outside touches and carries one left label, here with its own colour resource.
        new CommonDialog.Builder(context).create()
                .setTitleVisibility(View.GONE)
                .setTipsColor(AppEnv.getContext().getResources().getColor(R.color.color_444444))
                .setTips(AppEnv.getContext().getString(R.string.s_save_local)).setCanceledOnTouchOutside(false).setCancelable(false)
                .hideButtons().setLeftColor(AppEnv.getContext().getResources().getColor(R.color.color_417FF9))
                .setLeftText(AppEnv.getContext().getString(R.string.s_i_known))
                .setListener(listener).showDialog();
    }

    /**
     * 选择证件照弹窗 Select the photos attribute dialog
     */
    public static void showSelectTypeDialog(Context context, SelectTypeDialog.SaveTypeListener saveTypeListener) {
        // The chosen save type comes back as a string through saveTypeListener, and
        // PhotoHandleActivity passes it on to submitPhoto.
        new SelectTypeDialog.Builder(context).create().setSaveListener(saveTypeListener).show();
    }

    /**
     * 失败 dialog Failed dialog
     */
    public static void showHandleErrorDialog(Context context) {
        // Takes no listener, so the caller is told nothing about how the failure dialog is closed.
        new HandelErrorDialog.Builder(context).create().showDialog();
    }

    /**
     * 确认保存弹窗 Confirm save dialog
     */
    public static void showSaveConfirmDialog(Context context, CommonDialog.ButtonListener builderListener) {
        // Asks whether to save before leaving, with a title and a tips line.
        // PhotoHandleActivity.confirmExit reacts to the right-hand confirm by finishing.
        new CommonDialog.Builder(context).create()
                .setTitle(AppEnv.getContext().getString(R.string.s_is_save_photo))
                .setTips(AppEnv.getContext().getString(R.string.s_exit_no_save))
                .setTipsColor(AppEnv.getContext().getResources().getColor(R.color.color_444444))
                .setLeftText(AppEnv.getContext().getString(R.string.cancel))
                .setRightText(AppEnv.getContext().getString(R.string.s_confirm_2)).setListener(builderListener)
                .showDialog();
    }

}
