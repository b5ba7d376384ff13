/*
 * Hosts a three-page gift screen, sending, received and cabinet, in a ViewPager of child
 * fragments, with a tab strip and one action image above it. initView must find the tab strip
 * before initControl reads its children, and initFragment must fill the page list before the
 * adapter is built. Tab clicks move the pager, and page changes recolour the tab labels, show that
 * tab's indicator and swap the action image. The action image opens the send-gift screen from
 * pages 0 and 1 and the add-gift screen from page 2.
 */
package com.meltavio.jingxi.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavio.jingxi.android.R;
import com.meltavio.jingxi.android.activity.giftactivity.AddGiftActivity;
import com.meltavio.jingxi.android.activity.giftactivity.SendGiftActivity;
import com.meltavio.jingxi.android.adapter.giftadapter.FragmentAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.fragment.giftfragment.CabinetFragment;
import com.meltavio.jingxi.android.fragment.giftfragment.ReceivedFragment;
import com.meltavio.jingxi.android.fragment.giftfragment.SendFragment;

import java.util.ArrayList;

public class GiftFragment extends BaseFragment {

    private LinearLayout giftLinearTab;
    private ImageView giftSend, giftCabinetImg;
    private TextView giftSendTv, giftReceivedTv, giftCabinetTv;
    private ViewPager giftViewPager;
    /**
     * Order matters: index 0, 1 and 2 are the pager positions that onPageSelected and onClickEvent
     * switch on.
     */
    private ArrayList<Fragment> giftFragmentList;
    private FragmentAdapter giftFragmentAdapter;
    private RelativeLayout giftSendRel, giftReceivedRel, giftCabinetRel;
    private ImageView giftViewSend, giftViewReceived, giftViewCabinet;

    /**
     * Reused for whichever screen the action image opens.
     */
    private Intent intent;


