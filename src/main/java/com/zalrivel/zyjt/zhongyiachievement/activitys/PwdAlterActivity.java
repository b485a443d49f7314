/*
 * Lets the signed-in user set a new password: the screen reads the new password twice, checks both
 * entries locally, then posts the first one with the stored token. The base class asks for the
 * layout through setLayoutId and gets the views and click listeners wired through initViews and
 * setLisener. The submit click copies the trimmed inputs into onepwd and twopwd before alterPwd
 * runs, so alterPwd always sends the value that was just checked. The request carries this
 * activity as its tag, which is what lets onDestroy cancel it.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.LoginEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 修改密码界面
 */
public class PwdAlterActivity extends BaseActivity implements View.OnClickListener {
    //    头部引用变量
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;
    private EditText alterpwd_one_edt;
    private EditText alterpwd_two_edt;
    private Button alterpwd_btn;

    /**
     * Filled in again on every submit click; alterPwd reads onepwd rather than the EditText, so it
     * must only run after onClick has set it.
     */
    private String onepwd ="";
    private String twopwd = "";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_pwdalter;
    }

    @Override
    protected void initViews() {
//        沉浸式状态栏设置
        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

//        头部组件初始化
        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("修改密码");

        alterpwd_one_edt = (EditText) findViewById(R.id.alterpwd_one_edt);
        alterpwd_two_edt = (EditText) findViewById(R.id.alterpwd_two_edt);
        alterpwd_btn = (Button) findViewById(R.id.alterpwd_btn);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
//        点击事件
        reback_btn.setOnClickListener(this);
        alterpwd_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
//            头部事件处理
            case R.id.reback_btn:
                finish();
                break;
            case R.id.alterpwd_btn:
                // Trimming makes input of only spaces count as empty, and it also means " abc" and
                // "abc " count as equal and both send "abc".
                onepwd = alterpwd_one_edt.getText().toString().trim();
                twopwd = alterpwd_two_edt.getText().toString().trim();
                // The checks run in order and stop at the first failure, so an empty first field
                // is reported even if the second field is also empty or different.
                if (TextUtils.isEmpty(onepwd)){
                    ToastUtils.popUpToast("密码不可为空!");
                }else   if (TextUtils.isEmpty(twopwd)){
                    ToastUtils.popUpToast("确认密码不可为空!");
                }else   if (!onepwd.equals(twopwd)){
                    ToastUtils.popUpToast("两次输入密码不一致!");
                }else {
                    // Only reached when both fields are non-empty and equal after trimming.
                    alterPwd();
                }
                break;
        }
    }
    public void alterPwd(){
        showLoadingDialog("正在更改...");
        // Only the new password and the token are sent; twopwd is used only for the local match
        // check.
        OkHttpUtils.post().url("https://backend.example/front/user/password")
                .addParams("newpwd", onepwd)
                .addParams("token", shareUtils.getToken())
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                // The reply is handled only when this helper returns non-null; JSON parsing then
                // reads the raw response, not the returned string.
                String resetRequestData = ReqestUrl.rebacRequestJson(response);
                if (resetRequestData != null) {
                    LoginEntity loginData = JsonUtils.getObject(
                            response, LoginEntity.class);
                    if (loginData != null) {
                        // Code 0 shows the server's message and closes the screen; any other code
                        // shows the message and keeps the screen open so the user can try again.
                        if (loginData.code == 0) {
                            ToastUtils.popUpToast(loginData.msg);
                            finish();
                        } else {
                            ToastUtils.popUpToast(loginData.msg);
                        }
                    } else
                        ToastUtils.popUpToast("数据格式错误!");
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request built with .tag(this), so a reply that arrives after the screen is
        // gone does not run its callbacks.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
