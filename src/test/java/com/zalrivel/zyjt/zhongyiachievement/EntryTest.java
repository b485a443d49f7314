/*
 * Robolectric tests of app entry, run against the stub backend through AppDriver: where start
 * leads with and without a saved session, the splash closing after permissions are refused, the
 * agreement dialog on the login screen and the document it opens, and login. Login is checked
 * twice: for what it saves through ShareUtils, and for the toasts shown on bad input, a wrong
 * password and no network. One test adds an interceptor through AppDriver.through and records
 * every request that carries a password or token, or that fetches the update file, then requires
 * all of them to be https.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.github.dfqin.grantor.PermissionActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.AppStartActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.LoginActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ShowFileActivity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, user agreement and login. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void startOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        // With no saved session, start lands on the login screen. After AppDriver.login stores a
        // session, a second start goes to MainActivity instead.
        Activity login = AppDriver.start();
        assertTrue(login instanceof LoginActivity);
        AppDriver.login("13800000011");
        assertTrue(AppDriver.start() instanceof MainActivity);
    }

    @Test
    public void deniedPermissionsCloseStart() {
        Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // The splash starts PermissionActivity. Building it from that next started intent lets the
        // test answer the permission request it makes.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        String[] perms = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[perms.length];
        // Every requested permission is answered as denied, which brings up the dialog whose
        // negative button refuses.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, perms, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Three seconds of main-looper time lets delayed work run, so the splash has a chance to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // Drains every intent still queued. Any intent with a component would mean the splash went
        // on to another screen instead of just closing.
        for (android.content.Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNull("opened " + i, i.getComponent());
        }
    }

    @Test
    public void agreementOpensDocument() {
        Activity login = AppDriver.start();
        // On this first start the login screen shows the agreement dialog.
        Dialog xy = ShadowDialog.getLatestDialog();
        assertTrue(xy.isShowing());
        xy.findViewById(R.id.xy_send_tv).performClick();
        assertFalse(xy.isShowing());
        // Accepting sets the agreement radio image to radio_on, shown by the resource the drawable
        // was made from.
        assertEquals(R.mipmap.radio_on,
                shadowOf(((ImageView) login.findViewById(R.id.userxy_img)).getDrawable()).getCreatedFromResId());
        login.findViewById(R.id.userxy_tv).performClick();
        ShowFileActivity doc = AppDriver.follow(login);
        assertEquals("yykjyhxy.doc", doc.getIntent().getStringExtra("url"));
        // ShowFileActivity copies the asset to external storage before showing it. The copy is
        // complete only when its length equals the asset's byte count, so the page text is read
        // only after that.
        File copy = new File(Environment.getExternalStorageDirectory(), "yiyingkeji/yykjyhxy.doc");
        AppDriver.waitFor(() -> copy.length() == assetLength());
        assertTrue(AppDriver.texts(AppDriver.root(doc)).contains("示例公司用户协议"));
    }

    @Test
    public void agreementTextOpensDocumentAndCancelClosesApp() {
        Activity login = AppDriver.start();
        Dialog xy = ShadowDialog.getLatestDialog();
        // Tapping the agreement text opens the document but leaves the dialog up. Cancel then
        // closes both the dialog and the login screen.
        xy.findViewById(R.id.content_xy).performClick();
        assertTrue(AppDriver.follow(login) instanceof ShowFileActivity);
        assertTrue(xy.isShowing());
        xy.findViewById(R.id.xy_cancle_tv).performClick();
        assertFalse(xy.isShowing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginSavesSessionAndOpensMain() {
        MainActivity main = AppDriver.login("13800000012");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The fields from the login reply are read back through ShareUtils. For this account the
        // user type is "12" and the team id is "11".
        ShareUtils saved = new ShareUtils(main);
        assertTrue(saved.getIsFirstRunning());
        assertFalse(saved.getToken().isEmpty());
        assertEquals("张建国", saved.getUserName());
        assertEquals("13800000012", saved.getUserPhone());
        assertEquals("12", saved.getUserType());
        assertEquals("11", saved.getTeamId());
        // orageId is checked straight in the zhongyi_share preferences file, not through
        // ShareUtils.
        assertEquals("1", app().getSharedPreferences("zhongyi_share", Context.MODE_PRIVATE).getString("orageId", null));
    }

    @Test // the password, the session token and the update check go over https only
    public void credentialsAndUpdateTravelOverHttps() {
        // Synchronized, because the interceptor runs on OkHttp's threads while the test thread
        // reads the list afterwards.
        List<HttpUrl> sent = Collections.synchronizedList(new ArrayList<>());
        AppDriver.through(chain -> {
            Request r = chain.request();
            boolean secret = false;
            // Only form bodies are scanned. A request counts as secret when any field is named
            // token or password, as in the login post.
            for (int i = 0; r.body() instanceof FormBody && i < ((FormBody) r.body()).size(); i++) {
                String name = ((FormBody) r.body()).name(i);
                secret |= name.equals("token") || name.equals("password");
            }
            // Update-check requests are recorded by their path, whatever their body.
            if (secret || r.url().encodedPath().endsWith("androidupdate.json")) sent.add(r.url());
            return chain.proceed(r);
        }, () -> {
            MainActivity main = AppDriver.login("13800000014");
            // Opening these three tabs after login is meant to add token-bearing requests.
            for (int tab : new int[]{R.id.main_oldcar_ll, R.id.main_article_ll, R.id.main_mine_ll}) {
                main.findViewById(tab).performClick();
                AppDriver.settle();
            }
        });
        // The minimum of five keeps the https check from passing with nothing captured.
        assertTrue(sent.toString(), sent.size() >= 5);
        for (HttpUrl url : sent) assertTrue(url.toString(), url.isHttps());
    }

    @Test
    public void loginChecksInputNetworkAndServerAnswer() {
        Activity login = AppDriver.start();
        // The checks come in this order: empty account, empty password, a wrong password refused
        // by the server, and then no network.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("账号不可为空！", ShadowToast.getTextOfLatestToast());
        AppDriver.type(login, R.id.login_uname_edt, "13800000011");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码不可为空！", ShadowToast.getTextOfLatestToast());
        AppDriver.type(login, R.id.login_pwd_edt, "000000");
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // With no active network the app's connectivity check fails, so even the correct password
        // produces only the network toast.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.type(login, R.id.login_pwd_edt, "123456");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请检查网络是否连接！", ShadowToast.getTextOfLatestToast());
        // Running pending work confirms that the login screen still does not close.
        AppDriver.idle();
        assertFalse(login.isFinishing());
    }

    /**
     * Counts the asset's bytes one read at a time until -1. An IOException becomes an
     * AssertionError, so the waiting test fails instead of hanging.
     */
    private static long assetLength() {
        try (java.io.InputStream in = app().getAssets().open("yykjyhxy.doc")) {
            long n = 0;
            while (in.read() >= 0) n++;
            return n;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
