/*
 * Shows a bottom-anchored share sheet that offers sharing as images or as a PDF and hands the
 * choice to a ShareListener. create inflates the layout, binds the views through ButterKnife and
 * sets badge visibility from the user's membership and the OCR limited state; clicks then go
 * through onViewClicked. A non-member who is not in the limited state is sent to the VIP center
 * web page instead of sharing images. Call create before show; dismissal forwards to an optional
 * dismiss listener and releases the bound views.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.lib.common.utils.ScreenUtils;

public class ShareDialog extends BaseDialog {
    private ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private ShareDialog dialog;
        private Context context;
        private ShareListener shareListener;
        private DialogInterface.OnDismissListener dismissListener;
        View iv_vip;
        View iv_free;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            // The bottom_dialog style, together with Gravity.BOTTOM below, places the full-width
            // sheet at the bottom of the screen.
            dialog = new ShareDialog(context, R.style.bottom_dialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_share, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(dialogView, layoutParams);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams2 = dialog.getWindow().getAttributes();
            layoutParams2.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(layoutParams2);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
            ButterKnife.bind(this, dialogView);
            dialog.setOnDismissListener((dialog1) -> onDismiss(dialog1));
            // Badge rules: members see neither badge, non-members in the limited state see
            // iv_free, and other non-members see iv_vip. This matches the click handling, where
            // only that last group is redirected to the VIP page.
            if (!MemberModel.getInstance().isVip()) {
                if (OcrConfigModel.getInstance().isLimited()) {
                    if (iv_free != null) {
                        iv_free.setVisibility(View.VISIBLE);
                    }
                    if (iv_vip != null) {
                        iv_vip.setVisibility(View.GONE);
                    }
                } else {
                    if (iv_free != null) {
                        iv_free.setVisibility(View.GONE);
                    }
                    if (iv_vip != null) {
                        iv_vip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (iv_free != null) {
                    iv_free.setVisibility(View.GONE);
                }
                if (iv_vip != null) {
                    iv_vip.setVisibility(View.GONE);
                }
            }
            return this;
        }

        private void onDismiss(DialogInterface dialogInterface) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialogInterface);
            }
            unbindViews();
        }

        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        /**
         * Dismisses first, which also unbinds the views, and then acts on the clicked view's id;
         * the cancel button needs no branch. shareListener is called without a null check, so it
         * must be set before the share row or the PDF option can be tapped. The PDF option skips
         * the membership check.
         */
        public void onViewClicked(View view) {
            dismiss();
            int i = view.getId();
            if (i == R.id.cl_share) {
                // Example: a non-member with isLimited false gets the VIP center page and no share
                // call, while the same user with isLimited true shares images through
                // toShareActivity(false).
                if (MemberModel.getInstance().isVip() || OcrConfigModel.getInstance().isLimited()) {
                    shareListener.toShareActivity(false);
                } else {
                    H5Launcher.openWithTitle(context, ServerUrls.webViewUrl, false, AppEnv.getContext().getResources().getString(R.string.s_vip_center));
                }
            } else if (i == R.id.tv_share_pdf) {
                shareListener.toShareActivity(true);
            }
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }


        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    public interface ShareListener {
        void toShareActivity(boolean isPDF);
    }
}