    @Override
    protected void initView(View rootView, Bundle saveInstanceState) {


        giftLinearTab = (LinearLayout) rootView.findViewById(R.id.gift_fragment_lineartab);
        giftViewPager = (ViewPager) rootView.findViewById(R.id.gift_fragment_viewpager);

        // initControl looks its views up inside giftLinearTab, so the tab strip has to be found on
        // the line above first.
        initControl();
        initFragment();

        // The pager starts on page 0 and does not report that first page through onPageSelected,
        // so the send image is set here by hand.
        giftCabinetImg.setBackgroundResource(R.drawable.gift_sendgift);

        // The child fragment manager ties the three page fragments to this fragment rather than to
        // the activity.
        giftFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), giftFragmentList);   // getChildFragmentManager
        giftViewPager.setAdapter(giftFragmentAdapter);

        giftViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets the same six views, making the selected tab's label white and its
                // indicator visible and the other two gray and hidden; only page 2 switches the
                // action image to the add drawable.
                switch (position) {
                    case 0:
                        giftCabinetImg.setBackgroundResource(R.drawable.gift_sendgift);
                        giftSendTv.setTextColor(Color.WHITE);
                        giftReceivedTv.setTextColor(Color.GRAY);
                        giftCabinetTv.setTextColor(Color.GRAY);
                        giftViewSend.setVisibility(View.VISIBLE);
                        giftViewReceived.setVisibility(View.INVISIBLE);
                        giftViewCabinet.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        giftCabinetImg.setBackgroundResource(R.drawable.gift_sendgift);
                        giftSendTv.setTextColor(Color.GRAY);
                        giftReceivedTv.setTextColor(Color.WHITE);
                        giftCabinetTv.setTextColor(Color.GRAY);
                        giftViewSend.setVisibility(View.INVISIBLE);
                        giftViewReceived.setVisibility(View.VISIBLE);
                        giftViewCabinet.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        giftCabinetImg.setBackgroundResource(R.drawable.gift_add);
                        giftSendTv.setTextColor(Color.GRAY);
                        giftReceivedTv.setTextColor(Color.GRAY);
                        giftCabinetTv.setTextColor(Color.WHITE);
                        giftViewSend.setVisibility(View.INVISIBLE);
                        giftViewReceived.setVisibility(View.INVISIBLE);
                        giftViewCabinet.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    // fragment初始化
    private void initFragment() {
        // A new list is built on each call, so the adapter created afterwards in initView always
        // gets exactly these three pages.
        giftFragmentList = new ArrayList<>();

        // 三个list里面添加fragment（对应tab栏三个页面）
        Fragment fragment1 = new SendFragment();        // 赠送fragment
        Fragment fragment2 = new ReceivedFragment();    // 收到的礼物
        Fragment fragment3 = new CabinetFragment();     // 礼物柜

        giftFragmentList.add(fragment1);
        giftFragmentList.add(fragment2);
        giftFragmentList.add(fragment3);

    }

    // 控件初始化
    private void initControl() {
        giftSendTv = (TextView) giftLinearTab.findViewById(R.id.gift_fragment_sendtv);
        giftReceivedTv = (TextView) giftLinearTab.findViewById(R.id.gift_fragment_receivedtv);
        giftCabinetTv = (TextView) giftLinearTab.findViewById(R.id.gift_fragment_cabinettv);

        giftCabinetImg = (ImageView) giftLinearTab.findViewById(R.id.gift_fragment_sendgiftimg);

        giftSendRel = (RelativeLayout) giftLinearTab.findViewById(R.id.gift_send_relative);             // 赠送整个relative
        giftReceivedRel = (RelativeLayout) giftLinearTab.findViewById(R.id.gift_received_relative);     // 收到整个relative
        giftCabinetRel = (RelativeLayout) giftLinearTab.findViewById(R.id.gift_cabinet_relative);       // 礼物柜整个relative

        // Each indicator image is looked up inside its own tab layout, so the three layouts must
        // be found first.
        giftViewCabinet = (ImageView) giftCabinetRel.findViewById(R.id.gift_view_cabinet);
        giftViewReceived = (ImageView) giftReceivedRel.findViewById(R.id.gift_view_rceived);
        giftViewSend = (ImageView) giftSendRel.findViewById(R.id.gift_view_send);

        // All four registrations go to the fragment itself; onClickEvent picks the action by view
        // id.
        giftCabinetImg.setOnClickListener(this);
        giftSendRel.setOnClickListener(this);
        giftReceivedRel.setOnClickListener(this);
        giftCabinetRel.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.gift_fragment;
    }

    @Override
    protected void onClickEvent(View rootView) {
        switch (rootView.getId()) {
            case R.id.gift_send_relative:
                // The image is also set here because tapping the tab of the page already showing
                // does not change the page, so onPageSelected does not run.
                giftViewPager.setCurrentItem(0, true);
                giftCabinetImg.setBackgroundResource(R.drawable.gift_sendgift);
                break;
            case R.id.gift_received_relative:
                giftViewPager.setCurrentItem(1, true);
                giftCabinetImg.setBackgroundResource(R.drawable.gift_sendgift);
                break;
            case R.id.gift_cabinet_relative:
                giftViewPager.setCurrentItem(2, true);
                giftCabinetImg.setBackgroundResource(R.drawable.gift_add);
                break;
            case R.id.gift_fragment_sendgiftimg:
                // Pages 0 and 1 both lead to the send screen; every extra is passed as an empty
                // string, so the activity receives all seven keys with blank values.
                if (giftViewPager.getCurrentItem() == 1 || giftViewPager.getCurrentItem() == 0) {   // 赠送、收到界面点击跳转到赠送activity
                    intent = new Intent(getActivity(), SendGiftActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", "");
                    bundle.putString("friendName", "");
                    bundle.putString("imgPath", "");
                    bundle.putString("giftId", "");
                    bundle.putString("giftName", "");
                    bundle.putString("className", "");
                    bundle.putString("giftCategryId", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (giftViewPager.getCurrentItem() == 2) {   // 礼物柜界面点击跳转到添加礼物页面
                    giftCabinetImg.setBackgroundResource(R.drawable.gift_add);
                    intent = new Intent(getActivity(), AddGiftActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
