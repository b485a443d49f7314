/*
 * Builds a two-page screen: a TabLayout bound to a ViewPager whose pages are a MemberYjFragment
 * and a TeamYjFragment, each created with its Chinese label. initViews finds the views and sets up
 * the immersive title bar. initDatas then builds the parallel titles and fragments lists and wires
 * the pager, so the views must already exist. setLisener attaches the click handler. A chart
 * button is shown only while the team page is selected; tapping it opens ShowZhuZhuangTUActivity
 * with a URL carrying the saved token, the team id and the team page's start time.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ShowZhuZhuangTUActivity;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @custom:业绩统计界面
 */
public class AchievementFragment extends BaseFragment implements View.OnClickListener {

	private TabLayout               action_tablayout;
	private ViewPager               action_viewpager;
	private TextView                tv_tab;
	private MemberYjFragment        personalYjFragment;
	private TeamYjFragment teamYjFragment;
	private List<Fragment>          fragments;
	private List<String>            titles;
	private TextView                yjtj_title;
	private ImageView               data_qh_img;
	private RelativeLayout          data_qh_btn;
	private RelativeLayout          yjtj_title_rel;
	private String                  dataType = "1";
	/**
	 * Rebuilt on every chart-button tap and public, so it holds the last URL sent to the chart
	 * screen.
	 */
	public  String                  url      = "";

	/**
	 * ------------------------------------初始化控件-------------------------------------------
	 */
	@Override
	protected void initViews() {
		yjtj_title_rel = getView().findViewById(R.id.yjtj_title_rel);
		data_qh_btn = getView().findViewById(R.id.data_qh_btn);
		data_qh_img = getView().findViewById(R.id.data_qh_img);
		// Hidden at start because the pager opens on page 0, the personal page; onPageSelected
		// shows it only for page 1.
		data_qh_btn.setVisibility(View.GONE);
		yjtj_title = getView().findViewById(R.id.yjtj_title);
		ImmersionBar.with(this).
				    keyboardEnable(true).
				    titleBar(yjtj_title_rel).
				    statusBarDarkFont(true, 0.1f).
				    init();
		action_tablayout = getView().findViewById(R.id.yj_tablayout);
		action_viewpager = getView().findViewById(R.id.yj_viewpager);
		// Keeps one page on each side alive, so with only two pages both fragments stay created.
		action_viewpager.setOffscreenPageLimit(1);
	}

	/**
	 * -----------------------------初始化数据---------------------------------
	 */
	@Override
	protected void initDatas() {
		titles = new ArrayList<>();
		titles.add("个人");
		titles.add("团队");
		fragments = new ArrayList<>();
		// Fragment order here must match titles: index 0 is personal and index 1 is team, which
		// onPageSelected and onClick rely on.
		personalYjFragment = MemberYjFragment.newInstance("个人");
		teamYjFragment = TeamYjFragment.newInstance("团队");
		fragments.add(personalYjFragment);
		fragments.add(teamYjFragment);
		initTableLayout();
	}

	@Override
	protected void setLisener() {
		data_qh_btn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// searchTime always comes from the team fragment, which matches the button being visible
		// only while the team page is selected.
		switch (v.getId()) {
			//选择展示方式
			case R.id.data_qh_btn:
				//柱状图界面
				url = "https://app.example/h5/index.html#/pages/columnarPersonHtml/columnarPersonHtml?" +
						      "token=" + shareUtils.getToken() + "&teamId=" +
						      shareUtils.getTeamId() + "&searchTime=" + teamYjFragment.returenStartTime();
				startActivity(new Intent(activity, ShowZhuZhuangTUActivity.class).putExtra("url", url));
				break;
		}
	}


	/**
	 * ----------------------------------初始化类型tablayout------------------------------------------------
	 */
	public void initTableLayout() {
		final MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
		action_viewpager.setAdapter(adapter);
		action_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == 1) {
					data_qh_btn.setVisibility(View.VISIBLE);
				} else {
					data_qh_btn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		action_tablayout.setupWithViewPager(action_viewpager);

		// Tabs are rebuilt from the adapter before the custom views are set, so getTabAt(i)
		// returns one tab per page.
		action_tablayout.setTabsFromPagerAdapter(adapter);
		for (int i = 0; i < adapter.getCount(); i++) {
			TabLayout.Tab tabAt = action_tablayout.getTabAt(i);
			tabAt.setCustomView(R.layout.tablayout_order_item);
			// The selection listener is added only after this loop, so the initially selected
			// first tab never receives onTabSelected and is styled here by hand.
			if (i == 0) {
				((TextView) tabAt.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.blue));
				((TextView) tabAt.getCustomView().findViewById(R.id.tv_tab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_18));
			}
			((TextView) tabAt.getCustomView().findViewById(R.id.tv_tab)).setText(titles.get(i));
		}
		action_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				updateTabView(tab, true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				updateTabView(tab, false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
		// Caches the label in tv_tab; each call overwrites it with the tab being restyled.
		tv_tab = ((TextView) tab.getCustomView().findViewById(R.id.tv_tab));
		if (isSelected) {
			tv_tab.setTextColor(getResources().getColor(R.color.blue));
			tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
		} else {
			tv_tab.setTextColor(getResources().getColor(R.color.tv_color1));
			tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_13));
		}
	}

	@Override
	protected int setLayoutId() {
		return R.layout.fragment_achievement;
	}

	/**
	 * Reads the outer fragment's titles and fragments lists, so both must be filled with equal
	 * length before setAdapter is called in initTableLayout.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * The empty body skips FragmentPagerAdapter's detach, so a page fragment that is scrolled
		 * away stays attached with its view.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
