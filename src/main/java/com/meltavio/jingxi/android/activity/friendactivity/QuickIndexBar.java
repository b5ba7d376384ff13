/*
 * Draws the 26 letters in equal-height rows down the view and turns touches into letter callbacks.
 * onSizeChanged sets the row height that both onDraw and onTouchEvent divide by, so each letter's
 * drawn row and its hit area match. touchIndex remembers the last reported row, so a drag reports
 * each row once until the finger lifts.
 */
package com.meltavio.jingxi.android.activity.friendactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速索引条：竖排 A-Z，手指移到新的字母上时回调一次
 */
public class QuickIndexBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cellHeight;
	private int touchIndex = -1;
	private OnTouchWordListener listener;

	public interface OnTouchWordListener {
		void onTouchWord(String word);
	}

	public QuickIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchWordListener(OnTouchWordListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cellHeight = h / (float) LETTERS.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			// Centers the glyph in row i: ascent is negative, so subtracting (ascent + descent) /
			// 2 moves the baseline down by half the glyph height.
			float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Truncating Y by row height picks the row, e.g. view height 520 gives cellHeight 20,
			// so Y 45 is row 2, "C".
			int index = (int) (event.getY() / cellHeight);
			if (index != touchIndex && index >= 0 && index < LETTERS.length) {
				touchIndex = index;
				if (listener != null) {
					listener.onTouchWord(LETTERS[index]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting lets the next gesture report its first letter even when it is the letter
			// last reported.
			touchIndex = -1;
			break;
		}
		// Returning true for every action, DOWN included, keeps this gesture's later MOVE and UP
		// events coming to this view.
		return true;
	}
}
