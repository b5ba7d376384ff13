/*
 * Drives a comment list for a source through static state shared by all callers. initDate must run
 * first: it binds the activity's input box and list view, resets the reply target, fetches
 * comments and installs a row-click handler. A row tap makes that comment's author the reply
 * target. clickSendOut posts the box's text with the current reply target, and on success clears
 * the box and reloads the list for the source and type saved by initDate. Because every field is
 * static, a later initDate replaces the earlier screen's bindings.
 */
package com.meltavio.jingxi.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.wishadapter.WishCommentAdapter;
import com.meltavio.jingxi.android.entity.wish.WishCommentBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.url.CommentUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommReply {

	/**
	 * Refilled by the fetch callback and handed to the adapter; the click handler indexes it by
	 * row position, so its order must match the adapter's rows.
	 */
	public static List<WishCommentBean> commList;
	private static Context context;

	static EditText commentContent;

	private static WishCommentAdapter wishCommentAdapter;

	static String commUserId;
	/**
	 * User id of the comment being replied to, or null for a top-level comment; set by a row tap
	 * and cleared by initDate and after a successful send.
	 */
	static String commReplyUserId;

	private static View view;
	private static ListView listview;

	static TextView commUserName;

	/**
	 * Left holding the last bean built by the fetch loop, so getComm returns the last parsed
	 * comment unless setComm stored another.
	 */
	private static WishCommentBean comm;

	public static WishCommentBean getComm() {
		return comm;
	}

	public static void setComm(WishCommentBean mcomm) {
		comm = mcomm;
	}

	/**
	 * Saved by initDate and reused after a send, so the reload targets this source even if
	 * clickSendOut was given other arguments.
	 */
	private static String sourceID;
	private static int typeID;

	/**
	 * layout is a view id in the activity and editContent an id inside that view; a fresh adapter
	 * replaces any earlier one on each call.
	 */
	public static void initDate(Activity activity, ListView lv, int layout, int editContent, String sourceId, int type) {
		context = activity.getApplicationContext();
		/** 数据初始化 */
		commList = new ArrayList<WishCommentBean>();
		/** activity 的view */
		view = activity.findViewById(layout);
		/** 找到editText */
		commentContent = (EditText) view.findViewById(editContent);

		/** adapter初始化 */
		wishCommentAdapter = new WishCommentAdapter(context, R.layout.wish_details_comment_list_item);
		typeID = type;
		sourceID = sourceId;
		// Reset so a reply target from an earlier screen does not carry into this one.
		commReplyUserId = null;
		listview = lv;
		listview.setAdapter(wishCommentAdapter);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		/** 数据初始化 */
		initListDates(sourceId, type);
		/** 点击每一条评论评论每一个人的评论 */
		clickListItem();
	}

	private static void clickListItem() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				commUserName = (TextView) itemView.findViewById(R.id.wish_comment_username);
				// The position indexes commList directly, so list rows and commList entries must
				// line up one to one.
				commentContent.setHint(" 回复：" + commList.get(position).getUserName());
				commReplyUserId = commList.get(position).getUserId();
			}

		});
	}

	/** 评论数据操作 */
	public static void initListDates(String SourceId, int type) {
		commList.clear();
		RequestParams params = new RequestParams();
		params.put("sourceId", SourceId);
		params.put("type", type);
		// No view is passed, so no loading dialog appears and any failure shows only the
		// network-check toast.
		NetClient.post(CommentUrl.COMM_CHECK, params, new NetResponseHandler() {
			@Override
			public void onResponse(String json) {
				// 先后两次加载都回来时只留最后一次的评论
				commList.clear();
				try {
					JSONObject jsonObject;
					jsonObject = new JSONObject(json);
					JSONArray jsonObjdata = jsonObject.getJSONArray("datas");
					int lenth = jsonObjdata.length();
					for (int i = 0; i < lenth; i++) {
						JSONObject object = jsonObjdata.getJSONObject(i);
						comm = new WishCommentBean();
						comm.setCommContent(object.getString("content"));
						comm.setCreateTime(object.getLong("createtime"));
						comm.setId(object.getInt("id"));
						// Reply fields are set only when all three keys are present; with only
						// some of them the comment is treated as top-level.
						if (object.has("replyUserId") && object.has("replyUserName") && object.has("replyUserHeadImg")) {
							comm.setReplyUserId(object.getString("replyUserId"));
							comm.setReplyUserName(object.getString("replyUserName"));
							comm.setReplyUserHeadImg(object.getString("replyUserHeadImg"));
						}
						comm.setSourceId(object.getString("sourceId"));
						comm.setType(object.getString("type"));
						comm.setUserHeadImg(object.getString("userHeadImg"));
						comm.setUserId(object.getString("userId"));
						comm.setUserName(object.getString("userName"));
						commList.add(comm);
					}
					wishCommentAdapter.setItems(commList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Runs before the asynchronous response arrives, so the adapter first gets the cleared
		// list; the callback sets the items again once parsing ends.
		wishCommentAdapter.setItems(commList);
	}

	/** 评论添加功能操作 */
	public static void clickSendOut(final Activity context, int type, String sourceId, String userId) {
		String strName = commentContent.getText().toString();

		RequestParams params = new RequestParams();
		params.put("sourceId", sourceId);
		params.put("type", type);
		params.put("userId", userId);
		// The tapped row's user id, or null when this is a new top-level comment.
		params.put("replyUserId", commReplyUserId);
		params.put("content", strName);
		NetClient.post(CommentUrl.COMM_ADD, params, new NetResponseHandler() {

			@Override
			public void onResponse(String json) {
				ToastUtil.show(context, "评论成功");
				commentContent.getText().clear();
				commentContent.setHint("    说点什么吧");
				commReplyUserId = null;
				// Reloads with the saved sourceID and typeID rather than this method's own
				// arguments.
				initListDates(sourceID, typeID);
				/** 关闭虚拟键盘 */
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Each check guards a value that may be absent before its window token is used to
				// hide the keyboard.
				if (imm.isActive()) {
					if (context.getCurrentFocus() != null) {
						if (context.getCurrentFocus().getWindowToken() != null) {
							imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				}
			}
		});
	}

}
