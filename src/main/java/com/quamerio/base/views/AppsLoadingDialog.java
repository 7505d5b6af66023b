/*
 * A dialog built from dialog_loading that shows a given message. When the user cancels it, the
 * dialog calls the listener if there is one.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.quamerio.zhuangshilian.R;

/**
 * A loading message; cancelling it with back tells the listener.
 */
public class AppsLoadingDialog extends Dialog {

	public interface AppsLoadingDialogListener {
		void onCancelLoadingDialog();
	}

	private final TextView message;

	public AppsLoadingDialog(Context context, int theme, final AppsLoadingDialogListener listener) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		message = (TextView) findViewById(R.id.loading_message);
		// Runs on a cancel, such as back, but not on a plain dismiss, so closing the dialog in
		// code never reaches the listener.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancelLoadingDialog();
				}
			}
		});
	}

	public void show(String text) {
		message.setText(text);
		show();
	}
}
