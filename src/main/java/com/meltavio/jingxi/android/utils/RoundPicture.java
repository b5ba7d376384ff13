/*
 * A RoundedImageView under another name with no added behavior, so it draws images clipped to the
 * inscribed circle.
 */
package com.meltavio.jingxi.android.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;

/**
 * 圆形头像
 */
public class RoundPicture extends RoundedImageView {

	public RoundPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
