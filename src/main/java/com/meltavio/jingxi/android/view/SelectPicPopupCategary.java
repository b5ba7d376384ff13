/*
 * Wraps a focusable, full-width PopupWindow listing gift categories. The constructor inflates the
 * layout, attaches the adapter and a row-click handler, builds the popup and then posts the
 * category request, whose reply fills the adapter. Choosing a row copies that category's name and
 * id into fields and dismisses the popup. A caller therefore reads getName and getId from the
 * dismiss listener it registered.
 */
package com.meltavio.jingxi.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.giftadapter.CategrayAdapter;
import com.meltavio.jingxi.android.entity.gift.Category;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.url.GiftUrl;

/**
 * 礼品分类弹窗：列出服务器的分类，选中一项后记下名字和 id 并关闭。未选时 getName() 为 ""。
 * 和 SelectPicPopupWindow 一样包装 PopupWindow。
 */
public class SelectPicPopupCategary {

	private final PopupWindow popup;
	private final CategrayAdapter adapter;
	private String name = "";
	/**
	 * Keeps the int default 0 until a row is picked.
	 */
	private int id;

	public SelectPicPopupCategary(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.gift_category_pop, null);
		ListView listView = (ListView) view.findViewById(R.id.gift_category_list);
		adapter = new CategrayAdapter(context, R.layout.gift_category_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				// The handler reads popup, which is assigned further down in the constructor;
				// clicks can only arrive once the popup is shown, by which point it is set.
				Category category = adapter.getItem(position);
				name = category.getName();
				id = category.getId();
				// name and id are updated before this, so a dismiss listener already sees the new
				// choice.
				popup.dismiss();
			}
		});
		// The transparent background drawable lets a touch outside the popup dismiss it.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The request is sent as soon as the popup is built, even if it is never shown, and the
		// list stays empty until a reply arrives.
		NetClient.post(GiftUrl.CATEGARY, new RequestParams(), new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				JSONObject object = JSON.parseObject(json);
				// Only result 1 fills the list, from the "datas" array; any other result leaves
				// the list as it is.
				if (object.getIntValue("result") == 1) {
					adapter.setItems(JSON.parseArray(object.getString("datas"), Category.class));
				}
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
