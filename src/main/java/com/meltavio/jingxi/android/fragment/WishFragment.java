/*
 * Builds a three-tab wish screen: a ViewPager holding the new, friend and me child fragments in
 * that order, with a tab header above it. Tapping a header row moves the pager to the matching
 * index. The page-change listener then recolours the tab labels and shows only the selected tab's
 * indicator image. Indices 0, 1 and 2 must stay aligned across the fragment list, the click switch
 * and the page-change switch. A separate add button opens the image selector for a result.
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
import com.meltavio.jingxi.android.activity.wishactivity.MultiImageSelectorActivity;
import com.meltavio.jingxi.android.adapter.giftadapter.FragmentAdapter;
import com.meltavio.jingxi.android.base.BaseFragment;
import com.meltavio.jingxi.android.fragment.wishfragment.WishFriendFragment;
import com.meltavio.jingxi.android.fragment.wishfragment.WishMeFragment;
import com.meltavio.jingxi.android.fragment.wishfragment.WishNewFragment;

import java.util.ArrayList;

public class WishFragment extends BaseFragment {
	private RelativeLayout wishTabFriendLayout, wishTabNewLayout,
			wishTabMeLayout;
	private ImageView wishTabNewImg, wishTabFrienImg, wishTabMeImg,wishTabImage;

	private LinearLayout wishPageLayout;

	private TextView wishTabNewTxt, wishTabFrienText, wishTabMeText;

	private ViewPager mViewPager;
	// 设定三个Fragment的实例
	private ArrayList<Fragment> wishFragmentList;
	/**
	 * Built once in initView over the child fragment manager, so the three pages are nested inside
	 * this fragment.
	 */
	private FragmentAdapter wishFragmentAdapter;
	private static final String TAG = "返回的信息";

	/**
	 * The tab header container must be found before init(), which looks up all tab views inside
	 * it. The fragment list must be built before the adapter is created from it.
	 */
	@Override
	protected void initView(View v, Bundle savedInstance) {
		
		wishPageLayout = (LinearLayout) v.findViewById(R.id.wish_tab_main);

		mViewPager = (ViewPager) v.findViewById(R.id.tab_viewPager);

		ImageView addImage = (ImageView) v.findViewById(R.id.wish_add_image);

		init();
		initFragment();
		addImage.setOnClickListener(this);
		
		wishFragmentAdapter = new FragmentAdapter(
				getChildFragmentManager(), wishFragmentList);
		mViewPager.setAdapter(wishFragmentAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// The selected tab gets white text and a visible indicator, while the other two
				// get gray text and an INVISIBLE indicator that still keeps its space. For
				// example, swiping to position 1 makes the friend label white and shows only the
				// friend image.
				switch (position) {
				case 0:

					wishTabNewTxt.setTextColor(Color.WHITE);
					wishTabFrienText.setTextColor(Color.GRAY);
					wishTabMeText.setTextColor(Color.GRAY);

					wishTabNewImg.setVisibility(View.VISIBLE);
					wishTabFrienImg.setVisibility(View.INVISIBLE);
					wishTabMeImg.setVisibility(View.INVISIBLE);

					break;
				case 1:
					wishTabNewTxt.setTextColor(Color.GRAY);
					wishTabFrienText.setTextColor(Color.WHITE);
					wishTabMeText.setTextColor(Color.GRAY);

					wishTabNewImg.setVisibility(View.INVISIBLE);
					wishTabFrienImg.setVisibility(View.VISIBLE);
					wishTabMeImg.setVisibility(View.INVISIBLE);

					break;
				case 2:
					wishTabNewTxt.setTextColor(Color.GRAY);
					wishTabFrienText.setTextColor(Color.GRAY);
					wishTabMeText.setTextColor(Color.WHITE);

					wishTabNewImg.setVisibility(View.INVISIBLE);
					wishTabFrienImg.setVisibility(View.INVISIBLE);
					wishTabMeImg.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

			}

		});

	}

	/**
	 * The order of insertion sets the page index: new is 0, friend is 1, me is 2.
	 */
	private void initFragment() {

		wishFragmentList = new ArrayList<Fragment>();
		Fragment newFragment = new WishNewFragment();
		Fragment friendFragment= new WishFriendFragment();
		Fragment meFragment = new WishMeFragment();
		wishFragmentList.add(newFragment);
		wishFragmentList.add(friendFragment);
		wishFragmentList.add(meFragment);
	}

	/**
	 * Each tab's text and image are searched within their own row layout. The rows share this
	 * fragment as their click listener, so onClickEvent tells them apart by view id.
	 */
	void init() {

		wishTabFriendLayout = (RelativeLayout) 
				wishPageLayout.findViewById(R.id.wish_page_tab_friend);
		wishTabNewLayout = (RelativeLayout) 
				wishPageLayout.findViewById(R.id.wish_page_tab_new);
		wishTabMeLayout = (RelativeLayout) 
				wishPageLayout.findViewById(R.id.wish_page_tab_me);

		wishTabFrienText = (TextView) wishTabFriendLayout
				.findViewById(R.id.wish_page_tab_friend_txt);
		wishTabFrienImg = (ImageView) wishTabFriendLayout
				.findViewById(R.id.wish_page_tab_friend_img);

		wishTabNewTxt = (TextView) wishTabNewLayout
				.findViewById(R.id.wish_page_tab_new_txt);
		wishTabNewImg = (ImageView) wishTabNewLayout
				.findViewById(R.id.wish_page_tab_new_img);

		wishTabMeText = (TextView) wishTabMeLayout
				.findViewById(R.id.wish_page_tab_me_txt);
		wishTabMeImg = (ImageView) wishTabMeLayout
				.findViewById(R.id.wish_page_tab_me_img);

		wishTabNewLayout.setOnClickListener(this);
		wishTabFriendLayout.setOnClickListener(this);
		wishTabMeLayout.setOnClickListener(this);
	}

	@Override
	protected int setLayout() {
		return R.layout.whis_tab;
	}

	@Override
	protected void onClickEvent(View v) {
		
		// Header taps call setCurrentItem with smooth scrolling. This fires onPageSelected, so the
		// tab colours are updated by the listener rather than here.
		switch (v.getId()) {
		case R.id.wish_page_tab_new:

			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.wish_page_tab_friend:

			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.wish_page_tab_me:

			mViewPager.setCurrentItem(2, true);

			break;
		case R.id.wish_add_image:
			
			// 启动图片选择
						int type = 1;
						// Together with type above, these values go into the selector's extras
						// under show_camera, max_select_count and select_count_mode. Here the
						// selector is asked to show the camera and to allow one image.
						int maxNum = 1;
						Intent intent = new Intent(getActivity(),MultiImageSelectorActivity.class);
						// 是否显示相机
						intent.putExtra("show_camera", true);
						// 最大可选择图片数量
						intent.putExtra("max_select_count", maxNum);
						// 选择模式
						intent.putExtra("select_count_mode", type);

						// Started from this fragment with request code 2, which identifies the
						// selector's reply.
						startActivityForResult(intent, 2);
			
			break;

		default:
			break;
		}

	}
	
}
