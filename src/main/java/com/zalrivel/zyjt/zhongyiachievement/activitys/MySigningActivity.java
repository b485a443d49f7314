/*
 * Shows a paged list of signed contracts ("签单"), either the current user's own or, when the
 * launching intent carries flag "LEADER", those of the member named by the intent's userId.
 * initViews reads the extras and wires the views, and initDatas starts an automatic refresh. The
 * header refresh, the load-more footer and the month picker all reset or advance pageNum and then
 * call one of two request methods. Those two differ only in endpoint and the extra userId
 * parameter. Both response handlers share pageNum, signingLists and the refresh layout's state
 * with setAdpterDates, which merges each page and judges whether more pages exist from a page size
 * of 15. Requests are tagged with the activity so onDestroy can cancel them.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.MySigningAdapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.MySigningtListEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.TimeUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MySigningActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout reback_btn;
    private RelativeLayout titlebarview;
    private TextView titlebar_title_tv;

    private TextView signing_starttime_tv;//开始时间

    private RecyclerView signing_recy;
    private RefreshLayout smartrefresh;
    private MySigningAdapter signingAdapter;
    private LinearLayout signing_null_ll;
    /**
     * Backing list handed to the adapter; it is replaced on page 1 and appended to on later pages,
     * so it holds every page loaded since the last reset.
     */
    private List<MySigningtListEntity.MySigningtListData.MySigning> signingLists;

    private String userId = "";

    /**
     * Read from the intent; any value other than "LEADER", including null, selects the own-list
     * endpoint and the "我的签单" title.
     */
    private String flag = ""; //LEADER  组长查看组员的签单

    /**
     * Sent as the "time" filter by both requests; it starts empty and is set only from the month
     * picker, in the format TimeUtils.getYEAR_MONTHTime produces.
     */
    private String startTime = "";//开始时间
    private String endTime = "";//结束时间
    /**
     * 1-based index of the last requested page; load-more raises it before the request and a
     * failed request lowers it again, so after a failure on page 3 it is back at 2 and the next
     * load-more asks for 3 again.
     */
    private int pageNum = 1;
    private boolean isFirst = true;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_mysigning;
    }

    @Override
    protected void initViews() {


        // userId is only sent by getSeeSigningList; either extra is null if the caller omits it,
        // and every "LEADER".equals(flag) check tolerates a null flag.
        userId = getIntent().getStringExtra("userId");
        flag = getIntent().getStringExtra("flag");

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        reback_btn = findViewById(R.id.reback_btn);
        titlebar_title_tv = findViewById(R.id.titlebar_title_tv);
        if ("LEADER".equals(flag)){
            titlebar_title_tv.setText("签单");
        }else{
            titlebar_title_tv.setText("我的签单");
        }
        signing_starttime_tv = findViewById(R.id.signing_starttime_tv);
        // startTime is still empty here, so the label stays blank until a month is picked.
        signing_starttime_tv.setText(startTime);
        signing_null_ll = findViewById(R.id.signing_null_ll);
        signingLists = new ArrayList<>();
        smartrefresh = findViewById(R.id.signing_smartrefresh);
        signing_recy = findViewById(R.id.signing_recy);
        signing_recy.setLayoutManager(new LinearLayoutManager(this));
        signingAdapter = new MySigningAdapter(this);
        signing_recy.setAdapter(signingAdapter);
        if ("LEADER".equals(flag))
            signingAdapter.setFlag(flag);
    }

    @Override
    protected void initDatas() {
        // The first page-1 load comes from headResh once the layout reports this refresh, so
        // pageNum starts at 1 through the same path as a pull-down.
        smartrefresh.autoRefresh();
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        signing_starttime_tv.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.signing_starttime_tv:
                // "1" routes the picked month into startTime; no click on this screen passes "2".
                selectTiemMethod(signing_starttime_tv,"1");
                break;
            default:break;
        }
    }

    // 头部刷新
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            isFirst = false;
            // Clears an earlier no-more-data state so load-more works again after a fresh first
            // page.
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            if ("LEADER".equals(flag)){//签单   查看组长的组员签单列表
                getSeeSigningList(String.valueOf(pageNum));
            }else{
                getMySigningList(String.valueOf(pageNum));
            }
        }
    };

    // 底部上拉加载
    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            isFirst = false;
            // A first page shorter than 15 means nothing further exists, so it stops without a
            // request; for example, 9 rows on page 1 end load-more at once.
            if (pageNum == 1 && signingLists.size() < 15) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                // Raised before the request so the response handlers and setAdpterDates see the
                // page being loaded; onError undoes it.
                pageNum = pageNum + 1;
                if ("LEADER".equals(flag)){//签单  查看组长的组员签单列表
                    getSeeSigningList(String.valueOf(pageNum));
                }else{
                    getMySigningList(String.valueOf(pageNum));
                }
            }
        }
    };

    /**
     * Opens a year-month wheel picker; on confirm it writes the formatted month into showView and
     * into startTime for "1" or endTime for "2", then reloads from page 1 with the new filter. Any
     * other valeTime only updates the label and reloads.
     */
    public void selectTiemMethod(TextView showView,String valeTime) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The same formatted string is shown and stored for the request, so label and
                // filter agree.
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                //查询数据
                smartrefresh.resetNoMoreData();
                // The reset happens here without going through headResh, so the header is not
                // shown; setAdpterDates still calls finishRefresh on page 1.
                pageNum = 1;
                if ("LEADER".equals(flag)){//签单  查看组长的组员签单列表
                    getSeeSigningList(String.valueOf(pageNum));
                }else{
                    getMySigningList(String.valueOf(pageNum));
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)//只显示年月
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setLineSpacingMultiplier(3.0f)
                .setBgColor(getResources().getColor(R.color.app_line))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        //弹出pickview后 默认选中的时间（当前时间）
        pvTime.setDate(Calendar.getInstance());

        pvTime.show();
    }


    // 签单列表
    public void getMySigningList(String page) {
        // Requests one page of the current user's contracts; pageSize is fixed at 15, which must
        // match the 15 thresholds in footerResh and setAdpterDates.
        OkHttpUtils
                .post()
                .url("https://api.example/front/yeji/contractList")
                .addParams("page", page)
                .addParams("pageSize", String.valueOf(15))
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both finish calls run because the request may have come from either the
                        // header refresh or load-more.
                        smartrefresh.finishRefresh();
                        smartrefresh.finishLoadmore();
                        // Rolls back the increment made by footerResh so the failed page is asked
                        // for again on the next load-more; page 1 is never lowered.
                        if (pageNum > 1) pageNum--;
                        ToastUtils.popUpToast(R.string.request_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When ReqestUrl.rebacRequestJson yields null the response is dropped
                        // before parsing, and none of the refresh states below are finished.
                        if (ReqestUrl.rebacRequestJson(response) == null) return;
                        MySigningtListEntity signingtListEntity = JsonUtils.getObject(response, MySigningtListEntity.class);
                        if (signingtListEntity != null && signingtListEntity.code == 0) {
                            // An empty or missing page: on page 1 it clears stale rows so a month
                            // with no results shows an empty list, and on later pages it marks the
                            // end of data.
                            if (signingtListEntity.data == null || signingtListEntity.data.contractList.size() <= 0) {
                                if (pageNum == 1) {
                                    if (signingLists.size() > 0) {
                                        signingLists.clear();
                                        signingAdapter.setAdapterDatas(signingLists);
                                    }
                                    smartrefresh.finishRefresh();
                                } else {
                                    smartrefresh.finishLoadmoreWithNoMoreData();
                                }

                            } else {
                                setAdpterDates(signingtListEntity.data.contractList);
                            }
                            // The empty-state layout follows the accumulated list, not the last
                            // page, so an empty page 4 keeps earlier rows on screen.
                            if (signingLists.size() > 0) {
                                signing_null_ll.setVisibility(View.GONE);
                            }else{
                                signing_null_ll.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // A null entity or non-zero code ends the header refresh and shows a
                            // format-error toast; pageNum is left as it is.
                            smartrefresh.finishRefresh();
                            ToastUtils.popUpToast("数据格式错误!");
                        }

                    }
                });
    }

    /**
     * Merges one non-empty page into signingLists and sets the load-more state: a page of 15 or
     * more allows another load, and a shorter one marks no more data. For example, 15 rows on page
     * 1 and then 4 on page 2 give 19 rows and stop load-more.
     */
    public void setAdpterDates(List<MySigningtListEntity.MySigningtListData.MySigning> orderLists) {
        //填充签单列表
        if (pageNum == 1) {
            if (signingLists.size() > 0) {
                // Page 1 replaces earlier content, so a refresh or a new month does not append
                // onto old results.
                signingLists.clear();
            }
            signingLists.addAll(orderLists);
            smartrefresh.finishRefresh();
            if (orderLists.size() >= 15) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            signingLists.addAll(orderLists);
            if (orderLists.size() >= 15) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The whole accumulated list is handed over each time, whichever branch ran.
        signingAdapter.setAdapterDatas(signingLists);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity by the two request methods.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Same flow as getMySigningList against the member endpoint, adding the userId from the
     * intent; the response handling is identical, so a change to one handler usually belongs in
     * both.
     */
    public void getSeeSigningList(String page) {
        OkHttpUtils
                .post()
                .url("https://api.example/front/yeji/contractListById")
                .addParams("page", page)
                .addParams("pageSize", String.valueOf(15))
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
                .addParams("userId", userId)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartrefresh.finishRefresh();
                        smartrefresh.finishLoadmore();
                        if (pageNum > 1) pageNum--;
                        ToastUtils.popUpToast(R.string.request_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ReqestUrl.rebacRequestJson(response) == null) return;
                        MySigningtListEntity signingtListEntity = JsonUtils.getObject(response, MySigningtListEntity.class);
                        if (signingtListEntity != null && signingtListEntity.code == 0) {
                            if (signingtListEntity.data == null || signingtListEntity.data.contractList.size() <= 0) {
                                if (pageNum == 1) {
                                    if (signingLists.size() > 0) {
                                        signingLists.clear();
                                        signingAdapter.setAdapterDatas(signingLists);
                                    }
                                    smartrefresh.finishRefresh();
                                } else {
                                    smartrefresh.finishLoadmoreWithNoMoreData();
                                }
                            } else {
                                setAdpterDates(signingtListEntity.data.contractList);
                            }
                            if (signingLists.size() > 0) {
                                signing_null_ll.setVisibility(View.GONE);
                            }else{
                                signing_null_ll.setVisibility(View.VISIBLE);
                            }
                        }else{
                            smartrefresh.finishRefresh();
                            ToastUtils.popUpToast("数据格式错误!");
                        }

                    }
                });
    }
}
