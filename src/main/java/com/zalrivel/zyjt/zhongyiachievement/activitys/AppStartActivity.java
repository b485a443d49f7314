/*
 * Splash screen that decides where a launch goes. On a fresh start it asks for storage, camera and
 * audio permissions, then waits two seconds after they are granted and opens either the main
 * screen or LoginActivity. If the permissions are denied, or the launch only brought an existing
 * task to the front, the page finishes at once. The delay runs through WelcomeHandler, which holds
 * the activity weakly. The route depends on the flag that LoginActivity sets to true after a
 * successful login.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalrivel.zyjt.zhongyiachievement.MainActivity;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;

import java.lang.ref.WeakReference;

public class AppStartActivity extends BaseActivity {

    private ImageView appstart_img;
    /**
     * Built with the activity on the main thread, so the delayed message from the permission
     * callback is handled there; message code 100 is the only one it routes on.
     */
    private final WelcomeHandler handler = new WelcomeHandler(this);

    @Override
    protected void initViews() {
        //允许布局超出屏幕边界
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //已在运行时被带到前台，则直接结束本页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    // Waits 2000 ms before routing; code 100 must match the check in
                    // WelcomeHandler.
                    handler.sendEmptyMessageDelayed(100, 2000);
                }

                @Override
                public void permissionDenied(String[] permissions) {
                    finish();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }else {
            finish();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_appstart;
    }

    @Override
    protected void setLisener() { }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class WelcomeHandler extends Handler {
        private final WeakReference<AppStartActivity> reference;
        public WelcomeHandler(AppStartActivity activity) {
            reference = new WeakReference<AppStartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AppStartActivity activity = reference.get();

            // Returns without routing when the weak reference has been cleared or the activity is
            // already closing, so a late message starts no second screen.
            if (null == activity || activity.isFinishing()) return;
            if (msg.what == 100) {//已登录进入主页，否则进入登录页
                // LoginActivity sets this flag to true after a successful login; while it is false
                // the user is sent to LoginActivity.
                if (shareUtils.getIsFirstRunning()) {
                    startActivity(new Intent(activity, MainActivity.class));
                }else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
            // Finishes for any message code, so the splash leaves the back stack once routing is
            // done.
            activity.finish();
        }
    }
}
