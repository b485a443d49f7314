/*
 * Starts the app under Robolectric and prints each screen's class and texts. With an account
 * property, it also submits the login form and prints the next screen before and after clicking
 * its main_oldcar_ll item, settling between steps.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README "Start"): launches the app from AppStartActivity under Robolectric and prints
 * the screen reached; with -Daccount=... -Dpassword=... it logs in and prints that role's main screen and
 * its performance tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Activity screen = AppDriver.start();
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        String account = System.getProperty("account", "");
        // Login is tried only when an account was given and the first screen has a login button;
        // otherwise the run ends after the first print.
        if (account.isEmpty() || screen.findViewById(R.id.login_btn) == null) return;
        dialog.findViewById(R.id.xy_send_tv).performClick();
        AppDriver.type(screen, R.id.login_uname_edt, account);
        AppDriver.type(screen, R.id.login_pwd_edt, System.getProperty("password", ""));
        screen.findViewById(R.id.login_btn).performClick();
        settle();
        // A login screen that is not finishing reached no next screen, so its current texts are
        // printed and the run stops.
        if (!screen.isFinishing()) {
            print(screen);
            return;
        }
        Activity main = AppDriver.follow(screen);
        settle();
        print(main);
        main.findViewById(R.id.main_oldcar_ll).performClick();
        settle();
        print(main);
    }

    /** Lets the stub backend's replies arrive. */
    private static void settle() {
        // Polls for about 3000 ms, idling then sleeping 50 ms each round (about 60 rounds); an
        // interrupt ends the wait early.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            AppDriver.idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    private static void print(Activity a) {
        System.out.println("screen: " + a.getClass().getSimpleName());
        System.out.println("texts: " + AppDriver.texts(AppDriver.root(a)));
    }
}
