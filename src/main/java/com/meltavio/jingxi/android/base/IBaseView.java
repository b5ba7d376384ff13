package com.meltavio.jingxi.android.base;

import android.content.Context;
import android.os.Bundle;

/**
 * View 对象 必须实现的 方法接口类
 */

public interface IBaseView {


    /**
     * 显示加载框
     */
    void showLoadingDialog(String message);

    /**
     * 取消加载框
     */
    void dismissLoadingDialog();

    /**
     * 跳转到指定界面，可附带参数
     */
    void forward(Context activity, Bundle intentData, Class<?> forwardView,
                 boolean needFinish, boolean leftOrRight);


    /**
     * 显示提示
     */
    void showPromptToast(String info);
}
