/*
 * Shows one organization's team contracts: expiring ones when the signingType intent extra is "1",
 * newly added ones for any other value, including a missing extra. initViews reads the extras,
 * sets the column labels and the starting month, and prepares the adapter. initDatas then picks
 * the endpoint and loads the data. The month picker later updates startTime and reloads. getTeamDq
 * posts whatever requestUrl, startTime and companyId hold when it is called, so each of them must
 * be set before it runs.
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
import com.zalrivel.zyjt.zhongyiachievement.adapters.SigningTeam_DQ_Adapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.SigningTeamEntity;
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
 * 到期、新增  团队
 */
public class SigningTeamActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout reback_btn, titlebarview;
    private TextView titlebar_title_tv;
    private RecyclerView signinggs_recy;
    private SigningTeam_DQ_Adapter yjAdapter;
    /**
     * Overwritten in initViews from the intent, possibly with null. Every check uses "1".equals,
     * so a null value takes the "new contracts" branch instead of throwing.
     */
    private String signingType = "";
    private String companyId = "";
    private String companyName = "";
    private String selectTime = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * Empty until initDatas or a picker confirmation sets it from signingType. getTeamDq posts to
     * it without checking it.
     */
    private String requestUrl = "";
    private TextView signinggs_starttime_tv, signinggs_all_tv;
    private TextView signinggs_name_tv,signinggs_number_tv,signinggs_money_tv;
    private LinearLayout signingcommon_null_ll;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_signingcompany;
    }

    @Override
    protected void initDatas() {
        // This reads signingType, which initViews fills from the intent, so initViews has to run
        // before this method for the right endpoint to be chosen.
        if ("1".equals(signingType)){
            requestUrl = "https://api.performance.example/front/contract/teamContract";
        }else{
            requestUrl = "https://api.performance.example/front/contract/addTeamContract";
        }
        getTeamDq();
    }

    @Override
    protected void initViews() {
        signingType = getIntent().getStringExtra("signingType");
        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("companyName");
        selectTime = getIntent().getStringExtra("selectTime");

        titlebarview = findViewById(R.id.titlebarview);
        signingcommon_null_ll = findViewById(R.id.signingcommon_null_ll);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)//标题栏适配状态栏高度
                .statusBarDarkFont(true, 0.1f)//状态栏字体深色
                .init();

        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = findViewById(R.id.titlebar_title_tv);
        signinggs_name_tv = findViewById(R.id.signinggs_name_tv);
        signinggs_name_tv.setText("团队名称");
        signinggs_number_tv = findViewById(R.id.signinggs_number_tv);
        signinggs_money_tv = findViewById(R.id.signinggs_money_tv);
        if ("1".equals(signingType)){
            titlebar_title_tv.setText(companyName);
            signinggs_number_tv.setText("到期数量(个)");
            signinggs_money_tv.setText("到期金额(万)");
        }else{
            titlebar_title_tv.setText(companyName);
            signinggs_number_tv.setText("新增数量(个)");
            signinggs_money_tv.setText("新增金额(万)");
        }
        // With no selectTime extra the screen starts on TimeUtils.getTodayTime(). Otherwise the
        // passed value is used as is, both for the request and for the label below.
        if (TextUtils.isEmpty(selectTime)){
            startTime = TimeUtils.getTodayTime();
        }else{
            startTime = selectTime;
        }
        signinggs_starttime_tv = findViewById(R.id.signinggs_starttime_tv);
        signinggs_starttime_tv.setText(startTime);
        signinggs_all_tv = findViewById(R.id.signinggs_all_tv);
        signinggs_recy = findViewById(R.id.signinggs_recy);
        signinggs_recy.setLayoutManager(new LinearLayoutManager(this));
        yjAdapter = new SigningTeam_DQ_Adapter(this);
        signinggs_recy.setAdapter(yjAdapter);
        // The adapter gets the starting month and the type before any rows arrive. The picker
        // callback repeats this call on each new month, so the adapter always holds the same
        // startTime that was posted.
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
            case R.id.signinggs_starttime_tv:
                selectTiemMethod(signinggs_starttime_tv, "1");
                break;
            case R.id.reback_btn:
                finish();
                break;
        }
    }


    /**
     * "1" 是到期团队   其他是新增团队
     */
    public void getTeamDq() {
        // Posts token, month and orgId, then fills the total line and the list from the reply. The
        // loading dialog is hidden first in both callbacks, so it never stays up after a failure
        // or an unexpected reply.
        showLoadingDialog("正在加载...");
        // The request is tagged with this activity, so it can be looked up later by that tag.
        OkHttpUtils.post().url(requestUrl)
                .addParams("token", shareUtils.getToken())
                        .addParams("time", startTime)
                        .addParams("orgId", companyId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast(R.string.request_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        String rebacrequestJs = ReqestUrl.rebacRequestJson(response);
                        // When rebacRequestJson returns null, the callback ends here: nothing on
                        // screen is updated and no toast is shown by this code.
                        if (rebacrequestJs!=null){
                            SigningTeamEntity entity = JsonUtils.getObject(response, SigningTeamEntity.class);
                            if (entity!=null){
                                if (entity.code==0&&entity.data!=null) {
                                    // The sum arrives as a string and must parse as a number for
                                    // Double.valueOf. Dividing by 10000 gives the 万 unit of the
                                    // label. For example, "123456" becomes 12.3456 and is shown as
                                    // "12.346万元".
                                    if (!TextUtils.isEmpty(entity.data.contractMoneySum)){
                                        if ("1".equals(signingType)) {
                                            signinggs_all_tv.setText("门店到期总金额：" + String.format("%.3f", Double.valueOf(entity.data.contractMoneySum) / 10000.0) + "万元");
                                        } else {
                                            signinggs_all_tv.setText("门店新增总金额：" + String.format("%.3f", Double.valueOf(entity.data.contractMoneySum) / 10000.0) + "万元");
                                        }
                                    }else {
                                        // An empty or null sum shows a fixed zero total instead of
                                        // being parsed.
                                        if ("1".equals(signingType)) {
                                            signinggs_all_tv.setText("门店到期总金额：0.000万元");
                                        } else {
                                            signinggs_all_tv.setText("门店新增总金额：0.000万元");
                                        }
                                    }
                                    // A missing or empty list hides the RecyclerView and shows the
                                    // empty placeholder. The adapter keeps its earlier rows in
                                    // that case, and they are shown again only after a later reply
                                    // brings data.
                                    if (entity.data.teamList != null&&entity.data.teamList.size()>0){
                                        signinggs_recy.setVisibility(View.VISIBLE);
                                        signingcommon_null_ll.setVisibility(View.GONE);
                                        yjAdapter.setAdapterData(entity.data.teamList);
                                    }else{
                                        signinggs_recy.setVisibility(View.GONE);
                                        signingcommon_null_ll.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    // A non-zero code or a null data object shows the server's msg
                                    // and leaves the previous total and list on screen.
                                    ToastUtils.popUpToast(entity.msg);
                                }
                            }else {
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }
    /**
     * Opens a year-month picker. On confirm, the month is written to showView and stored according
     * to valeTime: "1" sets startTime, "2" sets endTime. Only "1" is passed in this class. The
     * adapter, endpoint and list are then refreshed for the new month.
     */
    public void selectTiemMethod(TextView showView, String valeTime) {
        TimePickerView pvTime = new TimePickerView.Builder(SigningTeamActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                // The adapter is updated before the reload so that it already holds the new month
                // when the rows arrive.
                yjAdapter.setSelectTime(startTime, signingType);
                // Same rule as in initDatas. The endpoint is recomputed here so a reload never
                // depends on initDatas having set it.
                if ("1".equals(signingType)){
                    requestUrl = "https://api.performance.example/front/contract/teamContract";
                }else{
                    requestUrl = "https://api.performance.example/front/contract/addTeamContract";
                }
                getTeamDq();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setLineSpacingMultiplier(3.0f)//设置选项间的间隔倍数
                .setBgColor(getResources().getColor(R.color.app_line))//滚轮背景颜色
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();
        // The picker always opens on the current date, not on the month already in startTime.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

}
