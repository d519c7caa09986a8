/*
 * Offers three choices (keep file, delete file, or cancel) and reports them through
 * MergeOperatingListener. The Builder's onViewClicked dismisses any held dialog first, then calls
 * the callback for the tapped view, skipping it when no listener is set.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

/**
 * 合并操作，弹窗
 */

public class MergeOperatingDialog extends BaseDialog {
	protected MergeOperatingDialog() {
		super(null);
	}

	public interface MergeOperatingListener {
		void onKeepFile();

		void onDeleteFile();

		void onCancel();
	}

	public static class Builder {
		private Context context;
		private MergeOperatingDialog dialog;
		private MergeOperatingListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public void onViewClicked(View view) {
			// Dismissing before the callback means the listener sees the dialog already closed.
			dismissDialog();
			switch (view.getId()) {
				case R.id.tv_merge_keep_file:
					if (null != listener) {
						listener.onKeepFile();
					}
					break;
				case R.id.tv_merge_delete_file:
					if (null != listener) {
						listener.onDeleteFile();
					}
					break;
				case R.id.tv_cancel:
					if (null != listener) {
						listener.onCancel();
					}
					break;
			}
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
	}
}
