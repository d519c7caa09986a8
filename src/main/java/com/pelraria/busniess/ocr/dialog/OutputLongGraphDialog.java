/*
 * Shows a three-choice dialog, camera, album or cancel, whose Builder reports the choice to a
 * GraphOutputListener. onViewClicked calls dismiss() first and only then dispatches by view id, so
 * the listener runs after the close request. With no listener, a click only closes. The view
 * fields are filled by the matching ViewBinder.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

public class OutputLongGraphDialog extends BaseDialog {

    /**
     * Public and takes only a context, so it uses BaseDialog's single-argument constructor.
     */
    public OutputLongGraphDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private OutputLongGraphDialog dialog;
        private Context mContext;
        private GraphOutputListener listener;

        public Builder(Context context) {
            mContext = context;
        }

        public void onViewClicked(View view) {
            // Runs before the listener callbacks, so each choice closes the dialog whatever the
            // listener does.
            dismiss();
            switch (view.getId()) {
                case R.id.tv_camera:
                    if(listener!=null){
                        listener.onCameraClicked();
                    }
                    break;
                case R.id.tv_album:
                    if(listener!=null){
                        listener.onAlbumClicked();
                    }
                    break;
                case R.id.tv_cancel:
                    if(listener!=null){
                        listener.onCancelClicked();
                    }
                    break;
            }
        }

        /**
         * Clearing the reference makes repeat calls do nothing. Any exception thrown while closing
         * is swallowed.
         */
        public void dismiss() {
            try {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception ex) {

            }
        }

        /**
         * Package-private so the ViewBinder can assign and clear these views.
         */
        View tvCamera;
        View tvAlbum;
        View tvCancel;
    }

    public interface GraphOutputListener {
        void onCameraClicked();

        void onAlbumClicked();

        void onCancelClicked();
    }
}
