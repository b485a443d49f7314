/*
 * Lists companies whose contracts expire ("到期") or are newly added ("新增") in a chosen month,
 * picked by the "signingType" intent extra. "1" means expiring; any other value, a missing extra
 * included, means new. initViews reads the extra, sets the labels and defaults the month to
 * TimeUtils.getTodayTime(). initDatas picks the endpoint from signingType and calls getCompanyDQ,
 * which posts the token and month, then fills the total label and the adapter. Picking a month in
 * the YEAR_MONTH picker updates startTime, passes it to the adapter and runs getCompanyDQ again.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.SigningCompany_DQ_Adapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.SigningCompanyEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.TimeUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

/**
 * @name 到期/新增签单
 */
public class SigningCompanyActivity extends BaseActivity implements View.OnClickListener {
    //titleBar控件
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;
    private TextView signinggs_name_tv, signinggs_number_tv, signinggs_money_tv;
    private TextView signinggs_starttime_tv;
    private TextView signinggs_all_tv;
    private RecyclerView signinggs_recy;
    private SigningCompany_DQ_Adapter yjAdapter;
    private LinearLayout signingcommon_null_ll;


    /**
     * Compared only as "1".equals(signingType), so a null extra does not throw and falls into the
     * "new" branch.
     */
    private String signingType = "";
    /**
     * Sent as the "time" parameter; it starts as TimeUtils.getTodayTime() and is replaced by the
     * picker's year-month string.
     */
    private String startTime = "";
    /**
     * Written only when the picker is opened with "2"; getCompanyDQ never sends it.
     */
    private String endTime = "";

    /**
     * Set before each getCompanyDQ call, both in initDatas and in the picker callback.
     */
    private String requestUrl = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_signingcompany;
    }

    @Override
    protected void initDatas() {
        // Reads signingType, which only initViews assigns, so this relies on initViews having run
        // first; with the initial "" it would pick the new-contract endpoint.
        if ("1".equals(signingType)) {
            requestUrl = "https://api.example/front/contract/orgContract";
        } else {
            requestUrl = "https://api.example/front/contract/addOrgContract";
        }

        //获取公司签单数据
        getCompanyDQ();
    }

    @Override
    protected void initViews() {
        signingType = getIntent().getStringExtra("signingType");
        titlebarview = findViewById(R.id.titlebarview);
        signingcommon_null_ll = findViewById(R.id.signingcommon_null_ll);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        reback_btn = findViewById(R.id.reback_btn);
        titlebar_title_tv = findViewById(R.id.titlebar_title_tv);

        signinggs_name_tv = findViewById(R.id.signinggs_name_tv);
        signinggs_name_tv.setText("公司名称");
        signinggs_number_tv = findViewById(R.id.signinggs_number_tv);
        signinggs_money_tv = findViewById(R.id.signinggs_money_tv);

        if ("1".equals(signingType)) {
            titlebar_title_tv.setText("到期签单");
            signinggs_number_tv.setText("到期数量(个)");
            signinggs_money_tv.setText("到期金额(万)");
        } else {
            titlebar_title_tv.setText("新增签单");
            signinggs_number_tv.setText("新增数量(个)");
            signinggs_money_tv.setText("新增金额(万)");
        }

        startTime = TimeUtils.getTodayTime();
        signinggs_starttime_tv = findViewById(R.id.signinggs_starttime_tv);
        signinggs_starttime_tv.setText(startTime);

        signinggs_all_tv = findViewById(R.id.signinggs_all_tv);
        signinggs_recy = findViewById(R.id.signinggs_recy);
        signinggs_recy.setLayoutManager(new LinearLayoutManager(this));
        yjAdapter = new SigningCompany_DQ_Adapter(this);
        signinggs_recy.setAdapter(yjAdapter);
        // Passes the month and type to the adapter before any data arrives; the picker callback
        // does this again on every change.
        yjAdapter.setSelectTime(startTime, signingType);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        signinggs_starttime_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.signinggs_starttime_tv:
                // "1" makes the picker write its result into startTime.
                selectTiemMethod(signinggs_starttime_tv, "1");
                break;
        }
    }

    /**
     * 签单公司数据
     */
    public void getCompanyDQ() {
        showLoadingDialog("正在加载...");
        OkHttpUtils.post().url(requestUrl)
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int i) {
                hideLoadingDialog();
                String removeJson = ReqestUrl.rebacRequestJson(response);
                if (removeJson != null) {
                    SigningCompanyEntity signingCompanyEntity = JsonUtils.getObject(response, SigningCompanyEntity.class);
                    if (signingCompanyEntity != null) {
                        if (signingCompanyEntity.code == 0 && signingCompanyEntity.data != null) {
                            // The sum comes as a string and is shown in 万 by dividing by 10000
                            // with three decimals, so "25000" shows as "2.500万元". A null or empty
                            // sum shows 0.000.
                            if (!TextUtils.isEmpty(signingCompanyEntity.data.contractMoneySum)) {
                                if ("1".equals(signingType))
                                    signinggs_all_tv.setText("公司到期总金额：" + String.format("%.3f", Double.valueOf(signingCompanyEntity.data.contractMoneySum) / 10000) + "万元");
                                else
                                    signinggs_all_tv.setText("公司新增总金额：" + String.format("%.3f", Double.valueOf(signingCompanyEntity.data.contractMoneySum) / 10000) + "万元");
                            } else {
                                if ("1".equals(signingType))
                                    signinggs_all_tv.setText("公司到期总金额：0.000万元");
                                else
                                    signinggs_all_tv.setText("公司新增总金额：0.000万元");
                            }

                            // A non-empty list shows the RecyclerView and hides the placeholder. A
                            // missing or empty list does the reverse, so the adapter keeps its old
                            // rows but they are hidden.
                            if (signingCompanyEntity.data.orgList != null && signingCompanyEntity.data.orgList.size() > 0) {
                                signinggs_recy.setVisibility(View.VISIBLE);
                                signingcommon_null_ll.setVisibility(View.GONE);
                                yjAdapter.setAdapterData(signingCompanyEntity.data.orgList);
                            } else {
                                signinggs_recy.setVisibility(View.GONE);
                                signingcommon_null_ll.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-zero code or null data shows the server message and leaves the
                            // total label and the list as they were.
                            ToastUtils.popUpToast(signingCompanyEntity.msg);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }

    //时间选择
    public void selectTiemMethod(final TextView showView, final String valeTime) {
        TimePickerView pickerViewTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The same year-month string is shown and stored, so the label and the next
                // request always match.
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime))
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                else if ("2".equals(valeTime))
                    endTime = TimeUtils.getYEAR_MONTHTime(date);

                // The adapter gets the new month before the reload, so the rows and the request
                // use the same month.
                yjAdapter.setSelectTime(startTime, signingType);
                // The endpoint is chosen again with the same rule as initDatas, so the picker
                // reload hits the same endpoint as the first load.
                if ("1".equals(signingType)) {
                    requestUrl = "https://api.example/front/contract/orgContract";
                } else {
                    requestUrl = "https://api.example/front/contract/addOrgContract";
                }
                getCompanyDQ();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.tv_color1))
                .setCancelColor(getResources().getColor(R.color.tv_color1))
                .setTitleBgColor(Color.WHITE)
                .setLineSpacingMultiplier(3)
                .setBgColor(getResources().getColor(R.color.app_line))
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        // The picker always opens at the current date, not at the month chosen before.
        Calendar calendar = Calendar.getInstance();
        pickerViewTime.setDate(calendar);
        pickerViewTime.show();
    }
}
