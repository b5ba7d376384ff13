/*
 * Fills gift timeline rows from WishNewFriend items. Each bind shows a relative creation time and
 * the head image, resets the status views through TimeAdapter.showStatusViews, and then hides or
 * fills views according to the string status. The statuses "-1", "0", "1", "2" and "3" each pick a
 * different set of labels and visible sections, and any other value keeps the reset state. An
 * OnClickListener given through setClickListener is attached to the car image only on status "1"
 * rows, with the row position as its tag.
 */
package com.meltavio.jingxi.android.adapter.wishadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.adapter.giftadapter.TimeAdapter;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.wish.WishNewFriend;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.TimeUtils;
import com.meltavio.jingxi.android.url.GiftUrl;

public class WishNewTimeAdapter extends CommonAdapter<WishNewFriend> {

    private String url = GiftUrl.EXPRESS;

    /**
     * Set by setClickListener and read on each bind; while it is null, no status "1" row gets a
     * click handler on its car image.
     */
    private View.OnClickListener mClickListener;
    public WishNewTimeAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(ViewHolder holder, int position, WishNewFriend item) {
        Long time = ((long) item.getCreateDate());
        System.out.println("ADAPTER--------"+item.getCreateDate());
        holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(time));
        RoundedImageView headImg = (RoundedImageView) holder.getView(R.id.imageHead);

        ImageLoader.getInstance().displayImage(item.getUserHeadimg(),headImg);
        // A reused row first shows again what another status hid, with the refuse label's own text.
        TimeAdapter.showStatusViews(holder);
        holder.setText(R.id.gift_time_refuse, "拒绝");

        // getStatus() must not be null, since equals is called on it. "-1" is tested in its own if
        // rather than in the chain below, so a refused row hides the agree button and car_lin,
        // relabels the refuse view, and then matches none of the later branches.
        if (item.getStatus().equals("-1")) {
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.setText(R.id.gift_time_refuse, "已拒绝");
            holder.getView(R.id.car_lin).setVisibility(View.GONE);
        }
        // Status "0" keeps the agree and refuse buttons that showStatusViews restored, hides
        // car_lin and marks the user's name with a "(me)" suffix.
        if (item.getStatus().equals("0")) {
            final ImageView imageView = (ImageView) holder.getView(R.id.image_car);
            final View comoLin = holder.getView(R.id.come_timeLin);
            final View telLin = holder.getView(R.id.tel_timeLin);
            final View addresslin = holder.getView(R.id.address_timeLin);
            final  View comlin = holder.getView(R.id.company_timeLin);
            final  View numLin = holder.getView(R.id.number_timeLin);
            final View carlin = holder.getView(R.id.car_lin);
            holder.setText(R.id.gift_time_way, "表示愿意增送");
            carlin.setVisibility(View.GONE);
            holder.setText(R.id.gift_time_name, item.getUserName()+"（我）");

        } else if (item.getStatus().equals("1")) {
            holder.setText(R.id.gift_time_way, "接受并发送收货地址");
            holder.setText(R.id.come_timeTv, item.getUserName());
            holder.setText(R.id.tel_timeTv, item.getMobile());
            holder.setText(R.id.address_timeTv, item.getAddress());
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
            holder.getView(R.id.company_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.number_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);
            // the row position is stored as the tag so the listener knows which item was clicked
            if (mClickListener != null) {
                holder.setTag(R.id.image_car, position).setOnClickListener(R.id.image_car, mClickListener);
            }
        } else if (item.getStatus().equals("2")) {
            holder.setText(R.id.gift_time_way, "已将礼品发货，发货方式为自送快递");
            holder.setText(R.id.come_timeTv, item.getUserName());
            holder.setText(R.id.tel_timeTv, item.getMobile());
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
            holder.getView(R.id.come_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.tel_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.address_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.image_car).setVisibility(View.INVISIBLE);
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);
            holder.setText(R.id.company_timeTv, item.getExpressName());
            holder.setText(R.id.number_timeTv, item.getExpressNumber());
        }else if (item.getStatus().equals("3")){
            holder.setText(R.id.gift_time_way, "已收货并表示感谢");
            holder.getView(R.id.car_lin).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
        }
        }

    /**
     * Takes effect only for rows bound afterwards, because convert reads mClickListener during
     * binding; rows already on screen keep what they had until they are bound again, for example
     * after notifyDataSetChanged.
     */
    public void setClickListener(View.OnClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
