/*
 * Lets the user pick one gift from their gift cabinet and hands it back to the calling screen.
 * setContentLayout builds the views, posts a request for the cabinet contents and wires the two
 * toolbar buttons; the response is parsed into the shared sendGiftCabinet list that the grid
 * adapter renders. Tapping a grid cell marks it as checked and copies that gift's fields into the
 * activity's fields. The confirm button then packs those fields into a result with code 5 and
 * finishes.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.entity.gift.SendGiftCabinetBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.SendGift;

public class SendGiftCabinet extends BaseActivity  {
	
    private TextView addMyGiftCancel;
    private TextView addMyGiftSure;
    private GridView myGiftCabinet;
    private ArrayList<SendGiftCabinetBean> sendGiftCabinet;
    private AdapterMyGift adapter;
    private static final String TAG ="GiftDebug";
    private String className;
    private String imgPath;
    private String giftId;
    private String giftName;
    private String giftCategryId;
	private String userId;
	private String shuoming;
	private String price;
	private String  kind;
	
	@Override
	protected void initView() {
		// The adapter keeps this same list instance, so the network callback only has to add to it
		// and notify the adapter; replacing the list would detach it from the grid.
		sendGiftCabinet = new ArrayList<SendGiftCabinetBean>();
		
		addMyGiftCancel = (TextView) findViewById(R.id.send_mygift_tool_cancel);
		addMyGiftSure = (TextView) findViewById(R.id.send_mygift_tool_sure);
	
		
		myGiftCabinet = (GridView) findViewById(R.id.mcgv);
		adapter = new AdapterMyGift(SendGiftCabinet.this, sendGiftCabinet);
		myGiftCabinet.setAdapter(adapter);
		
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.send_gift_add_cabinet);
		// Order matters: initView must create the list and adapter before loadData's callback can
		// append to them, and the buttons must be found before initSetlistener attaches this
		// activity as their click handler.
		initView();
		loadData();
		// 事件监听器
		initSetlistener();
		
	}
	
	private void initSetlistener() {
		addMyGiftCancel.setOnClickListener(this);
		addMyGiftSure.setOnClickListener(this);
	}


	private void loadData(){
		RequestParams params = new RequestParams();
		params.put("userId", App.getCurrentUser().id);
		// Only the first page is requested, with a page size of 20.
		params.put("pageNum", "0");
		params.put("pageSize", "20");
		
		Log.e(TAG, "主动送礼，礼品柜 传参数：："+params);
		NetClient.post(SendGift.CABINET_URL, params,
				new NetResponseHandler(SendGiftCabinet.this) {
			
			@Override
			public void onResponse(String response) {

				Log.e(TAG, "主动送礼，礼品柜 服务返回的参数：："+response);
				try {
					JSONObject object = new JSONObject(response);
					JSONArray jsonArray = object.getJSONArray("datas");
					// The "datas" array is serialised again and handed to fastjson, which maps
					// each element onto a bean; a response without "datas" or one that is not
					// valid JSON throws, is caught below, and leaves the grid empty.
					List<SendGiftCabinetBean> parseArray = JSON.parseArray(jsonArray.toString(), SendGiftCabinetBean.class);
					
					sendGiftCabinet.addAll(parseArray);
					adapter.notifyDataSetChanged();
				} catch (Exception e1) {
          			e1.printStackTrace();
				}
			}
		});
		
	}
          
	// 跳转页面
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.send_mygift_tool_cancel:
			finish();
			break;
		// Returns whatever gift was tapped last; if no cell was tapped, all five extras are null.
		case R.id.send_mygift_tool_sure:
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("imgPath", imgPath);
			bundle.putString("giftId", giftId);
			bundle.putString("giftName", giftName);
			bundle.putString("className", className);
			bundle.putString("giftCategryId", giftCategryId);
			
			intent.putExtras(bundle);
			// The caller receives these extras under result code 5.
			setResult(5, intent);
			finish();
			break;
		}
	}
	/**
	 * 礼包适配器
	 */
	private class AdapterMyGift extends BaseAdapter {
		private Context context;
		private List<SendGiftCabinetBean> saveGift;
		/**
		 * Position of the selected cell, or -1 when nothing is selected; getView compares each
		 * position against it to choose the selected or unselected marker.
		 */
		private int checked = -1;
	
		private AdapterMyGift(Context context, List<SendGiftCabinetBean> sendGiftCabinet) {
			this.context = context;
			this.saveGift = sendGiftCabinet;
		}

		public void setChecked(int position) {
			checked = position;
		}

		@Override
		public int getCount() {
			return saveGift.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bean; the click handler reads the gift
			// from saveGift directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MyGiftViewHolder holder;
			if (convertView == null) {
				holder = new MyGiftViewHolder();
				convertView = LayoutInflater.from(SendGiftCabinet.this).inflate(R.layout.send_gift_cabinet_item, null);
				holder.mychuniv = (ImageView) convertView.findViewById(R.id.select_mychun_state); 
				holder.mypicture = (ImageView) convertView.findViewById(R.id.my_gift_picture);
				holder.giftName = (TextView) convertView.findViewById(R.id.my_gift_name);
				convertView.setTag(holder);
			} else {
				holder = (MyGiftViewHolder) convertView.getTag();
			}
			
			holder.giftName.setText(saveGift.get(position).getName());
			ImageLoader.getInstance().displayImage(saveGift.get(position).getImgPath(), holder.mypicture);
			// Because rows are recycled, both branches must set the marker, otherwise a reused
			// view would keep the previous cell's selected image.
			if (checked == position) {
				holder.mychuniv.setImageResource(R.drawable.mygift_select_stated);
			} else {
				holder.mychuniv.setImageResource(R.drawable.mygift_select_stating);
			}
			// Every getView call installs a fresh listener on the grid; it reads saveGift by the
			// clicked position, so whichever listener was installed last behaves the same.
			myGiftCabinet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					adapter.setChecked(position);
					// Invalidating redraws every visible cell, so the cell that was checked before
					// reverts to the unselected marker and only the tapped one shows as selected.
					adapter.notifyDataSetInvalidated();
					 className = saveGift.get(position).getGiftCategry();
					 imgPath = saveGift.get(position).getImgPath();
					 giftId = saveGift.get(position).getId();
					 giftName = saveGift.get(position).getName();
					 giftCategryId = saveGift.get(position).getGiftCategryId();
				}
			});
			return convertView;
		}
	}

	static final class MyGiftViewHolder {
		ImageView mypicture;
		TextView giftName;
		ImageView mychuniv;
	}

}
