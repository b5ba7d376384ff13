/*
 * Base for the app's fragments, mirroring the activity base: onCreateView inflates the layout id
 * the subclass returns from setLayout, onViewCreated then hands that view to initView, and clicks
 * routed through this fragment reach onClickEvent. The host activity is stored in context once
 * onActivityCreated runs. The loading dialog and toast helpers use that context, so they need that
 * step to have happened. getUser returns the app's current user.
 */
package com.meltavio.jingxi.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.view.LoadingDialog;

/**
 * Fragment 基类
 */

public abstract class BaseFragment extends Fragment implements IBaseView,View.OnClickListener {

    private static final String TAG = "BaseFragment";
    private ViewHolder mViewHolder;
    protected Dialog mLoadingDialog = null;
    /**
     * Null until onActivityCreated, then the host activity.
     */
    protected Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=getActivity();
    }


    @Override
    public void showLoadingDialog(String message) {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
            mLoadingDialog = null;
        }
        if (mLoadingDialog == null) {
            // Built on the stored host context; any earlier dialog was dismissed just above, so at
            // most one is held, and failures in dismiss or show are ignored.
            mLoadingDialog = LoadingDialog.initLoadingDialog(context, message,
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
    public void forward(Context activity, Bundle intentData, Class<?> forwardView, boolean needFinish, boolean leftOrRight) {
        // The passed context must be an Activity, since it is cast to one to finish it and find
        // its parent; the fragment's own activity is not used here.
        Intent intent = new Intent(activity, forwardView);
        if (intentData != null)
            intent.putExtras(intentData);
        activity.startActivity(intent);
        if (needFinish)
            ((Activity) activity).finish();
        Activity parent = ((Activity) activity).getParent();
        if (parent == null) {
            parent = (Activity) activity;
        }
        // Transitions go to the parent activity when the caller is embedded in one; true picks the
        // push-left pair, false the push-right pair.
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
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view,savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to container here; the fragment framework adds the returned view itself.
        View v = inflater.inflate(setLayout(), container, false);

        if(v == null) {
            Log.e(TAG, "BaseFragment: view == null!!");
        }
        return v;
    }

    @LayoutRes
    protected abstract int setLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    public ViewHolder getViewHolder() {
        return mViewHolder;
    };

    @Override
    public void onClick(View view) {
        this.onClickEvent(view);
    }

    protected abstract void onClickEvent(View view);

    protected User getUser() {
        return App.getCurrentUser();
    }


}
