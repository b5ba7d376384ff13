/*
 * Renders a gift's send timeline, one row per TimeLine entry. convert first calls
 * TimeAdapter.showStatusViews on the holder and then branches on the entry's status. Each handled
 * branch fills the day text by passing createDate through Long.valueOf to TimeUtils.getTimeAgo and
 * loads the user's head image with the shared ImageLoader. It then writes its own fixed action
 * label and hides the views that status does not use. Only status 1 wires a click, and only if a
 * listener was given through setClickListener before the row is bound.
 */
package com.meltavio.jingxi.android.adapter.giftadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.gift.TimeLine;
import com.meltavio.jingxi.android.utils.TimeUtils;

/**
 * Binds one TimeLine entry per row and chooses labels and hidden views by status: -1, 0, 1, 2, 3
 * or 4. Any other status sets no label and hides nothing.
 */
public class TimeSendAdapter extends CommonAdapter<TimeLine> {
    /**
     * Click handler for the image_car view in status 1 rows. It is null until setClickListener is
     * called, and while it is null convert attaches no click.
     */
    private View.OnClickListener mClickListener;

    /**
     * The layout given here must contain every view id that convert reads or hides, because each
     * branch calls getView on those ids and uses the result directly.
     */
    public TimeSendAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(final ViewHolder holder, final int position, final TimeLine item) {
        // Logs each row's status under the "info" tag on every bind.
        Log.i("info",item.getStatus()+"AAAAAAAAAA");
        // A reused row first shows again what another status hid; each status then hides its own.
        TimeAdapter.showStatusViews(holder);

        if(item.getStatus()==-1){
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(item.getCreateDate())));
            ImageView imResource = holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(item.getUserHeadimg(), imResource);

            // Status -1 hides the agree view but keeps the refuse view and writes a fixed label
            // into it, so that view shows the outcome; the car row is hidden as well.
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.setText(R.id.gift_time_refuse,"已拒绝");
            holder.getView(R.id.car_lin).setVisibility(View.GONE);
        } else if(item.getStatus()==0){
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(item.getCreateDate())));
            ImageView imResource = holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(item.getUserHeadimg(), imResource);

            ImageView imCar = holder.getView(R.id.image_car);
            View come = holder.getView(R.id.come_timeLin);
            View tel = holder.getView(R.id.tel_timeLin);
            View addres = holder.getView(R.id.address_timeLin);
            View company = holder.getView(R.id.company_timeLin);
            View number = holder.getView(R.id.number_timeLin);
            View carLin = holder.getView(R.id.car_lin);

            // Status 0 hides both buttons and the car row, and adds the "(我)" suffix to the name,
            // as status 2 also does.
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
            holder.setText(R.id.gift_time_way,"表示愿意赠送");
            carLin.setVisibility(View.GONE);
            holder.setText(R.id.gift_time_name,item.getUserName()+"(我)");
        }else if(item.getStatus()==1) {
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(item.getCreateDate())));
            ImageView imResource = holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(item.getUserHeadimg(), imResource);

            // Status 1 fills the sender, phone and address rows from the item, and hides the
            // express company and number rows, both buttons, received_goods and addCabinetTv.
            holder.setText(R.id.gift_time_way,"接受并发送收货地址");

            holder.setText(R.id.gift_time_name,item.getUserName());
            holder.setText(R.id.come_timeTv,item.getUserName());
            holder.setText(R.id.tel_timeTv,item.getMobile());
            holder.setText(R.id.address_timeTv,item.getAddress());
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
            holder.getView(R.id.company_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.number_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);

            // The position and image_car are passed to holder.setTag before the listener is
            // attached, so the one shared listener can tell rows apart from the view it receives.
            if (mClickListener != null) {
                holder.setTag(R.id.image_car, position).setOnClickListener(R.id.image_car, mClickListener);
            }
        }else if(item.getStatus()==2){
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(item.getCreateDate())));
            ImageView imResource = holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(item.getUserHeadimg(), imResource);

            // Status 2 fills the express company and number rows from expressName and
            // expressNumber, and hides the sender, phone and address rows along with the buttons,
            // addCabinetTv and received_goods.
            holder.setText(R.id.gift_time_way,"已将礼品发货，发货方式为自送快递");
            holder.setText(R.id.gift_time_name,item.getUserName()+"(我)");
            holder.setText(R.id.tel_timeTv,item.getMobile());

            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
            holder.getView(R.id.come_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.tel_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.address_timeLin).setVisibility(View.GONE);
            // INVISIBLE hides image_car but, unlike GONE, keeps its space in the layout.
            holder.getView(R.id.image_car).setVisibility(View.INVISIBLE);
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);

            holder.setText(R.id.company_timeTv,item.getExpressName());
            holder.setText(R.id.number_timeTv,item.getExpressNumber());
        }else if(item.getStatus()==3){
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(item.getCreateDate())));
            ImageView imResource = holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(item.getUserHeadimg(), imResource);
            // Status 3 shows the plain user name with its label and hides the car row and both
            // buttons; status 4 below does the same with a different label.
            holder.setText(R.id.gift_time_name,item.getUserName());
            holder.setText(R.id.gift_time_way,"已收货并表示感谢");
            holder.getView(R.id.car_lin).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
        }else if(item.getStatus()==4){
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(item.getCreateDate())));
            ImageView imResource = holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(item.getUserHeadimg(), imResource);

            holder.setText(R.id.gift_time_name,item.getUserName());
            holder.setText(R.id.gift_time_way,"对方已加入礼品柜");
            holder.getView(R.id.car_lin).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
        }
    }

    /**
     * convert reads mClickListener while binding, so status 1 rows that were bound before this
     * call get the new listener only when they are bound again.
     */
    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
