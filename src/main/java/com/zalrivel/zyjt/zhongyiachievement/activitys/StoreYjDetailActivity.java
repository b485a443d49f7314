/*
 * Shows one store's performance for a chosen month. It reads the company id, company name and an
 * optional preselected month from the launching Intent, then posts them with the saved token to a
 * team performance endpoint. The reply fills a total line and a RecyclerView of team rows. Both
 * totals arrive in each reply and are kept in fields, so the toggle can switch between 折标 and 合同
 * figures without a new request. Picking a month replaces startTime and requests again, and the
 * right title-bar button opens a web view for the same org and month.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.StoreYjAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.StoreYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.TimeUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class StoreYjDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout reback_btn;
    private RelativeLayout RIGHT_btn;
    private RelativeLayout titlebarview;
    private TextView titlebar_title_tv;
    private TextView storeyjdetail_all_tv;
    private RecyclerView storedetialyj_recy;
    private StoreYjAdapter yjAdapter;
    /**
     * These empty defaults are overwritten in initViews by Intent extras, and getStringExtra
     * returns null when an extra is absent.
     */
    private String companyId = "";
    private String companyName = "";
    /**
     * Only checked with TextUtils.isEmpty, so null and empty both fall back to today's value from
     * TimeUtils.
     */
    private String selectTime = "";
    private TextView storedetialyj_starttime_tv;
    private TextView storedetialyj_alter_tv;

    /**
     * The month sent as "time" in every request and as searchTime for the web page. endTime is
     * written only by picker mode "2", which this screen never opens.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * "1" means 折标 figures and "2" means 合同 figures. The same value is passed to the adapter so
     * the rows match the total line.
     */
    private String nomarlType = "1";

    /**
     * Raw sums from the last successful reply, kept so the toggle can redisplay them. They stay
     * empty until a reply with data arrives.
     */
    public String contractMoneySum = "";
    public String foldMoneySum = "";

    private String url = "";

    @Override
    protected void initDatas() {
        // Depends on startTime and companyId already set in initViews, because both are sent as
        // request parameters.
        getStoreYj();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_storeyjdetail;
    }

    @Override
    protected void initViews() {
        // Extras supplied by whoever starts this screen. A missing companyName leaves the title
        // blank.
        companyId = getIntent().getStringExtra("companyId");
        companyName = getIntent().getStringExtra("companyName");
        selectTime = getIntent().getStringExtra("selectTime");
        RIGHT_btn = findViewById(R.id.RIGHT_btn);
        RIGHT_btn.setVisibility(View.VISIBLE);
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        reback_btn = findViewById(R.id.reback_btn);
        titlebar_title_tv = findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText(companyName);
        storeyjdetail_all_tv = findViewById(R.id.storeyjdetail_all_tv);
        storedetialyj_recy = findViewById(R.id.storedetialyj_recy);
        storedetialyj_recy.setLayoutManager(new LinearLayoutManager(this));
        yjAdapter = new StoreYjAdapter(this);
        storedetialyj_recy.setAdapter(yjAdapter);

        storedetialyj_alter_tv = findViewById(R.id.storedetialyj_alter_tv);

        // Only a preselected month is pushed to the adapter here. Without one, the adapter gets a
        // month only after a picker choice.
        if (TextUtils.isEmpty(selectTime)) {
            startTime = TimeUtils.getTodayTime();
        } else {
            startTime = selectTime;
            yjAdapter.setSelectTime(startTime);
        }
        storedetialyj_starttime_tv = findViewById(R.id.storedetialyj_starttime_tv);
        storedetialyj_starttime_tv.setText(startTime);


    }


    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        storedetialyj_starttime_tv.setOnClickListener(this);
        storedetialyj_alter_tv.setOnClickListener(this);
        RIGHT_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.storedetialyj_starttime_tv:
                // Mode "1" makes the picker write startTime, which the next request reads.
                selectTiemMethod(storedetialyj_starttime_tv, "1");
                break;
            case R.id.storedetialyj_alter_tv:
                // Flips the mode, and the label then names the mode now shown. For example, from
                // "1" it switches to 合同, shows contractMoneySum and stores "2".
                if ("1".equals(nomarlType)) {
                    storedetialyj_alter_tv.setText("合同业绩(万)");
                    nomarlType = "2";
                    if (!TextUtils.isEmpty(contractMoneySum)) {
                        // The sum is divided by 10000 and shown with three decimals as 万元, so
                        // "123456" becomes "12.346万元". A non-empty sum must parse as a number.
                        storeyjdetail_all_tv.setText("门店合同总业绩：" + String.format("%.3f", Double.valueOf(contractMoneySum) / 10000d) + "万元");
                    } else {
                        storeyjdetail_all_tv.setText("门店合同总业绩：0.000万元");
                    }
                } else {
                    storedetialyj_alter_tv.setText("折标业绩(万)");
                    nomarlType = "1";
                    if (!TextUtils.isEmpty(foldMoneySum)) {
                        storeyjdetail_all_tv.setText("门店折标总业绩：" + String.format("%.3f", Double.valueOf(foldMoneySum) / 10000d) + "万元");
                    } else {
                        storeyjdetail_all_tv.setText("门店折标总业绩：0.000万元");
                    }
                }
                // Runs after either branch, so the rows always follow the same mode as the total
                // line.
                yjAdapter.setDataType(nomarlType);
                break;
            case R.id.RIGHT_btn:
                // The token, org id and current startTime go into the query, so the page shows the
                // last picked month even if its reload has not returned yet.
                url = "https://app.example/h5/index.html#/pages/columnarTeamHtml/columnarTeamHtml?token=" + shareUtils.getToken() + "&orgId=" + companyId + "&searchTime=" + startTime;
                startActivity(new Intent(this, ShowZhuZhuangTUActivity.class).putExtra("url", url).putExtra("title",companyName));
                break;
        }
    }


    /**
     * Shows a loading dialog, posts token, month and org id, and on success resets the view to 折标
     * mode before filling the total and rows. Each call replaces the earlier figures rather than
     * adding to them.
     */
    public void getStoreYj() {
        showLoadingDialog("正在加载...");
        OkHttpUtils.post()
                .url("https://app.example/front/yeji/teamListYeJi")
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
                .addParams("orgId", companyId)
                .tag(StoreYjDetailActivity.this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed and only a generic toast is shown, so the
                        // figures from the previous month stay on screen.
                        hideLoadingDialog();
                        ToastUtils.popUpToast(R.string.request_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // The raw reply is first passed through ReqestUrl.rebacRequestJson. A null
                        // result ends handling here with no toast from this method, and parsing
                        // then uses the original response.
                        String json = ReqestUrl.rebacRequestJson(response);
                        if (json != null) {
                            StoreYjEntity entity = JsonUtils.getObject(response, StoreYjEntity.class);
                            if (entity != null) {
                                // Code 0 is success. Any other code shows the server's msg and
                                // leaves the earlier figures in place.
                                if (entity.code == 0) {
                                    if (entity.data != null) {
                                        contractMoneySum = entity.data.contractMoneySum;
                                        foldMoneySum = entity.data.foldMoneySum;
                                        // New figures are shown as 折标, so the toggle and rows go back to that mode.
                                        nomarlType = "1";
                                        storedetialyj_alter_tv.setText("折标业绩(万)");
                                        yjAdapter.setDataType(nomarlType);
                                        if (!TextUtils.isEmpty(entity.data.foldMoneySum)) {
                                            // Uses the new fold sum directly, and an empty value
                                            // prints zero instead of calling Double.valueOf.
                                            storeyjdetail_all_tv.setText("门店折标总业绩：" + String.format("%.3f", Double.valueOf(entity.data.foldMoneySum) / 10000d) + "万元");
                                        } else {
                                            storeyjdetail_all_tv.setText("门店折标总业绩：0.000万元");
                                        }
                                        // A null or empty team list is passed on as null, so the
                                        // adapter gets one empty case to handle.
                                        if (entity.data.teamList != null && entity.data.teamList.size() > 0) {
                                            yjAdapter.setAdapterDatas(entity.data.teamList);
                                        } else {
                                            yjAdapter.setAdapterDatas(null);
                                        }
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
     * 选择时间
     *
     * @param tv
     */
    public void selectTiemMethod(final TextView tv, final String valeTime) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker's date is reduced to year and month for both the label and the stored
                // field. A valeTime other than "1" or "2" changes only the label.
                tv.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                // The adapter always gets startTime, whichever field was changed, and every
                // confirmed choice triggers a reload even when the month is the same.
                yjAdapter.setSelectTime(startTime);
                getStoreYj();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)//只显示年月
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

        // The picker always opens on the current date, not on the month shown in the label.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }
}
