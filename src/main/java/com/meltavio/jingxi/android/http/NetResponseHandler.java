/*
 * Turns the async HTTP library's byte callbacks into one onResponse(String) hook for subclasses.
 * If a view was given, onStart shows a loading dialog and onFinish and onFailure dismiss it.
 * Failures are mapped to a status code and passed to erro, which picks a toast.
 */
package com.meltavio.jingxi.android.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.base.IBaseView;
import com.meltavio.jingxi.android.utils.ToastUtil;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public abstract class NetResponseHandler extends AsyncHttpResponseHandler {

	private IBaseView view;

	public NetResponseHandler() {
	}

	public NetResponseHandler(IBaseView view) {
		this.view = view;
	}

	/**
	 * 网络连接开始之前调用
	 */
	@Override
	public void onStart() {
		if (view != null) {
			view.showLoadingDialog("正在加载中...");
		}
	}

	/**
	 * 网络处理完成后调用
	 */
	@Override
	public void onFinish() {
		if (view != null) {
			view.dismissLoadingDialog();
		}
	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
		// Decodes with the platform default charset; no charset from the response headers is
		// consulted.
		String json = new String(bytes);
		onResponse(json);
	}

	/**
	 * 网络请求失败
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
		if (view != null) {
			view.dismissLoadingDialog();
		}

		if (throwable instanceof HttpResponseException) {
			erro(((HttpResponseException) throwable).getStatusCode());
		} else {
			// Failures that are not HTTP status errors, such as a lost connection, get code 0 and
			// so fall to the generic message.
			erro(0);
		}
	}

	protected void erro(int erroCode) {
		if (view != null) {
			if (erroCode == 404) {
				view.showPromptToast("服务器找不到给定的资源");
			} else if (erroCode == 500) {
				view.showPromptToast("因为意外情况，服务器不能完成请求");
			} else if (erroCode == 503) {
				view.showPromptToast("由于临时过载或维护，服务器无法处理请求。");
			} else {
				view.showPromptToast("请求失败");
			}
		} else {
			// With no view, every failure shows this one toast through the application instance,
			// whatever its status code.
			ToastUtil.show(App.getInstance(), "亲，请检查你的网络");
		}
	}

	public abstract void onResponse(String json);
}
