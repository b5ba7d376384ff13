/*
 * Binds wish gift status rows: name, relative time, head image, a sex icon, a friend or stranger
 * label, and a status-driven set of accept, reject, result and details views. Accept and reject
 * taps call clickRequest, which stores the new status on the item and posts it. The tap then
 * redraws that row's views for the new status at once, without waiting for the server. The accept
 * button moves status 0 to 1, 1 to 2 and 2 to 3, and reject moves 0 to -1. Tapping the details
 * view starts WishDetailsTimeActivity.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.App;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.wishactivity.WishDetailsTimeActivity;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishGiftStatusBean;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.TimeUtils;
import com.meltavio.jingxi.android.url.GiftUrl;

public class WishTimeAdapter extends CommonAdapter<WishGiftStatusBean> {
    /**
     * Endpoint that clickRequest posts each status change to.
     */
    String url = GiftUrl.TimeHANDLE;
    /**
     * sex, downRelation and userId are adapter fields overwritten on every bind, so between binds
     * they hold the values of whichever row was bound last.
     */
    int sex;
    boolean downRelation;
    long userId;
    public WishTimeAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }
    private View.OnClickListener mClickListener;

    @Override
    protected void convert(ViewHolder holder, int position, final WishGiftStatusBean item) {
        // Needs a current user in App; its id is read again on every bind.
        userId = App.getCurrentUser().id;
        TextView username = (TextView) holder.getView(R.id.wish_time_username);
        TextView relationship = (TextView) holder.getView(R.id.wish_time_relationship);
        TextView createTime = (TextView) holder.getView(R.id.wish_time_add_time);
        RoundedImageView timeListHeadimg = (RoundedImageView) holder.getView(R.id.wish_details_timelist_headimg);
        ImageView seximg = (ImageView) holder.getView(R.id.wish_details_time_list_sex);
        username.setText(item.getUserName());
        createTime.setText(TimeUtils.getTimeAgo(item.getCreateDate()));
        ImageLoader.getInstance().displayImage(item.getHeadImg(), timeListHeadimg);
        // The click listeners below use this row's own views, status and item.
        final TextView acceptOrReject = (TextView) holder.getView(R.id.wish_time_accept_or_reject);
        final TextView acceptTxt = (TextView) holder.getView(R.id.wish_time_accept_txt);
        TextView rejectTxt = (TextView) holder.getView(R.id.wish_time_reject_txt);
        final RelativeLayout acceptLayout = (RelativeLayout) holder.getView(R.id.wish_time_accept);
        final RelativeLayout rejectLayout = (RelativeLayout) holder.getView(R.id.wish_time_reject);
        final RelativeLayout timeDetailed = (RelativeLayout) holder.getView(R.id.wish_time_detailed);
        sex = item.getSex();
        // Only 0 and 1 select an icon; for any other value this bind leaves seximg as it was.
        if (sex == 0) {
            seximg.setImageResource(R.drawable.woman_small);
        }else if(sex ==1){
            seximg.setImageResource(R.drawable.men_small);
        }
        downRelation = item.isDownRelation();
        if (downRelation==true){
            relationship.setText("（好友）");
        }else if (downRelation==false){
            relationship.setText("（陌生人）");
        }
        // Captured as a final copy at bind time for the listeners below. clickRequest changes the
        // item's status, but these listeners keep the old value until the row is bound again, and
        // that bind draws the new status.
        final int giftstats = item.getWishGiftStatus();
        // status 0: show the accept and reject buttons
        if (giftstats == 0) {
            acceptTxt.setText("接受");
            acceptLayout.setVisibility(View.VISIBLE);
            rejectLayout.setVisibility(View.VISIBLE);
            acceptOrReject.setVisibility(View.GONE);
            timeDetailed.setVisibility(View.GONE);
        }else if (giftstats == 1) {
            acceptLayout.setVisibility(View.GONE);
            rejectLayout.setVisibility(View.GONE);
            acceptOrReject.setVisibility(View.VISIBLE);
            acceptOrReject.setText("接受并发送收获地址");
            timeDetailed.setVisibility(View.VISIBLE);
        }else if (giftstats == 2) {
            acceptLayout.setVisibility(View.VISIBLE);
            rejectLayout.setVisibility(View.GONE);
            acceptOrReject.setVisibility(View.GONE);
            acceptTxt.setText("    已发货");
            timeDetailed.setVisibility(View.VISIBLE);
        }else if (giftstats == 3) {
            acceptLayout.setVisibility(View.GONE);
            rejectLayout.setVisibility(View.GONE);
            acceptOrReject.setVisibility(View.VISIBLE);
            acceptOrReject.setText("已收货并表示感谢");
            timeDetailed.setVisibility(View.VISIBLE);
        }else if (giftstats == -1) {
            acceptLayout.setVisibility(View.GONE);
            rejectLayout.setVisibility(View.GONE);
            acceptOrReject.setVisibility(View.VISIBLE);
            timeDetailed.setVisibility(View.GONE);
            acceptOrReject.setText("    已拒绝");
        }

        // A new listener is set on every bind, replacing the one a recycled view kept from its
        // previous item, so each tap acts on this row's item. Each branch posts the next status
        // and then redraws the row for it. For example, tapping a status 0 row posts 1 and shows
        // the accept-with-address text and the details link.
        acceptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftstats == 0) {
                    clickRequest(item, 1);

                    acceptLayout.setVisibility(View.GONE);
                    rejectLayout.setVisibility(View.GONE);
                    acceptOrReject.setVisibility(View.VISIBLE);
                    acceptOrReject.setText("接受并发送收获地址");
                    timeDetailed.setVisibility(View.VISIBLE);
                }else if (giftstats ==1){
                    clickRequest(item, 2);
                    acceptTxt.setText("收货");
                    acceptLayout.setVisibility(View.VISIBLE);
                    rejectLayout.setVisibility(View.GONE);
                    acceptOrReject.setVisibility(View.GONE);
                    timeDetailed.setVisibility(View.VISIBLE);
                }else if (giftstats ==2){
                    clickRequest(item, 3);
                    acceptLayout.setVisibility(View.GONE);
                    rejectLayout.setVisibility(View.GONE);
                    acceptOrReject.setVisibility(View.VISIBLE);
                    acceptOrReject.setText("已收货并表示感谢");
                    timeDetailed.setVisibility(View.VISIBLE);
                }
            }
        });
        // Reject acts only on status 0 rows: it posts -1 and draws the refused state, hiding the
        // details link just as a -1 bind does.
        rejectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftstats == 0) {
                    clickRequest(item, -1);
                    acceptLayout.setVisibility(View.GONE);
                    rejectLayout.setVisibility(View.GONE);
                    acceptOrReject.setVisibility(View.VISIBLE);
                    timeDetailed.setVisibility(View.GONE);
                    acceptOrReject.setText("    已拒绝");
                }

            }
        });


        // opens the gift time details screen
        timeDetailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the started activity receives nothing about
                // this row's item.
                Intent intent = new Intent(getContext(), WishDetailsTimeActivity.class);
                getContext().startActivity(intent);
            }
        });

    }

    public void setClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Posts the item's sourceId, type "0" and the new status, and keeps the new status on the item
     * for the row's next binding. The response is ignored, so the views keep the new status even if
     * the post fails.
     */
    private void clickRequest(WishGiftStatusBean item, int state){
        item.setWishGiftStatus(state);
        RequestParams requestParams = new RequestParams();
        requestParams.put("sourceId",item.getSourceId());
        requestParams.put("type","0");
        requestParams.put("status",state);
        NetClient.post(url,requestParams, new NetResponseHandler() {
            @Override
            public void onResponse(String response) {

            }
        });

    }

}
