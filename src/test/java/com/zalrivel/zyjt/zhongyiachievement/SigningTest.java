/*
 * Walks the contract screens reached from the mine tab: a user's own list, the company, team and
 * member chains for expiring and new contracts, and a contract's detail with its visit form.
 * openFromMine opens a chain's first activity, and waitRows and rowWith find rows once the adapter
 * has filled. openContract taps a customer and waits for the detail to show that name, and submit
 * takes the detail finishing as a successful upload. Several tests change the month picker and
 * read a count from a row to check that the list below agrees.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalrivel.zyjt.zhongyiachievement.activitys.MySigningActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.MySigningDetailActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningCompanyActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningListActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningPersonActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.layout;
import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.row;
import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My contracts, contract detail and visit, expiring / new contracts. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    @Test
    public void myContractsListOpensDetail() {
        MySigningActivity list = openFromMine(AppDriver.login("13800000011"), R.id.mine_wdqd_tv);
        // The title tells a user's own list apart from the LEADER view, which shows only 签单.
        assertEquals("我的签单", text(list, R.id.titlebar_title_tv));
        RecyclerView rv = waitRows(list, R.id.signing_recy, 15);
        // The first row's customer name is kept so the detail can be checked for the same
        // customer.
        String name = text(row(rv, 0), R.id.signing_khname_tv);
        row(rv, 0).performClick();
        MySigningDetailActivity detail = AppDriver.follow(list);
        AppDriver.waitFor(() -> name.equals(text(detail, R.id.signing_name_tv)));
    }

    @Test // the user's 18 contracts: pages of 15, month filter, empty view
    public void myContractsPageAndMonthFilter() {
        MySigningActivity list = openFromMine(AppDriver.login("13800000011"), R.id.mine_wdqd_tv);
        RecyclerView rv = waitRows(list, R.id.signing_recy, 15);
        // Scrolling past the first page of 15 loads the remaining 3, giving all 18.
        layout(rv).scrollBy(0, 100000);
        waitRows(list, R.id.signing_recy, 18);
        // Picking the current month filters the list down to its 5 contracts.
        AppDriver.pickMonth(list.findViewById(R.id.signing_starttime_tv), YearMonth.now());
        waitRows(list, R.id.signing_recy, 5);
        // Four months back there are no contracts, so the list empties and the empty view appears.
        AppDriver.pickMonth(list.findViewById(R.id.signing_starttime_tv), YearMonth.now().minusMonths(4));
        waitRows(list, R.id.signing_recy, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.signing_null_ll).getVisibility());
    }

    @Test // the user's 18 contracts: a failed or empty reload ends its spinner, and a failed load-more is asked again
    public void myContractsEndFailedAndEmptyLoads() {
        MySigningActivity list = openFromMine(AppDriver.login("13800000011"), R.id.mine_wdqd_tv);
        RecyclerView rv = waitRows(list, R.id.signing_recy, 15);
        SwipeRefreshLayout refresh = list.findViewById(R.id.signing_smartrefresh);
        // While offline the refresh fails and must stop spinning, and the load-more fails too.
        AppDriver.offline(() -> {
            ((RefreshLayout) refresh).autoRefresh();
            AppDriver.settle();
            assertFalse(refresh.isRefreshing());
            ProductTest.scrollToEnd(layout(rv));
            AppDriver.settle();
        });
        // Back online, load-more asks for page two again and reaches 18 rows.
        ProductTest.scrollToEnd(layout(rv));
        waitRows(list, R.id.signing_recy, 18);
        AppDriver.pickMonth(list.findViewById(R.id.signing_starttime_tv), YearMonth.now().minusMonths(4));
        waitRows(list, R.id.signing_recy, 0);
        ((RefreshLayout) refresh).autoRefresh();
        AppDriver.settle();
        assertFalse(refresh.isRefreshing());
    }

    @Test // a member's list: a month without contracts empties it; a failed refresh ends its spinner
    public void memberContractsEmptyMonthAndFailedRefresh() {
        SigningPersonActivity person = openFromMine(AppDriver.login("13800000012"), R.id.mine_xzqd_tv);
        // The first member's row opens that member's contract list.
        row(waitRows(person, R.id.signinggs_recy, -1), 0).performClick();
        SigningListActivity list = AppDriver.follow(person);
        waitRows(list, R.id.signing_recy, -1);
        AppDriver.pickMonth(list.findViewById(R.id.signing_starttime_tv), YearMonth.now().minusMonths(4));
        // settle lets the reload finish before the empty list and its empty view are checked.
        AppDriver.settle();
        assertEquals(0, list.<RecyclerView>findViewById(R.id.signing_recy).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.signing_null_ll).getVisibility());
        SwipeRefreshLayout refresh = list.findViewById(R.id.signing_smartrefresh);
        AppDriver.offline(() -> {
            ((RefreshLayout) refresh).autoRefresh();
            AppDriver.settle();
        });
        // This is checked after going back online; the spinner must already have stopped because
        // of the failure.
        assertFalse(refresh.isRefreshing());
    }

    @Test // LEADER mode: a team manager opens a member's contracts from the team page and sees the visit record
    public void leaderSeesMemberContractsAndVisitRecord() {
        MainActivity main = AppDriver.login("13800000012");
        // Opens the performance tab and switches its pager to the team page.
        main.findViewById(R.id.main_oldcar_ll).performClick();
        AppDriver.idle();
        ((ViewPager) main.findViewById(R.id.yj_viewpager)).setCurrentItem(1);
        AppDriver.idle();
        RecyclerView team = main.findViewById(R.id.teamyj_recy);
        AppDriver.waitFor(() -> team.getAdapter().getItemCount() > 0);
        // The row is found by name rather than by position, because the order follows the figures.
        rowWith(team, R.id.teamyj_name_tv, "李娜").performClick();
        MySigningActivity list = AppDriver.follow(main);
        assertEquals("签单", text(list, R.id.titlebar_title_tv));
        // The member has 6 contracts, and the chosen contract's detail shows its saved visit in
        // the visit part.
        rowWith(waitRows(list, R.id.signing_recy, 6), R.id.signing_khname_tv, "陈静").performClick();
        MySigningDetailActivity detail = AppDriver.follow(list);
        AppDriver.waitFor(() -> "续签".equals(text(detail, R.id.hfjl_showcontent_tv)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hfjl_show_part).getVisibility());
        // The list activity under the detail is still driven; picking an empty month clears it.
        AppDriver.pickMonth(list.findViewById(R.id.signing_starttime_tv), YearMonth.now().minusMonths(4));
        waitRows(list, R.id.signing_recy, 0);
        ((RefreshLayout) list.findViewById(R.id.signing_smartrefresh)).autoRefresh(); // an empty reload ends its spinner
        AppDriver.settle();
        assertFalse(list.<SwipeRefreshLayout>findViewById(R.id.signing_smartrefresh).isRefreshing());
    }

    @Test // contract 24 of 13800000021: its seeded visit 续签 is put back at the end
    public void contractDetailDialsAndSubmitsVisit() {
        MySigningActivity list = openFromMine(AppDriver.login("13800000021"), R.id.mine_wdqd_tv);
        MySigningDetailActivity detail = openContract(list, "陈静");
        assertTrue(text(detail, R.id.signing_htbh_tv).startsWith("合同编号："));
        // The phone icon starts a dial intent for the customer's number rather than a direct call.
        detail.findViewById(R.id.signing_phone_img).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900190056", dial.getDataString());

        // Switches the visit type to QT, types content and submits; a success toast and the detail
        // finishing mark the upload.
        detail.findViewById(R.id.hftype_QT_ll).performClick();
        AppDriver.type(detail, R.id.signing_content_edt, "客户考虑续投");
        submit(detail);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        MySigningDetailActivity again = openContract(list, "陈静");
        // Reopening the contract shows the typed content, which shows it was stored.
        AppDriver.waitFor(() -> "客户考虑续投".equals(text(again, R.id.signing_content_edt)));
        again.findViewById(R.id.hftype_XQ_ll).performClick();
        // The second submit must succeed too, since submit waits for the detail to finish.
        submit(again);
    }

    @Test // visit types 3 and 4 need 增投金额 / 回访内容
    public void visitNeedsAmountOrContent() {
        Activity list = openFromMine(AppDriver.login("13800000021"), R.id.mine_wdqd_tv);
        submit(openContract(list, "陈静")); // the loaded visit type (续签) is sent as shown, without tapping it again
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        MySigningDetailActivity detail = openContract(list, "陈静");
        // With ZT chosen and no amount, the upload is refused with a toast.
        detail.findViewById(R.id.hftype_ZT_ll).performClick();
        detail.findViewById(R.id.hf_upload_btn).performClick();
        assertEquals("请输入增投金额！", ShadowToast.getTextOfLatestToast());
        // With QT chosen and no content, a different toast names the missing field.
        detail.findViewById(R.id.hftype_QT_ll).performClick();
        detail.findViewById(R.id.hf_upload_btn).performClick();
        assertEquals("请输入回访内容！", ShadowToast.getTextOfLatestToast());
        // After idling the detail has not finished, so neither refused upload went through.
        AppDriver.idle();
        assertFalse(detail.isFinishing());
    }

    @Test // role 18 starts at the companies and goes down to one contract
    public void expiringContractsFromCompanyDownToDetail() {
        SigningCompanyActivity company = openFromMine(AppDriver.login("13800000018"), R.id.mine_dqqd_tv);
        assertEquals("到期签单", text(company, R.id.titlebar_title_tv));
        View org = row(waitRows(company, R.id.signinggs_recy, -1), 0);
        // The first company row's name becomes the team screen's title.
        String orgName = text(org, R.id.signing_name_tv);
        org.performClick();
        SigningTeamActivity team = AppDriver.follow(company);
        assertEquals(orgName, text(team, R.id.titlebar_title_tv));
        row(waitRows(team, R.id.signinggs_recy, -1), 0).performClick();
        SigningPersonActivity person = AppDriver.follow(team);
        View member = row(waitRows(person, R.id.signinggs_recy, -1), 0);
        // The member row's count is the exact number of contracts the list below must hold.
        int count = Integer.parseInt(text(member, R.id.signing_number_tv));
        member.performClick();
        SigningListActivity list = AppDriver.follow(person);
        assertEquals("到期签单", text(list, R.id.titlebar_title_tv));
        MySigningDetailActivity detail = openContract(list, text(row(waitRows(list, R.id.signing_recy, count), 0), R.id.signing_khname_tv));
        // Expiring contracts open the detail with signingType 1, while new ones use 2.
        assertEquals("1", detail.getIntent().getStringExtra("signingType"));
    }

    @Test // role 14 starts at the teams; a month picked there is handed down to the members and their list
    public void pickedMonthCarriesDownTheChain() {
        SigningTeamActivity team = openFromMine(AppDriver.login("13800000014"), R.id.mine_dqqd_tv);
        waitRows(team, R.id.signinggs_recy, -1);
        // The team total is kept from before the pick, and a changed total shows that the new
        // month's reply arrived.
        String total = text(team, R.id.signinggs_all_tv);
        String month = YearMonth.now().minusMonths(1).toString();
        AppDriver.pickMonth(team.findViewById(R.id.signinggs_starttime_tv), YearMonth.now().minusMonths(1));
        AppDriver.waitFor(() -> !total.equals(text(team, R.id.signinggs_all_tv)));
        row(waitRows(team, R.id.signinggs_recy, -1), 0).performClick();
        SigningPersonActivity person = AppDriver.follow(team);
        // The member screen opens on the month picked upstream, and so does its list.
        assertEquals(month, text(person, R.id.signinggs_starttime_tv));
        View member = row(waitRows(person, R.id.signinggs_recy, -1), 0);
        int count = Integer.parseInt(text(member, R.id.signing_number_tv));
        assertTrue(count > 0);
        member.performClick();
        SigningListActivity list = AppDriver.follow(person);
        assertEquals(month, text(list, R.id.signing_starttime_tv));
        waitRows(list, R.id.signing_recy, count);
    }

    @Test // role 12 starts at the members; a new contract opens its detail by contractId
    public void newContractOpensDetailByContractId() {
        SigningPersonActivity person = openFromMine(AppDriver.login("13800000012"), R.id.mine_xzqd_tv);
        assertEquals("新增签单", text(person, R.id.titlebar_title_tv));
        row(waitRows(person, R.id.signinggs_recy, -1), 0).performClick();
        SigningListActivity list = AppDriver.follow(person);
        assertEquals("新增签单", text(list, R.id.titlebar_title_tv));
        MySigningDetailActivity detail = openContract(list, text(row(waitRows(list, R.id.signing_recy, -1), 0), R.id.signing_khname_tv));
        assertEquals("2", detail.getIntent().getStringExtra("signingType"));
        // For a new contract the contractId extra must not be empty.
        assertFalse(detail.getIntent().getStringExtra("contractId").isEmpty());
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromMine(MainActivity main, int item) {
        // Opens the mine tab and then the item. Java checks the unchecked cast where the caller
        // assigns the result, so a wrong type fails there with ClassCastException.
        main.findViewById(R.id.main_mine_ll).performClick();
        AppDriver.idle();
        main.findViewById(item).performClick();
        return (T) AppDriver.follow(main);
    }

    /** Waits for the list to hold n rows (any number above 0 for n = -1). */
    static RecyclerView waitRows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // n = 0 waits for an empty list, and any n above 0 waits for exactly that count.
        AppDriver.waitFor(() -> n < 0 ? rv.getAdapter().getItemCount() > 0 : rv.getAdapter().getItemCount() == n);
        return rv;
    }

    static View rowWith(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Returns the first row whose given TextView equals the text, and fails with
            // AssertionError if none does.
            if (text.equals(text(row(rv, i), id))) return row(rv, i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the row of that customer and waits for the detail to show it. */
    static MySigningDetailActivity openContract(Activity list, String customer) {
        rowWith(waitRows(list, R.id.signing_recy, -1), R.id.signing_khname_tv, customer).performClick();
        MySigningDetailActivity detail = AppDriver.follow(list);
        // The wait ends once the detail's name field shows that customer, which means its reply
        // arrived.
        AppDriver.waitFor(() -> customer.equals(text(detail, R.id.signing_name_tv)));
        return detail;
    }

    static void submit(MySigningDetailActivity detail) {
        detail.findViewById(R.id.hf_upload_btn).performClick();
        // The detail finishing signals that the upload succeeded; a refused upload leaves it open
        // and this wait fails.
        AppDriver.waitFor(detail::isFinishing);
    }
}
