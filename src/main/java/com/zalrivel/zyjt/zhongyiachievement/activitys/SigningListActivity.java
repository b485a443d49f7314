/*
 * Shows one user's signed contracts for a chosen month as a paged list with pull-to-refresh and
 * load-more. The user id, the list type and an optional starting month come from the launching
 * intent, and the type picks both the title and which of two endpoints is queried.
 * Pull-to-refresh, picking a new month and load-more all lead to getDQSigningList, which posts the
 * page number and month and hands the rows to setAdpterDates. The shared pageNum decides there
 * whether rows replace or extend signingLists, and a page shorter than 15 rows marks the end of
 * the data.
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

/**
 * 签单列表页面
 */
public class SigningListActivity extends BaseActivity implements View.OnClickListener {
    private TextView titlebar_title_tv, signing_starttime_tv;
    /**
     * 签单列表
     */
    private RecyclerView signing_recy;
    private MySigningAdapter signingAdapter;
    private LinearLayout signing_null_ll;
    /**
     * Rows gathered across all loaded pages. The whole list is passed to the adapter after every
     * response, and its size decides whether the empty-state view shows.
     */
    private List<MySigningtListEntity.MySigningtListData.MySigning> signingLists;
    private String userId = "";//签单用户id
    private String flag = "";//1到期签单 其他为新增签单
    private String signingType = "";
    /**
     * 刷新
     */
    private RefreshLayout smartrefresh;
    /**
     * Month passed in by the launcher; when it is empty, initViews falls back to today's value for
     * startTime.
     */
    private String selectTime = "";
    /**
     * The month sent as the "time" parameter of every list request; set from the intent first and
     * then by the picker.
     */
    private String startTime = "";
    private String endTime = ""; //筛选时间
    /**
     * One-based number of the page most recently requested; setAdpterDates reads it to choose
     * between replacing and appending rows.
     */
    private int pageNum = 1;//页数
    private boolean isFirst = true;
    /**
     * Endpoint for list requests, chosen again from flag before each request so every path uses
     * the same rule.
     */
    private String requestUrl = "";
    private RelativeLayout titlebarview, reback_btn;

    @Override
    protected void initDatas() {
        // Starts a refresh on the layout; the headResh listener answers it by resetting to page 1
        // and loading.
        smartrefresh.autoRefresh();
        if ("1".equals(flag)) {
            requestUrl = "https://api.example/front/contract/userContractById";
        } else {
            requestUrl = "https://api.example/front/contract/addUserContractById";
        }
    }

    @Override
    protected void initViews() {
        selectTime = getIntent().getStringExtra("selectTime");
        userId = getIntent().getStringExtra("userId");
        // The type arrives under the "signingType" extra but is kept in flag; it drives the title
        // here, the endpoint choice and the adapter.
        flag = getIntent().getStringExtra("signingType");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true,0.1f).init();
        reback_btn = findViewById(R.id.reback_btn);

