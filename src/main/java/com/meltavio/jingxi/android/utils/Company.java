/*
 * Shows a full-screen hint dialog with a user's avatar, sex icon, name, message and optional
 * receiver details, and forwards its two button taps to a listener. showDialog creates and shows a
 * new AlertDialog on each call, fills the dialog_hint layout and registers this object as the
 * click handler. dismiss closes the most recent dialog. setDialogButtonListener must be called
 * before the user taps a button, or onClick throws.
 */
package com.meltavio.jingxi.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;

public class Company implements View.OnClickListener {
	/**
	 * Set only by showDialog; calling dismiss before any showDialog throws a NullPointerException.
	 */
	private AlertDialog ad;
	private Context mContext;

	private DialogButtonListener dialogButtonListener;

	public interface DialogButtonListener {
		void onConfirmClick();

		void onCancelClick();
	}

	public void setDialogButtonListener(DialogButtonListener dialogButtonListener) {
		this.dialogButtonListener = dialogButtonListener;
	}

	public Company(Context context) {
		mContext = context;
	}

	public void showDialog(String uri, int sex, String name, String hintContent, String hintRceiver, String hintPhone, String hintAddress, int sendGift) {
		ad = new AlertDialog.Builder(mContext, R.style.dialog_hint_style).create();

		// show() must come before setContentView, because AlertDialog installs its own content
		// when first shown and would replace a layout set earlier.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_hint);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		window.setWindowAnimations(R.style.dialog_hint_animation);

		// 头像和性别
		ImageView dialogHeader = (ImageView) window.findViewById(R.id.dialog_header);
		ImageView dialogSex = (ImageView) window.findViewById(R.id.dialog_sex);

		// 名字
		TextView dialogName = (TextView) window.findViewById(R.id.tv_dialog_name);
		// 收货信息
		RelativeLayout receiverMessage = (RelativeLayout) window.findViewById(R.id.dialog_hint_receivermessage);
		// Dialog里面的东西
		TextView editContext = (TextView) window.findViewById(R.id.tv_dialog_hint_content);
		TextView editeRceiver = (TextView) window.findViewById(R.id.tv_dialog_hint_receiver);
		TextView editePhone = (TextView) window.findViewById(R.id.tv_dialog_hint_receiverphone);
		TextView editeAddress = (TextView) window.findViewById(R.id.tv_dialog_hint_address);

		ImageView cancelButton = (ImageView) window.findViewById(R.id.tv_dialog_hint_cancel);
		ImageView confirmButton = (ImageView) window.findViewById(R.id.tv_dialog_hint_confirm);

		// An empty uri skips loading and keeps the layout's default image; a null uri still goes
		// to the image loader.
		if (!"".equals(uri)) {
			ImageLoader.getInstance().displayImage(uri, dialogHeader);
		}
		// -1 means no sex icon; 0 shows the female icon and any other value the male one.
		if (sex != -1) {
			if (sex == 0) {
				dialogSex.setBackgroundResource(R.drawable.woman_small);
			} else {
				dialogSex.setBackgroundResource(R.drawable.men_small);
			}
		}

		// sendGift 为 0 时不显示收货信息
		if (sendGift == 0) {
			/** 隐藏收货信息 */
			receiverMessage.setVisibility(View.GONE);
		} else {
			/** 显示收货信息 */
			receiverMessage.setVisibility(View.VISIBLE);
		}

		/** 设置内容 */
		dialogName.setText(name);
		editContext.setText(hintContent);
		editeRceiver.setText(hintRceiver);
		editePhone.setText(hintPhone);
		editeAddress.setText(hintAddress);

		// Both buttons go to onClick below, which tells them apart by view id.
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void dismiss() {
		ad.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Only the cancel and confirm ids are handled; taps from any other view are ignored.
		switch (v.getId()) {
		case R.id.tv_dialog_hint_cancel:
			if (dialogButtonListener == null) {
				// The tap throws here instead of being dropped quietly when no listener was set.
				throw new NullPointerException("Do you forget to set the SmileHintDailog.setDialogButtonListener()?");
			} else {
				dialogButtonListener.onCancelClick();
			}
			break;
		case R.id.tv_dialog_hint_confirm:
			if (dialogButtonListener == null) {
				throw new NullPointerException("Do you forget to set the SmileHintDailog.setDialogButtonListener()?");
			} else {
				dialogButtonListener.onConfirmClick();
			}
			break;
		default:
			break;
		}
	}

}
