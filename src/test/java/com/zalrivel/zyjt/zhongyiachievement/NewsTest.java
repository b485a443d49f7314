/*
 * Robolectric tests of the article tab. A TabLayout of news types drives a ViewPager whose pages
 * each hold a RecyclerView inside a refresh layout. Tapping a row opens ArticleDetailActivity,
 * which loads an h5 page and offers a share dialog. Row counts and whether scrolling to the end
 * sends a request come from ProductTest.count, scrollToEnd and sends. page() finds a pager page's
 * list, tab() switches tabs, and assertRow checks a row's three texts.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ArticleDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.dialogs.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.row;
import static com.zalrivel.zyjt.zhongyiachievement.ProductTest.count;
import static com.zalrivel.zyjt.zhongyiachievement.ProductTest.scrollToEnd;
import static com.zalrivel.zyjt.zhongyiachievement.ProductTest.sends;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, news detail and share. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The news tab shows the tabs of the news types and the first type's news; a row opens its detail. */
    @Test
    public void newsRowOpensDetail() {
        MainActivity main = AppDriver.login("13800000011");
        main.findViewById(R.id.main_article_ll).performClick();
        // Page 0 is the first news type.
        RecyclerView list = page(main, 0);
        AppDriver.waitFor(() -> count(list) > 0);
        assertTrue(AppDriver.texts(main.findViewById(R.id.gslk_tablayout)).containsAll(Arrays.asList("公司新闻", "行业资讯", "产品动态")));
        assertRow("公司召开季度业务总结会", "公司新闻", row(list, 0));
        row(list, 0).performClick();
        Activity detail = AppDriver.follow(main);
        assertTrue(detail instanceof ArticleDetailActivity);
        // The detail receives the row's id and title as the aid and title extras.
        assertEquals("1", detail.getIntent().getStringExtra("aid"));
        assertEquals("公司召开季度业务总结会", detail.getIntent().getStringExtra("title"));
    }

    /** The detail loads the h5 page of that news; share -> WeChat session / timeline toasts without WeChat. */
    @Test
    public void newsDetailLoadsPageAndShares() {
        MainActivity main = AppDriver.login("13800000011");
        main.findViewById(R.id.main_article_ll).performClick();
        RecyclerView list = page(main, 0);
        AppDriver.waitFor(() -> count(list) > 0);
        // The third row has id 3, which appears in the loaded URL.
        row(list, 2).performClick();
        Activity detail = AppDriver.follow(main);
        String url = shadowOf((WebView) detail.findViewById(R.id.article_contnet)).getLastLoadedUrl();
        // The page URL carries the logged-in user's name, the news id and the phone.
        assertTrue(url, url.startsWith("https://app.example/h5/index.html#/pages/newsList/newsDetail/newsDetailPC?username=王小明&id=3&phone=13800000011"));
        for (int button : new int[]{R.id.wx_ll, R.id.pyq_ll}) {
            // Resetting means the toast checked below can only come from this click.
            ShadowToast.reset();
            detail.findViewById(R.id.RIGHT_btn).performClick();
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share instanceof ShareDialog && share.isShowing());
            share.findViewById(button).performClick();
            assertFalse(share.isShowing());
            assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Each tab loads its own type when the pager shows it; paging by 15 with load-more and refresh; empty view stays hidden. */
    @Test
    public void tabsLoadTheirTypeWithPaging() {
        MainActivity main = AppDriver.login("13800000011");
        main.findViewById(R.id.main_article_ll).performClick();
        RecyclerView first = page(main, 0);
        AppDriver.waitFor(() -> count(first) > 0);
        // A first load of 15 rows is one full page. Scrolling sends the next page, which adds the
        // last 2 for 17. After that, scrolling sends nothing because there is no more data.
        assertEquals(15, count(first));
        assertTrue(sends(() -> scrollToEnd(first)));
        AppDriver.waitFor(() -> count(first) == 17);
        assertFalse(sends(() -> scrollToEnd(first)));
        ((RefreshLayout) first.getParent()).autoRefresh();
        AppDriver.waitFor(() -> count(first) == 15);
        assertTrue("refresh resets no-more-data", sends(() -> scrollToEnd(first)));
        AppDriver.waitFor(() -> count(first) == 17);

        // Switching tabs makes the pager load news of type 1 only then.
        tab(main, R.id.gslk_tablayout, 1);
        RecyclerView second = page(main, 1);
        AppDriver.waitFor(() -> count(second) > 0);
        assertRow("央行发布最新货币政策报告", "行业资讯", row(second, 0));
        // Four rows are fewer than the page size of 15, so scrolling to the end asks for nothing.
        assertEquals(4, count(second));
        assertFalse(sends(() -> scrollToEnd(second)));
        // The empty view is a sibling of the list's parent, so it is found through the
        // grandparent.
        assertEquals(View.GONE, ((View) second.getParent().getParent()).findViewById(R.id.article_null_ll).getVisibility());

        // Going back to the first tab reloads its first page: 15 rows, starting with the first
        // seeded item.
        tab(main, R.id.gslk_tablayout, 0);
        AppDriver.waitFor(() -> count(first) == 15);
        assertEquals("公司召开季度业务总结会", AppDriver.texts(row(first, 0)).get(0));
    }

    /** A failed refresh or load-more ends its spinner, and the next load-more asks again for the page that failed. */
    @Test
    public void failedLoadsEndAndRetryTheSamePage() {
        MainActivity main = AppDriver.login("13800000011");
        main.findViewById(R.id.main_article_ll).performClick();
        RecyclerView first = page(main, 0);
        AppDriver.waitFor(() -> count(first) == 15);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) first.getParent();
        // While offline, a refresh must still stop its spinner, and a load-more is sent but fails.
        AppDriver.offline(() -> {
            ((RefreshLayout) refresh).autoRefresh();
            AppDriver.settle();
            assertFalse(refresh.isRefreshing());
            assertTrue(sends(() -> scrollToEnd(first)));
            AppDriver.settle();
        });
        // Back online, the next load-more asks for page two again. Reaching 17 shows the page
        // number did not move past the failed page.
        assertTrue(sends(() -> scrollToEnd(first)));
        AppDriver.waitFor(() -> count(first) == 17);
    }

    /** Every seeded type has news, so the empty view is out of reach; a refused request (session taken over by a login elsewhere) toasts and shows no rows. */
    @Test
    public void failedRequestToastsAndShowsNoRows() throws Exception {
        MainActivity main = AppDriver.login("13800000021");
        // Logging in again outside the app replaces its session, so the app's token is refused.
        AppDriver.post("http://app.example/front/user/login", "loginname", "13800000021", "password", "123456");
        // Resetting toasts so the wait below matches only the toast from opening this tab.
        ShadowToast.reset();
        main.findViewById(R.id.main_article_ll).performClick();
        AppDriver.waitFor(() -> "数据格式错误!".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves page 0's list with no rows.
        assertEquals(0, count(page(main, 0)));
    }

    /** Taps tab i of the TabLayout. */
    static void tab(Activity a, int tabLayout, int i) {
        ((TabLayout) a.findViewById(tabLayout)).getTabAt(i).view.performClick();
        // Running pending work starts the pager switch and its load before the caller looks.
        AppDriver.idle();
    }

    /** The list of the news pager's page i. */
    private static RecyclerView page(MainActivity main, int i) {
        // Pending work runs first so the pager's fragments have views to search.
        AppDriver.idle();
        ViewPager pager = main.findViewById(R.id.gslk_viewpager);
        // The list is read from the view of the fragment the adapter returns for position i.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.article_recy);
    }

    /** A row's title, source and day (yyyy-MM-dd). */
    private static void assertRow(String title, String source, View row) {
        java.util.List<String> t = AppDriver.texts(row);
        assertEquals(Arrays.asList(title, source), Arrays.asList(t.get(0), t.get(1)));
        // The third text must have the day shape: a four-digit year, then a two-digit month and a
        // two-digit day, separated by dashes.
        assertTrue(t.get(2), t.get(2).matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
