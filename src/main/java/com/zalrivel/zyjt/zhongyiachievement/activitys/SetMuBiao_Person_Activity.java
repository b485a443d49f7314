/*
 * Shows a list of people with this month's targets and lets the user change one person's target.
 * The column heading comes from the "nameStr" intent extra. getTeamYj fills teamList from the user
 * list request, and a row tap opens a fresh SetMubiaoMoneyDialog. Confirming the dialog stores the
 * user id, the amount and the row index, and then uploadMuBiao posts them. A code-0 reply writes
 * the amount into teamList at the stored index and redraws the shared adapter. The fields are
 * shared between the tap, the dialog callback and the upload reply, so they must be set in that
 * order.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.adapters.SetMuBiao_Person_Adapter;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.dialogs.SetMubiaoMoneyDialog;
import com.zalrivel.zyjt.zhongyiachievement.entities.LoginEntity;
import com.zalrivel.zyjt.zhongyiachievement.entities.TeamYjEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SetMuBiao_Person_Activity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;
    private RecyclerView mubiaoset_recy;
    private TextView setmb_title_tv;
    private SetMuBiao_Person_Adapter team_adapter;
    private SetMubiaoMoneyDialog setMubiaoMoneyDialog = null;
    /**
     * Shared with the adapter as the same list object, so an element changed here shows after
     * notifyDataSetChanged.
     */
    public List<TeamYjEntity.TeamYjData.TeamYj> teamList = new ArrayList<>();
    /**
     * Always true in this class, so the list request always shows the loading dialog and each
     * callback hides it.
     */
    private boolean isSHowLoading = true;
    /**
     * userId of the last tapped row; uploadMuBiao posts it, so selectItem must set it before any
     * upload.
     */
    String userid = "";
    String mbmoney = "";
    /**
     * Written in isSure just before the upload and read in its success callback; a new confirm
     * while a reply is still pending replaces it.
     */
    int mbPostion;//目标所在行,上传成功后才写入
    private String nameStr ="";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_mubiaoset;
    }

    @Override
    protected void initDatas() {
//        初始化页面数据
        getTeamYj();
    }

    @Override
    protected void initViews() {
        // Whatever the launching screen passed as "nameStr" becomes the column heading. With no
        // such extra the value is null, and the heading is set to null.
        nameStr = getIntent().getStringExtra("nameStr");
//        沉浸式状态栏设置
        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        setmb_title_tv = (TextView) findViewById(R.id.setmb_title_tv);
        setmb_title_tv.setText(nameStr);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
//        头部组件初始化
        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("设置本月目标");
//        主体布局组件初始化
        mubiaoset_recy =(RecyclerView)findViewById(R.id.mubiaoset_recy);
        mubiaoset_recy.setLayoutManager(new LinearLayoutManager(this));
        team_adapter = new SetMuBiao_Person_Adapter(this);
        mubiaoset_recy.setAdapter(team_adapter);
    }

    @Override
    protected void setLisener() {
//        头部事件处理
        reback_btn.setOnClickListener(this);
        // Uses team_adapter, which initViews creates, so initViews has to run before this method.
        team_adapter.setOnItemShowWindowClicer(new SetMuBiao_Person_Adapter.OnItemShowWindowClicer() {
            @Override
            public void selectItem(int postion) {
                // The local nameStr below hides the field of the same name, so the dialog shows
                // the row's username, not the heading text.
                userid = teamList.get(postion).userId;
                String nameStr = teamList.get(postion).username;
                // A new dialog is made on each tap; the inner listener keeps this row's postion,
                // so confirming "3000" on row 0 sets mbPostion to 0 and mbmoney to "3000".
                setMubiaoMoneyDialog = new SetMubiaoMoneyDialog(SetMuBiao_Person_Activity.this);
                setMubiaoMoneyDialog.show();
                setMubiaoMoneyDialog.setNoticeTv(nameStr);
                setMubiaoMoneyDialog.setUserid(userid);
                setMubiaoMoneyDialog.setOnItemClickLicener(new SetMubiaoMoneyDialog.OnItemClickLicener() {
                    @Override
                    public void isSure(String money) {
                        mbmoney = money;
                        mbPostion = postion;
                        uploadMuBiao();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
//            头部事件处理
            case R.id.reback_btn:
                finish();
        }
    }
//    获取数据
    public void getTeamYj() {
        if (isSHowLoading) {

            showLoadingDialog("正在加载...");
        }
        // teamId is posted as an empty string, so the request carries no team value.
        OkHttpUtils.post().url("https://backend.example/front/yeji/userMubiaoList")
                .addParams("token", shareUtils.getToken())
                .addParams("teamId", "")
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isSHowLoading) {
                    hideLoadingDialog();
                }
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                if (isSHowLoading) {
                    hideLoadingDialog();
                }
                // Handling continues only when the helper returns non-null; TeamYjEntity is parsed
                // from the raw response, not from the helper's result.
                String resetRequestData = ReqestUrl.rebacRequestJson(response);
                if (resetRequestData != null) {
                    TeamYjEntity teamYjEntity = JsonUtils.getObject(
                            response, TeamYjEntity.class);
                    if (teamYjEntity != null) {
                        // Code 0 with a null data or an empty teamList changes nothing and shows
                        // no message; any other code shows the server's msg.
                        if (teamYjEntity.code == 0 && teamYjEntity.data != null) {
                            if (teamYjEntity.data.teamList != null) {
                                if (teamYjEntity.data.teamList.size() > 0) {
                                    // Adds to the existing contents, so loading twice would show
                                    // every person twice.
                                    teamList.addAll(teamYjEntity.data.teamList);
                                    team_adapter.setAdapterData(teamList);
                                }
                            }
                        } else {
                            ToastUtils.popUpToast(teamYjEntity.msg);
                        }
                    } else
                        ToastUtils.popUpToast("数据格式错误!");
                }

            }
        });
    }

    public void uploadMuBiao() {
        showLoadingDialog("正在加载...");
        // Posts the stored user id and the amount unchanged; this class does not check the amount.
        OkHttpUtils.post().url("https://backend.example/front/yeji/userMubiaoUpdate")
                .addParams("token", shareUtils.getToken())
                .addParams("userId", userid)
                .addParams("money", mbmoney)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                String resetRequestData = ReqestUrl.rebacRequestJson(response);
                if (resetRequestData != null) {
                    LoginEntity loginData = JsonUtils.getObject(
                            response, LoginEntity.class);
                    if (loginData != null) {
                        if (loginData.code == 0) {
                            // Only on code 0 is the amount copied into the row chosen at confirm
                            // time, so the screen shows the new target without a reload.
                            teamList.get(mbPostion).mubiao = mbmoney;
                            team_adapter.notifyDataSetChanged();
                            ToastUtils.popUpToast("设置成功");
                        } else {
                            ToastUtils.popUpToast(loginData.msg);
                        }
                    } else
                        ToastUtils.popUpToast("数据格式错误!");
                }
            }
        });
    }

}
