/*
 * Bottom-anchored dialog offering edit-as-PDF, save, delete and cancel actions for a picture,
 * built and controlled through its nested Builder. create inflates the layout at full screen
 * width, dims the content behind by 0.2 and binds the click handlers. It also hooks dismissal so
 * the caller's dismiss listener runs before the bindings are released. A click calls the matching
 * PictureActionListener method and then closes the dialog. showDialog, dismissDialog and
 * isDialogShowing act on the dialog held by the builder, which is dropped after dismissDialog.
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
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class ViewPicturesMoreDialog extends BaseDialog {
    /**
     * Private, so instances come only from Builder.create.
     */
    private ViewPicturesMoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    

    public interface PictureActionListener {
        void onEditPdf();

        void onSave();

        void onDelete();
    }

    public static class Builder {
        private Context context;
        /**
         * Null before create and again after dismissDialog; each method that uses it checks for
         * null first.
         */
        private ViewPicturesMoreDialog dialog;
        private DialogInterface.OnDismissListener dismissListener;
        private PictureActionListener actionListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must run before showDialog, or dialog stays null and showDialog does nothing. Calling it
         * again replaces the held dialog with a new one.
         */
        public Builder create() {
            dialog = new ViewPicturesMoreDialog(context, R.style.bottom_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_view_pictures_more, null);
            // Width is the screen width from ScreenUtils, so the sheet spans the full width at the
            // bottom of the screen.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(params);
            // FLAG_DIM_BEHIND is what makes the window apply the dimAmount set above.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
            // Must follow inflation; it attaches the click handlers through the matching
            // ViewBinder.
            ButterKnife.bind(this, layout);
            // The lambda parameter named dialog is the DialogInterface being dismissed, not the
            // builder's field.
            dialog.setOnDismissListener(dialog -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                // Bindings are released on every dismissal, however the dialog was closed.
                unbindViews();
            });
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setActionListener(PictureActionListener listener) {
            this.actionListener = listener;
            return this;
        }

        /**
         * Receives clicks from the four bound views. Without an action listener, any click only
         * closes the dialog. With one, tv_cancel matches no case and only closes it, while the
         * other three call their callback first and then close it.
         */
        public void onViewClicked(View view) {
            if (actionListener == null) {
                dismissDialog();
                return;
            }
            switch (view.getId()) {
                case R.id.tv_delete:
                    actionListener.onDelete();
                    break;
                case R.id.tv_edit_pdf:
                    actionListener.onEditPdf();
                    break;
                case R.id.tv_dialog_save:
                    actionListener.onSave();
                    break;
            }
            dismissDialog();
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        public void dismissDialog() {
            // dialog is set to null after dismissing, so a later showDialog does nothing until
            // create runs again; exceptions from dismiss are ignored.
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        public boolean isDialogShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void showDialog() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {

            }
        }
    }
}