        titlebar_title_tv = findViewById(R.id.titlebar_title_tv);
        if ("1".equals(flag)) {
            titlebar_title_tv.setText("到期签单");
        } else {
            titlebar_title_tv.setText("新增签单");
        }
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either
        // falls back to today.
        if (TextUtils.isEmpty(selectTime)) {
            startTime = TimeUtils.getTodayTime();
        } else {
            startTime = selectTime;
        }
        signing_starttime_tv = findViewById(R.id.signing_starttime_tv);
        signing_starttime_tv.setText(startTime);
        signing_null_ll = findViewById(R.id.signing_null_ll);
        signingLists = new ArrayList<>();
        smartrefresh = findViewById(R.id.signing_smartrefresh);
        signing_recy = findViewById(R.id.signing_recy);
        signing_recy.setLayoutManager(new LinearLayoutManager(this));
        signingAdapter = new MySigningAdapter(this);
        signing_recy.setAdapter(signingAdapter);
        signingAdapter.setFlag("LEADER");//代表由领导查询
        signingAdapter.setSigningType(flag);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mysigning;
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        signing_starttime_tv.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.reback_btn) {
            finish();
        } else if (i == R.id.signing_starttime_tv) {
            selectTiemMethod(signing_starttime_tv, "1");
        }
    }

    /**
     * 开始时间选择器
     */
    public void selectTiemMethod(TextView showView, String valeTime) {
        // Builds a new year-month picker on every call. valeTime "1" writes the pick to startTime
        // and "2" to endTime, but only startTime is sent with requests. The picked month is also
        // written into showView, and the list reloads from page 1.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                showView.setText(TimeUtils.getYEAR_MONTHTime(date));
                if ("1".equals(valeTime)) {
                    startTime = TimeUtils.getYEAR_MONTHTime(date);
                } else if ("2".equals(valeTime)) {
                    endTime = TimeUtils.getYEAR_MONTHTime(date);
                }
                // A newly picked month restarts at page 1, so its rows replace the old list
                // instead of being appended to it, and load-more works again.
                smartrefresh.resetNoMoreData();
                pageNum = 1;
                if ("1".equals(flag)) {
                    requestUrl = "https://api.example/front/contract/userContractById";
                } else {
                    requestUrl = "https://api.example/front/contract/addUserContractById";
                }
                getDQSigningList(String.valueOf(pageNum));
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
        // The wheel opens on the current month, not on the month already shown.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no callback updates views after it
        // is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 获取签单列表
     */
    public void getDQSigningList(String pageNum) {
        // Posts a fixed page size of 15, which matches the 15-row threshold in setAdpterDates and
        // footerResh; the tag ties the call to the cancel in onDestroy.
        OkHttpUtils.post().url(requestUrl)
                .addParams("page", pageNum)
                .addParams("pageSize", String.valueOf(15))
                .addParams("token", shareUtils.getToken())
                .addParams("time", startTime)
                .addParams("userId", userId)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                smartrefresh.finishRefresh();
                smartrefresh.finishLoadmore();
                // On failure a load-more page is given back, so the next load-more asks for the
                // same page again. For example, pageNum went from 2 to 3, the call failed, it
                // returns to 2, and the next swipe requests 3 again. Page 1 is never lowered.
                if (SigningListActivity.this.pageNum > 1) SigningListActivity.this.pageNum--;
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                // Rows are parsed only when rebacRequestJson returns non-null; otherwise the
                // response is dropped here.
                String dataS = ReqestUrl.rebacRequestJson(response);
                if (dataS != null) {
                    MySigningtListEntity objInfo = JsonUtils.getObject(response, MySigningtListEntity.class);
                    if (objInfo != null && objInfo.code == 0) {
                        if (objInfo.data != null) {
                            // When data is missing, the only step is ending the refresh; when data
                            // is present, setAdpterDates settles the paging state.
                            setAdpterDates(objInfo.data.contractList);
                        } else {
                            smartrefresh.finishRefresh();
                        }
                        // The empty view follows the accumulated list, so a later empty page
                        // leaves earlier rows visible.
                        if (signingLists.size() > 0) {
                            signing_null_ll.setVisibility(View.GONE);
                        } else {
                            signing_null_ll.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setAdpterDates(List<MySigningtListEntity.MySigningtListData.MySigning> orderDatas) {
        // Page 1 replaces whatever was shown and later pages append. A full page of 15 leaves
        // load-more open and a shorter one ends it: 15 rows leads to finishLoadmore, 9 rows to
        // finishLoadmoreWithNoMoreData.
        if (pageNum == 1) {
            if (signingLists.size() > 0) {
                signingLists.clear();
            }
            signingLists.addAll(orderDatas);
            smartrefresh.finishRefresh();
            if (orderDatas.size() >= 15) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            signingLists.addAll(orderDatas);
            if (orderDatas.size() >= 15) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        signingAdapter.setAdapterDatas(signingLists);
    }

    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            isFirst = false;
            // Clears the no-more-data state that a short page may have set, so load-more works
            // again after a refresh.
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            if ("1".equals(flag)) {
                requestUrl = "https://api.example/front/contract/userContractById";
            } else {
                requestUrl = "https://api.example/front/contract/addUserContractById";
            }
            getDQSigningList(String.valueOf(pageNum));
        }
    };
    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            isFirst = false;
            // If the first page came back short there is nothing more, so no request is made: 12
            // rows on page 1 ends load-more at once. Otherwise the next page number is requested.
            if (pageNum == 1 && signingLists.size() < 15) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                pageNum++;
                if ("1".equals(flag)) {
                    requestUrl = "https://api.example/front/contract/userContractById";
                } else {
                    requestUrl = "https://api.example/front/contract/addUserContractById";
                }
                getDQSigningList(String.valueOf(pageNum));
            }
        }
    };
}
