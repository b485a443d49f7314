/*
 * Shows a team's performance totals for one chosen month and lets the user switch between two
 * figures. Each time the fragment becomes visible, and again after a month is picked, getTeamYj
 * posts the token and startTime to the server. A successful reply fills contractMoneySum,
 * foldMoneySum and the adapter's rows, and resets the display to the 折标 figure. Clicking the
 * toggle label flips nomarlType between "1" and "2", reformats the matching stored sum in 万元 and
 * tells the adapter which figure its rows should show. onClick and the response handler both write
 * to views that initViews looks up.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.TeamYjAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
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
 * 团队业绩
 */
public class TeamYjFragment extends BaseFragment implements View.OnClickListener {

    /**
     * teamyj_alter_tv is the label the user taps to switch figures, and its text names the figure
     * now shown; yjtj_title is hidden as soon as it is found.
     */
    private TextView yjtj_title, teamyj_alter_tv; //团队业绩标题
    private TextView team_starttime_tv;//开始时间
    private RecyclerView teamyj_recy;
    /**
     * Shows the single total line, rewritten by both the toggle and each successful response.
     */
    private TextView teamyj_all_tv;
    private TeamYjAdapter yjAdapter;

    /**
     * The month sent as the time parameter. onCreate sets it from TimeUtils.getTodayTime(), and a
     * month confirmed in picker mode "1" replaces it.
     */
    private String startTime = ""; //开始时间
    private String endTime = "";//结束时间

    private String type = "";
    /**
     * Which figure is shown: "1" for 折标 and "2" for contract. onClick flips it, and each
     * successful response sets it back to "1".
     */
    private String nomarlType = "1";//1:折标业绩；2：合同业绩
    /**
     * Raw sums from the last successful response, kept as strings so the toggle can redisplay
     * either one without a new request; while empty, the total reads 0.000.
     */
    public String contractMoneySum = ""; //合同价格总和
    public String foldMoneySum = "";//折标价合计

