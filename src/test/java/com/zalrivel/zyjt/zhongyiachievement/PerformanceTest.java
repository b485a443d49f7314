/*
 * Drives the app's performance screens under Robolectric for several login roles. Each test logs
 * in, opens the performance tab, then checks figures, list rows and the activities its clicks
 * start. The helpers tab, see, personal, rows and chart rely on AppDriver to log in, wait and
 * follow started activities. see polls until a TextView shows the expected text, so every figure
 * check also waits for the reply. The tests check that month pickers, the fold/contract toggle and
 * drill-downs reload the matching figures and pass the picked month along in intent extras.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalrivel.zyjt.zhongyiachievement.activitys.MySigningActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ShowZhuZhuangTUActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.StoreTeamYjDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.StoreYjDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.row;
import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The performance pages by role (seed figures of this and last month), their drill-downs and the chart page. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {
    /**
     * YearMonth prints as year, dash, two-digit month, the same form the month TextViews show.
     * minusMonths rolls January back into December of the year before, so PREV is always the
     * calendar month before NOW.
     */
    private static final String NOW = YearMonth.now().toString(), PREV = YearMonth.now().minusMonths(1).toString();

    /** Role 11's personal page shows rank, target, fold and contract figures; picking last month reloads them. */
    @Test
    public void personalFiguresFollowTheMonth() {
        View page = tab(AppDriver.login("13800000011"));
        // The month label must read NOW before any figures are compared, which shows the page
        // opened on the current month.
        see(page, R.id.geren_starttime_tv, NOW);
        personal(page, "第1名", "60.000万元", "77.500万元", "125.000万元");
        // Picking a month triggers a new load, and the following see calls wait for its reply. The
        // rank moving from first to second shows that ranking is per month.
        AppDriver.pickMonth(page.findViewById(R.id.geren_starttime_tv), YearMonth.now().minusMonths(1));
        see(page, R.id.geren_starttime_tv, PREV);
        personal(page, "第2名", "55.000万元", "37.750万元", "60.000万元");
    }

    /** Role 12's own page, the team page (total, members, toggle and back), a member's contracts, the chart. */
    @Test
    public void teamManagerSeesOwnAndTeamFigures() {
        MainActivity main = AppDriver.login("13800000012");
        View page = tab(main);
        personal(page, "第3名", "40.000万元", "12.000万元", "12.000万元");
        // On the personal page (pager index 0) the chart button is hidden, and index 1, the team
        // page, must show it.
        assertEquals(View.GONE, page.findViewById(R.id.data_qh_btn).getVisibility());
        ((ViewPager) page.findViewById(R.id.yj_viewpager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.data_qh_btn).getVisibility());
        RecyclerView list = page.findViewById(R.id.teamyj_recy);
        // The fold total is the sum of the rows' last column: 77.500 + 22.500 + 12.000 + 1.250 =
        // 113.250.
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：113.250万元");
        // Rows are ranked by the shown figure, highest first, and a member without a target shows
        // --- in the target column.
        assertEquals(Arrays.asList("1 王小明 60.000 77.500", "2 李娜 30.000 22.500", "3 张建国 40.000 12.000", "4 赵丽 --- 1.250"), rows(list));
        // The toggle switches both the total's label and every row's figure to contract amounts:
        // 125 + 45 + 12 + 5 = 187.000.
        page.findViewById(R.id.teamyj_alter_tv).performClick();
        see(page, R.id.teamyj_all_tv, "团队合同总业绩：187.000万元");
        assertEquals(Arrays.asList("1 王小明 60.000 125.000", "2 李娜 30.000 45.000", "3 张建国 40.000 12.000", "4 赵丽 --- 5.000"), rows(list));
        // A second click flips back to fold figures, so the toggle works both ways rather than
        // being a one-way change.
        page.findViewById(R.id.teamyj_alter_tv).performClick();
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：113.250万元");
        assertEquals("2 李娜 30.000 22.500", rows(list).get(1));

        // Clicking the second row opens that member's contracts, and the extras carry the member's
        // id and the LEADER flag.
        row(list, 1).performClick();
        Activity signing = AppDriver.follow(main);
        assertTrue(signing instanceof MySigningActivity);
        assertEquals("107", signing.getIntent().getStringExtra("userId"));
        assertEquals("LEADER", signing.getIntent().getStringExtra("flag"));

        page.findViewById(R.id.data_qh_btn).performClick();
        // The chart link targets the person chart for team 11 and the current month; the token
        // between page and query is not compared.
        chart(main, "columnarPersonHtml?token=", "&teamId=11&searchTime=" + NOW, "业绩图表");
    }

    /** On role 12's pages picking last month reloads that month's figures (and the chart asks for it). */
    @Test
    public void teamManagerPagesFollowTheMonth() {
        MainActivity main = AppDriver.login("13800000012");
        View page = tab(main);
        // Waiting for the first reply before picking keeps the two loads apart, so the figures
        // checked next come from the picked month.
        see(page, R.id.gerenyj_pm_tv, "第3名");
        AppDriver.pickMonth(page.findViewById(R.id.geren_starttime_tv), YearMonth.now().minusMonths(1));
        personal(page, "第3名", "40.000万元", "12.500万元", "25.000万元");
        ((ViewPager) page.findViewById(R.id.yj_viewpager)).setCurrentItem(1);
        // The team page has its own picker, so it still shows the current month's total although
        // the personal page moved to last month.
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：113.250万元");
        AppDriver.pickMonth(page.findViewById(R.id.team_starttime_tv), YearMonth.now().minusMonths(1));
        see(page, R.id.team_starttime_tv, PREV);
        // Last month's fold total is 55.000 + 37.750 + 12.500 + 0.000 = 105.250.
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：105.250万元");
        // The higher figure comes first, so the first two rows swap places compared with the
        // current month.
        assertEquals(Arrays.asList("1 李娜 30.000 55.000", "2 王小明 55.000 37.750", "3 张建国 40.000 12.500", "4 赵丽 --- 0.000"),
                rows(page.findViewById(R.id.teamyj_recy)));
        page.findViewById(R.id.data_qh_btn).performClick();
        // The chart follows the team page's picked month, so searchTime ends with PREV.
        chart(main, "columnarPersonHtml?token=", "&teamId=11&searchTime=" + PREV, "业绩图表");
    }

    /** Role 14's store page: total, teams, toggle and back, chart; last month's figures; a team opens its detail for that month. */
    @Test
    public void storeFiguresToggleAndDrillDown() {
        MainActivity main = AppDriver.login("13800000014");
        View page = tab(main);
        RecyclerView list = page.findViewById(R.id.storeyj_recy);
        // The store total adds the team rows: 113.250 + 40.750 = 154.000. The first team's figure
        // equals the team total role 12 sees.
        see(page, R.id.storeyj_all_tv, "门店折标总业绩：154.000万元");
        assertEquals(Arrays.asList("1 精英团队 160.000 113.250", "2 先锋团队 120.000 40.750"), rows(list));
        page.findViewById(R.id.storeyj_alter_tv).performClick();
        // Only the end of the label is checked; the contract total is 187.000 + 52.000 = 239.000.
        assertTrue(text(page, R.id.storeyj_all_tv).endsWith("合同总业绩：239.000万元"));
        assertEquals(Arrays.asList("1 精英团队 160.000 187.000", "2 先锋团队 120.000 52.000"), rows(list));
        page.findViewById(R.id.storeyj_alter_tv).performClick();
        assertTrue(text(page, R.id.storeyj_all_tv).endsWith("折标总业绩：154.000万元"));
        assertEquals("2 先锋团队 120.000 40.750", rows(list).get(1));
        page.findViewById(R.id.storetj_qh_btn).performClick();
        // The store chart puts the month before orgId and ends with an empty orgId value, which
        // endsWith pins down.
        chart(main, "columnarTeamHtml?token=", "&searchTime=" + NOW + "&orgId=", "业绩图表");

        AppDriver.pickMonth(page.findViewById(R.id.store_starttime_tv), YearMonth.now().minusMonths(1));
        // Last month's store total is 105.250 + 42.500 = 147.750.
        see(page, R.id.storeyj_all_tv, "门店折标总业绩：147.750万元");
        assertEquals(Arrays.asList("1 精英团队 150.000 105.250", "2 先锋团队 110.000 42.500"), rows(list));
        // The second team's detail receives its id, name and the picked month as extras, and it
        // opens already on that month.
        row(list, 1).performClick();
        Activity detail = AppDriver.follow(main);
        assertTrue(detail instanceof StoreTeamYjDetailActivity);
        Intent in = detail.getIntent();
        assertEquals(Arrays.asList("12", "先锋团队", PREV), Arrays.asList(in.getStringExtra("teamID"), in.getStringExtra("teamname"), in.getStringExtra("selectTime")));
        View root = AppDriver.root(detail);
        see(root, R.id.steamdetialyj_starttime_tv, PREV);
        see(root, R.id.tuanduiyeji_all_tv, "团队折标总业绩：42.500万元");
        // The team total is 35.000 + 7.500 + 0.000 = 42.500, the same as the team's row on the
        // store page.
        assertEquals(Arrays.asList("1 周杰 30.000 35.000", "2 郑浩 25.000 7.500", "3 吴敏 --- 0.000"), rows(root.findViewById(R.id.steamdetialyj_recy)));
    }

    /** Team detail: its month picker, toggle, chart with the team's name and a member's contracts. */
    @Test
    public void teamDetailMonthToggleChartAndMember() {
        MainActivity main = AppDriver.login("13800000014");
        View page = tab(main);
        see(page, R.id.storeyj_all_tv, "门店折标总业绩：154.000万元");
        // Row 0 is the first-ranked team for the current month, and its name becomes the detail's
        // title.
        row(page.findViewById(R.id.storeyj_recy), 0).performClick();
        Activity detail = AppDriver.follow(main);
        View root = AppDriver.root(detail);
        RecyclerView list = root.findViewById(R.id.steamdetialyj_recy);
        assertEquals("精英团队", text(root, R.id.titlebar_title_tv));
        see(root, R.id.steamdetialyj_starttime_tv, NOW);
        see(root, R.id.tuanduiyeji_all_tv, "团队折标总业绩：113.250万元");
        // The detail's own picker reloads it; last month's fold total is 105.250.
        AppDriver.pickMonth(root.findViewById(R.id.steamdetialyj_starttime_tv), YearMonth.now().minusMonths(1));
        see(root, R.id.tuanduiyeji_all_tv, "团队折标总业绩：105.250万元");
        // Last month's contract figures add up to 80 + 60 + 25 + 0 = 165.000.
        root.findViewById(R.id.steamdetialyj_alter_tv).performClick();
        see(root, R.id.tuanduiyeji_all_tv, "团队合同总业绩：165.000万元");
        assertEquals(Arrays.asList("1 李娜 30.000 80.000", "2 王小明 55.000 60.000", "3 张建国 40.000 25.000", "4 赵丽 --- 0.000"), rows(list));
        root.findViewById(R.id.steamdetialyj_alter_tv).performClick();
        see(root, R.id.tuanduiyeji_all_tv, "团队折标总业绩：105.250万元");
        assertEquals("1 李娜 30.000 55.000", rows(list).get(0));
        // The title bar's right button opens the chart with the team id and the detail's picked
        // month. The chart title is the team's name rather than the generic one.
        root.findViewById(R.id.RIGHT_btn).performClick();
        chart(detail, "columnarPersonHtml?token=", "&teamId=11&searchTime=" + PREV, "精英团队");
        // Back in fold mode the second row is opened, and the intent carries that member's id with
        // the LEADER flag.
        row(list, 1).performClick();
        Activity signing = AppDriver.follow(detail);
        assertTrue(signing instanceof MySigningActivity);
        assertEquals(Arrays.asList("101", "LEADER"), Arrays.asList(signing.getIntent().getStringExtra("userId"), signing.getIntent().getStringExtra("flag")));
    }

    /** Role 18's company page: total, stores, toggle and back, chart; last month; a store opens its detail for that month. */
    @Test
    public void companyFiguresToggleAndDrillDown() {
        MainActivity main = AppDriver.login("13800000018");
        View page = tab(main);
        RecyclerView list = page.findViewById(R.id.teamyj_recy);
        // For role 18 the team-list views hold stores: 154.000 + 101.500 = 255.500. The first
        // store's figure equals role 14's store total.
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：255.500万元");
        assertEquals(Arrays.asList("1 东城门店 300.000 154.000", "2 西城门店 250.000 101.500"), rows(list));
        page.findViewById(R.id.teamyj_alter_tv).performClick();
        // The contract total is 239.000 + 171.000 = 410.000.
        see(page, R.id.teamyj_all_tv, "团队合同总业绩：410.000万元");
        assertEquals(Arrays.asList("1 东城门店 300.000 239.000", "2 西城门店 250.000 171.000"), rows(list));
        page.findViewById(R.id.teamyj_alter_tv).performClick();
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：255.500万元");
        assertEquals("2 西城门店 250.000 101.500", rows(list).get(1));
        page.findViewById(R.id.companytj_qh_btn).performClick();
        // The company chart uses the columnarHtml page, and its query carries only the month.
        chart(main, "columnarHtml?token=", "&searchTime=" + NOW, "业绩图表");

        AppDriver.pickMonth(page.findViewById(R.id.team_starttime_tv), YearMonth.now().minusMonths(1));
        // Last month's company total is 147.750 + 54.000 = 201.750.
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：201.750万元");
        assertEquals(Arrays.asList("1 东城门店 280.000 147.750", "2 西城门店 240.000 54.000"), rows(list));
        // The second store's detail gets its company id, name and PREV as extras.
        row(list, 1).performClick();
        Activity detail = AppDriver.follow(main);
        assertTrue(detail instanceof StoreYjDetailActivity);
        Intent in = detail.getIntent();
        assertEquals(Arrays.asList("2", "西城门店", PREV), Arrays.asList(in.getStringExtra("companyId"), in.getStringExtra("companyName"), in.getStringExtra("selectTime")));
    }

    /** Store detail, from role 20's company page: last month's totals and teams, toggle, chart, a team's detail for that month. */
    @Test
    public void storeDetailMonthToggleChartAndTeam() {
        MainActivity main = AppDriver.login("13800000020");
        View page = tab(main);
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：255.500万元");
        // The month is changed on the company page before drilling down, so the hand-over of PREV
        // to the store detail is tested.
        AppDriver.pickMonth(page.findViewById(R.id.team_starttime_tv), YearMonth.now().minusMonths(1));
        see(page, R.id.teamyj_all_tv, "团队折标总业绩：201.750万元");
        row(page.findViewById(R.id.teamyj_recy), 0).performClick();
        Activity detail = AppDriver.follow(main);
        View root = AppDriver.root(detail);
        RecyclerView list = root.findViewById(R.id.storedetialyj_recy);
        assertEquals("东城门店", text(root, R.id.titlebar_title_tv));
        // The store detail opens on the month picked upstream, and its total is 105.250 + 42.500 =
        // 147.750.
        see(root, R.id.storedetialyj_starttime_tv, PREV);
        see(root, R.id.storeyjdetail_all_tv, "门店折标总业绩：147.750万元");
        assertEquals(Arrays.asList("1 精英团队 150.000 105.250", "2 先锋团队 110.000 42.500"), rows(list));
        root.findViewById(R.id.storedetialyj_alter_tv).performClick();
        // The contract total is 165.000 + 65.000 = 230.000.
        assertTrue(text(root, R.id.storeyjdetail_all_tv).endsWith("合同总业绩：230.000万元"));
        assertEquals(Arrays.asList("1 精英团队 150.000 165.000", "2 先锋团队 110.000 65.000"), rows(list));
        root.findViewById(R.id.storedetialyj_alter_tv).performClick();
        assertTrue(text(root, R.id.storeyjdetail_all_tv).endsWith("折标总业绩：147.750万元"));
        root.findViewById(R.id.RIGHT_btn).performClick();
        // The store chart carries orgId 1 and the picked month, and its title is the store's name.
        chart(detail, "columnarTeamHtml?token=", "&orgId=1&searchTime=" + PREV, "东城门店");

        // A team row in the store detail opens the team detail with id 11 and the same month. Its
        // total of 105.250 matches that row.
        row(list, 0).performClick();
        Activity team = AppDriver.follow(detail);
        assertTrue(team instanceof StoreTeamYjDetailActivity);
        assertEquals(Arrays.asList("11", PREV), Arrays.asList(team.getIntent().getStringExtra("teamID"), team.getIntent().getStringExtra("selectTime")));
        see(AppDriver.root(team), R.id.tuanduiyeji_all_tv, "团队折标总业绩：105.250万元");
    }

    /** Opens the performance tab; returns the root of the whole screen. */
    private static View tab(MainActivity main) {
        main.findViewById(R.id.main_oldcar_ll).performClick();
        // Idling lets the click's queued work run before any views are looked up.
        AppDriver.idle();
        return AppDriver.root(main);
    }

    /** On the way: the chart page got the url (and title) and its WebView loads that url. */
    private static void chart(Activity from, String page, String query, String title) {
        Activity chart = AppDriver.follow(from);
        assertTrue(chart instanceof ShowZhuZhuangTUActivity);
        String url = chart.getIntent().getStringExtra("url");
        // The url is used as the failure message; the token between page and query is not
        // compared.
        assertTrue(url, url.contains(page) && url.endsWith(query));
        // The WebView shadow records the last loaded url, which shows the activity loaded exactly
        // the url it received.
        assertEquals(url, shadowOf((WebView) chart.findViewById(R.id.showzzt_webview)).getLastLoadedUrl());
        assertEquals(title, text(AppDriver.root(chart), R.id.titlebar_title_tv));
    }

    /**
     * Rank and contract are waited for through see. Target and fold are then read once and
     * compared as a pair, so one failure message shows both.
     */
    private static void personal(View page, String rank, String target, String fold, String contract) {
        see(page, R.id.gerenyj_pm_tv, rank);
        see(page, R.id.gerenyj_htyj_tv, contract);
        assertEquals(Arrays.asList(target, fold), Arrays.asList(text(page, R.id.gerenyj_mb_tv), text(page, R.id.gerenyj_yj_tv)));
    }

    /** Waits until the TextView shows want (the reply arrived), failing with what it shows. */
    private static void see(View root, int id, String want) {
        try {
            // waitFor throws AssertionError on timeout. Catching it and asserting again gives a
            // message with the expected and the shown text instead of a bare timeout.
            AppDriver.waitFor(() -> want.equals(text(root, id)));
        } catch (AssertionError timedOut) {
            assertEquals(want, text(root, id));
        }
    }

    /** The rows' texts (rank, name, target, figure), one string per row. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each row's TextView texts are joined with single spaces; for example rank 4, a name, ---
        // and 1.250 become one string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(String.join(" ", AppDriver.texts(row(list, i))));
        return out;
    }
}
