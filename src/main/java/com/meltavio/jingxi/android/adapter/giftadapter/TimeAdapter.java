/*
 * Binds each TimeLine step of a gift exchange into a row whose views depend on the status code: -1
 * shows a refused label, 0 shows agree and refuse buttons, 1 shows contact rows, 2 shows express
 * rows and a received button, 3 shows an add-to-cabinet button, and 4 shows little beyond head,
 * name and time. convert first makes every status-dependent view visible through showStatusViews
 * and then hides views per status. Refuse and received taps post the new status to
 * GiftUrl.TimeHANDLE through NetClient, while agree and add-to-cabinet taps go to the
 * setClickListener listener.
 */
package com.meltavio.jingxi.android.adapter.giftadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.base.CommonAdapter;
import com.meltavio.jingxi.android.base.ViewHolder;
import com.meltavio.jingxi.android.entity.gift.TimeLine;
import com.meltavio.jingxi.android.http.NetClient;
import com.meltavio.jingxi.android.http.NetResponseHandler;
import com.meltavio.jingxi.android.myroundedimageview.RoundedImageView;
import com.meltavio.jingxi.android.utils.TimeUtils;
import com.meltavio.jingxi.android.url.GiftUrl;

public class TimeAdapter extends CommonAdapter<TimeLine> {

    /**
     * Set to true the first time a status-3 row is bound and never cleared in this class, so from
     * then on every bound row hides received_goods at the end of convert.
     */
    private boolean flag = false;
    /**
     * Follows the same rule as flag but for status-4 rows, hiding addCabinetTv on every row bound
     * afterwards.
     */
    private boolean flagCabinet = false;
    /**
     * Shared handler for the agree button of status-0 rows and the add-to-cabinet button of
     * status-3 rows, and it can tell rows apart only by the position stored as the button's tag.
     */
    private View.OnClickListener mClickListener;
    public TimeAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Shows again every view of a gift_time_item row that a status hides, so a reused row starts
     * from the full row whatever status it showed before.
     */
    public static void showStatusViews(ViewHolder holder) {
        // This list must hold every view id that any status branch in convert hides, because a
        // view hidden by a branch but missing here would stay hidden on a reused row.
        for (int id : new int[]{R.id.gift_time_agree, R.id.gift_time_refuse, R.id.car_lin, R.id.image_car, R.id.come_timeLin,
                R.id.tel_timeLin, R.id.address_timeLin, R.id.company_timeLin, R.id.number_timeLin, R.id.received_goods, R.id.addCabinetTv}) {
            holder.getView(id).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(ViewHolder holder,final  int position, final TimeLine giftLine) {
        // A reused row first shows again what another status hid, with the refuse label's own text.
        showStatusViews(holder);
        // The refuse label is reset as well, because both the -1 branch and a refuse tap rewrite
        // its text.
        holder.setText(R.id.gift_time_refuse, "拒绝");
        // This check stands apart from the if-else chain below, which has no branch for -1, so it
        // is all a refused row gets, and its name and way texts are not set.
        if(giftLine.getStatus() == -1) {
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(giftLine.getCreateDate())));
            RoundedImageView imageHead = (RoundedImageView) holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(giftLine.getUserHeadimg(), imageHead);
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);

            holder.setText(R.id.gift_time_refuse,"已拒绝");
            holder.getView(R.id.car_lin).setVisibility(View.GONE);
        }


