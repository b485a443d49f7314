/*
 * Shows the details of one product, fetched by the "productId" extra. initDatas posts that id to
 * the product detail endpoint while a loading dialog blocks the screen. The reply is checked to be
 * a JSON object, parsed with Gson into ProductDetailEntity and, when its code is 0, written into
 * the text views and image by setProductDatas. The request is tagged with the activity, so
 * onDestroy can cancel it if the screen closes first.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.ProductDetailEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.PicUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 产品详情界面
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    //    头部引用变量
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;

    private ImageView productdetail_img;
    private TextView productdetail_name_tv;
    private TextView productdetail_lilv_tv;
    private TextView productdetail_money_tv;
    private TextView productdetail_symoney_tv;
    private TextView productdetail_term_tv;
    private TextView productdetail_mujzh_tv;
    private TextView productdetail_content_tv;

    private String productId = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_productdetail;
    }

    @Override
    protected void initViews() {
        productId = getIntent().getStringExtra("productId");
        // getStringExtra gives null for an absent extra; it is turned into "" so productId is
        // never null when sent as the id form parameter.
        if (TextUtils.isEmpty(productId)) {
            productId = "";
        }
//        沉浸式状态栏设置
        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

//        头部组件初始化
        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("产品详情");

        productdetail_img = (ImageView) findViewById(R.id.productdetail_img);
        productdetail_name_tv = (TextView) findViewById(R.id.productdetail_name_tv);
        productdetail_lilv_tv = (TextView) findViewById(R.id.productdetail_lilv_tv);
        productdetail_money_tv = (TextView) findViewById(R.id.productdetail_money_tv);
        productdetail_symoney_tv = (TextView) findViewById(R.id.productdetail_symoney_tv);
        productdetail_term_tv = (TextView) findViewById(R.id.productdetail_term_tv);
        productdetail_mujzh_tv = (TextView) findViewById(R.id.productdetail_mujzh_tv);
        productdetail_content_tv = (TextView) findViewById(R.id.productdetail_content_tv);
    }

    @Override
    protected void initDatas() {
        getProductDetail();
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

    /**
     * The dialog goes up before sending, and both callbacks hide it first, so it never stays up
     * after a reply or a failure. The outcomes are these: a network failure shows the request_fail
     * toast. An empty or non-object body shows no toast and changes nothing. A body Gson cannot
     * map shows the format-error toast. A non-zero code shows the server's msg. Code 0 with null
     * data leaves the layout's defaults in place.
     */
    public void getProductDetail() {
        showLoadingDialog("正在加载...");
        OkHttpUtils.post().url("http://api.example/front/chanpin/detail")
                .addParams("id", productId)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                if (ReqestUrl.rebacRequestJson(response) != null) {
                    ProductDetailEntity entity = JsonUtils.getObject(response, ProductDetailEntity.class);
                    if (entity != null) {
                        if (entity.code == 0) {
                            if (entity.data != null) {
                                setProductDatas(entity.data);
                            }
                        } else {
                            ToastUtils.popUpToast(entity.msg);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }

    /**
     * Values arrive as text and get a unit appended. For example, apr "6.5" shows "6.5%", money
     * "100" shows "100万" and timeLimit "12" shows "12期". Empty symoney, mujzh and content fall
     * back to dashes or "暂无介绍".
     */
    private void setProductDatas(ProductDetailEntity.ProductDetailData data) {
        productdetail_name_tv.setText(data.name);
        productdetail_lilv_tv.setText(data.apr + "%");
        productdetail_money_tv.setText(data.money + "万");
        if (TextUtils.isEmpty(data.symoney)) {
            productdetail_symoney_tv.setText("---万");
        } else {
            productdetail_symoney_tv.setText(data.symoney + "万");
        }
        productdetail_term_tv.setText(data.timeLimit + "期");
        productdetail_mujzh_tv.setText(TextUtils.isEmpty(data.mujzh) ? "----" : data.mujzh);
        productdetail_content_tv.setText(TextUtils.isEmpty(data.content) ? "暂无介绍" : data.content);
        if (TextUtils.isEmpty(data.imgUrl)) {
            productdetail_img.setImageResource(R.mipmap.product_photo_null);
        } else {
            // imgUrl is a path relative to the media host, so the host is prefixed here. The same
            // mipmap is the placeholder and the error image, so a failed load looks the same as
            // having no image.
            PicUtils.showImageView(this, R.mipmap.product_photo_null, "http://media.example" + data.imgUrl, productdetail_img);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request still in flight, found by the tag that getProductDetail set
        // on it.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