    /**
     * Stores value under the key "value", which onCreate reads back into type.
     */
    public static TeamYjFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        TeamYjFragment fragment = new TeamYjFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The default month is set here, before any view exists, so initViews can display it and
        // the first request already has a time.
        this.startTime = TimeUtils.getTodayTime();
        if (bundle != null) {
            type = bundle.getString("value");
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_yj_team;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Every call with true starts a fresh request, not just the first one, so the totals
        // reload whenever the page is shown again.
        if (isVisible) {
            isFirst = true;
            getTeamYj();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initViews() {
        yjtj_title = getView().findViewById(R.id.yjtj_title);
        yjtj_title.setVisibility(View.GONE);
        team_starttime_tv = getView().findViewById(R.id.team_starttime_tv);
        team_starttime_tv.setText(startTime);
        teamyj_all_tv = getView().findViewById(R.id.teamyj_all_tv);
        teamyj_recy = getView().findViewById(R.id.teamyj_recy);
        // The team rows are laid out in a vertical list.
        teamyj_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        yjAdapter = new TeamYjAdapter(getActivity());
        teamyj_recy.setAdapter(yjAdapter);
        teamyj_alter_tv = getView().findViewById(R.id.teamyj_alter_tv);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
        team_starttime_tv.setOnClickListener(this);
        teamyj_alter_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the month label opens the picker in start-time mode "1".
        switch (v.getId()) {
            case R.id.team_starttime_tv: //开始时间
                selectTiemMethod(team_starttime_tv, "1");
                break;
            case R.id.teamyj_alter_tv:
                // Switching from "1" to "2" shows the contract sum. For example, contractMoneySum
                // "123456" gives 123456 / 10000 = 12.3456, which %.3f prints as "12.346". The
                // label text changes to name the mode that is now in effect.
                if ("1".equals(nomarlType)) {
                    teamyj_alter_tv.setText("合同业绩(万元)");
                    nomarlType = "2";
                    if (!TextUtils.isEmpty(contractMoneySum)) {
                        // A sum that is not numeric makes Double.valueOf throw
                        // NumberFormatException, and nothing here catches it.
                        double contractWan = Double.valueOf(contractMoneySum) / 10000;
                        teamyj_all_tv.setText("团队合同总业绩：" + String.format("%.3f", contractWan) + "万元");
                    } else {
                        teamyj_all_tv.setText("团队合同总业绩：0.000万元");
                    }
                } else {
                    teamyj_alter_tv.setText("折标业绩(万元)");
                    nomarlType = "1";
                    if (!TextUtils.isEmpty(foldMoneySum)) {
                        double foldWan = Double.valueOf(foldMoneySum) / 10000;
                        teamyj_all_tv.setText("团队折标总业绩：" + String.format("%.3f", foldWan) + "万元");
                    } else {
                        teamyj_all_tv.setText("团队折标总业绩：0.000万元");
                    }
                }
                // The adapter gets the new mode after either branch, so the rows follow the same
                // figure as the total.
                yjAdapter.setDataType(nomarlType);
                break;
        }
    }

    /**
     * 团队业绩
     */
    public void getTeamYj() {
        // Sends the token, startTime and an empty teamId. tag(this) labels the call with this
        // fragment, and both onError and onResponse hide the loading dialog, so it closes whatever
        // the outcome.
        showLoadingDialog("正在加载...");
        OkHttpUtils
                .post()
                .url("https://yykj.example/front/yeji/teamYeJi")
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
                .addParams("teamId", "")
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
                        // If ReqestUrl.rebacRequestJson returns null, handling ends here and no
                        // state or view is changed.
                        if (ReqestUrl.rebacRequestJson(response) == null) {
                            return;
                        }
                        TeamYjEntity teamEntity = JsonUtils.getObject(response, TeamYjEntity.class);
                        if (teamEntity != null) {
                            // Only code 0 with data present updates the sums and rows. Any other
                            // reply toasts the server's msg and leaves the previous values in
                            // place.
                            if (teamEntity.code == 0 && teamEntity.data != null) {
                                contractMoneySum = teamEntity.data.contractMoneySum;
                                foldMoneySum = teamEntity.data.foldMoneySum;
                                // New figures are shown as 折标, so the toggle and rows go back to that mode.
                                nomarlType = "1";
                                teamyj_alter_tv.setText("折标业绩(万元)");
                                yjAdapter.setDataType(nomarlType);
                                if (!TextUtils.isEmpty(foldMoneySum)) {
                                    double foldWan = Double.valueOf(foldMoneySum) / 10000;
                                    teamyj_all_tv.setText("团队折标总业绩：" + String.format("%.3f", foldWan) + "万元");
                                } else {
                                    teamyj_all_tv.setText("团队折标总业绩：0.000万元");
                                }

                                // A missing or empty list clears the adapter's rows.
                                if (teamEntity.data.teamList != null && teamEntity.data.teamList.size() > 0) {
                                    yjAdapter.setAdapterData(teamEntity.data.teamList);
                                } else {
                                    yjAdapter.setAdapterData(null);
                                }

                            } else {
                                ToastUtils.popUpToast(teamEntity.msg);
                            }

                        } else {
                            // A reply that JsonUtils cannot turn into a TeamYjEntity shows a
                            // format-error toast.
                            ToastUtils.popUpToast("数据格式错误!");
                        }
                    }
                });
    }

    /**
     * Opens a year-and-month picker. On confirm, the chosen month is written into showView, and
     * then into startTime for valeTime "1" or endTime for "2". A new request follows for any
     * valeTime.
     */
    public void selectTiemMethod(final TextView showView, final String valeTime) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }

                // The reload runs right after each choice, and its reply resets the display to 折标
                // for the new month.
                getTeamYj();
            }
        })//年月日时分秒 的显示与否，不设置则默认全部显示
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
                .setLineSpacingMultiplier(3.0f)//设置两横线之间的间隔倍数
                .setBgColor(getResources().getColor(R.color.app_line))//滚轮背景颜色
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build();

        // The picker always opens on the current month, whatever startTime holds.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Returns the month used by the most recent or next request.
     */
    public String returenStartTime() {
        return startTime;
    }

}
