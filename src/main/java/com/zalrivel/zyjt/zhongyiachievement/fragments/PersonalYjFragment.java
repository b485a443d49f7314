/*
 * Shows one user's performance for a single month: ranking, target, 折标 amount and 合同 amount, all
 * fetched from the server for the month held in startTime. The month starts as
 * TimeUtils.getTodayTime() in onCreate and changes only through the year-month picker opened from
 * geren_starttime_tv. A pick updates the label and calls getPersonYj again. Fetches also run
 * whenever BaseFragment reports the fragment visible and whenever it is un-hidden, so each return
 * to the screen reloads the figures. The response callback writes straight into the views found in
 * initViews, so they must already exist when a reply arrives.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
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

public class PersonalYjFragment extends BaseFragment implements View.OnClickListener {

    private TextView yjtj_title;
    private TextView geren_starttime_tv;
    private TextView gerenyj_pm_tv,gerenyj_mb_tv,gerenyj_yj_tv,gerenyj_htyj_tv;//排名   目标  折标业绩  合同业绩
    /**
     * startTime is the month sent as the "time" parameter of every request and the text shown on
     * the month label.
     */
    private String startTime = "",endTime = "";
    private String type = "";

    /**
     * Stores param1 under "value" in the arguments Bundle so it survives fragment re-creation;
     * onCreate reads it back into type.
     */
    public static PersonalYjFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("value", param1);
        PersonalYjFragment fragment = new PersonalYjFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Set before initViews runs, so the label shows this month on first display and the first
        // request uses the same value.
        startTime = TimeUtils.getTodayTime();
        if(bundle != null){
            type = bundle.getString("value");
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_yj_personal;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if(isVisible){
            // isFirst is inherited from BaseFragment and is set before the fetch starts.
            isFirst = true;
            getPersonYj();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again through a show transaction is reported here rather than
        // through onFragmentVisibleChange, so the fetch is repeated on this path.
        if(!hidden){
            getPersonYj();
        }
    }



    @Override
    protected void initViews() {
        yjtj_title = getView().findViewById(R.id.yjtj_title);
        // ImmersionBar pads the title view below the status bar and switches the status bar to
        // dark text.
        ImmersionBar.with(this).keyboardEnable(true).titleBar(yjtj_title).statusBarDarkFont(true, 0.1f).init();
        geren_starttime_tv = getView().findViewById(R.id.geren_starttime_tv);
        geren_starttime_tv.setText(startTime);
        gerenyj_pm_tv = getView().findViewById(R.id.gerenyj_pm_tv);
        gerenyj_mb_tv = getView().findViewById(R.id.gerenyj_mb_tv);
        gerenyj_yj_tv = getView().findViewById(R.id.gerenyj_yj_tv);
        gerenyj_htyj_tv = getView().findViewById(R.id.gerenyj_htyj_tv);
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
        switch (view.getId()){
            case R.id.geren_starttime_tv://开始时间
                selectTiemMethod(geren_starttime_tv,"1");
                break;
        }
    }

    /**
     * Posts the token and startTime, with the loading dialog shown first and hidden on both
     * success and error. The body is parsed into PersonYjEntity. Code 0 fills the four views, and
     * any other code toasts the server's msg.
     */
    public void getPersonYj(){
        showLoadingDialog("正在加载...");
        OkHttpUtils.post().url("https://api.example/front/yeji/personal").addParams("token",shareUtils.getToken())
        .addParams("time",startTime)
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
                // Parsing proceeds only when ReqestUrl.rebacRequestJson returns non-null.
                // Otherwise this callback shows nothing further.
                if(ReqestUrl.rebacRequestJson(response) != null){
                    PersonYjEntity entity = JsonUtils.getObject(response,PersonYjEntity.class);
                    if(entity != null){
                        if(entity.code == 0){
                            // An empty rank shows "---", and a rank of "3" shows "第3名".
                            if(TextUtils.isEmpty(entity.data.rank)){
                                gerenyj_pm_tv.setText("---");
                            }else {
                                gerenyj_pm_tv.setText("第"+entity.data.rank+"名");
                            }
                            // Amounts arrive in 元 and are shown in 万元 to three decimals: "123456"
                            // becomes 12.3456 and is shown as "12.346万元". An empty field leaves
                            // the view's previous text unchanged.
                            if(!TextUtils.isEmpty(entity.data.mubiao)) gerenyj_mb_tv.setText(String.format("%.3f", Double.valueOf(entity.data.mubiao)/10000)+"万元");
                            if(!TextUtils.isEmpty(entity.data.foldMoneySum))  gerenyj_yj_tv.setText(String.format("%.3f", Double.valueOf(entity.data.foldMoneySum)/10000)+"万元");
                            if(!TextUtils.isEmpty(entity.data.contractMoneySum)) gerenyj_htyj_tv.setText(String.format("%.3f", Double.valueOf(entity.data.contractMoneySum)/10000)+"万元");
                        }else {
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
     * Opens a year-month picker. The chosen date is formatted by TimeUtils.getYEAR_MONTHTime,
     * written to showView, and stored in startTime when valeTime is "1" or in endTime when it is
     * "2". The figures are then reloaded.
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
                getPersonYj();
            }
        }).setType(TimePickerView.Type.YEAR_MONTH).setCancelText("取消").setSubmitText("确定")
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true).setTextColorCenter(getResources().getColor(R.color.tv_color1)).setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.tv_color1))
                .setCancelColor(getResources().getColor(R.color.tv_color1))
                .setTitleBgColor(Color.WHITE).setLineSpacingMultiplier(3)
                .setBgColor(getResources().getColor(R.color.app_line))
                .isCenterLabel(false).isDialog(false).build();
        // The picker always opens on the current month, not on the month chosen earlier.
        Calendar calendar = Calendar.getInstance();//当前时间
        pvTime.setDate(calendar);
        pvTime.show();
    }

}
