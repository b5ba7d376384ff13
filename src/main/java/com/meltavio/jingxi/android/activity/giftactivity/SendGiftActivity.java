/*
 * Lets the user compose and send a gift: initView fills the form from the launch extras,
 * onClickEvent handles the buttons, and onActivityResult takes back a recipient, a cabinet gift or
 * a photo. Shared fields carry that state between them. friendtype with friendsId or mobile says
 * who receives, isComeFromCabinet says whether the gift comes from the cabinet, and outPutPhotos
 * holds the picture file to upload. On confirm the form is checked and posted through sendNet to
 * one of two server addresses: the photo-upload one for new gifts or the other for cabinet gifts.
 * A result of 1 deletes the local picture and closes the screen.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.utils.HintDialog;
import com.meltavio.jingxi.android.utils.Utils;
import com.meltavio.jingxi.android.view.SelectPicPopupCategary;
import com.meltavio.jingxi.android.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import com.meltavio.jingxi.android.url.SendGift;

public class SendGiftActivity extends BaseActivity implements View.OnClickListener {
	private String friendsId;
	private String friendname;
	/**
	 * Starts as a friend, and onActivityResult switches it with each recipient picked; for "2" the
	 * phone number in mobile takes the place of friendsId in the request.
	 */
	private String friendtype = "1";// 1:好友；2:非好友
	private String mobile;

	private EditText sendGiftName;
	private TextView sendGiftFriendNName;
	private String giftName;
	private String giftId;
	/**
	 * Id of the class chosen in the category popup, copied when that popup is dismissed; it stays
	 * 0 until then and is sent only for gifts not taken from the cabinet.
	 */
	private int chooseClazzId;
	private String className;
	private TextView sendGiftClazz;
	private ImageView sendGiftImg;
	private String imgPath;

	private Button sendGiftCancel;
	private Button sendGiftSure;
	private Button sendGiftAddFriend;
	private Button sendGiftAddCabinet;
	private Button sendGiftAddClazz;

	private EditText sendGiftAddMessage;
	private TextView sendGiftHintMessage;

	private RelativeLayout sendGiftDialog;
	private Dialog dialog;

	/**
	 * url1 receives new gifts with an uploaded photo and url2 gifts taken from the cabinet; the
	 * confirm path passes one of them to sendNet.
	 */
	private String url1 = SendGift.QUERY_URL;
	private String url2 = SendGift.QUERY_SELECT_URL;
	private boolean isComeFromCabinet;
	private String giftCategryId;
	private String content;// 留言板

	/**
	 * Local cache file for the picture, either the camera's target file or a copy of a picked
	 * image; sendNet deletes it after a successful send.
	 */
	private File outPutPhoto;
	private Uri photoUri;
	private static final String TAG = "haifeng";
	private LayoutInflater layoutInflater;
	SelectPicPopupWindow menuWindow;
	SelectPicPopupCategary menuCategry;
	private File outPutPhotos;
	/**
	 * Padding kept at the start of the message box; the message sent is the text after it, and
	 * text equal to it counts as no message.
	 */
	private static final String EDIT_MESSAGE = "                       ";

	/**
	 * Shares the value 1 with the friend picker request, so onActivityResult tells them apart by
	 * result code: 2 or 7 for the picker, RESULT_OK for the camera.
	 */
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	/* 用来标识请求相册图片的activity */
	private static final int REQUEST_CODE_CHOOSE_IMAGE = 2;
	/** 调用系统裁剪图册的请求码 */
	private static final int REQUEST_CODE_CROP_PHOTO = 3;

	/**
	 * Names the picture cache files, one per camera launch or pick, by the current time plus
	 * ".jpg".
	 */
	private static final SimpleDateFormat FORMAT_IMAGE = new SimpleDateFormat("yyyy-MM-dd-hhmmss");

	@Override
	protected void initView() {
		sendGiftSure = (Button) findViewById(R.id.send_gift_sure);
		sendGiftCancel = (Button) findViewById(R.id.send_gift_cancel);
		sendGiftFriendNName = (TextView) findViewById(R.id.send_gift_friendname);
		sendGiftAddFriend = (Button) findViewById(R.id.send_gift_addfriend);
		sendGiftName = (EditText) findViewById(R.id.send_giftname);
		sendGiftAddCabinet = (Button) findViewById(R.id.send_gift_addcabinet);
		sendGiftAddClazz = (Button) findViewById(R.id.send_gift_addclazz);// 选择礼物分类
		sendGiftClazz = (TextView) findViewById(R.id.send_giftclazz);
		sendGiftImg = (ImageView) findViewById(R.id.send_gift_img);
		sendGiftHintMessage = (TextView) findViewById(R.id.send_gift_hintmessage);
		sendGiftAddMessage = (EditText) findViewById(R.id.send_gift_addmessage);
		Bundle b = getIntent().getExtras();// 得到传过来的bundle
		friendname = b.getString("friendName");// 收礼人
		friendsId = b.getString("friendId");// 收礼人id
		imgPath = b.getString("imgPath");// 礼品图片
		giftId = b.getString("giftId");// 礼品id
		// A non-empty gift id in the extras marks a launch from the cabinet; a null id counts as
		// none.
		isComeFromCabinet = giftId != null && giftId.length() > 0;
		giftName = b.getString("giftName");// 礼品名称
		className = b.getString("className");// 礼品类名
		giftCategryId = b.getString("giftCategryId");// 礼品分类id
		Log.e(TAG, "《主动送礼》初始化数据：：" + "++++++++" + "收礼人：" + friendname + "+++++++" + "收礼人id：" + friendsId + "||||   " + "+++"
				+ "礼品图片：" + imgPath + " +++" + "礼品id：" + giftId + " +++" + "礼品名称：" + giftName + "+++" + "礼品分类名：" + className + "++++"
				+ "礼品分类id" + giftCategryId);
		// Each check compares with an empty string, so an absent extra (null) counts as filled in.
		// The three checks are not exclusive, and later ones overwrite the image and texts set by
		// earlier ones. A cabinet launch with empty friend fields matches only the last check.
		if (!"".equals(friendname) && !"".equals(friendsId)) {
			sendGiftFriendNName.setText(friendname);
			sendGiftName.setHint("请输入礼品名称");
			// 加载图片
			ImageLoader.getInstance().displayImage("http://www.gift-server.example:8180/58image/userHeadImg/userHeadImg_5.jpg",
					sendGiftImg);
		}
		if ("".equals(friendname) && "".equals(friendsId) && "".equals(imgPath) && "".equals(giftId)
				&& "".equals(giftName) && "".equals(className) && "".equals(giftCategryId)) {// 默认页面
			ImageLoader.getInstance().displayImage("http://www.gift-server.example:8180/58image/userHeadImg/userHeadImg_5.jpg",
					sendGiftImg);
			sendGiftFriendNName.setText("请添加收礼人");
			sendGiftName.setHint("请输入礼品名称");
		}
		if (!"".equals(imgPath) && !"".equals(giftId) && !"".equals(giftName) && !"".equals(className)
				&& !"".equals(giftCategryId)) {// 从礼品柜跳转进来
			ImageLoader.getInstance().displayImage(imgPath, sendGiftImg);
			sendGiftName.setText(giftName);
			sendGiftClazz.setText(className);
			sendGiftFriendNName.setText("请添加收礼人");
			sendGiftName.setHint("请输入礼品名称");
		}
		// The padding is set before the watcher is added, so this first set does not trigger it.
		sendGiftAddMessage.setText(EDIT_MESSAGE);
		sendGiftAddMessage.setSelection(EDIT_MESSAGE.length());
		// 留言框始终保留前导空白，不允许删除
		sendGiftAddMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String curStr = sendGiftAddMessage.getText().toString();
				// Any deletion into the padding puts it back and moves the cursor after it. That
				// setText fires this method again at full length, which hides the hint, but
				// control then returns here and shows it. So the hint stays visible after such a
				// deletion, and typing hides it again.
				if (curStr.length() < EDIT_MESSAGE.length()) {
					sendGiftAddMessage.setText(EDIT_MESSAGE);
					sendGiftAddMessage.setSelection(EDIT_MESSAGE.length());
					sendGiftHintMessage.setVisibility(View.VISIBLE);
				} else {
					sendGiftHintMessage.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.send_gift_activity);
		// initView needs the layout set first for findViewById, and listeners can be attached only
		// once initView has found the buttons.
		initView();
		initSetListener();
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.send_gift_cancel:// 取消
			finish();
			break;
		case R.id.send_gift_sure:// 确定，发送礼品
			content = sendGiftAddMessage.getText().toString();
			// 截取留言内容
			content = content.substring(EDIT_MESSAGE.length(), content.length());
			// 发送网络请求
			RequestParams params = new RequestParams();
			params.put("userId", App.getCurrentUser().id);// 当前用户id
			params.put("username", App.getCurrentUser().nickName);// 当前用户名
			params.put("kind", "1");// 1：主动送礼
			params.put("wishId", "0");// 心愿单id
			params.put("friendtype", friendtype);// 1:好友；2:非好友
			params.put("friendname", sendGiftFriendNName.getText().toString());// 收礼人昵称
			// For a non-friend the id is replaced by a fixed value and the phone number goes in
			// telphone; for a friend it is the other way round.
			params.put("friendsId", friendtype == "2" ? "666" : friendsId);// 好友id
			params.put("telphone", friendtype == "2" ? mobile : "666");// 非好友手机号码
			// isComeFromCabinet starts true only when a cabinet gift was handed in, turns false on
			// tapping the image and true again when a gift comes back from the cabinet. It chooses
			// between the cabinet gift's data and the typed name, picked class and photo.
			params.put("imgPath", isComeFromCabinet ? imgPath : "666");// 礼品图片
			params.put("giftId", isComeFromCabinet ? giftId : "666");// 礼品id
			params.put("giftName", isComeFromCabinet ? giftName : sendGiftName.getText().toString());// 礼品名称
			params.put("className", isComeFromCabinet ? className : sendGiftClazz.getText().toString());// 礼品分类名
			params.put("giftCategryId", isComeFromCabinet ? giftCategryId : chooseClazzId);// 得到选择好的分类id
			params.put("content", content);// 留言
			params.put("fileType", "img");// 图片文件
			// The request is built before these checks. Each failed check only shows a toast, and
			// the first one that fails wins, in the order recipient, gift name, class, message.
			if (sendGiftFriendNName.getText().toString().equals("请添加收礼人")) {
				Toast.makeText(getApplicationContext(), "收礼人不能为空", Toast.LENGTH_SHORT).show();
			} else if (sendGiftName.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "礼品名不能为空", Toast.LENGTH_SHORT).show();
			} else if (sendGiftClazz.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "礼品类别不能为空", Toast.LENGTH_SHORT).show();
			} else if (sendGiftAddMessage.getText().toString().equals(EDIT_MESSAGE)) {
				Toast.makeText(getApplicationContext(), "留言不能为空", Toast.LENGTH_SHORT).show();
			} else if (friendtype == "2") {
				final HintDialog chd = new HintDialog(this);
				chd.showDialog("", -1, friendname, "你是想要短信通知对方吗？", "", "", "", 0);
				chd.setDialogButtonListener(new HintDialog.DialogButtonListener() {

					@Override
					public void onSendClick() {
						Toast.makeText(getApplicationContext(), "送货", Toast.LENGTH_SHORT).show();
						chd.dismiss();
					}

					@Override
					public void onConfirmClick() {
						// Same logic as the friend branch below: cabinet gifts go to url2 without
						// a file, and others need a picture attached as imgObj for url1.
						if (isComeFromCabinet) {
							sendNet(url2, params);
						} else {
							// outPutPhoto is set as soon as the camera is launched, but
							// outPutPhotos is set only after a capture or pick succeeds, so
							// outPutPhotos tells whether there is a picture to upload.
							if (outPutPhotos == null) {
								Toast.makeText(getApplicationContext(), "请选择图片", Toast.LENGTH_SHORT).show();
							} else {
								try {
									// Attaching the file can throw; any exception here, including
									// one from sendNet, only shows an upload-failure toast.
									params.put("imgObj", outPutPhotos.getName(), outPutPhotos);
									sendNet(url1, params);
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
								}
							}
						}
						chd.dismiss();
					}

					@Override
					public void onCloseClick() {
						chd.dismiss();
					}

					@Override
					public void onCancelClick() {
						chd.dismiss();
					}
				});
			} else {
				if (isComeFromCabinet) {
					sendNet(url2, params);
				} else {
					if (outPutPhotos == null) {
						Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
					} else {
						try {
							params.put("imgObj", outPutPhotos.getName(), outPutPhotos);
							sendNet(url1, params);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
		case R.id.send_gift_addfriend:
			Intent addFriendIntent = new Intent(SendGiftActivity.this, SendGiftFriendList.class);
			Bundle addFriendbundle = new Bundle();
			addFriendbundle.putString("flag", "0");
			addFriendIntent.putExtras(addFriendbundle);
			// Request code 1 is shared with the camera request; the picker answers with result
			// code 2 for a friend or 7 for a non-friend with a phone number.
			startActivityForResult(addFriendIntent, 1);
			break;
		case R.id.send_gift_img:// 点击进行拍照
			// Tapping the image switches to a new gift even if no picture is then taken, so
			// confirm again needs a photo.
			isComeFromCabinet = false;
			menuWindow = new SelectPicPopupWindow(SendGiftActivity.this, itemsOnClick, R.layout.gift_add_pop);
			menuWindow.showAtLocation(findViewById(R.id.send_gift), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.send_gift_addcabinet:
			Intent addCaBinetintent = new Intent(SendGiftActivity.this, SendGiftCabinet.class);
			Bundle addCaBinetbundle = new Bundle();
			addCaBinetbundle.putString("flag", "0");
			addCaBinetintent.putExtras(addCaBinetbundle);
			startActivityForResult(addCaBinetintent, 3);
			// Sets this screen's own result for its caller to 5; the cabinet's reply is handled in
			// onActivityResult under request code 3.
			setResult(5);
			break;
		case R.id.send_gift_addclazz:// 选择礼品分类
			menuCategry = new SelectPicPopupCategary(SendGiftActivity.this, itemsOnClick);
			// 显示窗口
			menuCategry.showAtLocation(findViewById(R.id.send_gift), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			// Name and id are copied on every dismissal of the popup, whatever closed it.
			menuCategry.setOnDismissListener(new PopupWindow.OnDismissListener() {// 监听
						@Override
						public void onDismiss() {
							sendGiftClazz.setText(menuCategry.getName());
							chooseClazzId = menuCategry.getId();
						}
					});
			break;
		}
	}

	/* 发送送礼请求 */
	private void sendNet(String url, RequestParams params) {
		Log.e(TAG, "主动送礼传参数：：" + params);
		// The reply's result field decides success; a missing or non-number result reads as 0 and
		// counts as failure, and unparsable JSON is only logged.
		NetClient.post(url, params, new NetResponseHandler(SendGiftActivity.this) {
			@Override
			public void onResponse(String json) {
				try {
					JSONObject jo = new JSONObject(json);
					int result = jo.optInt("result");
					if (result == 1) {
						Toast.makeText(getApplicationContext(), "送礼成功", Toast.LENGTH_SHORT).show();
						// The cache picture is deleted only after success, so a failed send can be
						// tried again with the same file.
						if (outPutPhoto != null && outPutPhoto.exists()) {
							outPutPhoto.delete();
						}
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "送礼失败，请检查信息是否完整", Toast.LENGTH_SHORT).show();// 显示错误信息
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initSetListener() {
		sendGiftCancel.setOnClickListener(this);
		sendGiftSure.setOnClickListener(this);
		sendGiftAddFriend.setOnClickListener(this);
		sendGiftAddCabinet.setOnClickListener(this);
		sendGiftImg.setOnClickListener(this);
		sendGiftAddClazz.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each recipient choice clears the other kind of recipient field, so only the field
		// matching friendtype holds a value.
		if (requestCode == 1 && resultCode == 2) {
			Bundle b = data.getExtras();
			friendname = b.getString("userName");// 获取到好友昵称
			friendsId = b.getString("friendsId");// 获取到好友id
			friendtype = "1";
			mobile = "";
			sendGiftFriendNName.setText(friendname);
		}
		if (requestCode == 1 && resultCode == 7) {
			Bundle b = data.getExtras();
			friendname = b.getString("userName");// 获取到好友昵称
			mobile = b.getString("mobile");// 获取到好友手机号码
			friendtype = "2";
			friendsId = "";
			sendGiftFriendNName.setText(friendname);
		}
		// A gift from the cabinet replaces any typed name, class or picture and makes confirm send
		// its stored data to url2.
		if (requestCode == 3 && resultCode == 5) {
			isComeFromCabinet = true;
			imgPath = data.getStringExtra("imgPath");
			giftId = data.getStringExtra("giftId");
			giftName = data.getStringExtra("giftName");
			className = data.getStringExtra("className");
			giftCategryId = data.getStringExtra("giftCategryId");
			sendGiftName.setText(giftName);
			sendGiftClazz.setText(className);
			ImageLoader.getInstance().displayImage(imgPath, sendGiftImg);
		}
		// These checks run after the ones above, which share the values 1 and 3; the result codes
		// keep the cases apart, since a RESULT_OK reply to request 1 matches none of the friend
		// checks.
		switch (requestCode) {
		// 如果是直接从相机获取
		case REQUEST_CODE_IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				// Stores the camera file through Utils and, only when that returns a uri, shows it
				// and marks the file for upload. photoUri then no longer matches outPutPhoto, so
				// the next camera launch gets a new file.
				Uri uri = Utils.saveImageToDICM(getApplicationContext(), outPutPhoto);
				if (uri != null) {
					Picasso.with(SendGiftActivity.this).load(uri).fit().into(sendGiftImg);
					photoUri = uri;
					outPutPhotos = outPutPhoto;
				}
			}
			break;
		// 如果是从相册里面获取
		case REQUEST_CODE_CHOOSE_IMAGE:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					Picasso.with(SendGiftActivity.this).load(uri).fit().into(sendGiftImg);
					photoUri = uri;

					// A picked image is only a content uri, so it is copied into a new cache file
					// that can be attached to the upload and deleted after a send.
					String fileName = FORMAT_IMAGE.format(new Date()) + ".jpg";
					outPutPhoto = new File(Utils.getDiskCacheDir(SendGiftActivity.this, "data"), fileName);
					outPutPhotos = outPutPhoto;

					InputStream inputStream = null;
					OutputStream os = null;
					try {
						inputStream = getContentResolver().openInputStream(photoUri);
						os = new FileOutputStream(outPutPhoto);
						byte[] buffer = new byte[8 * 1024];
						int read;

						// Copies 8 KiB at a time until read returns -1 at the end of the stream.
						while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
							os.write(buffer, 0, read);
						}
						os.close();
						inputStream.close();
					} catch (IOException e) {
						try {
							if (os != null) {
								os.flush();
								os.close();
							}
							if (inputStream != null) {
								inputStream.close();
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}

				}
			}
			break;
		}
	}

	// 拍照
	public Uri getOutputPhoto() {
		// A new target file and uri are made unless photoUri is still the uri of outPutPhoto, that
		// is, unless the last camera target was never replaced by a saved or picked picture.
		if (outPutPhoto == null || !Uri.fromFile(outPutPhoto).equals(photoUri)) {
			String fileName = FORMAT_IMAGE.format(new Date()) + ".jpg";
			outPutPhoto = new File(Utils.getDiskCacheDir(SendGiftActivity.this, "data"), fileName);
			photoUri = Uri.fromFile(outPutPhoto);
		}
		return photoUri;
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 激活设备默认的相机拍照的Intent
				Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the picture straight into the file from getOutputPhoto, which
				// onActivityResult then reads.
				takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
				startActivityForResult(takePhotoIntent, REQUEST_CODE_IMAGE_CAPTURE);
				break;
			case R.id.btn_pick_photo:// 从相册选择图像
				Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
				pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pickPhotoIntent, REQUEST_CODE_CHOOSE_IMAGE);
				break;
			default:
				break;
			}
			// Closes the photo menu after either choice, and also after clicks on any other id.
			menuWindow.dismiss();// 完成后窗口消失
		}
	};
}
