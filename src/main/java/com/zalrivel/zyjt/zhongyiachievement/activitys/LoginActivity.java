/*
 * Login screen that first shows the user-agreement dialog and closes itself if the user declines.
 * Tapping the agreement text asks for storage permissions and then opens the agreement document in
 * ShowFileActivity. The login button checks connectivity and that both trimmed fields are
 * non-empty, then posts the credentials. A response with code 0 stores the session data through
 * shareUtils, including the flag AppStartActivity reads to skip this screen, and moves on to
 * MainActivity. Requests are tagged with this activity so onDestroy can cancel any that are still
 * running.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.MainActivity;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.dialogs.UserXieYiDialog;
import com.zalrivel.zyjt.zhongyiachievement.entities.LoginEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.NetworkUtils;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView login_title;
    private EditText login_uname_edt;
    private EditText login_pwd_edt;
    private Button login_btn;
    private ImageView userxy_img;
    private TextView userxy_tv;
    /**
     * Created and shown on every initViews; its cancel callback finishes the activity.
     */
    private UserXieYiDialog xieYiDialog;

    private String uname = "";
    private String pwd = "";

    @Override
    protected void initViews() {
        this.login_title = (TextView) findViewById(R.id.login_title);
        // Pads the title for the status bar and has the soft keyboard resize the window.
        ImmersionBar.with(this).keyboardEnable(true).titleBar(this.login_title).statusBarDarkFont(true, 0.1f).keyboardEnable(false).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();

        this.login_uname_edt = (EditText) findViewById(R.id.login_uname_edt);
        this.login_pwd_edt = (EditText) findViewById(R.id.login_pwd_edt);
        this.login_btn = (Button) findViewById(R.id.login_btn);
        this.userxy_img = (ImageView) findViewById(R.id.userxy_img);
        this.userxy_tv = (TextView) findViewById(R.id.userxy_tv);

        xieYiDialog = new UserXieYiDialog(this);
        xieYiDialog.show();
        xieYiDialog.setOnItemClickLicener(new UserXieYiDialog.OnItemClickLicener() {
            @Override
            public void isSure() {
                // Accepting only switches the agreement radio icon on; nothing is stored, so the
                // dialog appears again each time this screen is created.
                userxy_img.setImageResource(R.mipmap.radio_on);
            }

            @Override
            public void isCancle() {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setLisener() {
        this.userxy_tv.setOnClickListener(LoginActivity.this);
        this.login_btn.setOnClickListener(LoginActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userxy_tv:
                // The agreement opens only after storage permissions are granted; a denial
                // finishes the whole login screen.
                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        // Passes a bare file name as url and a display title as name to
                        // ShowFileActivity.
                        startActivity(new Intent(LoginActivity.this, ShowFileActivity.class).putExtra("url", "yykjyhxy.doc").putExtra("name", "示例公司用户协议"));
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        LoginActivity.this.finish();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.login_btn:
                // Connectivity is checked before the fields, so an offline tap shows only the
                // network message, even when the fields are empty.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Trimmed values go into fields because login() reads uname and pwd and takes
                    // no parameters; a field of only spaces counts as empty.
                    uname = login_uname_edt.getText().toString().trim();
                    pwd = login_pwd_edt.getText().toString().trim();
                    if (TextUtils.isEmpty(uname)) {
                        ToastUtils.popUpToast("账号不可为空！");
                    }else if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.popUpToast("密码不可为空！");
                    }else {
                        login();
                    }
                }else {
                    ToastUtils.popUpToast("请检查网络是否连接！");
                }
                break;
        }
    }

    public void login() {
        this.showLoadingDialog("正在登录...");
        // Posts loginname and password as form parameters; tag(this) ties the call to this
        // activity for cancelTag in onDestroy.
        OkHttpUtils.post().url("https://app.example/front/user/login")
                .addParams("loginname", uname)
                .addParams("password", pwd)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any request failure just hides the dialog and shows the generic request-failure
                // text.
                hideLoadingDialog();
                ToastUtils.popUpToast(R.string.request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                // rebacRequestJson acts only as a gate: a null result ends handling with no
                // message, while the entity is parsed from the raw response, not from reData.
                String reData = ReqestUrl.rebacRequestJson(response);
                if (reData != null) {
                    LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                    if (entity != null) {
                        // Code 0 means success; any other code shows the server's msg text.
                        if (entity.code == 0) {
                            ToastUtils.popUpToast("登录成功");
                            // Sets the flag that AppStartActivity checks, so later launches go
                            // straight to MainActivity.
                            shareUtils.setIsFirstRunning(true);
                            shareUtils.setToken(entity.data.token);
                            shareUtils.setUserName(entity.data.username);
                            shareUtils.setUserPhone(entity.data.loginname);
                            shareUtils.setUserType(entity.data.roleId);
                            shareUtils.setUserPhoto(entity.data.frontPhoto);
                            shareUtils.setTeamId(entity.data.teamId);
                            shareUtils.setOrageId(entity.data.orgId);

                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            LoginActivity.this.finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any login request still tagged with this activity once the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
