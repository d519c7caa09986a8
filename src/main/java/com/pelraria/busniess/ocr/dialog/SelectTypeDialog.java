/*
 * Shows a centered dialog where the user picks an image format from a radio group and presses save
 * to receive that format as a string. Builder.create inflates the layout through data binding, so
 * no ButterKnife binding or unbinding takes place. The radio group listener keeps the current
 * choice in fileType, and the save button hands that value to the SaveTypeListener before closing
 * the dialog. create must run before show, and dismiss clears the dialog reference.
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
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.databinding.SavePicBaseBinding;

public class SelectTypeDialog extends BaseDialog {
    private SelectTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private SelectTypeDialog dialog;
        private Context context;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Defaults to png, so saving without touching the radio group reports "png".
         */
        private String fileType = "png";
        private SaveTypeListener saveListener;
        private SavePicBaseBinding binding;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new SelectTypeDialog(context, R.style.defaultDialogTheme);
            // The binding object gives typed access to typeGroup and saveButton, which are wired
            // below.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_select_save_type, null, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(binding.getRoot(), layoutParams);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams2 = dialog.getWindow().getAttributes();
            layoutParams2.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(layoutParams2);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            binding.typeGroup.setOnCheckedChangeListener((radioGroup, i) -> onCheckedChanged(radioGroup, i));
            binding.saveButton.setOnClickListener(v -> onSaveClicked(v));
            window.setGravity(Gravity.CENTER);
            dialog.setOnDismissListener(dialogInterface -> onDismiss(dialogInterface));
            return this;
        }

        /**
         * Maps the checked radio button id to an extension. Any id not listed, such as -1 when the
         * group is cleared, leaves the previous value in place. Example: checking rb_jpeg sets
         * "jpeg", and a later save calls toSave("jpeg").
         */
        private void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.rb_bmp:
                    fileType = "bmp";
                    break;
                case R.id.rb_jpg:
                    fileType = "jpg";
                    break;
                case R.id.rb_jpeg:
                    fileType = "jpeg";
                    break;
                case R.id.rb_png:
                    fileType = "png";
                    break;
            }
        }

        /**
         * The listener is optional; without one the button only closes the dialog. The format is
         * read at click time, so the last checked button wins.
         */
        private void onSaveClicked(View view) {
            if (saveListener != null) {
                saveListener.toSave(fileType);
            }
            dismiss();
        }

        /**
         * Only forwards the event; unlike the ButterKnife dialogs, there are no view bindings to
         * release here.
         */
        private void onDismiss(DialogInterface dialogInterface) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialogInterface);
            }
        }

        public Builder setSaveListener(SaveTypeListener saveListener) {
            this.saveListener = saveListener;
            return this;
        }

        /**
         * Clears the reference after dismissing so that show becomes a no-op until create runs
         * again; exceptions are swallowed.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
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

    public interface SaveTypeListener {
        void toSave(String fileType);
    }
}
