/*
 * Centered prompt asking the user to log in, built through the nested Builder. create() makes the
 * dialog with a full-width, full-height layout, dims the background, binds the buttons and logs a
 * show event; setListener supplies the target for the login action. Each click logs its choice,
 * calls toLogin for the login button, then dismisses. Dismissal logs a close event, forwards to
 * any dismiss listener and unbinds.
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
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class LoginDialog extends BaseDialog {
	/**
	 * Private, so instances come only from Builder.create().
	 */
	private LoginDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	public interface LoginListener {
		void toLogin();
	}

	public static class Builder {
		private Context context;
		private LoginDialog dialog;
		private LoginListener listener;
		private DialogInterface.OnDismissListener dismissListener;
		public Builder(Context context) {
			this.context = context;
		}

		public Builder create() {
			dialog = new LoginDialog(context, R.style.defaultDialogTheme);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_to_login, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setContentView(view, params);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = 0.2f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setGravity(Gravity.CENTER);
			ButterKnife.bind(this, view);
			dialog.setOnDismissListener(dialog1 -> Builder.this.onDismiss(dialog1));
			// The show event is logged when the dialog is built, not when showDialog() runs.
			EventLogger.logPageEvent("100010", "", "show");
			return this;
		}

		private void onDismiss(DialogInterface dialog) {
			EventLogger.logPageEvent("100010", "", "close");
			if (null != dismissListener) {
				dismissListener.onDismiss(dialog);
			}
			unbindViews();
		}
		public Builder setListener(LoginListener listener) {
			this.listener = listener;
			return this;
		}

		public void onViewClicked(View view) {
			// With no listener, a click just dismisses and skips the click events.
			if (listener == null) {
				dismissDialog();
				return;
			}
			switch (view.getId()) {
				case R.id.tv_cancel:
					EventLogger.logPageEvent("100010", "1", "click");
					break;
				case R.id.tv_login:
					EventLogger.logPageEvent("100010", "2", "click");
					listener.toLogin();
					break;
			}
			// Dismissal comes after the callback, so toLogin runs while the dialog is still
			// showing.
			dismissDialog();
		}

		private void unbindViews(){
			ButterKnife.unbind(this);
		}

		public void dismissDialog() {
			try {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			} catch (Exception e) {
			}
		}

		/**
		 * False before create() and after dismissDialog(), since both leave dialog null.
		 */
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
