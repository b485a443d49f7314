/*
 * Shows one news article in a WebView and lets the user share its link to WeChat. initViews reads
 * the article id and title from the launching intent. It builds the page address from a fixed
 * host, the path in url and the stored user name and phone, then loads it and keeps the same
 * address in shareUrl. The right title-bar button opens ShareDialog, and the type chosen there
 * decides in wechatShare whether the link goes to a chat or to the timeline. Network images stay
 * blocked and a loading dialog stays up until the page finishes.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.base.ConfigDatas;
import com.zalrivel.zyjt.zhongyiachievement.dialogs.ShareDialog;
import com.zalrivel.zyjt.zhongyiachievement.utils.SysUtils;
import com.zalrivel.zyjt.zhongyiachievement.wxapi.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private RelativeLayout RIGHT_btn;
    private ImageView rightbtn01_img;
    private ImageView rightbtn02_img;
    private TextView titlebar_title_tv;
    private WebView mWebView;

    /**
     * Path and query prefix; the user name is appended right after the trailing equals sign,
     * followed by the id and phone parameters.
     */
    private String url = "/h5/index.html#/pages/newsList/newsDetail/newsDetailPC?username=";
    private String aid = "";
    private String title = "";
    private ShareDialog shareDialog = null;
    private String shareUrl = "";
    private String shareTitle = "文章标题";
    private String shareSummary = "介绍";

    @Override
    protected void initViews() {
        // Either extra may be missing; a null aid is concatenated into the address as the text
        // null.
        aid = getIntent().getStringExtra("aid");
        title = getIntent().getStringExtra("title");
        titlebarview = (RelativeLayout)findViewById(R.id.titlebarview);
        RIGHT_btn = (RelativeLayout)findViewById(R.id.RIGHT_btn);
        // The right button is forced visible with only its second icon shown; it is the share
        // trigger handled in onClick.
        RIGHT_btn.setVisibility(View.VISIBLE);

        rightbtn01_img = (ImageView)findViewById(R.id.rightbtn01_img);
        rightbtn01_img.setVisibility(View.GONE);
        rightbtn02_img = (ImageView)findViewById(R.id.rightbtn02_img);
        rightbtn02_img.setVisibility(View.VISIBLE);

        // Uses the title bar as the status-bar spacer and switches to dark status-bar text.
        ImmersionBar.with(this).keyboardEnable(true).titleBar(this.titlebarview).statusBarDarkFont(true, 0.1f).init();

        this.reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        this.titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("资讯详情");
        mWebView = (WebView)findViewById(R.id.article_contnet);

        String username = shareUtils.getUserName();
        try {
            URLDecoder.decode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        shareUrl = "https://app.example" + url + username+"&id="+aid+"&phone="+shareUtils.getUserPhone();
        setWebViewSetting(shareUrl);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(ArticleDetailActivity.this);
        RIGHT_btn.setOnClickListener(ArticleDetailActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reback_btn:
                ArticleDetailActivity.this.finish();
                break;
            case R.id.RIGHT_btn:
                // A new dialog is built on every tap, and its callback passes the chosen type
                // straight to wechatShare.
                shareDialog = new ShareDialog(ArticleDetailActivity.this);
                shareDialog.show();
                shareDialog.setOnItemClickLicener(new ShareDialog.OnItemClickLicener() {
                    @Override
                    public void shareMethod(int type) {
                        wechatShare(type);
                    }
                });
                break;
        }
    }

    private void wechatShare(int i){
        // The API object is created and registered with ConfigDatas.app_id again on every share.
        IWXAPI api = WXAPIFactory.createWXAPI(ArticleDetailActivity.this, ConfigDatas.app_id);
        api.registerApp(ConfigDatas.app_id);
        // If WeChat is not installed, only a toast is shown and nothing is sent.
        if(!api.isWXAppInstalled()) {
            Toast.makeText(ArticleDetailActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = title;
            msg.description = title;
            // The app icon becomes the link thumbnail, converted to bytes by Util.bmpToByteArray.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
            msg.thumbData = Util.bmpToByteArray(bmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, so separate shares
            // get distinct ids.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Type 0 shares to a chat session; any other value, such as 1, shares to the timeline.
            req.scene = i == 0 ? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting(String url) {
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        //设置缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        // Images stay blocked until onPageFinished lifts the block.
        mWebView.getSettings().setBlockNetworkImage(true);
        //关闭滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        //设置支持缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setDomStorageEnabled(true);
        //初始化字体大小
        mWebView.getSettings().setTextZoom(100);

        mWebView.loadUrl(url);
        // Set right after loadUrl; loading is asynchronous, so this client still gets the start
        // and finish callbacks for that page.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start shows the loading dialog that onPageFinished hides.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingDialog();
                mWebView.getSettings().setBlockNetworkImage(false);
                // Runs SysUtils.imgReset on the page once images are allowed again.
                SysUtils.imgReset(mWebView);
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_articledetail;
    }
}
