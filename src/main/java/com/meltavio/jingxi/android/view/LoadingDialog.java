/*
 * Builds, but does not show, a title-less Dialog whose content is a horizontal row of a
 * ProgressBar and the message, with cancelable passed straight to the dialog; the caller shows and
 * dismisses it.
 */
package com.meltavio.jingxi.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：进度圈加提示文字
 */
public class LoadingDialog {

	public static Dialog initLoadingDialog(Context context, String message, boolean cancelable) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16 dp in pixels: at density 2.0 this is 32 px, and the cast drops any fraction.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);

		Dialog dialog = new Dialog(context);
		// Must come before setContentView, or the framework throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
