/*
 * Binds each sent GiftEntry into a row with the same layout of data as the received list:
 * bracketed gift name, user name, a gift-type label, a sex icon, the gift image, a round head
 * image and a status badge. The gift image goes through a BitmapUtils built per bind, and the head
 * image goes through the shared Universal Image Loader. Tapping the head opens PersonalActivity
 * for the entry's user. The two lists differ in their view ids and in which status codes get the
 * dark badge.
 */
package com.meltavio.jingxi.android.adapter.giftadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.personalactivity.PersonalActivity;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.gift.GiftEntry;
import com.meltavio.jingxi.android.utils.RoundPicture;

public class GiftSendAdapter extends CommonAdapter<GiftEntry> {

    private BitmapUtils bUtils;

    public GiftSendAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder,final int position, final GiftEntry giftEntry) {


        // Logs the gift name of every bound row under the tag "adatper-------".
        Log.i("adatper-------",giftEntry.getImgName());
        holder.setText(R.id.gift_send_content, "[" + giftEntry.getImgName() + "]")
                .setText(R.id.gift_send_name, giftEntry.getUserName());
        // objType 1 and objType 0 each pick one fixed label, and any other value leaves
        // gift_send_way as it was; userSex 1 or 0 picks the sex icon in the same way.
        if (giftEntry.getObjType() == 1) {
            holder.setText(R.id.gift_send_way, "主动赠送");
        } else if (giftEntry.getObjType() == 0) {
            holder.setText(R.id.gift_send_way, "许愿赠送");
        }

        if (giftEntry.getUserSex() == 1) {
            holder.setBackgroundResource(R.id.gift_send_sex, R.drawable.men_small);
        } else if (giftEntry.getUserSex() == 0) {
            holder.setBackgroundResource(R.id.gift_send_sex, R.drawable.woman_small);
        }

        // bUtils is replaced on each bind, and the three config calls must come before display for
        // this load to use the sdcard cache, the 5 threads and the 102400 expiry.
        bUtils = new BitmapUtils(getContext(),"/mnt/sdcard/aijingxi");
        bUtils.configThreadPoolSize(5);
        bUtils.configDefaultCacheExpiry(1024 * 100);
        bUtils.configDiskCacheEnabled(true);
        ImageView iamge = (ImageView) holder.getView(R.id.gift_send_imageView);
        bUtils.display(iamge, giftEntry.getImgPath());

        RoundPicture imageHead = (RoundPicture) holder.getView(R.id.gift_send_headimg);
        ImageLoader.getInstance().displayImage(giftEntry.getUserHeadimg(), imageHead);
        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PersonalActivity.class);
                Bundle bundle = new Bundle();
                // The listener captures this row's giftEntry and sends its user id as a string
                // extra, for example 42 becomes "42" under "userId".
                bundle.putString("userId",""+giftEntry.getUserId());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

        ImageView imageStatus = (ImageView) holder.getView(R.id.gift_send_status);
        // Here codes 0, 2 and -1 use the dark badges and codes 1 and 3 use the plain ones, which
        // is the reverse of the received list for 0 to 3; -1 shares the same drawable in both
        // lists.
        int status = giftEntry.getObjStatus();
        if(status == 0){
            imageStatus.setBackgroundResource(R.drawable.gift_send_dackstatus);
        }else if(status == 1){
            imageStatus.setBackgroundResource(R.drawable.gift_accept_status);
        }else if(status == 2){
            imageStatus.setBackgroundResource(R.drawable.gift_sended_dackstatus);
        }else if(status == 3){
            imageStatus.setBackgroundResource(R.drawable.gift_goods_status);
        }else if(status == -1){
            imageStatus.setBackgroundResource(R.drawable.gift_neglect_dackstatus);
        }

    }
}
