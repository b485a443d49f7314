/*
 * Shows store performance for one month: a total line plus a per-team list in StoreYjAdapter,
 * switchable between 折标 and 合同 figures. getStoreYj posts the token, startTime and an empty orgId.
 * On success it caches both totals, resets the display to 折标, and hands teamList to the adapter.
 * The toggle label then flips nomarlType between "1" and "2" and redraws the total from the cached
 * strings without a new request, telling the adapter the same type. The month picker updates
 * startTime, passes the month to the adapter and refetches, and the chart button opens a web page
 * for the same month in ShowZhuZhuangTUActivity.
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
import com.zalrivel.zyjt.zhongyiachievement.adapters.StoreYjAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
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

public class StoreYjFragment extends BaseFragment implements View.OnClickListener {


    private TextView store_starttime_tv,storeyj_all_tv,storeyj_alter_tv;
    private RelativeLayout storetj_title_rel,storetj_qh_btn;
    private RecyclerView storeyj_recy;
    private StoreYjAdapter yjAdapter;
    private String startTime = "",endTime = "";
    private String type = "";
    /**
     * "1" selects 折标 figures and "2" selects 合同 figures. The toggle in onClick reads it, and it is
     * passed to the adapter through setDataType.
     */
    private String nomarlType = "1";//默认 折标业绩
    /**
     * Raw 元 strings from the latest successful response, kept so the toggle can redraw the total
     * without refetching. Both stay empty until the first success.
     */
    public String contractMoneySum = "";
    public String foldMoneySum = "";

    /**
     * Rebuilt on every chart-button click from the current token and month.
     */
    private String url  = "";

    public static StoreYjFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("value", param1);
        StoreYjFragment fragment = new StoreYjFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Sets the default month before initViews, so the label and the first request agree.
        startTime = TimeUtils.getTodayTime();
        if(bundle != null){
            type = bundle.getString("value");
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_yj_store;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if(isVisible){
            // Refetches every time BaseFragment reports the fragment visible, after setting the
            // inherited isFirst flag.
            isFirst = true;
            getStoreYj();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // The show-transaction path does not pass through onFragmentVisibleChange, so the
            // fetch is repeated here.
            getStoreYj();
        }
    }


    @Override
    protected void initViews() {
        storetj_title_rel = getView().findViewById(R.id.storetj_title_rel);
        storetj_qh_btn = getView().findViewById(R.id.storetj_qh_btn);
        // Pads the title bar below the status bar and uses dark status-bar text.
        ImmersionBar.with(this).keyboardEnable(true).titleBar(storetj_title_rel).statusBarDarkFont(true, 0.1f).init();
        store_starttime_tv = getView().findViewById(R.id.store_starttime_tv);
        store_starttime_tv.setText(startTime);
        storeyj_all_tv = getView().findViewById(R.id.storeyj_all_tv);
        storeyj_recy = getView().findViewById(R.id.storeyj_recy);
        storeyj_recy.setLayoutManager(new LinearLayoutManager(activity));
        yjAdapter = new StoreYjAdapter(activity);
        storeyj_recy.setAdapter(yjAdapter);
        // Must be found here because setLisener attaches its click listener right after initViews.
        storeyj_alter_tv = getView().findViewById(R.id.storeyj_alter_tv);
    }

    @Override
    protected void setLisener() {
        store_starttime_tv.setOnClickListener(this);
        storeyj_alter_tv.setOnClickListener(this);
        storetj_qh_btn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
    }


    //获取门店业绩
    public void  getStoreYj(){
        // The loading dialog is hidden in both callbacks, and orgId is always sent empty.
        showLoadingDialog("正在加载...");
        OkHttpUtils.post().url("https://api.example/front/yeji/teamListYeJi").addParams("token",shareUtils.getToken())
        .addParams("time",startTime)
        .addParams("orgId","")
        .tag(this)
        .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                // The body is parsed only when ReqestUrl.rebacRequestJson returns non-null.
                if(ReqestUrl.rebacRequestJson(response) != null){
                    StoreYjEntity entity = JsonUtils.getObject(response,StoreYjEntity.class);
                    if(entity != null){
                        if(entity.code == 0){
                            if(entity.data != null){
                                // Both totals are cached before formatting, so a later toggle
                                // shows figures from this same response.
                                contractMoneySum = entity.data.contractMoneySum;
                                foldMoneySum = entity.data.foldMoneySum;
                                // New figures are shown as 折标, so the toggle and rows go back to that mode.
                                nomarlType = "1";
                                storeyj_alter_tv.setText("折标业绩(万)");
                                yjAdapter.setDataType(nomarlType);
                                // "2500000" becomes 250 and is shown as "250.000万元". An empty
                                // field shows the fixed zero text instead.
                                if(!TextUtils.isEmpty(entity.data.foldMoneySum)){
                                    storeyj_all_tv.setText("门店折标总业绩："+String.format("%.3f", Double.valueOf(entity.data.foldMoneySum)/10000)+"万元");
                                }else {
                                    storeyj_all_tv.setText("门店折标总业绩：0.000万元");
                                }
                                // A missing or empty teamList passes null to the adapter,
                                // replacing the previous month's rows.
                                if(entity.data.teamList != null && entity.data.teamList.size() > 0){
                                    yjAdapter.setAdapterDatas(entity.data.teamList);
                                }else {
                                    yjAdapter.setAdapterDatas(null);
                                }
                            }
                        }else {
                            // A non-zero code toasts the server's msg, and the cached totals and
                            // rows from the earlier response stay as they were.
                            ToastUtils.popUpToast(entity.msg);
                        }
                    }else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.store_starttime_tv://开始时间
                selectTiemMethod(store_starttime_tv,"1");
                break;
            case R.id.storeyj_alter_tv:
                // From "1" this switches to "2" and shows the 合同 total; from any other value it
                // returns to "1" and the 折标 total. For example, a cached foldMoneySum of "123000"
                // shows "门店折标总业绩：12.300万元".
                if("1".equals(nomarlType)){
                    storeyj_alter_tv.setText("合同业绩(万)");
                    nomarlType = "2";
                    if(!TextUtils.isEmpty(contractMoneySum)){
                        storeyj_all_tv.setText("门店合同总业绩："+String.format("%.3f", Double.valueOf(contractMoneySum)/10000)+"万元");
                    }else {
                        storeyj_all_tv.setText("门店合同总业绩：0.000万元");
                    }
                }else {
                    storeyj_alter_tv.setText("折标业绩(万)");
                    nomarlType = "1";
                    if(!TextUtils.isEmpty(foldMoneySum)){
                        storeyj_all_tv.setText("门店折标总业绩："+String.format("%.3f", Double.valueOf(foldMoneySum)/10000)+"万元");
                    }else {
                        storeyj_all_tv.setText("门店折标总业绩：0.000万元");
                    }
                }
                // The adapter gets the new type after the switch, so its rows follow the same mode
                // as the total.
                yjAdapter.setDataType(nomarlType);
                break;
            case R.id.storetj_qh_btn:
                // The token and startTime are read at click time, so the chart shows the month
                // currently on the label.
                url  = "https://api.example/h5/index.html#/pages/columnarTeamHtml/columnarTeamHtml?token="+shareUtils.getToken()+"&searchTime="+startTime+"&orgId=";
                startActivity(new Intent(activity, ShowZhuZhuangTUActivity.class).putExtra("url",url));
                break;
        }
    }


    /**
     * Opens a year-month picker and stores the formatted choice according to valeTime. It then
     * calls setSelectTime before getStoreYj, so the adapter already has the month when the new
     * rows arrive.
     */
    public void selectTiemMethod(TextView showView, String valeTime){
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if("1".equals(valeTime)){
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                }else if("2".equals(valeTime)){
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                yjAdapter.setSelectTime(startTime);
                getStoreYj();
            }
        }).setType(TimePickerView.Type.YEAR_MONTH).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true).setTextColorCenter(getResources().getColor(R.color.tv_color1)).setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.tv_color1))
                .setCancelColor(getResources().getColor(R.color.tv_color1))
                .setTitleBgColor(Color.WHITE).setLineSpacingMultiplier(3)
                .setBgColor(getResources().getColor(R.color.app_line))
                .isCenterLabel(false).isDialog(false).build();
        // The picker always opens on the current month, whatever month was chosen before.
        Calendar calendar = Calendar.getInstance();//当前时间
        pvTime.setDate(calendar);
        pvTime.show();
    }


}
