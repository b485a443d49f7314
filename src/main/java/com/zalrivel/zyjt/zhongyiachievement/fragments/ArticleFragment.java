/*
 * Builds a tabbed article screen with one ArticleChildFragment page per entry of
 * ConfigDatas.getRodeTypes(). Each page is created with that entry's type and titled with its
 * name. initDatas creates the pages and binds the TabLayout to the ViewPager, and the selected
 * tab's label is restyled through updateTabView. Page position, tab position and config index are
 * the same number throughout, so the config list must keep its size and order while this screen
 * lives.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
import com.zalrivel.zyjt.zhongyiachievement.base.ConfigDatas;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseFragment  {
	private TabLayout        action_tablayout;
	private ViewPager        action_viewpager;
	private TextView tv_tab;
	private TextView         product_title;
	/**
	 * Holds one fragment per config entry, in config order; the adapter's page count comes from
	 * this list.
	 */
	private List<ArticleChildFragment> fragments;

	@Override
	protected void initViews() {
		product_title = getView().findViewById(R.id.product_title);
		ImmersionBar.with(this).
				    keyboardEnable(true).
				    titleBar(product_title).
				    statusBarDarkFont(true, 0.1f).
				    init();
		action_tablayout = getView().findViewById(R.id.gslk_tablayout);
		action_viewpager = getView().findViewById(R.id.gslk_viewpager);
		action_viewpager.setOffscreenPageLimit(1);

	}

	@Override
	protected void initDatas() {
		fragments = new ArrayList<>();
		initTableLayout();
	}

	@Override
	protected void setLisener() {

	}


	/**
	 * ----------------------------------初始化类型tablayout------------------------------------------------
	 */
	public void initTableLayout() {
		// An empty type list produces no pages and no tabs.
		for (int i = 0; i < ConfigDatas.getRodeTypes().size(); i++) {
			ArticleChildFragment cFragment = ArticleChildFragment.newInstance(ConfigDatas.getRodeTypes().get(i).getType());
			fragments.add(cFragment);
		}
		MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
		action_viewpager.setAdapter(adapter);
		action_tablayout.setupWithViewPager(action_viewpager);
		action_tablayout.setTabsFromPagerAdapter(adapter);
		for (int i = 0; i < adapter.getCount(); i++) {
			TabLayout.Tab tabAt = action_tablayout.getTabAt(i);
			tabAt.setCustomView(R.layout.tablayout_order_item);
			// Tab 0 starts selected before the listener is added, so it never gets onTabSelected
			// and is styled here instead.
			if (i == 0) {
				((TextView) tabAt.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.blue));
				((TextView) tabAt.getCustomView().findViewById(R.id.tv_tab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_18));
			}
			((TextView) tabAt.getCustomView().findViewById(R.id.tv_tab)).setText(ConfigDatas.getRodeTypes().get(i).getName());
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

	/**
	 * Selected labels are blue and unselected ones take tv_color1 at a smaller size; the view
	 * found is kept in tv_tab.
	 */
	private void updateTabView(TabLayout.Tab tab, boolean isSelected) {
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
		return R.layout.fragment_article;
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is read from the config each time rather than stored, so it relies on the
			// config list matching fragments by index.
			return ConfigDatas.getRodeTypes().get(position).getName();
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
		 * The empty body skips FragmentPagerAdapter's detach, so pages scrolled away keep their
		 * fragments attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
