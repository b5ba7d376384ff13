/*
 * The constructor inflates the given layout, wires the two choice buttons to the caller's listener
 * and the cancel button to dismiss, then wraps the view in a focusable, full-width, content-height
 * PopupWindow. The public methods delegate to that popup. The two choice buttons do not close it
 * themselves, so it stays open unless the listener calls dismiss.
 */
package com.meltavio.jingxi.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.meltavio.jingxi.android.R;

/**
 * 拍照 / 相册弹窗：layoutId 的 btn_take_photo、btn_pick_photo 交给 itemsOnClick，btn_cancel 关闭弹窗。
 * 包装而不继承 PopupWindow：android-all 里隐藏的 showAtLocation(IBinder, ...) 会让
 * showAtLocation(findViewById(...), ...) 的调用产生歧义。
 */
public class SelectPicPopupWindow {

	private final PopupWindow popup;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int layoutId) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		// The layout must contain all three ids; if one is missing, findViewById returns null and
		// the constructor throws.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so the popup can be dismissed by a touch outside it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popup.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	public View getContentView() {
		return popup.getContentView();
	}
}
