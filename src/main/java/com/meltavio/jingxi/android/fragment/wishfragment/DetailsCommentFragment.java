/*
 * Shows a wish's comment tab: a single row of avatars fetched from the server, plus a comment list
 * and a send button on the host activity's bottom bar. initView reads the fragment arguments,
 * binds the avatar grid, and hands the list and bottom-bar ids to CommReply. It then starts the
 * avatar request and wires the send click. intGridDatas must run before setHorizontalScrollView,
 * because it creates headImgList, which the width calculation reads. The response callback fills
 * the adapter and calls setHorizontalScrollView again so the grid widens to fit the avatars.
 */
package com.meltavio.jingxi.android.fragment.wishfragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.wishadapter.WishCommHeadImgAdapter;
import com.meltavio.jingxi.android.adapter.wishadapter.WishCommentAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.entity.wish.WishCommentBean;
import com.meltavio.jingxi.android.entity.wish.WishGiftStatusBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.CommReply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.WishUrl;

public class DetailsCommentFragment extends BaseFragment {
	/**评论Gridview*/
	private GridView gridView;
	/**评论Listview*/
	private ListView listView;
	/**底部评论EditText**/
	private EditText commentContent;
	/**底部发送评论**/
	private RelativeLayout wishCommentSend;
	private RelativeLayout bottomreply;
	/**评论时间区分**/
	WishCommentBean comm;
	private Context context;
	/**listvie适配器**/
	private WishCommentAdapter wishCommentAdapter;
	/**GridView适配器**/
	private WishCommHeadImgAdapter wishCommHeadImgAdapter;
	/**实体的集合**/
	List<WishCommentBean> commList;
	/**
	 * The same type value goes to both CommReply.initDate and CommReply.clickSendOut, so the list
	 * setup and the send action agree on it.
	 */
	int type=2;
	/**
	 * This default is replaced in initView by the "wishId" argument before any request is made.
	 */
	String sourceId="10";
	String userId = "";
	private HorizontalScrollView horizontalScrollView;
	private long id;
	private int wishState;
	private List<WishGiftStatusBean> headImgList;
	private ImageView wishCommentZambia;
		
		@Override
		protected int setLayout() {
			return R.layout.wish_details_comment;
		}

		@Override
		protected void initView(View view, Bundle savedInstanceState) {
			context=getActivity();
			id=App.getCurrentUser().id;
			Bundle data=getArguments();
			// getArguments() must return a Bundle here, otherwise this line throws; a missing
			// "wishState" key reads as 0, and missing string keys read as null.
			wishState=data.getInt("wishState");
			sourceId=data.getString("wishId");
			userId = data.getString("userId");
			//初始化控件
			gridView=(GridView) view.findViewById(R.id.wish_details_comment_gridview);
			wishCommHeadImgAdapter=new WishCommHeadImgAdapter(getActivity(), R.layout.wish_details_item_headimg);
			horizontalScrollView=(HorizontalScrollView)view.findViewById(R.id.Wish_details_horizontalscrollview);
			//设置Gridview适配器
			gridView.setAdapter(wishCommHeadImgAdapter);
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView=(ListView) view.findViewById(R.id.wish_details_comment_listview);
			// The send button and input box are looked up in the activity, not in this fragment's
			// view, so the host layout must contain these ids or the click wiring below throws.
			wishCommentSend=(RelativeLayout) getActivity().findViewById(R.id.gift_details_bottom_reply);
			commentContent=(EditText) getActivity().findViewById(R.id.gift_details_bottom_content);
			CommReply.initDate(getActivity(), listView, R.id.gift_details_bottom_reply, R.id.gift_details_bottom_content, sourceId, type);
			// The avatar request is asynchronous, so the setHorizontalScrollView call that follows
			// sees the still-empty list and sets the grid width to 0 until the response arrives.
			intGridDatas();
			setHorizontalScrollView();
			/**
			 * 发送点赞（评论）
			 */
			clickComm();
		}
		/**
		 * 评论框（发送）回调
		 */
		private void clickComm() {
			wishCommentSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String str=commentContent.getText().toString();
					
					// An empty box does nothing, while whitespace-only text passes; the text
					// itself is not handed to clickSendOut, only type, sourceId and userId.
					if(!str.equals("")){
						CommReply.clickSendOut(getActivity(), type, sourceId, userId);
						
					}
				}
			});
		}
		@Override
		protected void onClickEvent(View view) {
			switch (view.getId()) {
			
			default:
				break;
			}
		}
		//动态改变横竖条显示的评论头像数量适配数量
		private void setHorizontalScrollView(){
			//设置选大条目的背景为透明色  
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			ViewGroup.LayoutParams params=gridView.getLayoutParams();
		
			int dishtypes=headImgList.size();
			// Each avatar column gets 115 pixels of width, e.g. 4 avatars give 460, so a
			// HorizontalScrollView can scroll a grid wider than the screen.
			params.width=115*dishtypes;
			
			Log.d("看看这个宽度", ""+params.width+headImgList.size());
			gridView.setLayoutParams(params);
			//设置GridView的布局样式
			gridView.setNumColumns(headImgList.size());
		}
		private void intGridDatas() {
			// A fresh list is created on every call and replaces the field before the request, so
			// the grid never shows entries from an earlier load.
			headImgList=new ArrayList<WishGiftStatusBean>();
			//通过接口需要加载服务器那边的头像地址
			RequestParams params=new RequestParams();
			params.put("sourceId",sourceId);
			params.put("type",0);
			NetClient.post(WishUrl.WISH_ZAN_HEADIMG,params,new NetResponseHandler(this) {

				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						JSONObject obj=new JSONObject(response);
						JSONArray array=obj.getJSONArray("datas");
						int length=array.length();
						// Each "datas" entry must carry "userId" and "headImage"; a missing key
						// throws into the catch below, leaving already-parsed entries in
						// headImgList but never pushed to the adapter.
						for(int i= 0;i<length;i++){
							JSONObject obj1=array.getJSONObject(i);
							WishGiftStatusBean headImg=new WishGiftStatusBean();
							headImg.setUserId(obj1.getInt("userId"));
							headImg.setHeadImg(obj1.getString("headImage"));
							headImgList.add(headImg);
						}
						wishCommHeadImgAdapter.setItems(headImgList);
						// Recomputes the width and column count now that the list holds the
						// server's avatars.
						setHorizontalScrollView();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	}
}
