/*
 * Builds and drives a centred, dimmed confirmation dialog with a title, one or two tip lines, and
 * left and right buttons. A caller constructs a Builder and calls create (or setup), which makes
 * the dialog, inflates dialog_common and binds its views. The caller then chains setters and calls
 * show. Button clicks reach onViewClicked through the view binder, which calls the ButtonListener
 * and then dismisses. Dismissal unbinds the views and dismissDialog drops the dialog, so each
 * create call yields one showable dialog.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class CommonDialog extends BaseDialog {

    /**
     * Private, so instances are made only through Builder.create.
     */
    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Both callbacks default to no-ops, so a subclass overrides only the button it cares about.
     */
    public static abstract class ButtonListener {
        public void onRightClick() {
        }

        public void onLeftClick() {
        }
    }

    public static class Builder {

        /**
         * These view fields are filled by ButterKnife.bind in create and cleared on dismissal;
         * while they are null, every setter that uses them does nothing.
         */
        TextView tv_tips;
        TextView tv_tips1;
        TextView tv_left;
        TextView tv_title;
        TextView tv_right;
        View v_line;
        private Context context;
        /**
         * Null before create and again after dismissDialog, which makes show, setCancelable and
         * setCanceledOnTouchOutside no-ops in those states.
         */
        private CommonDialog dialog;
        private ButtonListener listener;
        /**
         * When non-null, it is called first on dismissal, before the views are unbound.
         */
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must run before any setter, because the setters write to views that exist only after the
         * bind call below. Calling it again replaces the dialog and binds to a fresh layout.
         */
        public Builder create() {
            dialog = new CommonDialog(context, R.style.defaultDialogTheme);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            // The width is the full screen width in pixels, e.g. 1080 on a 1080-pixel-wide screen,
            // so the content spans the window horizontally.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, lp);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The 0.2 dim amount takes effect only together with FLAG_DIM_BEHIND, which is added
            // below.
            params.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            ButterKnife.bind(this, view);
            // The caller's listener runs before unbindViews, so it can still read the views;
            // afterwards every view field is null.
            dialog.setOnDismissListener(dialog -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                unbindViews();
            });
            return this;
        }

        public Builder setTips(String tips) {
            if (tv_tips != null) {
                tv_tips.setText(tips);
            }
            return this;
        }

        /**
         * Unlike setTips, this also forces the second tip line visible before setting its text.
         */
        public Builder setSecondaryTips(String tips) {
            if (tv_tips1 != null) {
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips1.setText(tips);
            }
            return this;
        }

        public Builder setTipsColor(int color) {
            if (tv_tips != null) {
                tv_tips.setTextColor(color);
            }
            return this;
        }

        public Builder setTipsTextSize(float size) {
            if (tv_tips != null) {
                tv_tips.setTextSize(size);
            }
            return this;
        }

        public Builder setTipsLineSpacing(float lineSpacing) {
            if (tv_tips != null) {
                tv_tips.setLineSpacing(0, lineSpacing);
            }
            return this;
        }

        public Builder setTipsGravity(int gravity) {
            if (tv_tips != null) {
                tv_tips.setGravity(gravity);
            }
            return this;
        }

        public Builder setTitle(String title) {
            if (tv_title != null) {
                tv_title.setText(title);
            }
            return this;
        }

        /**
         * Uses the default typeface in bold, which replaces any family already set on the title.
         */
        public Builder setTitleBold() {
            if (tv_title != null) {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            return this;
        }

        public Builder setTitleColor(int color) {
            if (tv_title != null) {
                tv_title.setTextColor(color);
            }
            return this;
        }

        public Builder setTitleTextSize(float size) {
            if (tv_title != null) {
                tv_title.setTextSize(size);
            }
            return this;
        }

        public Builder setTitleVisibility(int visibility) {
            if (tv_title != null) {
                tv_title.setVisibility(visibility);
            }
            return this;
        }

        public Builder setLeftText(String left) {
            if (tv_left != null) {
                tv_left.setText(left);
            }
            return this;
        }

        public Builder setLeftColor(int color) {
            if (tv_left != null) {
                tv_left.setTextColor(color);
            }
            return this;
        }

        public Builder setRightText(String right) {
            if (tv_right != null) {
                tv_right.setText(right);
            }
            return this;
        }

        /**
         * Hides only the right button and its divider; the left button stays, leaving a single
         * button.
         */
        public Builder hideButtons() {
            if (tv_right != null) {
                tv_right.setVisibility(View.GONE);
            }
            if (v_line != null) {
                v_line.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setRightColor(int color) {
            if (tv_right != null) {
                tv_right.setTextColor(color);
            }
            return this;
        }

        /**
         * Applies to the current dialog only, so it has an effect only between create and
         * dismissal.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            if (dialog != null) {
                dialog.setCancelable(cancel);
            }
            return this;
        }

        public Builder setListener(ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Same as setListener; the alias methods below likewise forward to create, setTips,
         * setLeftText and setRightText.
         */
        public Builder setButtonListener(ButtonListener listener) {
            return setListener(listener);
        }

        public Builder setup() {
            return create();
        }

        public Builder setMessage(String tips) {
            return setTips(tips);
        }

        public Builder setCancelText(String left) {
            return setLeftText(left);
        }

        public Builder setConfirmText(String right) {
            return setRightText(right);
        }

        /**
         * Does nothing if create has not run or the dialog was already dismissed.
         */
        public void show() {
            showDialog();
        }

        /**
         * Ids other than tv_left and tv_right invoke no callback. In every case the dialog is
         * dismissed after any callback returns, whether or not a listener is set.
         */
        public void onViewClicked(View view) {
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.tv_left:
                        listener.onLeftClick();
                        break;
                    case R.id.tv_right:
                        listener.onRightClick();
                        break;
                }
                dismissDialog();
            } else {
                dismissDialog();
            }
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        /**
         * Clearing the field after dismiss makes repeat calls no-ops and stops isShowing from
         * reporting true. If dismiss throws, the exception is ignored and the field keeps its
         * dialog.
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception ignore) {
            }

        }

        /**
         * Returns false before create and after dismissDialog, since the dialog field is null
         * then.
         */
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }


        /**
         * Exceptions from show are swallowed, so a failed show leaves no sign beyond the dialog
         * not appearing.
         */
        public void showDialog() {
            try {
                if (dialog != null) {
                    dialog.show();
                }

            } catch (Exception ignore) {
            }
        }

    }
}
