/*
 * Shows, for one team and month, a team total and a per-member list of either expiring or newly
 * added contracts. The team id, team name, type and optional month come from the launching intent.
 * The type selects the column labels, the wording of the total and which of two endpoints is
 * queried. initDatas and each pick in the month picker call getPersonDq, which fetches the whole
 * result in one request with no paging; the response fills the total and replaces the adapter's
 * data. startTime is shared by the request and the adapter and is updated before each reload.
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
import com.zalrivel.zyjt.zhongyiachievement.adapters.SigningPerson_DQ_Adapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.SigningPersonEntity;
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
 * 团队成员的到期签单/新增签单
 */
public class SigningPersonActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv, signinggs_starttime_tv, signinggs_name_tv;

    /**
     * 团队到期/新增总金额
     */
    private TextView signinggs_all_tv;
    private TextView signinggs_number_tv;
    private TextView signinggs_money_tv;
    private RecyclerView signinggs_recy;
    private SigningPerson_DQ_Adapter yjAdapter;
    private LinearLayout signingcommon_null_ll;
    private RelativeLayout titlebarview;
    /**
     * Compared only against "1", so null or any other value counts as new contracts.
     */
    private String signingType = "";//1代表到期签单 其他值是新增签单
    private String teamID = "";//团队id
    private String teamname = "";//团队名称
    /**
     * Month passed in by the launcher; initViews uses it for startTime, or today's value when it
     * is null or empty.
     */
    private String selectTime = "";
    /**
     * The month sent as the "time" parameter and given to the adapter; after initViews it changes
     * only through the picker.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Endpoint for the team request, chosen from signingType in initDatas and again before each
     * reload.
     */
    private String requestUrl = "";

    @Override
    protected void initDatas() {
        if ("1".equals(signingType)) {
            requestUrl = "https://api.example/front/contract/userContract";
        } else {
            requestUrl = "https://api.example/front/contract/addUserContract";
        }
        // Loads once on start; later loads come only from the month picker, because there is no
        // refresh layout here.
        getPersonDq();
    }

    @Override
    protected void initViews() {
        selectTime = getIntent().getStringExtra("selectTime");
        teamID = getIntent().getStringExtra("teamID");
        teamname = getIntent().getStringExtra("teamname");
        signingType = getIntent().getStringExtra("signingType");
        titlebarview = findViewById(R.id.titlebarview);
        signingcommon_null_ll = findViewById(R.id.signingcommon_null_ll);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true,0.1f).init();
        reback_btn = findViewById(R.id.reback_btn);
        titlebar_title_tv = findViewById(R.id.titlebar_title_tv);

        signinggs_name_tv = findViewById(R.id.signinggs_name_tv);
        signinggs_name_tv.setText("姓名");
        signinggs_number_tv = findViewById(R.id.signinggs_number_tv);
        signinggs_money_tv = findViewById(R.id.signinggs_money_tv);
        // The type changes only the two column headers, and the title is the team name either way.
        if ("1".equals(signingType)) {
            titlebar_title_tv.setText(teamname);
            signinggs_number_tv.setText("到期数量(个)");
            signinggs_money_tv.setText("到期金额(万)");
        } else {
            titlebar_title_tv.setText(teamname);
            signinggs_number_tv.setText("新增数量(个)");
            signinggs_money_tv.setText("新增金额(万)");
        }
        if (TextUtils.isEmpty(selectTime)) {
            startTime = TimeUtils.getTodayTime();
        } else {
            startTime = selectTime;
        }
        signinggs_starttime_tv = findViewById(R.id.signinggs_starttime_tv);
        signinggs_starttime_tv.setText(startTime);
        signinggs_all_tv = findViewById(R.id.signinggs_all_tv);
        signinggs_recy = findViewById(R.id.signinggs_recy);
        signinggs_recy.setLayoutManager(new LinearLayoutManager(this));
        yjAdapter = new SigningPerson_DQ_Adapter(this);
        signinggs_recy.setAdapter(yjAdapter);
        // The adapter gets the month and type before any data arrives, matching the startTime of
        // the first request.
        yjAdapter.setSelectTime(startTime, signingType);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_signingcompany;
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        signinggs_starttime_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.reback_btn) {
            finish();
        } else if (i == R.id.signinggs_starttime_tv) {
            selectTiemMethod(signinggs_starttime_tv, "1");
        }
    }

    /**
     * 获取团队成员签单数据
     */
    public void getPersonDq() {
        // The dialog is hidden at the start of both callbacks, so it closes on success, on failure
        // and on responses that are not parsed.
        showLoadingDialog("正在加载...");
        OkHttpUtils.post().url(requestUrl)
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
                .addParams("teamId", teamID)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                String dataS = ReqestUrl.rebacRequestJson(response);
                if (dataS != null) {
                    SigningPersonEntity objInfo = JsonUtils.getObject(response, SigningPersonEntity.class);

                    if (objInfo != null) {
                        if (objInfo.code == 0 && objInfo.data != null) {
                            if (!TextUtils.isEmpty(objInfo.data.contractMoneySum)) {
                                if ("1".equals(signingType)) {
                                    // The sum string is parsed, divided by 10000 and shown to
                                    // three decimals in units of ten thousand: "1234567" becomes
                                    // 123.4567, shown as 123.457.
                                    signinggs_all_tv.setText("团队到期总金额：" + String.format("%.3f", Double.valueOf(objInfo.data.contractMoneySum) / 10000) + "万元");
                                } else {
                                    signinggs_all_tv.setText("团队新增总金额：" + String.format("%.3f", Double.valueOf(objInfo.data.contractMoneySum) / 10000) + "万元");
                                }
                            } else {
                                // An empty or missing sum shows a fixed zero total and is not
                                // parsed.
                                if ("1".equals(signingType)) {
                                    signinggs_all_tv.setText("团队到到期总金额：0.000万元");
                                } else {
                                    signinggs_all_tv.setText("团队到新增总金额：0.000万元");
                                }
                            }
                            // With an empty or missing user list the adapter is not updated; the
                            // recycler is hidden and the empty view shown.
                            if (objInfo.data.userList != null && objInfo.data.userList.size() > 0) {
                                signinggs_recy.setVisibility(View.VISIBLE);
                                signingcommon_null_ll.setVisibility(View.GONE);
                                yjAdapter.setAdapterData(objInfo.data.userList);
                            } else {
                                signinggs_recy.setVisibility(View.GONE);
                                signingcommon_null_ll.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-zero code or missing data shows the server's own message.
                            ToastUtils.popUpToast(objInfo.msg);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }

    /**
     * 开始时间选择器
     */
    public void selectTiemMethod(TextView showView, String valeTime) {
        // A year-month picker like the list screen's. valeTime "1" updates startTime and "2"
        // updates endTime, and only startTime reaches the request. Each pick reloads the whole
        // team result.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                // The adapter receives the new month before the reload, so its rows and the
                // request use the same startTime.
                yjAdapter.setSelectTime(startTime, signingType);
                if ("1".equals(signingType)) {
                    requestUrl = "https://api.example/front/contract/userContract";
                } else {
                    requestUrl = "https://api.example/front/contract/addUserContract";
                }
                getPersonDq();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)
                .setLineSpacingMultiplier(3.0f)
                .setBgColor(getResources().getColor(R.color.app_line))//滚轮背景颜色
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Opens on the current month whatever month is shown.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

}
