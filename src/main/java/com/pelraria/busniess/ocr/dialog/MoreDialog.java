/*
 * Bottom sheet on the document detail screen offering rename, share and save, built through the
 * nested Builder. create() makes the dialog at full screen width, dims the background, colors the
 * status bar white, anchors the window to the bottom, and binds the view fields and clicks.
 * setSaveMode, called after create(), shows either only save, or share, rename and the two line
 * views. A click calls the matching MoreListener method and then dismisses; dismissal forwards to
 * any dismiss listener and unbinds, which nulls the view fields.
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
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

/**
 * 详情页--更多文件操作
 */

public class MoreDialog extends BaseDialog {
	private MoreDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	public interface MoreListener {
		void onRename();

		void onShare();

		void onSave();
	}

	public static class Builder {
		private Context context;
		private MoreDialog dialog;
		private MoreListener listener;
		private DialogInterface.OnDismissListener dismissListener;

		/**
		 * Filled by ButterKnife.bind in create() and nulled again on unbind; they are
		 * package-private so the binder can assign them.
		 */
		View tv_dialog_save;
		View tv_dialog_share;
		View tv_dialog_rename;
		View line_share;
		View v_save_line;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder create() {
			dialog = new MoreDialog(context, R.style.bottom_dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_document_detail_more, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setContentView(view, params);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = 0.2f;
			// The status bar color is read through AppEnv's context rather than the builder's
			// context.
			window.setStatusBarColor(AppEnv.getContext().getResources().getColor(R.color.white));
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setGravity(Gravity.BOTTOM);
			ButterKnife.bind(this, view);
			dialog.setOnDismissListener(dialog1 -> Builder.this.onDismiss(dialog1));
			return this;
		}

		private void onDismiss(DialogInterface dialog1) {
			if (null != dismissListener) {
				dismissListener.onDismiss(dialog1);
			}
			unbindViews();
		}

		public Builder setListener(MoreListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Toggles between two sets of options. Example: setSaveMode(true) leaves only save visible
		 * and hides share, rename, line_share and v_save_line; false reverses each one. The fields
		 * are null before create() and after dismissal, and then the call changes nothing.
		 */
		public Builder setSaveMode(boolean saveMode) {
			if (tv_dialog_save != null) {
				tv_dialog_save.setVisibility(saveMode ? View.VISIBLE : View.GONE);
			}
			if (tv_dialog_share != null) {
				tv_dialog_share.setVisibility(saveMode ? View.GONE : View.VISIBLE);
			}
			if (line_share != null) {
				line_share.setVisibility(saveMode ? View.GONE : View.VISIBLE);
			}
			if (tv_dialog_rename != null) {
				tv_dialog_rename.setVisibility(saveMode ? View.GONE : View.VISIBLE);
			}

			if (v_save_line != null) {
				v_save_line.setVisibility(saveMode ? View.GONE : View.VISIBLE);
			}
			return this;
		}

		public void onViewClicked(View view) {
			// No listener means a click only dismisses.
			if (listener == null) {
				dismissDialog();
				return;
			}
			switch (view.getId()) {
				case R.id.tv_dialog_rename:
					listener.onRename();
					break;
				case R.id.tv_dialog_share:
					listener.onShare();
					break;
				case R.id.tv_dialog_save:
					listener.onSave();
					break;
				// Cancel lands here: no callback, only the dismiss below.
				default:
					break;
			}
			// Dismissal follows the callback, so the listener runs while the sheet is still
			// showing.
			dismissDialog();
		}

		private void unbindViews(){
			ButterKnife.unbind(this);
		}

		/**
		 * Nulling dialog makes a second call a no-op; exceptions from dismiss are swallowed.
		 */
		public void dismissDialog() {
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
