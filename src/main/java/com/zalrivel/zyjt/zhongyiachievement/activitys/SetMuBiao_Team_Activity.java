/*
 * Lets the user set a monthly target amount for each team. On start it fetches the team list from
 * the server and shows it in a RecyclerView, and tapping a row opens a SetMubiaoMoneyDialog for
 * that team. Confirming the dialog stores the amount and row index in fields and posts them to the
 * update endpoint. Only a code 0 reply writes the amount into the matching teamList entry and
 * refreshes the adapter. teamList is shared by the fetch, the row callback (which indexes into it
 * by adapter position) and the upload reply, so adapter positions must follow teamList order.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.SetMuBiao_Team_Adapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.dialogs.SetMubiaoMoneyDialog;
import com.zalrivel.zyjt.zhongyiachievement.entities.LoginEntity;
import com.zalrivel.zyjt.zhongyiachievement.entities.StoreYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @name 设置本月目标-团队
 */
public class SetMuBiao_Team_Activity extends BaseActivity implements View.OnClickListener {
    //titleBar控件
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;
    private TextView setmb_title_tv;
    private RecyclerView mubiaoset_recy;
    private SetMuBiao_Team_Adapter team_adapter;
    private SetMubiaoMoneyDialog setMubiaoMoneyDialog = null;

    /**
     * Filled only by getTeamYj, which appends to it; the adapter is handed this same list, so a
     * row position indexes straight into it.
     */
    public List<StoreYjEntity.StoreYjData.StoreYj> teamList = new ArrayList<>();
    /**
     * Gates the loading dialog only in getTeamYj; uploadMuBiao shows and hides its dialog
     * regardless of this flag.
     */
    private boolean isSHowLoading = true;
    /**
     * Holds the teamId of the tapped team, which uploadMuBiao sends as the teamId parameter.
     */
    String userid = "";
    String mbmoney = "";
    /**
     * Assigned when the dialog is confirmed, before the upload starts; the success branch of
     * uploadMuBiao reads it to pick which entry gets the new amount.
     */
    int mbPostion;//目标所在行,上传成功后才写入

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mubiaoset;
    }

    @Override
    protected void initDatas() {
        //获取团队列表数据
        getTeamYj();
    }

    @Override
    protected void initViews() {
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        reback_btn = findViewById(R.id.reback_btn);
        titlebar_title_tv = findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("设置本月目标");

        setmb_title_tv = findViewById(R.id.setmb_title_tv);
        setmb_title_tv.setText("团队名称");

        mubiaoset_recy = findViewById(R.id.mubiaoset_recy);
        mubiaoset_recy.setLayoutManager(new LinearLayoutManager(this));
        team_adapter = new SetMuBiao_Team_Adapter(this);
        mubiaoset_recy.setAdapter(team_adapter);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        //设置目标
        team_adapter.setOnItemShowWindowClicer(new SetMuBiao_Team_Adapter.OnItemShowWindowClicer() {
            @Override
            public void selectItem(int postion) {
                // Looks up the team by the adapter position, which only works while the adapter
                // shows teamList in the same order.
                userid = teamList.get(postion).teamId;
                String title = teamList.get(postion).teamname + "团队";
                // A new dialog is built on every tap, and the title and team id are set on it
                // after show() has been called.
                setMubiaoMoneyDialog = new SetMubiaoMoneyDialog(SetMuBiao_Team_Activity.this);
                setMubiaoMoneyDialog.show();
                setMubiaoMoneyDialog.setNoticeTv(title);
                setMubiaoMoneyDialog.setUserid(userid);
                setMubiaoMoneyDialog.setOnItemClickLicener(new SetMubiaoMoneyDialog.OnItemClickLicener() {
                    @Override
                    public void isSure(String money) {
                        mbmoney = money;
                        // Position and amount are kept in fields because the upload reply reads
                        // them later; a second confirmation before the first reply arrives
                        // overwrites both, and the first reply then writes the second amount.
                        mbPostion = postion;
                        uploadMuBiao();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }

    /**
     * 获取团队列表数据
     */
    public void getTeamYj() {
        if (isSHowLoading)
            showLoadingDialog("正在加载...");
        OkHttpUtils.post().url("https://api.example/front/yeji/teamMubiaoList")
                .addParams("token", shareUtils.getToken())
                .addParams("orgId", "")
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (isSHowLoading)
                    hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int i) {
                if (isSHowLoading)
                    hideLoadingDialog();
                // A null result here ends handling with no toast and no change; otherwise the full
                // response, not removeJson, is parsed.
                String removeJson = ReqestUrl.rebacRequestJson(response);
                if (removeJson != null) {
                    StoreYjEntity storeYjEntity = JsonUtils.getObject(response, StoreYjEntity.class);
                    if (storeYjEntity != null) {
                        if (storeYjEntity.code == 0 && storeYjEntity.data != null) {
                            // A missing or empty teamList leaves the list and adapter untouched,
                            // so the screen stays empty with no message.
                            if (storeYjEntity.data.teamList != null && storeYjEntity.data.teamList.size() > 0) {
                                // Appends rather than replaces, so calling getTeamYj a second time
                                // would list the same teams twice.
                                teamList.addAll(storeYjEntity.data.teamList);
                                team_adapter.setAdapterData(teamList);
                            }
                        } else {
                            ToastUtils.popUpToast(storeYjEntity.msg);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }

    /**
     * 设置团队目标数据
     */
    public void uploadMuBiao() {
        showLoadingDialog("正在加载...");
        OkHttpUtils.post().url("https://api.example/front/yeji/teamMubiaoUpdate")
                .addParams("token", shareUtils.getToken())
                .addParams("teamId", userid)
                .addParams("money", mbmoney)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int i) {
                hideLoadingDialog();
                String removeJson = ReqestUrl.rebacRequestJson(response);
                if (removeJson != null) {
                    LoginEntity reBackEntity = JsonUtils.getObject(response, LoginEntity.class);
                    if (reBackEntity != null) {
                        if (reBackEntity.code == 0) {
                            // Only the local entry at mbPostion is changed and redrawn; the list
                            // is not fetched again after a successful update.
                            teamList.get(mbPostion).mubiao = mbmoney;
                            team_adapter.notifyDataSetChanged();
                            ToastUtils.popUpToast("设置成功");
                        } else {
                            ToastUtils.popUpToast(reBackEntity.msg);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }
}
