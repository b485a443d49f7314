/*
 * Tests the product list, product detail and video tabs. List contents are checked through the
 * RecyclerView adapter, and network activity through the dispatcher of the shared OkHttpUtils
 * client. count, scrollToEnd and sends are package-level helpers that other tests also use;
 * scrollToEnd is what triggers load-more, and sends must wrap the action to see its request. The
 * paging tests depend on a page size of 15 and an 18-item list, so the second page holds 3 rows.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalrivel.zyjt.zhongyiachievement.activitys.PLVideoViewActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ProductDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dispatcher;

import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products, product detail and videos. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /** The products tab lists the first page; a row opens that product's detail. */
    @Test
    public void productRowOpensItsDetail() {
        MainActivity main = AppDriver.login("13800000011");
        RecyclerView list = main.findViewById(R.id.product_recy);
        AppDriver.waitFor(() -> count(list) > 0);
        assertEquals(View.GONE, main.findViewById(R.id.prduct_null_ll).getVisibility());
        // Row index 1 is the second product, and its texts come in layout order, each value
        // followed by its label.
        assertEquals(Arrays.asList("稳盈6个月1号", "6.2%", "年化利率", "6期", "期限", "1000万", "总额度", "790万", "剩余额度"),
                AppDriver.texts(row(list, 1)));
        row(list, 1).performClick();
        Activity detail = AppDriver.follow(main);
        assertTrue(detail instanceof ProductDetailActivity);
        // The productId extra is that row's id. The detail is waited on until the rate appears,
        // since its fields come with a later reply.
        assertEquals("2", detail.getIntent().getStringExtra("productId"));
        AppDriver.waitForText(AppDriver.root(detail), "6.2%");
        assertTrue(AppDriver.texts(AppDriver.root(detail)).containsAll(Arrays.asList("产品详情", "稳盈6个月1号",
                "1000万", "790万", "6期", "示例银行东城支行 6222000000000002")));
    }

    /** Page size 15: a full page keeps load-more, a short one ends it, refresh starts over at page 1 and allows loading again. */
    @Test
    public void productPagingRefreshAndLoadMore() {
        MainActivity main = AppDriver.login("13800000011");
        RecyclerView list = main.findViewById(R.id.product_recy);
        RefreshLayout refresh = main.findViewById(R.id.common_smartrefresh);
        AppDriver.waitFor(() -> count(list) > 0);
        assertEquals(15, count(list));
        // A full first page of 15 allows load-more, so the scroll must send a request.
        assertTrue(sends(() -> scrollToEnd(list)));
        AppDriver.waitFor(() -> count(list) == 18);
        assertEquals("瑞丰12个月6号", AppDriver.texts(row(list, 17)).get(0));
        // Page two held only 3 rows, fewer than 15, which ends paging, so this scroll sends
        // nothing.
        assertFalse("no more data after a short page", sends(() -> scrollToEnd(list)));

        // Refresh reloads page 1 and replaces the 18 rows with 15.
        refresh.autoRefresh();
        AppDriver.waitFor(() -> count(list) == 15);
        assertEquals("稳盈3个月1号", AppDriver.texts(row(list, 0)).get(0));
        assertTrue("refresh resets no-more-data", sends(() -> scrollToEnd(list)));
        AppDriver.waitFor(() -> count(list) == 18);
    }

    /** A failed refresh or load-more ends its spinner, and the next load-more asks again for the page that failed. */
    @Test
    public void failedLoadsEndAndRetryTheSamePage() {
        MainActivity main = AppDriver.login("13800000011");
        RecyclerView list = main.findViewById(R.id.product_recy);
        SwipeRefreshLayout refresh = main.findViewById(R.id.common_smartrefresh);
        AppDriver.waitFor(() -> count(list) == 15);
        // While offline the refresh fails and its spinner must stop, and the load-more still sends
        // but fails.
        AppDriver.offline(() -> {
            ((RefreshLayout) refresh).autoRefresh();
            AppDriver.settle();
            assertFalse(refresh.isRefreshing());
            assertTrue(sends(() -> scrollToEnd(list)));
            AppDriver.settle();
        });
        // Back online, the next load-more sends again and yields 18 rows, so the failed page was
        // not skipped.
        assertTrue(sends(() -> scrollToEnd(list)));
        AppDriver.waitFor(() -> count(list) == 18);
    }

    /** Videos tab shows 直播/录播 with five rows each; a live row opens the player with its extras, which plays it. */
    @Test
    public void liveRowPlaysVideo() {
        MainActivity main = AppDriver.login("13800000011");
        main.findViewById(R.id.main_newcar_ll).performClick();
        AppDriver.idle();
        View videos = main.findViewById(R.id.vedio_tablayout);
        assertTrue(AppDriver.texts(videos).containsAll(Arrays.asList("直播", "录播")));
        RecyclerView live = main.findViewById(R.id.vedionow_recy);
        assertEquals(5, count(live));
        // NewsTest.tab selects index 1 of the video tab layout, and the later call goes back to 0.
        NewsTest.tab(main, R.id.vedio_tablayout, 1);
        assertEquals(5, count(main.findViewById(R.id.vedioover_recy)));
        NewsTest.tab(main, R.id.vedio_tablayout, 0);

        // The fourth live row starts the player. The -1 and true defaults in the checks below make
        // a missing extra fail.
        row(live, 3).performClick();
        Activity player = AppDriver.follow(main);
        assertTrue(player instanceof PLVideoViewActivity);
        Intent in = player.getIntent();
        String path = in.getStringExtra("videoPath");
        assertTrue(path.startsWith("rtmp://"));
        assertEquals(1, in.getIntExtra("liveStreaming", -1));
        assertEquals(0, in.getIntExtra("mediaCodec", -1));
        assertFalse(in.getBooleanExtra("loop", true));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.plvideo_videoview));
        // The VideoView shadow shows that the same path was set and playback started.
        assertEquals(path, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls from the top down to the list's end, as a user's fling does. */
    static void scrollToEnd(RecyclerView list) {
        // Scrolling up first makes the downward scroll a real movement even when the list already
        // sits at its end.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** Whether the action sent a request to the backend (the shared client's dispatcher ran a call). */
    static boolean sends(Runnable action) {
        // Settling first lets earlier requests finish, so only calls started by the action count.
        AppDriver.settle();
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        AtomicBoolean ran = new AtomicBoolean();
        // The idle callback fires when the dispatcher runs out of calls. It catches a request that
        // started and finished inside the action.
        d.setIdleCallback(() -> ran.set(true));
        action.run();
        // A call that is still running also counts; either sign means a request went out.
        boolean sent = d.runningCallsCount() > 0 || ran.get();
        // The callback is cleared so that later idling of the shared dispatcher does not touch
        // this flag.
        d.setIdleCallback(null);
        return sent;
    }
}
