/*
 * Shows one gift passed in through intent extras and offers two actions on it: sending it, which
 * opens SendGiftActivity with the gift's data, or deleting it with a POST to GiftUrl.DELETEGIFT.
 * initView reads the extras first, then initContorl binds the views and initData fills them.
 * initData relies on that order because it writes into the bound views. The send and delete labels
 * use this activity as their click listener, and onClickEvent tells them apart by id.
 */
package com.meltavio.jingxi.android.activity.giftactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.BaseActivity;
import com.meltavio.jingxi.android.base.CustomActionBar;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.url.GiftUrl;

public class CabinetDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "giftdev";
    /**
     * 返回
     */
    private CustomActionBar giftBack;
    /**
     * 名字
     */
    private TextView giftName;
    /**
     * 类别
     */
    private TextView giftCateary;
    /**
     * 来源
     */
    private TextView giftCome;
    /**
     * 发送
     */
    private TextView giftSend;
    /**
     * 删除
     */
    private TextView giftDelete;
    /**
     * 图片
     */
    private ImageView giftImage;
    /**
     * 名字布局
     */
    private LinearLayout giftNameLin;
    /**
     * 礼品名
     */
    private String name;
    /**
     * id
     */
    private int id;
    /**
     * p礼品类别
     */
    private String giftCategry;
    /**
     * 图片路径
     */
    private String imgPath;
    /**
     * 类别布局
     */
    private LinearLayout giftCatearyLin;
    /**
     * 来源布局
     */
    private LinearLayout giftComeLin;
    /**
     * 来源
     */
    private String comeFromUserId;
    /**
     * 来源
     */
    private String comeFromType;
    /**
     * 最下底部布局
     */
    private LinearLayout giftBottomLin;
    /**
     * 礼品分类Id
     */
    private int giftCategryId;

    @Override
    protected void initView() {
        // The launching intent must carry extras, since getExtras is used without a null check; a
        // missing int extra reads as 0 and a missing string as null.
        Bundle b = getIntent().getExtras();
        id = b.getInt("id");
        name = b.getString("name");
        imgPath = b.getString("imgPath");
        giftCategry = b.getString("giftCategry");
        comeFromUserId = b.getString("comeFromUserId");
        comeFromType = b.getString("comeFromType");
        giftCategryId = b.getInt("giftCategryId");
        System.out.println("----giftID" + id);

        initContorl();
        initData();

    }

    private void initData() {
        // Universal Image Loader loads the picture from imgPath, and the source row shows
        // comeFromUserId as plain text.
        ImageLoader.getInstance().displayImage(imgPath, giftImage);
        giftName.setText(name);
        giftCateary.setText(giftCategry);
        giftCome.setText(comeFromUserId);

    }

    private void initContorl() {
        giftNameLin = (LinearLayout) findViewById(R.id.gift_cabinetDetail_linname);
        giftCatearyLin = (LinearLayout) findViewById(R.id.gift_cabinetDetail_lincateary);
        giftComeLin = (LinearLayout) findViewById(R.id.gift_cabinetDetail_lincome);
        giftBottomLin = (LinearLayout) findViewById(R.id.gift_cabinetDetail_sendLin);

        // Each text view is looked up inside its row layout, so each row must contain the matching
        // id.
        giftName = (TextView) giftNameLin.findViewById(R.id.gift_cabinetDetail_name);
        giftCateary = (TextView) giftCatearyLin.findViewById(R.id.gift_cabinetDetail_cateary);
        giftCome = (TextView) giftComeLin.findViewById(R.id.gift_cabinetDetail_come);
        giftSend = (TextView) giftBottomLin.findViewById(R.id.gift_cabinetDetail_send);
        giftDelete = (TextView) giftBottomLin.findViewById(R.id.gift_cabinetDetail_delete);

        giftImage = (ImageView) findViewById(R.id.gift_cabinetDetail_imageView);

        onBackClick();

        giftDelete.setOnClickListener(this);
        giftSend.setOnClickListener(this);
    }

    private void onBackClick() {
        giftBack = (CustomActionBar) findViewById(R.id.actionbar);
        // The action bar is optional in the layout; without it no back listener is set.
        if (giftBack != null) {
            giftBack.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onActionBarBackPressed();
                }
            });
        }
    }

    /**
     * Protected, so a subclass may override what the action bar back button does.
     */
    protected void onActionBarBackPressed() {
        finish();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.gift_abinet_activity);

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.gift_cabinetDetail_back:
                finish();
                break;
            case R.id.gift_cabinetDetail_send://发送
                // The friend fields are sent empty, and the gift id and category id are passed as
                // strings, for example id 42 becomes "42".
                Intent sendIntent = new Intent(getApplicationContext(), SendGiftActivity.class);
                Bundle b = new Bundle();
                b.putString("friendId", "");
                b.putString("friendName", "");
                b.putString("imgPath", imgPath);
                b.putString("giftId", id + "");
                b.putString("giftName", name);
                b.putString("className", giftCategry);
                b.putString("giftCategryId", giftCategryId + "");
                sendIntent.putExtras(b);
                startActivity(sendIntent);
                break;
            case R.id.gift_cabinetDetail_delete://删除
                RequestParams params = new RequestParams();
                params.put("giftId", id);
                // The response body is not read: every onResponse call shows the deleted toast and
                // closes the screen.
                NetClient.post(GiftUrl.DELETEGIFT, params, new NetResponseHandler() {

                    @Override
                    public void onResponse(String json) {
                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "第二步 ");
                        finish();
                    }
                });
                break;
        }

    }

}
