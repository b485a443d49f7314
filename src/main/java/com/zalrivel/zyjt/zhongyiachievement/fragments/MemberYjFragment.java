/*
 * Shows one person's performance for a month: rank, target, fold figure and contract figure, each
 * in its own text view. getPersonYj posts the token and startTime, then writes the parsed fields
 * into those views, converting amounts to units of ten thousand. startTime defaults to
 * TimeUtils.getTodayTime(), and the month picker replaces it and triggers a reload. Fetches start
 * when the fragment becomes visible and after each month pick.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
import com.zalrivel.zyjt.zhongyiachievement.entities.PersonYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.TimeUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class MemberYjFragment extends BaseFragment implements View.OnClickListener {

    private TextView yjtj_title;
    //开始时间
    private String startTime = "";
    //结束时间
    private String endTime = "";
    private String type = "";
    private TextView geren_starttime_tv;
    /**
     * Rank, target, fold and contract amount views, filled only by getPersonYj.
     */
    private TextView gerenyj_pm_tv, gerenyj_mb_tv, gerenyj_yj_tv, gerenyj_htyj_tv;

    public static MemberYjFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("value", type);
        MemberYjFragment fragment = new MemberYjFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Default month for the first request and for the date label set in initViews.
        startTime = TimeUtils.getTodayTime();
        if (arguments != null) {
            type = arguments.getString("value");
        }

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible, figures for the current startTime are requested.
        if (isVisible) {
            isFirst = true;
            getPersonYj();
            getPersonYj();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // No reload on unhide here; only visibility changes and month picks fetch data.
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_yj_personal;
    }

    @Override
    protected void initViews() {
        yjtj_title = (TextView) getView().findViewById(R.id.yjtj_title);
        yjtj_title.setVisibility(View.GONE);
        geren_starttime_tv = (TextView) getView().findViewById(R.id.geren_starttime_tv);
        // Shows the month that the first request will use.
        geren_starttime_tv.setText(startTime);
        gerenyj_pm_tv = (TextView) getView().findViewById(R.id.gerenyj_pm_tv);
        gerenyj_mb_tv = (TextView) getView().findViewById(R.id.gerenyj_mb_tv);
        gerenyj_yj_tv = (TextView) getView().findViewById(R.id.gerenyj_yj_tv);
        gerenyj_htyj_tv = (TextView) getView().findViewById(R.id.gerenyj_htyj_tv);
    }

    @Override
    protected void setLisener() {
        geren_starttime_tv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.geren_starttime_tv:
                // "1" makes the pick replace startTime.
                selectTiemMethod(geren_starttime_tv, "1");
                break;
        }
    }

    /*
    * 个人业绩
    * */
    public void getPersonYj() {
        // Closed again in both onError and onResponse.
        showLoadingDialog("正在加载...");
        // Form POST with token and time = startTime, tagged with this fragment.
        OkHttpUtils.post().url("https://app.example/front/yeji/personal")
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
                        // A null result from this pre-check ends handling with nothing shown.
                        String jsonResultStr = ReqestUrl.rebacRequestJson(response);
                        if (jsonResultStr != null) {
                            PersonYjEntity entity = JsonUtils.getObject(response, PersonYjEntity.class);
                            if (entity != null) {
                                // Code 0 is success and the data fields are read directly; any
                                // other code shows the server's msg.
                                if (entity.code == 0) {
                                    // An empty rank shows "---". Otherwise the rank is wrapped, so
                                    // "3" becomes 第3名.
                                    if (TextUtils.isEmpty(entity.data.rank)) {
                                        gerenyj_pm_tv.setText("---");
                                    } else {
                                        gerenyj_pm_tv.setText("第" + entity.data.rank + "名");
                                    }
                                    // Amounts are divided by 10000.0 and printed with three
                                    // decimals, so "50000" shows as 5.000万元. An empty field leaves
                                    // the view's current text as it was.
                                    if (!TextUtils.isEmpty(entity.data.mubiao)) {
                                        gerenyj_mb_tv.setText(String.format("%.3f", (Double.valueOf(entity.data.mubiao) / 10000.0)) + "万元");
                                    }
                                    if (!TextUtils.isEmpty(entity.data.foldMoneySum)) {
                                        gerenyj_yj_tv.setText(String.format("%.3f", (Double.valueOf(entity.data.foldMoneySum) / 10000.0)) + "万元");
                                    }
                                    if (!TextUtils.isEmpty(entity.data.contractMoneySum)) {
                                        gerenyj_htyj_tv.setText(String.format("%.3f", (Double.valueOf(entity.data.contractMoneySum) / 10000.0)) + "万元");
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
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The label and startTime use the same year-month formatter, so the shown month
                // matches the requested one.
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                //发起请求业绩数据
                getPersonYj();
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
        // The picker always opens on today's date, not on the month already chosen.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
}
