/*
 * Builds a bottom sheet offering two picture sources, the album or the camera, and reports the
 * choice through PhotoSelectListener. Builder.create inflates the layout, hooks the two options
 * and docks the window at the bottom with a light dim. It also logs a close event whenever the
 * sheet is dismissed. A tap dismisses the sheet before telling the listener, so every choice also
 * leads to that close event.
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

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

/**
 * 相册选择框
 */
public class CameraPhotoSelectDialog extends BaseDialog {

    public CameraPhotoSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private CameraPhotoSelectDialog dialog;
        private Context context;
        private PhotoSelectListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder create() {
            dialog = new CameraPhotoSelectDialog(context, R.style.bottom_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_camera_photo_select, null);
            // Full screen width, with the height wrapping the content so the sheet is only as tall
            // as its options.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(layout, lp);
            layout.findViewById(R.id.tv_ablum).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on either option does nothing and the sheet
                    // stays open.
                    if (listener != null) {
                        // Dismissing first means the sheet is already closing when the listener
                        // learns which option was picked.
                        dismiss();
                        listener.onAlbumSelected();
                    }
                }
            });
            layout.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        dismiss();
                        listener.onCameraSelected();
                    }
                }
            });
            Window window = dialog.getWindow();
            // getWindow can return null, in which case the styling is skipped and the sheet keeps
            // its theme defaults.
            if (window != null) {
                WindowManager.LayoutParams windowlp = window.getAttributes();
                windowlp.dimAmount = 0.2f;
                window.setAttributes(windowlp);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.BOTTOM);
            }
            dialog.setOnDismissListener(dialog -> {
                // Logged on every dismissal, whether from a choice, a back press or any other
                // route.
                EventLogger.logPageEvent("100006", "", "close");
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                unbindViews();
            });
            return Builder.this;
        }

        /**
         * Both setters fill the same slot; unlike the other builders here they return nothing, so
         * they cannot be chained.
         */
        public void setListener(PhotoSelectListener listener) {
            this.listener = listener;
        }

        public void setPhotoSelectListener(PhotoSelectListener listener) {
            setListener(listener);
        }


        private void unbindViews() {
        }

        /**
         * Call only after create. The dialog reference is kept after dismissing, so show can open
         * the same sheet again.
         */
        public void dismiss() {
            dialog.dismiss();
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        /**
         * Exceptions from showing are swallowed.
         */
        public void show() {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }


    public interface PhotoSelectListener {
        void onCameraSelected();

        void onAlbumSelected();
    }

}
