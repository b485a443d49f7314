/*
 * Shows one team's performance list for a month and lets the user switch the figures between 折标
 * and 合同 without a new request. initViews reads teamID, teamname and selectTime from the intent
 * and sets startTime. initDatas and every picker confirmation call getTeamYj, which caches both
 * totals in contractMoneySum and foldMoneySum and resets the screen to 折标 mode. The toggle in
 * onClick swaps the label, the total and the adapter's mode using those cached strings. The right
 * title button opens a chart page for the same team and month.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.TeamYjAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.TeamYjEntity;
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
 * 团队成员的业绩列表
 */
public class StoreTeamYjDetailActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout reback_btn, titlebarview, RIGHT_btn;
    private TextView titlebar_title_tv;
    private RecyclerView steamdetialyj_recy;
    private TeamYjAdapter yjAdapter;
    private String teamID = "";
    private String teamname = "";
    private String selectTime = "";
    private String startTime = "";
    private String endTime = "";
    private TextView steamdetialyj_starttime_tv, tuanduiyeji_all_tv,steamdetialyj_alter_tv;
    /**
     * "1" means 折标 mode and "2" means 合同 mode. The same value is passed to yjAdapter.setDataType
     * so the rows follow the same mode as the total line.
     */
    private String nomarlType = "1";
    /**
     * Totals from the latest successful reply, kept so the toggle can redraw without a request.
     * They are null if the reply lacked them, and the toggle treats null like empty.
     */
    public String contractMoneySum="";
    public String foldMoneySum="";
    /**
     * Rebuilt on every right-button click, so the value here is whatever the last click produced.
     */
    public String url = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_storeteamyjdetail;
    }

    @Override
    protected void initDatas() {
        getTeamYj();
    }

    @Override
    protected void initViews() {
        selectTime = getIntent().getStringExtra("selectTime");
        teamID = getIntent().getStringExtra("teamID");
        teamname = getIntent().getStringExtra("teamname");

        // With no selectTime extra the screen starts on TimeUtils.getTodayTime(). Otherwise the
        // caller's value is used as is for both the label and the request.
        if (TextUtils.isEmpty(selectTime)) {
            startTime = TimeUtils.getTodayTime();
        } else {
            startTime = selectTime;
        }

        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)//标题栏适配状态栏高度
                .statusBarDarkFont(true, 0.1f)//状态栏字体深色
                .init();

        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        RIGHT_btn = (RelativeLayout) findViewById(R.id.RIGHT_btn);
        // The right title button is made visible here and is wired in setLisener to open the chart
        // page.
        RIGHT_btn.setVisibility(View.VISIBLE);

        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText(teamname);

        steamdetialyj_starttime_tv = (TextView) findViewById(R.id.steamdetialyj_starttime_tv);
        steamdetialyj_starttime_tv.setText(startTime);

        tuanduiyeji_all_tv = (TextView) findViewById(R.id.tuanduiyeji_all_tv);

        steamdetialyj_recy = findViewById(R.id.steamdetialyj_recy);
        steamdetialyj_recy.setLayoutManager(new LinearLayoutManager(this));
        yjAdapter = new TeamYjAdapter(this);
        steamdetialyj_recy.setAdapter(yjAdapter);
        steamdetialyj_alter_tv = (TextView)findViewById(R.id.steamdetialyj_alter_tv);

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        RIGHT_btn.setOnClickListener(this);
        steamdetialyj_starttime_tv.setOnClickListener(this);
        steamdetialyj_alter_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.RIGHT_btn:
                // The address is built at click time, so it carries the current startTime after
                // any picker change, together with the token and teamID. It is passed with
                // teamname as the page title.
                url = "https://api.performance.example/h5/index.html#/pages/columnarPersonHtml/columnarPersonHtml?token="+shareUtils.getToken()+"&teamId="+teamID+"&searchTime="+startTime;
                startActivity(new Intent(StoreTeamYjDetailActivity.this,ShowZhuZhuangTUActivity.class).putExtra("url",url).putExtra("title",teamname));
                break;
            case R.id.steamdetialyj_starttime_tv:
                selectTiemMethod(steamdetialyj_starttime_tv, "1");
                break;
            case R.id.steamdetialyj_alter_tv:
                // In mode "1", a click switches to "2": the label reads 合同业绩 and the total comes
                // from contractMoneySum. For example, "50000" becomes 50000 / 10000 and is shown
                // as "5.000万元". A second click returns to 折标 and foldMoneySum. The cached string
                // must parse as a number.
                if ("1".equals(nomarlType)){
                    steamdetialyj_alter_tv.setText("合同业绩(万)");
                    nomarlType = "2";
                    if (!TextUtils.isEmpty(contractMoneySum)){
                        tuanduiyeji_all_tv.setText("团队合同总业绩：" + String.format("%.3f", Double.valueOf(contractMoneySum) / 10000.0) + "万元");
                    }else{
                        tuanduiyeji_all_tv.setText("团队合同总业绩：0.000万元");
                    }
                }else{
                    steamdetialyj_alter_tv.setText("折标业绩(万)");
                    nomarlType = "1";
                    if (!TextUtils.isEmpty(foldMoneySum)){
                        tuanduiyeji_all_tv.setText("团队折标总业绩：" + String.format("%.3f", Double.valueOf(foldMoneySum) / 10000.0) + "万元");
                    }else{
                        tuanduiyeji_all_tv.setText("团队折标总业绩：0.000万元");
                    }
                }
                // The adapter is given the new mode after the total changes, so the rows and the
                // total always show the same kind of figure.
                yjAdapter.setDataType(nomarlType);
                break;
        }
    }


    /**
     * 获取团队业绩
     */
    public void getTeamYj() {
        // Posts token, month and teamId. The loading dialog is hidden first in both callbacks, so
        // it never stays up.
        showLoadingDialog("正在加载...");
        OkHttpUtils.post().url("https://api.performance.example/front/yeji/teamYeJi")
                .addParams("token", shareUtils.getToken())
                        .addParams("time", startTime)
                        .addParams("teamId", teamID)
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
                        // When rebacRequestJson returns null, nothing is updated and no toast is
                        // shown by this callback.
                        String rebacrequestJs = ReqestUrl.rebacRequestJson(response);
                        if (rebacrequestJs!=null){
                            TeamYjEntity entity = JsonUtils.getObject(response, TeamYjEntity.class);
                            if (entity!=null){
                                if (entity.code==0&&entity.data !=null) {
                                    // The totals are cached before anything is drawn, so a toggle
                                    // click right after this reply uses the new month's figures.
                                    contractMoneySum = entity.data.contractMoneySum;
                                    foldMoneySum = entity.data.foldMoneySum;
                                    // New figures are shown as 折标, so the toggle and rows go back to that mode.
                                    nomarlType = "1";
                                    steamdetialyj_alter_tv.setText("折标业绩(万)");
                                    yjAdapter.setDataType(nomarlType);
                                    // Same conversion as the toggle: an empty or null sum shows a
                                    // fixed zero total, and any other value is divided by 10000
                                    // and shown with three decimals.
                                    if (!TextUtils.isEmpty(entity.data.foldMoneySum)){
                                        tuanduiyeji_all_tv.setText("团队折标总业绩：" + String.format("%.3f", Double.valueOf(entity.data.foldMoneySum) / 10000.0) + "万元");
                                    }else {
                                        tuanduiyeji_all_tv.setText("团队折标总业绩：0.000万元");
                                    }
                                    // A non-empty list replaces the rows and plays the fall-down
                                    // animation. Otherwise the adapter is handed null, and this
                                    // screen has no separate empty placeholder.
                                    if (entity.data.teamList != null&&entity.data.teamList.size()>0){
                                        yjAdapter.setAdapterData(entity.data.teamList);
                                        runLayoutAnimation(steamdetialyj_recy);
                                    } else {
                                        yjAdapter.setAdapterData(null);
                                    }
                                }else {
                                    // A non-zero code or a null data object shows the server's msg
                                    // and keeps the previous totals, mode and rows.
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
     * RecyclerView  添加动画
     * @param recycleView
     */
    private void runLayoutAnimation(final RecyclerView recycleView) {
        // Installs the fall-down layout animation on the list. notifyDataSetChanged then rebinds
        // every row, so scheduleLayoutAnimation animates the whole list on the next layout pass.
        // The adapter must already be attached, which initViews ensures.
        final Context context = recycleView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context,R.anim.layout_animation_fall_down);
        recycleView.setLayoutAnimation(controller);
        recycleView.getAdapter().notifyDataSetChanged();
        recycleView.scheduleLayoutAnimation();
    }

    /**
     * Opens a year-month picker. On confirm, the month is shown in showView and stored according
     * to valeTime: "1" sets startTime, "2" sets endTime. Only "1" is passed in this class.
     */
    public void selectTiemMethod(TextView showView, String valeTime) {
        TimePickerView pvTime = new TimePickerView.Builder(StoreTeamYjDetailActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                // Reloading resets the screen to 折标 mode, because getTeamYj sets nomarlType back
                // to "1" on a successful reply.
                getTeamYj();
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
        // The picker always opens on the current date rather than on the month already in
        // startTime.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

}
