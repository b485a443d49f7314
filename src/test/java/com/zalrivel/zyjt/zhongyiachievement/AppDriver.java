/*
 * Drives the app under Robolectric through its real screens. start grants permissions, launches
 * the splash and moves the paused main looper past its delay; follow then builds whichever
 * activity was started last, passing its intent so the extras arrive. Replies from the stub
 * backend come back on the main looper, so waitFor and settle alternate short real sleeps with
 * looper idling. through and offline swap the shared OkHttp client to inject failures, and the
 * view helpers read texts, lay out lists and pick months.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.zalrivel.zyjt.zhongyiachievement.activitys.AppStartActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: start, log in, follow started activities, wait for the stub backend. */
public final class AppDriver {
    private AppDriver() { }

    /**
     * Granted before launch, so the app's runtime permission checks pass.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches AppStartActivity with its permissions granted and returns the screen it opens after the 2 s splash. */
    public static Activity start() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // The paused looper runs delayed tasks only as its clock is moved forward, so this is what
        // lets the splash move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(splash);
    }

    /** Opens the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // An activity started with the application context is recorded on the application's
        // shadow, not on the caller's.
        if (next == null) next = shadowOf(app()).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), next != null);
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            // Passing next keeps its extras for getIntent. setup runs create, start and resume and
            // makes the activity visible; idle then runs the tasks those steps posted.
            T activity = Robolectric.buildActivity(cls, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity from the app's start and returns the MainActivity it opens. */
    public static MainActivity login(String account) {
        Activity login = start();
        type(login, R.id.login_uname_edt, account);
        type(login, R.id.login_pwd_edt, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // The login reply is asynchronous, so the click alone does not finish the screen; once it
        // is finishing, the next activity has been started.
        waitFor(() -> login.isFinishing());
        return follow(login);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (replies of the stub backend arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses real time, not looper time, because the backend answers on other
        // threads. The 20 ms sleeps give those threads time, and idle delivers the replies they
        // post; 15 s without the condition fails the test. The final idle runs tasks posted by the
        // last reply handled.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        idle();
    }

    /** Waits until the app has no request in flight and its replies have been handled. */
    public static void settle() {
        idle();
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Running plus queued calls at zero means nothing is in flight, and waitFor's last idle
        // then handles the final reply. This dispatcher is still the one in use inside through,
        // since newBuilder shares it.
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** Runs body with the interceptor in front of the app's shared HTTP client, then puts the client back. */
    public static void through(Interceptor interceptor, Runnable body) {
        try {
            // The private client field is replaced by reflection with a copy that carries the
            // interceptor. The finally block puts the original back even if body throws.
            Field f = OkHttpUtils.class.getDeclaredField("client");
            f.setAccessible(true);
            OkHttpClient client = (OkHttpClient) f.get(OkHttpUtils.getInstance());
            f.set(OkHttpUtils.getInstance(), client.newBuilder().addInterceptor(interceptor).build());
            try {
                body.run();
            } finally {
                f.set(OkHttpUtils.getInstance(), client);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs body with the network down: each request the app sends fails. */
    public static void offline(Runnable body) {
        through(chain -> {
            // Every call fails at the interceptor, so the app's request callbacks take their error
            // branch.
            throw new IOException("offline");
        }, body);
    }

    /** Waits until the view tree under root shows the text. */
    public static void waitForText(View root, String text) {
        waitFor(() -> String.join("|", texts(root)).contains(text));
    }

    /** The texts of the visible TextViews under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view hides its whole subtree. EditText and Button are TextViews
        // too, so typed text and button labels are collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out at a phone's size, so that its rows have views. */
    public static RecyclerView layout(RecyclerView list) {
        // RecyclerView creates row views only during layout, so without this measure and layout
        // pass, findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The view of row i, scrolled into the laid-out list. */
    public static View row(RecyclerView list, int i) {
        // scrollToPosition takes effect only on the next layout, which layout() performs before
        // the lookup.
        list.scrollToPosition(i);
        return layout(list).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Opens the month picker of monthView (a dialog with a DatePicker), sets the month and presses 确定. */
    public static void pickMonth(View monthView, YearMonth month) {
        monthView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so YearMonth month 3 is set as 2; the day is always 1.
        find(dialog.getWindow().getDecorView()).updateDate(month.getYear(), month.getMonthValue() - 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static DatePicker find(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker p = find(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }

    /** A form POST straight to the stub backend, as another device would send it. */
    public static JSONObject post(String url, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form alternates key, value, key, value; an odd length throws on the missing value.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // A fresh client bypasses the app's shared one, so an interceptor installed by through
        // does not touch this call; try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }
}
