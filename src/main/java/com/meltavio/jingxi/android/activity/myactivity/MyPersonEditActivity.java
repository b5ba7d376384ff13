/*
 * Edits the current user's profile: nickname, gender, birthday and avatar, with the phone number
 * shown but not editable. initView finds the views, takes the current user from App and runs
 * setUpDatas, which wires the back button and click listeners, writes today's date into the
 * birthday text and then fills every field from the user. Clicks reach onClickEvent. Gender opens
 * a reusable two-button dialog, birthday posts a message that shows the date picker, and the
 * avatar opens a popup that launches the camera or gallery. A returned image is previewed and
 * uploaded at once via requestPhoto, separately from submit, which posts nickname, gender and
 * birthday and stores the returned User in App.
 */
package com.meltavio.jingxi.android.activity.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.my.ResultBean;
import com.meltavio.jingxi.android.entity.my.UpdateUserInfoBean;
import com.meltavio.jingxi.android.entity.my.User;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.ToastUtil;
import com.meltavio.jingxi.android.utils.Utils;
import com.meltavio.jingxi.android.view.SelectPicPopupCategary;
import com.meltavio.jingxi.android.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.meltavio.jingxi.android.url.URLAdress;

/**
 * @Descp: 我的页面个人资料中获取对应的修改相关信息
 */

public class MyPersonEditActivity extends BaseActivity {
	public static final String DATEPICKER_TAG = "datepicker";
	/** CustomTitleBar */
	private CustomActionBar mCustomActionBar;

	private View mContainerLayout;

	/** UI */
	private ViewHolder mViewHolder;

	/** 获取的主题布局 */
	private RelativeLayout myPersonMainEdit;
	/** 获取性别按钮 */
	private TextView myPersonSexEdit;
	/** 获取头像按钮 */
	private RelativeLayout myPersonAvatarEdit;
	/** 获取人物头像图片 */
	private RoundedImageView myPersonAvatarImg;
	/** 获取人物性别 */
	private ImageView myPersonAvatarSex;
	/** 获取昵称 */
	private EditText myPersonNickEdit;
	/** 获取生日按钮 */
	private TextView myPersonBirthdayEdit;
	/** 获取手机号码 */
	private TextView myPersonPhoneEdit;
	/** 获取提交按钮 */
	private Button myPersonSubmitEdit;
	/** 获取Sex取值框 */
	private Dialog mSexDialog;
	/** 获取性别dialog中的性别变量 */
	private Button myBtnManGender;
	private Button myBtnWoManGender;
	/** 获取头像界面布局 */
	private RelativeLayout myPhotoDialog;
	/** 获取头像弹出框中对应的按钮 */
	private Button myPhotoStartalbum;// 相册
	private Button myPphotoStartcamera;// 拍照

	private String msgUrl;
	private Uri photoUri;
	private Uri uri;
	private boolean isComeFromCabinet = true;

	/** 选择的日期 **********************************************/
	private int mYear;
	/**
	 * mMonth is 0-based, as from Calendar.MONTH and the date picker. Only updateDisplay adds 1
	 * when building the visible text.
	 */
	private int mMonth;
	private int mDay;

	private AlertDialog dialog;
	private Dialog mChooseAvatarDialog;

	/*******************************去相册和相机***************************************************************/
	SelectPicPopupCategary menuCategry;
	SelectPicPopupWindow menuWindow;

	/************************************* 时间 ***************************************************/
	private com.meltavio.jingxi.android.view.datetimepicker.date.DatePickerDialog mDatePickerDialog;
	/**
	 * The two REQUEST_CODE values tell camera and gallery results apart in onActivityResult.
	 * SHOW_DATAPICK is a Message.what value for saleHandler, and DATE_DIALOG_ID is the managed
	 * dialog id used by showDialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int REQUEST_CODE_CHOOSE_IMAGE = 3;
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 2;
	private static final int SHOW_DATAPICK = 0;
	/**
	 * outPutPhoto is the file being written, either the camera target or the gallery copy.
	 * outPutPhotos is the file handed to requestPhoto, set only once an image result has arrived.
	 */
	private File outPutPhoto;
	/* 待上传的头像文件 */
	private File outPutPhotos;
	private User user;

