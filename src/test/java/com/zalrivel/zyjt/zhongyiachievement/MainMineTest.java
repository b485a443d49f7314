/*
 * Robolectric tests of the main screen after login against the stub backend. They cover which
 * bottom-tab fragment is visible, the performance page and mine entries for each role, exiting
 * with a double back press, the update check with its install-permission path, the mine pages and
 * logout, the password change, and a session replaced by a second login. Each test logs in a
 * seeded account through AppDriver. shown() finds the single visible tab fragment, back() sends a
 * full key press, and assertNewUpdateDialog() compares the latest alert dialog before and after an
 * action.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalrivel.zyjt.zhongyiachievement.activitys.CompanyInfoActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.LoginActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.PwdAlterActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ShowFileActivity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, version check and the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MainMineTest {

    @Test
    public void tabsShowTheirPages() {
        MainActivity main = AppDriver.login("13800000011");
        // Right after login the home page, ProductFragment, is the one shown.
        assertEquals("ProductFragment", shown(main));
        // tabs and pages are parallel arrays. Ending on the home tab checks that switching back
        // also works.
        int[] tabs = {R.id.main_newcar_ll, R.id.main_oldcar_ll, R.id.main_article_ll, R.id.main_mine_ll, R.id.main_home_ll};
        String[] pages = {"VedioFragment", "PersonalYjFragment", "ArticleFragment", "MineFragment", "ProductFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppDriver.idle();
            assertEquals(pages[i], shown(main));
        }
    }

    @Test
    public void eachRoleGetsItsPerformancePageAndMineEntries() {
        // Each row holds: account, fragment shown on the oldcar tab, position text on the mine
        // tab, and whether mine_wdqd_tv, mine_szmb_tv and mine_qd_new_dq_ll are visible. For
        // example, 13800000014 gets StoreYjFragment, with the first entry hidden and the other two
        // shown.
        Object[][] roles = {
                {"13800000011", "PersonalYjFragment", "业务员", true, false, false},
                {"13800000013", "PersonalYjFragment", "内勤", true, false, false},
                {"13800000012", "AchievementFragment", "团队经理", true, true, true},
                {"13800000014", "StoreYjFragment", "门店经理", false, true, true},
                {"13800000018", "CompanyYjFragment", "区域总经理", false, true, true},
                {"13800000020", "CompanyYjFragment", "总裁", false, true, true}};
        for (Object[] r : roles) {
            // Clears the previous role's saved user so each login starts with no session.
            new ShareUtils(app()).clearUserInfo();
            MainActivity main = AppDriver.login((String) r[0]);
            main.findViewById(R.id.main_oldcar_ll).performClick();
            AppDriver.idle();
            // The account is the failure message, so a failed check names the role.
            assertEquals((String) r[0], r[1], shown(main));
            main.findViewById(R.id.main_mine_ll).performClick();
            AppDriver.idle();
            assertEquals(r[2], AppDriver.texts(main.findViewById(R.id.user_postion_tv)).get(0));
            assertEquals((String) r[0], r[3], main.findViewById(R.id.mine_wdqd_tv).getVisibility() == View.VISIBLE);
            assertEquals((String) r[0], r[4], main.findViewById(R.id.mine_szmb_tv).getVisibility() == View.VISIBLE);
            assertEquals((String) r[0], r[5], main.findViewById(R.id.mine_qd_new_dq_ll).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity main = AppDriver.login("13800000011");
        // The first press only toasts and keeps the activity open.
        back(main);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press within the time window finishes the activity.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // With install permission already granted, a backend version newer than the installed one
        // goes straight to the update dialog.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        AppDriver.login("13800000011");
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("是否升级到1.0.1版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void sameVersionShowsNoUpdateDialog() {
        // Setting the installed versionName to the backend's 1.0.1 makes both versions equal, so
        // no upgrade should be offered.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0.1";
        MainActivity main = AppDriver.login("13800000011");
        // The wait ends once main.updateAppManager2 is set. Only after that are the dialogs shown
        // so far scanned.
        AppDriver.waitFor(() -> main.updateAppManager2 != null);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any alert dialog titled with the upgrade question fails the test.
            assertFalse(d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("是否升级"));
        }
    }

    @Test
    public void installPermissionFlow() {
        // Without install permission, the app asks for REQUEST_INSTALL_PACKAGES before it offers
        // the update.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity main = AppDriver.login("13800000011"); // a newer version without the install permission asks for it
        AppDriver.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        String[] perms = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        assertEquals(perms[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        // Granting the permission brings up a new update dialog.
        assertNewUpdateDialog(() -> main.onRequestPermissionsResult(code, perms, new int[]{PackageManager.PERMISSION_GRANTED}));

        // Denying instead shows the 提示 dialog. Its positive button opens the unknown-sources
        // settings screen for a result.
        main.onRequestPermissionsResult(code, perms, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(ask).getTitle().toString());
        // Clears earlier intents so the next started-for-result intent is the settings one.
        shadowOf(main).clearNextStartedActivities();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("a result comes back only when the settings screen closes", 0, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Coming back from settings with RESULT_OK shows the update dialog again.
        assertNewUpdateDialog(() -> shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null));

        // A cancelled return asks for the permission again, with the same permission and the same
        // request code.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(perms[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(code, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void mineShowsUserAndOpensItsPages() {
        MainActivity main = AppDriver.login("13800000011");
        main.findViewById(R.id.main_mine_ll).performClick();
        AppDriver.idle();
        // The exit button's root view stands for the whole mine page when its texts are collected.
        View mine = main.findViewById(R.id.exit_btn).getRootView();
        assertTrue(AppDriver.texts(mine).contains("王小明"));
        // The version label follows the installed versionName, left at its default in this test.
        assertTrue(AppDriver.texts(mine).contains("版本号：V1.0.0"));
        main.findViewById(R.id.mine_alterpwd_tv).performClick();
        // follow returns the activity that main started. pwd, info and doc stay open so the logout
        // check can see them all finish.
        Activity pwd = AppDriver.follow(main);
        assertTrue(pwd instanceof PwdAlterActivity);
        main.findViewById(R.id.mine_gsjj_tv).performClick();
        Activity info = AppDriver.follow(main);
        assertTrue(info instanceof CompanyInfoActivity);
        assertTrue(AppDriver.texts(AppDriver.root(info)).contains("公司简介"));
        main.findViewById(R.id.mine_yyxy_tv).performClick();
        Activity doc = AppDriver.follow(main);
        assertTrue(doc instanceof ShowFileActivity);
        assertTrue(AppDriver.texts(AppDriver.root(doc)).contains("示例科技用户协议"));

        main.findViewById(R.id.exit_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm.getWindow().getDecorView()).contains("您确定要退出程序吗？"));
        // Confirming exit finishes every open activity, opens login, clears the first-running flag
        // and empties the token.
        confirm.findViewById(R.id.sybook_send_tv).performClick();
        assertTrue(main.isFinishing() && pwd.isFinishing() && info.isFinishing() && doc.isFinishing());
        assertTrue(AppDriver.follow(main) instanceof LoginActivity);
        assertFalse(new ShareUtils(main).getIsFirstRunning());
        assertEquals("", new ShareUtils(main).getToken());
    }

    @Test
    public void passwordChangeChecksAndSaves() throws Exception {
        // A separate account, so changing its password does not break logins in other tests.
        String account = "13800000021";
        MainActivity main = AppDriver.login(account);
        main.findViewById(R.id.main_mine_ll).performClick();
        main.findViewById(R.id.mine_alterpwd_tv).performClick();
        Activity pwd = AppDriver.follow(main);
        // Validation runs in this order: empty password, empty confirmation, mismatch, and only
        // then the save.
        pwd.findViewById(R.id.alterpwd_btn).performClick();
        assertEquals("密码不可为空!", ShadowToast.getTextOfLatestToast());
        AppDriver.type(pwd, R.id.alterpwd_one_edt, "654321");
        pwd.findViewById(R.id.alterpwd_btn).performClick();
        assertEquals("确认密码不可为空!", ShadowToast.getTextOfLatestToast());
        AppDriver.type(pwd, R.id.alterpwd_two_edt, "654320");
        pwd.findViewById(R.id.alterpwd_btn).performClick();
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
        AppDriver.type(pwd, R.id.alterpwd_two_edt, "654321");
        pwd.findViewById(R.id.alterpwd_btn).performClick();
        AppDriver.waitFor(pwd::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Puts the password back to 123456 directly on the backend. It logs in with 654321 to get
        // a token, then posts the old password as newpwd. Code 0 shows the restore worked and that
        // 654321 was accepted.
        JSONObject back = AppDriver.post("http://backend.example/front/user/password", "newpwd", "123456",
                "token", AppDriver.post("http://app.example/front/user/login", "loginname", account, "password", "654321")
                        .getJSONObject("data").getString("token"));
        assertEquals(0, back.getInt("code"));
    }

    @Test
    public void replacedSessionGoesBackToLogin() throws Exception {
        String account = "13800000022";
        // The login is driven by hand instead of through AppDriver.login, which keeps an
        // ActivityController for MainActivity so it can be paused and resumed.
        Activity login = AppDriver.start();
        AppDriver.type(login, R.id.login_uname_edt, account);
        AppDriver.type(login, R.id.login_pwd_edt, "123456");
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitFor(login::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        AppDriver.idle();
        // A second login for the same account outside the app replaces the session the app holds.
        AppDriver.post("http://app.example/front/user/login", "loginname", account, "password", "123456");
        // After resuming, the app should notice the replaced session, toast and return to login.
        main.pause().resume();
        AppDriver.waitFor(() -> main.get().isFinishing());
        assertEquals("您的账户再其他设备登陆，请重新登录!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.follow(main.get()) instanceof LoginActivity);
    }

    /** The class name of the one page of the bottom tabs that is not hidden. */
    private static String shown(MainActivity main) {
        // Exactly one fragment in contentContainer may be visible. assertEquals(null, out) fails
        // on a second one, and null comes back when none is visible.
        String out = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.contentContainer && !f.isHidden()) {
                assertEquals(null, out);
                out = f.getClass().getSimpleName();
            }
        }
        return out;
    }

    private static void back(Activity a) {
        // A complete press needs both the down event and the up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void assertNewUpdateDialog(Runnable action) {
        // The dialog before the action is kept, so assertNotSame proves the action made a new
        // dialog rather than finding an old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, after);
        assertTrue(after.isShowing());
        assertEquals("是否升级到1.0.1版本？", shadowOf(after).getTitle().toString());
    }
}
