/*
 * Centered confirm dialog whose two texts switch between copy and move wording, built through the
 * nested Builder. create() builds it at full size, dims the background, and binds the two text
 * views and the cancel and enter buttons. setTexts must come after create(), since before binding
 * the text fields are null and nothing is set. A click calls onCancel or onEnter and then
 * dismisses; dismissal forwards to any dismiss listener and unbinds.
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class MoveItemDialog extends BaseDialog {
	private MoveItemDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	public interface MoveItemListener {
		void onEnter();

		void onCancel();
	}

	public static class Builder {
		private Context context;
		private MoveItemDialog dialog;
		private MoveItemListener listener;

		/**
		 * Set by ButterKnife.bind in create() and cleared on unbind, which is why setTexts
		 * null-checks them.
		 */
		TextView tv_handle_type;

		TextView tv_move_tips;

		private DialogInterface.OnDismissListener dismissListener;
		public Builder(Context context) {
			this.context = context;
		}

		public Builder create() {
			dialog = new MoveItemDialog(context, R.style.defaultDialogTheme);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_copy_move_item, null);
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
			return this;
		}

		private void onDismiss(DialogInterface dialog) {
			if (null != dismissListener){
				dismissListener.onDismiss(dialog);
			}
			unbindViews();
		}

		public Builder setListener(MoveItemListener listener) {
			this.listener = listener;
			return this;
		}
		/**
		 * Example: setTexts(true) puts s_success_tips and s_is_open_copy_doc in the two views;
		 * false puts s_move_success and s_is_open_move_doc.
		 */
		public Builder setTexts(boolean isCopy) {
			if (tv_handle_type != null) {
				tv_handle_type.setText(isCopy ? context.getResources()
						.getString(R.string.s_success_tips) : context.getResources()
						.getString(R.string.s_move_success));
			}
			if (tv_move_tips != null) {
				tv_move_tips.setText(isCopy ? context.getResources().getString(R.string.s_is_open_copy_doc) :
						context.getResources().getString(R.string.s_is_open_move_doc));
			}
			return this;
		}

		public void onViewClicked(View view) {
			// Without a listener, a click only dismisses.
			if (listener == null) {
				dismissDialog();
				return;
			}
			switch (view.getId()) {
				case R.id.tv_cancel:
					listener.onCancel();
					break;
				case R.id.tv_enter:
					listener.onEnter();
					break;
			}
			// Dismiss runs after the callback, so the listener acts while the dialog is still up.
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
		 * False before create() and after dismissDialog(), both of which leave dialog null.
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
