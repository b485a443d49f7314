/*
 * Static company-profile screen whose content comes entirely from its layout. The code only sets
 * up the immersive title bar, sets the title text and closes the screen when the back area is
 * tapped.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;

public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;

    @Override
    protected void initViews() {
        titlebarview = (RelativeLayout)findViewById(R.id.titlebarview);
        // Uses the title bar as the status-bar spacer and switches to dark status-bar text.
        ImmersionBar.with(this).keyboardEnable(true).titleBar(this.titlebarview).statusBarDarkFont(true, 0.1f).init();

        this.reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        this.titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("公司简介");
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_companyinfo;
    }

    @Override
    protected void setLisener() {
        // Only the back button is wired; onClick finishes the activity for it and ignores every
        // other id.
        reback_btn.setOnClickListener(CompanyInfoActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reback_btn:
                CompanyInfoActivity.this.finish();
                break;
        }
    }
}
