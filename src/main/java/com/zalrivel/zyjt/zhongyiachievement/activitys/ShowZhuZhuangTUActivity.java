/*
 * Opens the "url" extra in a WebView under a title bar. initViews reads the extras, finds the
 * WebView and installs its settings and client; only after that does initDatas load the page, so
 * the client sees the first page start. The client shows the base loading dialog while a page
 * loads and hides it when the page finishes.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;

/**
 * 业绩图表界面：用 WebView 显示传入的 url，标题取 title（没有时显示“业绩图表”）
 */
public class ShowZhuZhuangTUActivity extends BaseActivity implements View.OnClickListener {
    //    头部引用变量
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;

    private WebView showzzt_webview;
    private String url = "";
    private String title = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_showzhuzhuangtu;
    }

    @Override
    protected void initViews() {
        // Null when the extra is absent; initDatas then loads nothing and the page stays blank,
        // with no dialog shown.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "业绩图表";
        }

        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText(title);

        showzzt_webview = (WebView) findViewById(R.id.showzzt_webview);
        setWebViewSetting();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting() {
        showzzt_webview.getSettings().setJavaScriptEnabled(true);
        showzzt_webview.getSettings().setDomStorageEnabled(true);
        // Pins text scaling at 100 percent, so the device font-size setting does not enlarge the
        // page.
        showzzt_webview.getSettings().setTextZoom(100);
        showzzt_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A redirect can start another page before the first one finishes.
                // showLoadingDialog keeps a single dialog and only updates its message, and the
                // next finish hides it.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initDatas() {
        if (!TextUtils.isEmpty(url)) {
            showzzt_webview.loadUrl(url);
        }
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView; it must not be used after this call.
        showzzt_webview.destroy();
        super.onDestroy();
    }
}
