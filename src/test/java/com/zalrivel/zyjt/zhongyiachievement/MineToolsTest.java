/*
 * Robolectric tests of the mine-tab tools against the stub backend: monthly targets set for a team
 * member, a team and an org, depending on the logged-in role; the avatar picked from the pictures
 * folder and uploaded; and the live-streaming screen reaching its streaming state. Screens are
 * opened through SigningTest.openFromMine, and rows are read with waitRows and AppDriver.row/text.
 * setTarget drives the amount dialog and waits for whatever toast the reply produces.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;


import com.zalrivel.zyjt.zhongyiachievement.activitys.StreamingByCameraActivity;
import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.row;
import static com.zalrivel.zyjt.zhongyiachievement.AppDriver.text;
import static com.zalrivel.zyjt.zhongyiachievement.SigningTest.openFromMine;
import static com.zalrivel.zyjt.zhongyiachievement.SigningTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Monthly targets, avatar and live streaming. */
@RunWith(RobolectricTestRunner.class)
public class MineToolsTest {
    /**
     * Base64 image bytes that the avatar test writes into the pictures folder for the picker to
     * choose.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test // a member of 13800000023's team; the old target is put back at the end
    public void teamManagerSetsMemberTarget() {
        MainActivity main = AppDriver.login("13800000023");
        Activity set = openFromMine(main, R.id.mine_szmb_tv);
        assertEquals("姓名", text(set, R.id.setmb_title_tv));
        // Row 0's name and current amount are kept so the amount can be put back at the end.
        View member = row(waitRows(set, R.id.mubiaoset_recy, 3), 0);
        String name = text(member, R.id.mubiao_name_tv), old = text(member, R.id.mubiao_money_tv);
        // The amount dialog is titled with that member's name.
        assertEquals(name, text(setTarget(member, "123456").getWindow().getDecorView(), R.id.setmb_title_tv));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", text(row(waitRows(set, R.id.mubiaoset_recy, 3), 0), R.id.mubiao_money_tv));

        // Reopening the screen shows that the new amount came back from the backend, not only from
        // the row that was edited.
        set.finish();
        Activity again = openFromMine(main, R.id.mine_szmb_tv);
        View reloaded = row(waitRows(again, R.id.mubiaoset_recy, 3), 0);
        assertEquals("123456", text(reloaded, R.id.mubiao_money_tv));
        // Restores the old amount so the seed data is unchanged for later runs.
        setTarget(reloaded, old);
    }

    @Test // a store manager's team targets: an empty amount toasts and posts nothing
    public void emptyTargetAmountToasts() {
        Activity set = openFromMine(AppDriver.login("13800000029"), R.id.mine_szmb_tv);
        assertEquals("团队名称", text(set, R.id.setmb_title_tv));
        View team = row(waitRows(set, R.id.mubiaoset_recy, 2), 0);
        assertEquals("飞跃团队", text(team, R.id.mubiao_name_tv));
        // Counting toasts before the save makes it possible to require exactly one new toast: the
        // validation message and nothing from a reply.
        int toasts = ShadowToast.shownToastCount();
        team.findViewById(R.id.mubiao_money_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.setmb_send_tv).performClick();
        AppDriver.idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("请输入目标金额！", ShadowToast.getTextOfLatestToast());
    }

    @Test // the president's screen lists the orgs and saves an org's target
    public void companyTargetsListOrgsAndSave() {
        Activity set = openFromMine(AppDriver.login("13800000020"), R.id.mine_szmb_tv);
        View org = row(waitRows(set, R.id.mubiaoset_recy, 2), 1);
        assertEquals("西城门店", text(org, R.id.mubiao_name_tv));
        // Saves the org's own current amount, so the save succeeds while the stored value stays
        // the same.
        setTarget(org, text(org, R.id.mubiao_money_tv));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test // 13800000027's photo
    public void avatarIsPickedCompressedUploadedAndSaved() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "me.png").toPath(), Base64.getDecoder().decode(PNG));
        MainActivity main = AppDriver.login("13800000027");
        main.findViewById(R.id.main_mine_ll).performClick();
        main.findViewById(R.id.user_photo).performClick();
        // Item 0 of the photo dialog starts the pick that finds the image written above.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppDriver.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved photo path is the one the server returns, under /upload/photo/.
        assertTrue(new ShareUtils(main).getUserPhoto().startsWith("/upload/photo/"));
    }

    @Test
    public void liveStreamingReachesStreaming() {
        StreamingByCameraActivity live = openFromMine(AppDriver.login("13800000011"), R.id.mine_zhibo_tv);
        // The streaming screen is started with an rtmp address in its url extra.
        assertTrue(live.getIntent().getStringExtra("url").startsWith("rtmp://"));
        // Streaming counts as reached when the activity logs 推流中 under its class-name tag.
        AppDriver.waitFor(() -> ShadowLog.getLogsForTag("StreamingByCameraActivity").stream().anyMatch(l -> "推流中".equals(l.msg)));
    }

    /** Taps the row's amount, types the amount into SetMubiaoMoneyDialog, saves and waits for the reply. */
    private static Dialog setTarget(View row, String money) {
        row.findViewById(R.id.mubiao_money_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mubiao_money_edt)).setText(money);
        // Counting toasts first means the wait ends on any reply toast, success or error. The
        // dialog is returned so callers can read its title.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.setmb_send_tv).performClick();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return dialog;
    }
}
