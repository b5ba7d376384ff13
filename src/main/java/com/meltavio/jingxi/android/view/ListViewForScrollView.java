/*
 * Sizes the list to the total height of its rows, dividers and vertical padding, so an enclosing
 * scroll container sees it at full size.
 */
package com.meltavio.jingxi.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView：按全部条目的高度测量，不再自己滚动。
 * 每个条目新建一次来量：复用的条目会带着别的条目隐藏掉的控件，量出来偏矮，最后的条目就显示不出来。
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ListAdapter adapter = getAdapter();
		int rowWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY);
		int height = getPaddingTop() + getPaddingBottom();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, this);
			// Each row gets exactly the list's inner width and an unbounded height, so it reports
			// its natural height.
			row.measure(rowWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Dividers count only between rows: three rows of 40 px with a 1 px divider and no
			// padding give 40 + 41 + 41 = 122.
			height += row.getMeasuredHeight() + (i > 0 ? getDividerHeight() : 0);
		}
		// The summed height is forced as EXACTLY whatever the parent asked; with no adapter it is
		// just the padding.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
