/*
 * Hosts two tabs, 直播 and 录播, each backed by its own fragment in a ViewPager. initViews finds the
 * title, tab bar and pager and sets up the immersion status bar. initDatas then fills the parallel
 * titles and fragments lists and calls initTableLayout, which links pager and tabs through
 * MyPagerAdapter and gives each tab a custom text view. A tab-selection listener restyles those
 * views through updateTabView. The lists must be filled before initTableLayout, because the
 * adapter reads them by position.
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

import java.util.ArrayList;
import java.util.List;

public class VedioFragment extends BaseFragment {
    private TextView vedio_title;
    private TabLayout action_tablayout;
    private ViewPager action_viewpager;
   /**
    * Reused by updateTabView to hold the text view of whichever tab is being styled.
    */
   private TextView tv_tab;
   private VedioNowFragment nowFragment;
   private VedioOverFragment overFragment;
    /**
     * fragments and titles are filled in step, so index i in both describes the same page.
     */
    private List<Fragment> fragments ;
    private List<String> titles ;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_vedio;
    }

    @Override
    protected void setLisener() {

    }

    @Override
    protected void initViews() {
        vedio_title=getView().findViewById(R.id.vedio_title);
        // ImmersionBar is told to use vedio_title as the title bar and to draw dark status-bar
        // text.
        ImmersionBar.with(this).keyboardEnable(true).titleBar(vedio_title).statusBarDarkFont(true,0.1f).init();
        action_tablayout=getView().findViewById(R.id.vedio_tablayout);
        action_viewpager=getView().findViewById(R.id.vedio_viewpager);

        // One page is kept on each side of the current one, so with two pages both stay created.
        action_viewpager.setOffscreenPageLimit(1);

    }

    @Override
    protected void initDatas() {
        titles = new ArrayList<>();
        titles.add("直播");
        titles.add("录播");
        fragments = new ArrayList<>();
        nowFragment = VedioNowFragment.newInstance("直播");
        overFragment= VedioOverFragment.newInstance("录播");
        fragments.add(nowFragment);
        fragments.add(overFragment);
        initTableLayout();
    }

    public void initTableLayout() {
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        action_viewpager.setAdapter(adapter);
        action_tablayout.setupWithViewPager(action_viewpager);
        action_tablayout.setTabsFromPagerAdapter(adapter);
        // Custom views are attached after setupWithViewPager has created the tabs. Tab 0 is styled
        // here directly, because the listener is only added afterwards and does not see the
        // initial selection.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = action_tablayout.getTabAt(i);
            tab.setCustomView(R.layout.tablayout_order_item);
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(getResources().getColor(R.color.blue));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_18));
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(titles.get(i));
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
     * A selected tab turns blue at sp_16, and an unselected tab turns tv_color1 at sp_13.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelect) {
        tv_tab = tab.getCustomView().findViewById(R.id.tv_tab);
        if (isSelect) {
            tv_tab.setTextColor(getResources().getColor(R.color.blue));
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
        } else {
            tv_tab.setTextColor(getResources().getColor(R.color.tv_color1));
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_13));
        }
    }


    /**
     * Serves the fragments already built in initDatas, so getItem hands back the same instances
     * rather than creating new ones.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * 得到每个页面
         */
        @Override
        public Fragment getItem(int position) {
            return  fragments.get(position);
        }


        /**
         * ViewPager里数据的个数
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Overrides destroyItem without calling super, so the adapter takes no action when a page
         * leaves the pager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