	/******************************************* 相册 **************************************************/
	private static final SimpleDateFormat FORMAT_IMAGE = new SimpleDateFormat("yyyy-MM-dd-hhmmss");
	/**
	 * 日期的设置 参数：view : 设置日期的的时间控件 year ： 年 monthOfYear ： 月 dayOfMonth ： 日
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =

	new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			// The picked values are stored as given, with the month still 0-based, so
			// onPrepareDialog can reopen the picker on the same date.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			
			updateDisplay();
		}
	};

	/**
	 * 布局
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_person_edit);
	}

	/**
	 * 获取初始化切页面
	 */
	@Override
	protected void initView() {
		// 主界面的初始化
		mViewHolder = ViewHolder.get(this, null, null, R.layout.my_person_edit, 0);
		myPersonMainEdit = (RelativeLayout) findViewById(R.id.my_rl_main_edit);
		// 获取性别控件按钮
		myPersonSexEdit = (TextView) findViewById(R.id.my_person_sex);
		// 获取点击显示弹出框控件
		myPersonAvatarEdit = (RelativeLayout) findViewById(R.id.my_person_avatar);
		// 获取个人头像和个人性别图片
		myPersonAvatarImg = (RoundedImageView) findViewById(R.id.my_avatar_img);
		myPersonAvatarSex = (ImageView) findViewById(R.id.my_image_sex);
		// 获取昵称编辑框
		myPersonNickEdit = (EditText) findViewById(R.id.my_person_nick);
		// 获取生日控件
		myPersonBirthdayEdit = (TextView) findViewById(R.id.my_person_birthday);
		// 获取联系方式控件
		myPersonPhoneEdit = (TextView) findViewById(R.id.my_person_phone);
		// 获取点击提交控件按钮
		myPersonSubmitEdit = (Button) findViewById(R.id.my_person_submit);
		// 获取弹出头像dialog控件的
		myPhotoDialog = (RelativeLayout) findViewById(R.id.my_photo_dialog_ly);
		myPhotoStartalbum = (Button) findViewById(R.id.my_photo_startalbum);
		myPphotoStartcamera = (Button) findViewById(R.id.my_photo_startcamera);
		// The user must be set before setUpDatas, because getUserInfo and later getOutputPhoto and
		// submit read its fields.
		user = App.getCurrentUser();
		setUpDatas();

	}

	/*************************************************
	 * Method: ButtonSetOnclickListner <br>
	 * Description: 对应的界面布局按钮的监听事件 void: <br>
	 **************************************************/
	private void ButtonSetOnclickListner() {
		myPersonSexEdit.setOnClickListener(this);
		myPersonAvatarEdit.setOnClickListener(this);
		myPersonBirthdayEdit.setOnClickListener(this);
		myPhotoStartalbum.setOnClickListener(this);
		myPphotoStartcamera.setOnClickListener(this);
		myPersonSubmitEdit.setOnClickListener(this);
	}

	/*************************************************
	 * Method: setUpDatas <br>
	 * Description:
	 * 设置对应页面实现的监听事件和相关的数据
	 * void <br>
	 **************************************************/
	private void setUpDatas() {
		// setupDate writes today's date into the birthday view before getUserInfo overwrites it
		// with the stored birthday. Keep this order, or today's date would replace the user's
		// value.
		onBackClick();
		ButtonSetOnclickListner();
		setupDate();
		getUserInfo();

	}