        // A status outside -1 to 4 gets only the reset above, and convert leaves its day, head
        // image and name untouched.
        if (giftLine.getStatus() == 0){
            holder.setText(R.id.gift_time_day,TimeUtils.getTimeAgo(Long.valueOf(giftLine.getCreateDate())));
            RoundedImageView imageHead = (RoundedImageView) holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(giftLine.getUserHeadimg(), imageHead);

            ImageView imageCar = (ImageView)holder.getView(R.id.image_car);
            View comeLin = holder.getView(R.id.come_timeLin);
            View telLin = holder.getView(R.id.tel_timeLin);
            View addressLin = holder.getView(R.id.address_timeLin);
            View companyLin = holder.getView(R.id.company_timeLin);
            View numberLin = holder.getView(R.id.number_timeLin);
            View carLin = holder.getView(R.id.car_lin);
            // Status 0 hides car_lin and addCabinetTv, and every other status view stays visible
            // from the reset.
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
            holder.setText(R.id.gift_time_way,"表示愿意赠送");
            carLin.setVisibility(View.GONE);
            holder.setText(R.id.gift_time_name,giftLine.getUserName());

            System.out.println("同意操作适配器");
            // If no listener was set before binding, the agree button gets none here; the tag is
            // the only row data the shared listener receives.
            if (mClickListener != null) {
                holder.setTag(R.id.gift_time_agree,position)
                      .setOnClickListener(R.id.gift_time_agree,
                                mClickListener);
            }
            System.out.println("同意操作完成");
            // A refuse tap posts status -1 with the item's type and sourceId, then hides agree and
            // relabels the refuse button at once without waiting for the reply, which only raises
            // a toast.
            holder.setOnClickListener(R.id.gift_time_refuse, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestParams params = new RequestParams();
                    params.put("status", -1);
                    params.put("type", giftLine.getType());
                    params.put("sourceId", giftLine.getSourceId());
                    NetClient.post(GiftUrl.TimeHANDLE, params, new NetResponseHandler() {
                        @Override
                        public void onResponse(String responseBody) {
                            Toast.makeText(getContext(),"拒绝",Toast.LENGTH_SHORT).show();
                        }
                    });
                    holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
                    holder.setText(R.id.gift_time_refuse,"已拒绝");
                }
            });
        } else if(giftLine.getStatus() == 1) {
            // Status 1 fills the contact rows with the user name, mobile and address, and hides
            // both answer buttons, the express rows, received_goods and addCabinetTv.
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(giftLine.getCreateDate())));
            RoundedImageView imageHead = (RoundedImageView) holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(giftLine.getUserHeadimg(), imageHead);

            holder.setText(R.id.gift_time_way, "接受并发送收货地址");
            holder.setText(R.id.gift_time_name, giftLine.getUserName() + "(我)");
            holder.setText(R.id.come_timeTv, giftLine.getUserName());
            holder.setText(R.id.tel_timeTv, giftLine.getMobile());
            holder.setText(R.id.address_timeTv, giftLine.getAddress());
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);
            holder.getView(R.id.company_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.number_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
        }else if (giftLine.getStatus() == 2){
            // Status 2 replaces the contact rows with the express company and number rows and
            // keeps received_goods; image_car becomes INVISIBLE, so unlike GONE it still takes up
            // its space.
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(giftLine.getCreateDate())));
            RoundedImageView imageHead = (RoundedImageView) holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(giftLine.getUserHeadimg(), imageHead);

            holder.setText(R.id.gift_time_way,"已将礼品发货，发货方式为自送快递");
            holder.setText(R.id.gift_time_name,giftLine.getUserName());
            holder.setText(R.id.tel_timeTv, giftLine.getMobile());
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);

            holder.getView(R.id.come_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.tel_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.address_timeLin).setVisibility(View.GONE);

            holder.getView(R.id.image_car).setVisibility(View.INVISIBLE);
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
            holder.setText(R.id.company_timeTv, giftLine.getExpressName());
            holder.setText(R.id.number_timeTv, giftLine.getExpressNumber());
            // A tap relabels received_goods at once and then posts status 3 with type and
            // sourceId, and the toast appears only when the reply arrives.
            holder.setOnClickListener(R.id.received_goods, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.setText(R.id.received_goods,"已收货");
                    RequestParams params = new RequestParams();
                    params.put("status", 3);
                    params.put("type", giftLine.getType());
                    params.put("sourceId", giftLine.getSourceId());
                    NetClient.post(GiftUrl.TimeHANDLE, params, new NetResponseHandler() {
                        @Override
                        public void onResponse(String responseBody) {
                            Toast.makeText(getContext(), "已收货", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }else if (giftLine.getStatus() == 3){
            // Setting flag also affects this same call: received_goods, made GONE just below, ends
            // up INVISIBLE through the flag check at the end.
            flag = true;
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(giftLine.getCreateDate())));
            RoundedImageView imageHead = (RoundedImageView) holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(giftLine.getUserHeadimg(), imageHead);

            holder.setText(R.id.gift_time_way,"已收货并表示感谢");
            holder.setText(R.id.gift_time_name,giftLine.getUserName()+"(我)");
            holder.setText(R.id.tel_timeTv, giftLine.getMobile());
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);

            holder.getView(R.id.come_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.tel_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.address_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);
            holder.getView(R.id.company_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.number_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.image_car).setVisibility(View.INVISIBLE);
            holder.setText(R.id.company_timeTv, giftLine.getExpressName());
            holder.setText(R.id.number_timeTv, giftLine.getExpressNumber());
            // addCabinetTv stays visible from the reset and carries the row position as its tag,
            // and the flagCabinet check at the end hides it only if a status-4 row has been bound
            // before.
            if (mClickListener != null) {
                holder.setTag(R.id.addCabinetTv,position)
                        .setOnClickListener(R.id.addCabinetTv,
                                mClickListener);
            }

        }else if (giftLine.getStatus() == 4){
            // Status 4 hides every status view, with image_car made GONE rather than INVISIBLE,
            // and the flagCabinet set here turns addCabinetTv from GONE into INVISIBLE at the end.
            flagCabinet = true;
            holder.setText(R.id.gift_time_day, TimeUtils.getTimeAgo(Long.valueOf(giftLine.getCreateDate())));
            RoundedImageView imageHead = (RoundedImageView) holder.getView(R.id.imageHead);
            ImageLoader.getInstance().displayImage(giftLine.getUserHeadimg(), imageHead);
            holder.getView(R.id.gift_time_agree).setVisibility(View.GONE);
            holder.getView(R.id.gift_time_refuse).setVisibility(View.GONE);

            holder.getView(R.id.come_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.tel_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.address_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.received_goods).setVisibility(View.GONE);
            holder.getView(R.id.company_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.number_timeLin).setVisibility(View.GONE);
            holder.getView(R.id.image_car).setVisibility(View.GONE);
            holder.setText(R.id.gift_time_way,"已加入礼品柜");
            holder.setText(R.id.gift_time_name,giftLine.getUserName()+"(我)");
            holder.setText(R.id.tel_timeTv, giftLine.getMobile());
            holder.getView(R.id.addCabinetTv).setVisibility(View.GONE);
        }

        // Once a received (3) or cabinet (4) entry has been shown, hide the corresponding buttons
        if (flag){
            // Because this runs after the branches, INVISIBLE overrides both the reset to VISIBLE
            // and any branch's GONE; for example, a status-2 row bound after any status-3 row
            // loses its received button.
            holder.getView(R.id.received_goods).setVisibility(View.INVISIBLE);
        }

        if (flagCabinet){
            holder.getView(R.id.addCabinetTv).setVisibility(View.INVISIBLE);
        }





    }
    /**
     * Only rows bound after this call get the listener, and rows already on screen get it when
     * convert runs for them again.
     */
    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
