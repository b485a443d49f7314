/*
 * Base for every screen. Before the three init hooks run, onCreate sets the layout, creates
 * ShareUtils and registers the activity with BaseApplication, so subclasses can use all of these
 * inside the hooks. One lazily created ProgressDialog that cannot be cancelled is shared by every
 * loading call of the screen.
 */
package com.zalrivel.zyjt.zhongyiachievement.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalrivel.zyjt.zhongyiachievement.utils.ShareUtils;

/**
 * 所有界面的基类：加载布局，依次调用 initViews、initDatas、setLisener，并提供加载框。
 * 创建时登记到 BaseApplication，销毁时移除，以便退出登录时统一关闭。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ShareUtils shareUtils;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        shareUtils = new ShareUtils(this);
        BaseApplication.getInstance().addActivity(this);
        // setContentView runs first, so findViewById inside initViews finds the layout's views.
        // initDatas runs before setLisener, but asynchronous replies are delivered later on the
        // main thread, so the listeners already exist by then.
        initViews();
        initDatas();
        setLisener();
    }

    protected abstract int setLayoutId();

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void setLisener();

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        // A second call while the dialog is showing only replaces its message. Nested loads
        // therefore share one dialog, and the first hide closes it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
