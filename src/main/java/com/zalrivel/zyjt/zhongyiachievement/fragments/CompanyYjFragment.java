/*
 * Loads one month's performance figures for the signed-in user's organisations and shows them: a
 * total in a header text view and one row per organisation in a RecyclerView backed by
 * CompanyYjAdapter. getCompanyYj posts the token and startTime, caches both totals from the reply,
 * resets the view to fold mode and hands the list to the adapter. startTime starts as
 * TimeUtils.getTodayTime() and is replaced by the month picked in selectTiemMethod, which triggers
 * a reload. The toggle label switches between the two cached totals without a new request and
 * tells the adapter which figure to show. Data reloads when the fragment becomes visible or is
 * unhidden, and requests tagged with the fragment are cancelled in onDestroy.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ShowZhuZhuangTUActivity;
import com.zalrivel.zyjt.zhongyiachievement.adapters.CompanyYjAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
import com.zalrivel.zyjt.zhongyiachievement.entities.CompanyYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.TimeUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class CompanyYjFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built only when the chart button is tapped, so it always carries the current startTime.
     */
    private String url = "";
    private RelativeLayout companytj_title_rel;
    private TextView yjtj_title;
    private TextView companynameTV, team_starttime_tv;
    private RecyclerView teamyj_recy;
    private CompanyYjAdapter yjAdapter;
    private TextView teamyj_all_tv;
    private RelativeLayout companytj_qh_btn;
    private TextView teamyj_alter_tv;
    //开始时间
    private String startTime = "";
    //结束时间
    private String endTime = "";
    private String type = "";
    /**
     * Display mode shared by the header total and the adapter rows: "1" shows the fold total, "2"
     * shows the contract total.
     */
    private String nomarlType = "1";
    /**
     * Raw strings from the last successful response; they are parsed only when displayed, and an
     * empty or null value is shown as 0.000.
     */
    public String contractMoneySum = "";        //合同业绩
    public String foldMoneySum = "";            //折标业绩

    /**
     * The argument travels under the key "value" and is read back into type in onCreate.
     */
    public static CompanyYjFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("value", type);
        CompanyYjFragment fragment = new CompanyYjFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Default month for the first request and for the date label, set before initViews reads
        // it.
        startTime = TimeUtils.getTodayTime();
        if (arguments != null) {
            type = arguments.getString("value");
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            isFirst = true;
            getCompanyYj();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the fragment is shown again after hide(), so figures for startTime are
        // refreshed on every return.
        if (!hidden) {
            getCompanyYj();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_yj_team;
    }

    @Override
    protected void initViews() {
        // getView() is used here, so this must run after the fragment's view exists.
        companytj_title_rel = (RelativeLayout) getView().findViewById(R.id.companytj_title_rel);
        companytj_title_rel.setVisibility(View.VISIBLE);
        companytj_qh_btn = (RelativeLayout) getView().findViewById(R.id.companytj_qh_btn);
        yjtj_title = (TextView) getView().findViewById(R.id.yjtj_title);
        yjtj_title.setVisibility(View.GONE);

        // Pads the title bar below the status bar and requests dark status-bar icons.
        ImmersionBar.with(CompanyYjFragment.this)
                .keyboardEnable(true)
                .titleBar(companytj_title_rel).statusBarDarkFont(true, 0.1f).init();

        companynameTV = (TextView) getView().findViewById(R.id.companynameTV);
        companynameTV.setText("公司名称");

        team_starttime_tv = (TextView) getView().findViewById(R.id.team_starttime_tv);
        team_starttime_tv.setText(startTime);

        teamyj_all_tv = (TextView) getView().findViewById(R.id.teamyj_all_tv);

        teamyj_recy = (RecyclerView) getView().findViewById(R.id.teamyj_recy);
        teamyj_recy.setLayoutManager(new LinearLayoutManager(activity));
        // Created here so both onClick and the response callback can call setDataType and
        // setAdapterData on it.
        yjAdapter = new CompanyYjAdapter(activity);
        teamyj_recy.setAdapter(yjAdapter);
        teamyj_alter_tv = (TextView) getView().findViewById(R.id.teamyj_alter_tv);

    }

    @Override
    protected void setLisener() {
        team_starttime_tv.setOnClickListener(this);
        teamyj_alter_tv.setOnClickListener(this);
        companytj_qh_btn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.team_starttime_tv:
                selectTiemMethod(team_starttime_tv, "1");
                break;
            case R.id.teamyj_alter_tv:
                // Flips the mode. From "1" it moves to "2", and the header shows the contract
                // total: contractMoneySum "1234567" / 10000.0 = 123.4567, which prints as
                // 123.457万元. From "2" it moves back to "1" and shows the fold total the same way.
                if ("1".equals(nomarlType)) {
                    teamyj_alter_tv.setText("合同业绩(万)");
                    nomarlType = "2";
                    if (!TextUtils.isEmpty(contractMoneySum)) {
                        teamyj_all_tv.setText("团队合同总业绩：" + String.format("%.3f", Double.valueOf(contractMoneySum) / 10000.0) + "万元");
                    } else {
                        teamyj_all_tv.setText("团队合同总业绩：" + "0.000万元");
                    }
                } else {
                    teamyj_alter_tv.setText("折标业绩(万)");
                    nomarlType = "1";
                    if (!TextUtils.isEmpty(foldMoneySum)) {
                        teamyj_all_tv.setText("团队折标总业绩：" + String.format("%.3f", Double.valueOf(foldMoneySum) / 10000.0) + "万元");
                    } else {
                        teamyj_all_tv.setText("团队折标总业绩：" + "0.000万元");
                    }
                }
                // The adapter is told the new mode after the header, so rows and total show the
                // same kind of figure.
                yjAdapter.setDataType(nomarlType);
                break;
            case R.id.companytj_qh_btn:
                // The token and the selected month go as query parameters to a web chart page,
                // which ShowZhuZhuangTUActivity opens from the "url" extra.
                url = "https://app.example/h5/index.html#/pages/columnarHtml/columnarHtml?token=" + shareUtils.getToken() + "&searchTime=" + startTime;
                startActivity(new Intent(activity, ShowZhuZhuangTUActivity.class).putExtra("url", url));
                break;
        }
    }

    /*
   * 公司业绩
   * */
    public void getCompanyYj() {
        // The dialog is hidden in both onError and onResponse, so every finished request closes
        // it.
        showLoadingDialog("正在加载...");
        // Form POST with token and time = startTime. tag(this) lets onDestroy cancel it.
        OkHttpUtils.post().url("https://app.example/front/yeji/groupOrg")
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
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
                        // When this pre-check returns null, nothing more is done, and the previous
                        // figures stay on screen.
                        String jsonResultStr = ReqestUrl.rebacRequestJson(response);
                        if (jsonResultStr != null) {
                            // The entity is parsed from the full response string, not from
                            // jsonResultStr.
                            CompanyYjEntity entity = JsonUtils.getObject(response, CompanyYjEntity.class);
                            if (entity != null) {
                                // Only code 0 with a non-null data block counts as success. Any
                                // other reply shows the server's msg and leaves the current
                                // figures unchanged.
                                if (entity.code == 0 && entity.data != null) {
                                    contractMoneySum = entity.data.contractMoneySum;
                                    foldMoneySum = entity.data.foldMoneySum;
                                    // New figures are shown as 折标, so the toggle and rows go back to that mode.
                                    nomarlType = "1";
                                    teamyj_alter_tv.setText("折标业绩(万)");
                                    yjAdapter.setDataType(nomarlType);

                                    if (!TextUtils.isEmpty(foldMoneySum)) {
                                        teamyj_all_tv.setText("团队折标总业绩：" + String.format("%.3f", Double.valueOf(foldMoneySum) / 10000.0) + "万元");
                                    } else {
                                        teamyj_all_tv.setText("团队折标总业绩：" + "0.000万元");
                                    }

                                    // An empty or missing list clears the adapter's previous rows.
                                    if (entity.data.orgList != null && entity.data.orgList.size() > 0) {
                                        yjAdapter.setAdapterData(entity.data.orgList);
                                    } else {
                                        yjAdapter.setAdapterData(null);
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

    /*
  * 选择时间选择器
  * */
    public void selectTiemMethod(TextView showView, String valeTime) {
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The same formatter feeds the label and startTime, so the shown month and the
                // requested month match.
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                //发起请求业绩数据
                yjAdapter.setSelectTime(startTime);
                getCompanyYj();
            }
        }).setType(TimePickerView.Type.YEAR_MONTH)//只显示年月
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
                .setLineSpacingMultiplier(3)
                .setBgColor(getResources().getColor(R.color.app_line))//滚轮背景颜色
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();
        // The picker always opens on the current date, not on the month already selected.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running under the tag set in getCompanyYj.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