	/**
	 * 保存的用户换了以后的刷新处理（没换就留着正在编辑的内容和选好的头像）
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The check compares object identity, not content, so the form is refilled only when App
		// hands back a different User object. Otherwise unsaved edits and an avatar preview set in
		// onActivityResult, which runs before onResume, are kept.
		if (user != App.getCurrentUser()) {
			user = App.getCurrentUser();
			getUserInfo();

			ImageLoader.getInstance().displayImage(user.headImg, myPersonAvatarImg);
		}
	}

	private void getUserInfo() {
		// 显示用户信息
		myPersonNickEdit.setText(user.nickName);
		// Only sex values 1 and 0 are mapped. Any other value leaves the gender text and icon as
		// the layout defines them, and submit then sends 1.
		if (user.sex == 1) {
			myPersonSexEdit.setText("男");
			myPersonAvatarSex.setImageResource(R.drawable.men_small);
		} else if (user.sex == 0) {
			myPersonSexEdit.setText("女");
			myPersonAvatarSex.setImageResource(R.drawable.woman_small);
		}
		myPersonBirthdayEdit.setText(user.birthday);
		myPersonPhoneEdit.setText(user.mobile);
		ImageLoader.getInstance().displayImage(user.headImg, myPersonAvatarImg);
		Log.i("姓名", user.userName);
		

	}

	/*************************************************
	 * Method: setupDate <br>
	 * Description: 设置日期 void <br>
	 **************************************************/
	private void setupDate() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// setDateTime reads the calendar again and calls updateDisplay, so mYear, mMonth and mDay
		// hold today and the picker opens on today rather than on the stored birthday.
		setDateTime();
	}

	/** 获取日期 **************/
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDisplay();
	}

	/*************************************************
	 * Method: updateDisplay <br>
	 * Description:
	 * 更新日期显示，将mYear，mMonth，mDay的值显示到生日控件当中
	 * void <br>
	 **************************************************/
	
		private void updateDisplay() {
			// Builds year-month-day with two-digit month and day. For example, mMonth 8 becomes
			// "09", mMonth 9 becomes "10", and mDay 7 becomes "07".
			myPersonBirthdayEdit.setText(new StringBuilder() // Month is 0 based so add 1
					.append(mYear).append("-").append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
		}
		
	/*************************************************
	 * Method: onCreateDialog <br>
	 * Description: 创建相应的对话框 protected Dialog <br>
	 * 
	 * @param id
	 *            <br>
	 *            对应的id编号 <br>
	 * @return <br>
	 *            对应的dialog对话框
	 **************************************************/
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only the date dialog is built here; any other id returns null. The managed dialog is
		// created once and then reused.
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}
	

	/*************************************************
	 * Method: onPrepareDialog <br>
	 * Description:
	 * 对话框显示前调用，更新日期对话框中的日期
	 * protected void <br>
	 * 
	 * @param id
	 * @param dialog
	 *            <br>
	 *            对应的是返回的dialog类型和id <br>
	 **************************************************/
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {

		// Called before each showing, so a reused picker always reflects the latest mYear, mMonth
		// and mDay, including a date picked earlier.
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	private void onBackClick() {
		setupActionBar();
	}

	private void setupActionBar() {
		mCustomActionBar = (CustomActionBar) findViewById(R.id.actionbar);
		if (mCustomActionBar != null) {
			mCustomActionBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onActionBarBackPressed();
						}
					});
		}
	}
	

	protected void onActionBarBackPressed() {
		finish();
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.my_btn_gender_man:
		case R.id.my_btn_gender_woman:
			// The gender buttons live in mSexDialog, so this branch only fires after selectSex has
			// created it.
			if (mSexDialog != null) {
				mSexDialog.dismiss();
				// 手动设置标签
				myPersonSexEdit.setText(((Button) view).getText());
				// The tag holds 1 for male or 0 for female, as set in selectSex. submit, however,
				// derives the sex from this view's text, not its tag.
				myPersonSexEdit.setTag(view.getTag());
			}
			break;
		case R.id.my_person_submit:
			submit();
			break;
		case R.id.my_person_avatar:
			// The popup's buttons are handled by itemsOnClick, which dismisses it after any tap.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick, R.layout.gift_add_pop);
			menuWindow.showAtLocation(findViewById(R.id.my_rl_main_edit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.my_person_sex:
			selectSex();
			break;
		case R.id.my_person_birthday:
			// The picker is not shown directly here: saleHandler receives the message on the main
			// looper, and its handleMessage then calls showDialog.
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			saleHandler.sendMessage(msg);
			break;
		case R.id.my_photo_startcamera: { // 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// getOutputPhoto sets outPutPhoto before launch, and onActivityResult reads that field
			// when the camera returns.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
			startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
		}
		
			break;
		case R.id.my_photo_startalbum: {// 相册
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
		}
			
			break;
		}
	}

	/**
	 * dialog对话框实现
	 */
	private Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	private void submit() {
		long id = user.id;
		Log.i("修改用户信息json", "-----------------------------" + id);
		String nickName = myPersonNickEdit.getText().toString();
		Log.i("修改用户信息json", "-----------------------------" + nickName);
		String sexChina = myPersonSexEdit.getText().toString();
		// Defaults to 1 when the text is neither "男" nor "女", so an unset gender is sent as 1. The
		// gender icon is updated here, before the server replies.
		int sex = 1;
		if (sexChina.equals("男")) {
			sex = 1;
			myPersonAvatarSex.setImageResource(R.drawable.men_small);
		} else if (sexChina.equals("女")) {
			sex = 0;
			myPersonAvatarSex.setImageResource(R.drawable.woman_small);
		}
		String birthday = myPersonBirthdayEdit.getText().toString();
		// 将各项信息封装到RequestParams中

		RequestParams params = new RequestParams();
		// The phone number is not sent, and the birthday goes as the displayed yyyy-MM-dd text.
		params.put("userId", id);
		params.put("nickName", nickName);
		params.put("sex", sex);
		params.put("birthday", birthday);
		String url = URLAdress.CHANGE_USERINFO_URL;
		Log.i("修改用户信息json", "-----------------------------" + birthday);
		NetClient.post(url, params, new NetResponseHandler() {

			@Override
			public void onResponse(String json) {

				Log.i("修改用户信息json", "-----------------------------" + json);
				UpdateUserInfoBean updateUserInfoBean = UpdateUserInfoBean.parse(json);
				// On success the JSON is parsed again as ResultBean to get datas, the updated user
				// record.
				if (updateUserInfoBean.result == 1) {
					ToastUtil.show(App.getInstance(), updateUserInfoBean.msg);
					ResultBean resultBean=ResultBean.parse(json);
					User user=User.parse(resultBean.datas);
					// App.setUser receives the new object, while this activity's user field keeps
					// the old one.
					App.setUser(user);
					
				} else {
					ToastUtil.show(App.getInstance(), updateUserInfoBean.msg);
				}
			}
		});
	}
	public Uri getOutputPhoto() {
		// 每次拍照都写到自己的文件（相册选图后 photoUri 是相册的 uri）
		String fileName = "userHeadImg_" + user.id;
		outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
		photoUri = Uri.fromFile(outPutPhoto);
		return photoUri;
	}
	/*************************************************
	 * 处理拍照和相册选择返回的结果
	 ***************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_IMAGE_CAPTURE: // 相機返回
			if (resultCode == Activity.RESULT_OK) {
				// The camera wrote to the EXTRA_OUTPUT file, so the result intent's data is not
				// read. The upload happens only if saveImageToDICM returns a non-null uri.
				uri = Utils.saveImageToDICM(getApplicationContext(), outPutPhoto);
				if (uri != null) {
					Picasso.with(this).load(uri).fit().into(myPersonAvatarImg);
					// Marks the captured file as the one requestPhoto uploads.
					outPutPhotos = outPutPhoto;
					requestPhoto();
				}
			}
			break;
		case REQUEST_CODE_CHOOSE_IMAGE: // 相册返回
			if (resultCode == Activity.RESULT_OK) {
				
				// Gallery results arrive as a content uri, which is copied into a local file
				// because the upload needs a File.
				uri = data.getData();
				if (uri != null) {
					Log.i("99999999999999",uri.toString()+"$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
					Picasso.with(this).load(uri).fit().into(myPersonAvatarImg);
					photoUri = uri;
					// Names the copy by the current time to the second, for example
					// "yyyy-MM-dd-hhmmss.jpg".
					String fileName = FORMAT_IMAGE.format(new Date());
					fileName+=".jpg";
					Log.i("id=====", "------------------" + fileName);
					outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
					outPutPhotos = outPutPhoto;
					InputStream inputStream = null;
					OutputStream os = null;
					try {
						inputStream = getContentResolver().openInputStream(photoUri);
					 os = new FileOutputStream(outPutPhoto); // 把uri写入file
						
						// Copies in 8192-byte chunks. Each pass writes exactly the count read, and
						// read returning -1 ends the loop.
						byte[] buffer = new byte[8192];
						int count = 0;
						while ((count = inputStream.read(buffer, 0, 8192)) != -1) {
							os.write(buffer, 0, count);
						}
						os.close();
						inputStream.close();
					} catch (IOException e) {
						// On a copy error the streams are closed and nothing is reported to the
						// user; the upload below still runs.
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
					requestPhoto();
				}
			}
			
			break;
		}
	}


	private void requestPhoto() {
		RequestParams params = new RequestParams();
		// Sent as an ordinary form field. With a File part added, RequestParams posts the request
		// as multipart.
		params.put("enctype", "multipart/form-data");
		params.put("userId", user.id);
		String url = URLAdress.AVATAR_URL;
		try {
			// If adding the file throws, the exception is only printed and no request is sent.
			params.put("fileObj", outPutPhotos.getName(), outPutPhotos);
			NetClient.post(url, params, new NetResponseHandler() {
				@Override
				public void onResponse(String json) {
					Log.i("上传图片", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + json);
					try {
						JSONObject object = new JSONObject(json);
						
						// optInt returns 0 when "result" is missing, which counts as failure. A
						// response that is not JSON is only logged, with no toast.
						if (object.optInt("result")==1) {
							Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
							// The local copy is removed only after the server confirms the upload.
							if (outPutPhoto!=null&&outPutPhoto.exists()) {
								outPutPhoto.delete();
							}
							
						} else {
							Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*************************************************
	 * Method: selectSex <br>
	 * Description: 选择性别 void <br>
	 **************************************************/
	private void selectSex() {
		// The dialog is built once and reused. Its buttons route through onClickEvent, which
		// dismisses it and copies the chosen label and tag.
		if (mSexDialog == null) {
			mSexDialog = new Dialog(MyPersonEditActivity.this);
			mSexDialog.setContentView(R.layout.layout_dialog_gender);
			mSexDialog.setCancelable(true);
			mSexDialog.setCanceledOnTouchOutside(true);

			// Tags 1 and 0 match the sex values used by getUserInfo and submit.
			mSexDialog.findViewById(R.id.my_btn_gender_man).setTag(1);
			mSexDialog.findViewById(R.id.my_btn_gender_man).setOnClickListener(MyPersonEditActivity.this);

			mSexDialog.findViewById(R.id.my_btn_gender_woman).setTag(0);
			mSexDialog.findViewById(R.id.my_btn_gender_woman).setOnClickListener(MyPersonEditActivity.this);
			

		}
		mSexDialog.show();
	}

	/***************************************************************************************/
	// 实现button的监听器
	private android.view.View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Mirrors the camera and gallery branches of onClickEvent, launching the same intents
			// with the same request codes.
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 处理拍照逻辑
				// 调用系统照相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
				startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
				break;
			case R.id.btn_pick_photo:
				Intent intentPick = new Intent(Intent.ACTION_PICK);
				intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPick, REQUEST_CODE_CHOOSE_IMAGE);
				// 跳入相册
				break;

			// Any other id falls through to the dismissal below, so the popup closes after every
			// tap. menuWindow is set in onClickEvent before the popup is shown.
			default:

				break;
			}
			// 关闭弹出框
			menuWindow.dismiss();
		}

	};

}
