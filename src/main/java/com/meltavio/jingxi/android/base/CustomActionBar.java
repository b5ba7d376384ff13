/*
 * Header bar that inflates a fixed layout into itself and exposes setters for its title text and
 * back button visibility. All constructors lead to the three-argument one. It builds the child
 * views first and then applies the XML attributes, since those attributes are written into the
 * views just found.
 */
package com.meltavio.jingxi.android.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavio.jingxi.android.R;

/**
 * 页面头部自定义
 */

public class CustomActionBar extends RelativeLayout {

    private View mContentView;
    private TextView mTxtTitle;
    private Button mBtnBack;

    public CustomActionBar(Context context) {
        this(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        obtainStyledAttributes(getContext().obtainStyledAttributes(attrs, R.styleable.CustomActionBar));
    }

    private void initViews() {
        // Passing this as root attaches the inflated layout to the bar, so the returned view is
        // the bar itself.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_header, this);
        mTxtTitle = (TextView) mContentView.findViewById(R.id.txt_title);
        mBtnBack = (Button) mContentView.findViewById(R.id.btn_back);
        setId(R.id.actionbar);
    }

    private void obtainStyledAttributes(TypedArray typedArray) {
        if (typedArray != null) {
            // 索引0：标题，索引1：是否显示返回按钮
            String title = typedArray.getString(0);
            // The back button stays visible unless the attribute is set to false.
            boolean displayBackButtonEnabled = typedArray.getBoolean(1, true);
            setTitle(title);
            setDisplayBackButtonEnabled(displayBackButtonEnabled);
        }
    }

    public void setTitle(String title) {
        // A null title, as when no title attribute is given, leaves the current text unchanged.
        if (mTxtTitle != null && title != null) {
            mTxtTitle.setText(title);
        }
    }

    public void setTitle(int resId) {
        if (mTxtTitle != null) {
            mTxtTitle.setText(resId);
        }
    }

    public void setDisplayBackButtonEnabled(boolean enabled) {
        if (mBtnBack != null) {
            mBtnBack.setVisibility(enabled ? VISIBLE : GONE);
        }
    }
}
