/*
 * Base for the app's activities: onCreate removes the title bar, sets or clears fullscreen from a
 * stored preference, then has the subclass set its layout and build its views, in that order.
 * Clicks reaching this activity as listener go to the subclass's onClickEvent. The shared helpers
 * manage one loading dialog, navigation with slide animations and short toasts.
 */
package com.meltavio.jingxi.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.utils.PreferenceUtils;
import com.meltavio.jingxi.android.view.LoadingDialog;

/**
 *
 * 各个Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,IBaseView {

    /**
     * The loading dialog now shown, or null; showLoadingDialog replaces it and
     * dismissLoadingDialog clears it.
     */
    protected Dialog mLoadingDialog=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is added, so this has to stay ahead
        // of setContentLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean fullScreenState = PreferenceUtils.instance.getIsFullScreen(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The flag is set or cleared explicitly in both branches, so the window follows the
        // preference in either direction.
        if (fullScreenState) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        }

        setContentLayout();
        initView();
    }

    @Override
    public void onClick(View v) {
        this.onClickEvent(v);
    }

    @Override
    public void showLoadingDialog(String message) {
        // Any earlier dialog is dismissed and dropped first, so a new dialog is always built and
        // at most one is held; errors from dismiss or show are ignored.
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
            mLoadingDialog = null;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.initLoadingDialog(this, message,
                    false);
        }
        try {
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
            mLoadingDialog = null;
        }
    }

    @Override
    public void forward(Context activity, Bundle intentData,
                        Class<?> forwardView, boolean needFinish, boolean leftOrRight) {
        Intent intent = new Intent(activity, forwardView);
        if (intentData != null)
            intent.putExtras(intentData);
        activity.startActivity(intent);
        if (needFinish)
            ((Activity) activity).finish();
        // The passed context must be an Activity, since it is cast here; when it is embedded in a
        // parent, the transition goes to the parent, and true for leftOrRight picks the push-left
        // animations.
        Activity parent = ((Activity) activity).getParent();
        if (parent == null) {
            parent = (Activity) activity;
        }
        if (leftOrRight) {
            parent.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);

        } else {
            parent.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

    @Override
    public void showPromptToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }


    /**
     * 子类如何布局
     */
    public abstract void setContentLayout();

    /**
     * 初始化View
     */
    protected abstract void initView();


    /**
     * 控件点击事件
     */
    protected abstract void onClickEvent(View v);

}
