/*
 * Screen for adding a gift: the user types a name and a message, picks a category from a popup,
 * and supplies a picture either by taking a photo or by choosing one from the gallery. Both
 * picture paths end with a local File in outPutPhotos, because the upload attaches a file rather
 * than a content Uri. On submit the fields are checked in order, then sendNet posts a request with
 * the file to GiftUrl.ADDGIFT, and its handler deletes the local picture and closes the screen
 * when the server reports success. getOutputPhoto and onActivityResult share photoUri and
 * outPutPhoto, and those two fields decide whether a new camera target file is created.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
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
import com.meltavio.jingxi.android.url.GiftUrl;

/**
 * 添加礼物
 */
public class AddGiftActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回键
     */
    private Button giftBack;
    /**
     * 添加
     */
    private Button giftSubmit;
    /**
     * 礼物名字
     */
    private EditText giftAddName;
    /**
     * 礼物类别
     */
    private TextView giftAddClazz;
    /**
     * 礼物留言
     */
    private EditText giftAddContent;
    /**
     * 礼物v图片text
     */
    private TextView giftAddGiftText;
    /**
     * 礼物图片
     */
    private ImageView giftImage;
    /**
     * 显示礼物图片
     */
    private ImageView showGiftImage;
    /**
     * 礼物类别弹出选项
     */
    private ImageView giftCatgray;
    /**
     * 拍照弹窗
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * 选择礼物分类弹出窗
     */
    private SelectPicPopupCategary menuCategry;
    /**
     * 礼物名
     */
    private String giftName;
    /**
     * 礼物分类
     */
    private String className;
    /**
     * 礼物留言
     */
    private String content;
    /**
     * 用户id
     */
    private String userId;
    /***
     * 文件类型
     */
    private String fileType;
    /**
     * 礼物分类Id
     */
    private int giftCategryId;
    /**
     * 时间格式
     */
    private static final SimpleDateFormat FORMAT_IMAGE = new SimpleDateFormat("yyyy-MM-dd-hhmmss");
    /**
     * 返回选择的图片uri
     */
    private Uri photoUri;
    /**
     * 输出文件
     */
    private File outPutPhoto;
    /**
     * The picture that will be uploaded. It stays null until a picture is shown on screen, and
     * submit refuses to send while it is null; it can refer to the same File as outPutPhoto.
     */
    private File outPutPhotos;

    /**
     * Binds the form views and sets this activity as the click listener for the back, submit,
     * picture and category controls; onClickEvent then tells them apart by view id.
     */
    @Override
    protected void initView() {
        giftBack = (Button) findViewById(R.id.gift_addDetail_back);
        giftSubmit = (Button) findViewById(R.id.btn_submit);
        giftAddName = (EditText) findViewById(R.id.gift_add_name);
        giftAddClazz = (TextView) findViewById(R.id.gift_add_clazz);
        giftAddContent = (EditText) findViewById(R.id.gift_add_content);
        giftAddGiftText = (TextView) findViewById(R.id.gift_addDetail_addtext);
        giftImage = (ImageView) findViewById(R.id.gift_addDetail_iamge);
        showGiftImage = (ImageView) findViewById(R.id.gift_addDetail_showiamge);
        giftCatgray = (ImageView) findViewById(R.id.gift_addDetail_categray);
        giftSubmit.setOnClickListener(this);
        giftBack.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        giftCatgray.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.gift_add_activity);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.gift_addDetail_back:
                finish();
                break;
            case R.id.btn_submit://提交信息
                // Params are filled before validation but are sent only when every check below
                // passes. App.getCurrentUser() must not be null here, since its id is read without
                // a check, and giftCategryId is still 0 if no category was ever picked.
                giftName = giftAddName.getText().toString();
                className = giftAddClazz.getText().toString();
                content = giftAddContent.getText().toString();
                RequestParams params = new RequestParams();
                params.put("userId", App.getCurrentUser().id);
                params.put("giftName", giftName);
                params.put("className", className);
                params.put("giftClassId", giftCategryId);
                params.put("content", content);
                params.put("fileType", "img");
                // Checks run in this order and only the first failing one shows its toast: empty
                // name, category still showing its placeholder text (the same text the dismiss
                // listener restores when nothing was picked), empty message, then no picture.
                if (giftName.equals("")) {
                    Toast.makeText(getApplicationContext(), "礼品名不能为空", Toast.LENGTH_SHORT).show();
                } else if (className.equals("选择礼品分类")) {
                    Toast.makeText(getApplicationContext(), "礼品类别不能为空", Toast.LENGTH_SHORT).show();
                } else if (content.equals("")) {
                    Toast.makeText(getApplicationContext(), "留言不能为空", Toast.LENGTH_SHORT).show();
                } else {

                    // A cancelled or failed picture step leaves this null, so break leaves the
                    // switch without sending anything.
                    if (outPutPhotos == null) {
                        Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Attaching the file or starting the post can throw; any exception shows the
                    // upload failure toast instead.
                    try {
                        params.put("imgObj", outPutPhotos.getName(), outPutPhotos);
                        sendNet(GiftUrl.ADDGIFT, params);
                    } catch (Exception e1) {
                        Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.gift_addDetail_iamge:
                // A new popup is built on every tap, with the shared itemsOnClick listener, and it
                // opens at the bottom of the root layout.
                menuWindow = new SelectPicPopupWindow(AddGiftActivity.this, itemsOnClick, R.layout.gift_add_pop);
                menuWindow.showAtLocation(findViewById(R.id.gift_add_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.gift_addDetail_categray:
                menuCategry = new SelectPicPopupCategary(AddGiftActivity.this, itemsOnClick);
                menuCategry.showAtLocation(findViewById(R.id.gift_add_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The selection is read only when the popup closes: a non-empty name becomes the
                // category text and its id goes into giftCategryId, otherwise the placeholder text
                // is restored.
                menuCategry.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (menuCategry.getName() != "") {
                            giftAddClazz.setText(menuCategry.getName());
                            giftCategryId = menuCategry.getId();
                        } else {
                            giftAddClazz.setText("选择礼品分类");
                        }

                    }
                });
                break;
        }
    }

    /**
     * 拍照监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Shared by both popups. It first closes the picture popup, then starts either the camera,
        // with getOutputPhoto as the file to write to, or the gallery picker; onActivityResult
        // receives the result under request code 1 or 2.
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputPhoto());
                    // 1: 拍照
                    startActivityForResult(takePhotoIntent, 1);
                    break;
                case R.id.btn_pick_photo:
                    Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
                    pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // 2: 从相册选择
                    startActivityForResult(pickPhotoIntent, 2);
                    break;
            }
        }
    };

    /**
     * 拍照处理
     */
    public Uri getOutputPhoto() {

        // The file and Uri are created unless photoUri is still the Uri of outPutPhoto, that is,
        // unless the last camera target was never replaced by a saved or picked picture.
        if (outPutPhoto == null || !Uri.fromFile(outPutPhoto).equals(photoUri)) {
            // The name is the current time formatted by FORMAT_IMAGE plus .jpg, inside the
            // directory that Utils.getDiskCacheDir returns for data; photoUri is pointed at this
            // file so that a later call can reuse it.
            String fileName = FORMAT_IMAGE.format(new Date()) + ".jpg";
            outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
            photoUri = Uri.fromFile(outPutPhoto);
        }
        return photoUri;
    }

    /**
     * Handles the two picture requests started by itemsOnClick; any result other than RESULT_OK,
     * such as a cancelled camera or picker, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The camera wrote into outPutPhoto. Utils.saveImageToDICM returns a Uri for
                    // it, and a null result leaves the form unchanged, so outPutPhotos keeps its
                    // earlier value.
                    Uri uri = Utils.saveImageToDICM(getApplicationContext(), outPutPhoto);
                    if (uri != null) {
                        Picasso.with(this).load(uri).fit().into(showGiftImage);
                        giftImage.setVisibility(View.GONE);
                        giftAddGiftText.setVisibility(View.GONE);
                        // Replacing photoUri with the returned Uri makes the next getOutputPhoto
                        // call create a fresh file, so the file now set for upload is not
                        // overwritten.
                        photoUri = uri;
                        outPutPhotos = outPutPhoto;
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The picker returns a content Uri; the picture is shown at once and then
                    // copied into a new cache file, because the upload needs a File.
                    Uri uri = data.getData();
                    if (uri != null) {
                        Picasso.with(this).load(uri).fit().into(showGiftImage);
                        giftImage.setVisibility(View.GONE);
                        giftAddGiftText.setVisibility(View.GONE);
                        photoUri = uri;

                        String fileName = FORMAT_IMAGE.format(new Date()) + ".jpg";
                        outPutPhoto = new File(Utils.getDiskCacheDir(this, "data"), fileName);
                        // outPutPhotos is set before the copy runs, so it refers to the new file
                        // even if copying stops on an IOException.
                        outPutPhotos = outPutPhoto;
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            is = getContentResolver().openInputStream(photoUri);
                            os = new FileOutputStream(outPutPhoto);
                            int len;
                            // Copies in 8192-byte chunks until read returns -1; for example, a
                            // 20000-byte image is read as 8192, 8192 and 3616 bytes.
                            byte[] buf = new byte[8192];
                            while ((len = is.read(buf, 0, buf.length)) != -1) {
                                os.write(buf, 0, len);
                            }
                            os.close();
                            is.close();
                        } catch (IOException e) {
                            // On an IOException, the streams opened so far are flushed and closed
                            // here, and errors while closing are only printed.
                            try {
                                if (os != null) {
                                    os.flush();
                                    os.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送数据请求
     *
     * @param Url    路径
     * @param params 数据
     */
    private void sendNet(String Url, RequestParams params) {
        // Posts params to Url. The handler gets the response body as a string in onResponse.
        NetClient.post(Url, params, new NetResponseHandler(this) {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // optInt gives 0 when result is missing or not a number, so only an explicit 1
                    // counts as success. A body that is not JSON throws, is caught below and shows
                    // no toast.
                    int reslut = object.optInt("result");
                    if (reslut == 1) {
                        Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                        if (outPutPhoto != null && outPutPhoto.exists()) {// 删除临时文件
                            outPutPhoto.delete();
                        }
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
