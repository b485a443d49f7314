/*
 * Builds the personal-center screen: it shows the signed-in user's name, role label, app version
 * and avatar, and shows or hides menu entries by the stored user type. Clicks go through one
 * onClick switch that opens other activities, and for some entries the target activity and extras
 * also depend on the role. Changing the avatar is a chain: takePhoto asks for permissions, the
 * gallery picks and crops one image, iHandlerCallBack passes it to yasuoimg for compression,
 * uploadPhoto sends the file, and savePhoto binds the returned path to the user. Every onResume
 * calls getUserInfo to check the session, and requests tagged with this fragment are cancelled in
 * onDestroy.
 */
package com.zalrivel.zyjt.zhongyiachievement.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.CompanyInfoActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.LoginActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.MySigningActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.PwdAlterActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SetMuBiao_Company_Activity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SetMuBiao_Person_Activity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SetMuBiao_Team_Activity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ShowFileActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningCompanyActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningPersonActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.SigningTeamActivity;
import com.zalrivel.zyjt.zhongyiachievement.activitys.StreamingByCameraActivity;
import com.zalrivel.zyjt.zhongyiachievement.avfragment.CameraConfigFragment;
import com.zalrivel.zyjt.zhongyiachievement.avfragment.EncodingConfigFragment;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseApplication;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseFragment;
import com.zalrivel.zyjt.zhongyiachievement.dialogs.NoticeMessgeDialog;
import com.zalrivel.zyjt.zhongyiachievement.entities.LoginEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.GlideImageLoader;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.PicUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.SysUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 类描述:个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Avatar view. Tapping it starts the avatar-change chain, and savePhoto redraws it once the
     * server accepts the new path.
     */
    private ImageView user_photo;
    private TextView username_tv;
    /**
     * Shows the role name chosen in initDatas from the stored user type; it stays unset for a type
     * that no branch matches.
     */
    private TextView user_postion_tv;
    private TextView mine_alterpwd_tv;
    private TextView exit_btn;
    private TextView mine_gsjj_tv;
    private TextView mine_version_tv;
    private TextView mine_zhibo_tv;
    private TextView mine_wdqd_tv;
    private TextView mine_szmb_tv;
    private TextView mine_dqqd_tv;
    private TextView mine_xzqd_tv;
    /**
     * Holds the expiring-signing and new-signing entries. initDatas shows it only for types 12,
     * 14, 18 and 20.
     */
    private LinearLayout mine_qd_new_dq_ll;
    private TextView mine_yyxy_tv;
    /**
     * A new dialog is built on each exit tap, so this field only holds the most recent one.
     */
    private NoticeMessgeDialog exitDialog = null;
    private EncodingConfigFragment mEncodingConfigFragment;
    private CameraConfigFragment mCameraConfigFragment;
    /**
     * Streaming address passed unchanged as the "url" extra when the live-stream entry opens
     * StreamingByCameraActivity.
     */
    private String url = "rtmp://publish.example/live/stream01?e=1591675376&token=YOUR_STREAM_TOKEN";
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        mEncodingConfigFragment = new EncodingConfigFragment();
        mCameraConfigFragment = new CameraConfigFragment();
        user_photo = getView().findViewById(R.id.user_photo);
        PicUtils.showImageViewToCircle(activity, R.mipmap.photo_icon, "http://api.example" + shareUtils.getUserPhoto(), user_photo);
        username_tv = getView().findViewById(R.id.username_tv);
        user_postion_tv = getView().findViewById(R.id.user_postion_tv);
        mine_alterpwd_tv = getView().findViewById(R.id.mine_alterpwd_tv);
        exit_btn = getView().findViewById(R.id.exit_btn);
        mine_gsjj_tv = getView().findViewById(R.id.mine_gsjj_tv);
        mine_version_tv = getView().findViewById(R.id.mine_version_tv);
        // For example, a version name of "1.2.0" is shown as "版本号：V1.2.0".
        mine_version_tv.setText("版本号：V" + SysUtils.getVersionName(activity));
        mine_zhibo_tv = getView().findViewById(R.id.mine_zhibo_tv);
        mine_wdqd_tv = getView().findViewById(R.id.mine_wdqd_tv);
        mine_szmb_tv = getView().findViewById(R.id.mine_szmb_tv);
        mine_dqqd_tv = getView().findViewById(R.id.mine_dqqd_tv);
        mine_xzqd_tv = getView().findViewById(R.id.mine_xzqd_tv);
        mine_qd_new_dq_ll = getView().findViewById(R.id.mine_qd_new_dq_ll);
        mine_yyxy_tv = getView().findViewById(R.id.mine_yyxy_tv);
    }

    @Override
    protected void initDatas() {
        // Relies on the fields assigned in initViews. Each branch below sets the role label and
        // three visibilities together.
        username_tv.setText(shareUtils.getUserName());
        // Summary of the branches: types 11 and 13 see only my-signing; 12 sees my-signing,
        // set-target and the signing row; 14, 18 and 20 see set-target and the signing row but not
        // my-signing. Any other value leaves the layout defaults in place.
        if ("11".equals(shareUtils.getUserType())) { // 业务员
            user_postion_tv.setText("业务员");
            mine_wdqd_tv.setVisibility(View.VISIBLE);
            mine_szmb_tv.setVisibility(View.GONE);
            mine_qd_new_dq_ll.setVisibility(View.GONE);
        } else if ("12".equals(shareUtils.getUserType())) { // 团队经理
            user_postion_tv.setText("团队经理");
            mine_wdqd_tv.setVisibility(View.VISIBLE);
            mine_szmb_tv.setVisibility(View.VISIBLE);
            mine_qd_new_dq_ll.setVisibility(View.VISIBLE);
        } else if ("13".equals(shareUtils.getUserType())) { // 内勤
            user_postion_tv.setText("内勤");
            mine_wdqd_tv.setVisibility(View.VISIBLE);
            mine_szmb_tv.setVisibility(View.GONE);
            mine_qd_new_dq_ll.setVisibility(View.GONE);
        } else if ("14".equals(shareUtils.getUserType())) { // 门店经理
            user_postion_tv.setText("门店经理");
            mine_wdqd_tv.setVisibility(View.GONE);
            mine_szmb_tv.setVisibility(View.VISIBLE);
            mine_qd_new_dq_ll.setVisibility(View.VISIBLE);
        } else if ("18".equals(shareUtils.getUserType())) { // 区域总经理
            user_postion_tv.setText("区域总经理");
            mine_wdqd_tv.setVisibility(View.GONE);
            mine_szmb_tv.setVisibility(View.VISIBLE);
            mine_qd_new_dq_ll.setVisibility(View.VISIBLE);
        } else if ("20".equals(shareUtils.getUserType())) { // 总裁
            user_postion_tv.setText("总裁");
            mine_wdqd_tv.setVisibility(View.GONE);
            mine_szmb_tv.setVisibility(View.VISIBLE);
            mine_qd_new_dq_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setLisener() {
        // All ten views share this fragment as their listener, so a new clickable view needs both
        // a line here and a case in onClick.
        user_photo.setOnClickListener(this);
        mine_alterpwd_tv.setOnClickListener(this);
        exit_btn.setOnClickListener(this);
        mine_gsjj_tv.setOnClickListener(this);
        mine_zhibo_tv.setOnClickListener(this);
        mine_wdqd_tv.setOnClickListener(this);
        mine_szmb_tv.setOnClickListener(this);
        mine_dqqd_tv.setOnClickListener(this);
        mine_xzqd_tv.setOnClickListener(this);
        mine_yyxy_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch uses a switch on R.id values, which works only while those ids are compile-time
        // constants.
        switch (v.getId()) {
            case R.id.user_photo:
                takePhoto();
                break;
            case R.id.mine_alterpwd_tv:
                startActivity(new Intent(activity, PwdAlterActivity.class));
                break;
            case R.id.exit_btn:
                exitDialog = new NoticeMessgeDialog(activity);
                exitDialog.show();
                exitDialog.setNoticeTv("您确定要退出程序吗？");
                exitDialog.setOnItemClickLicener(new NoticeMessgeDialog.OnItemClickLicener() {
                    @Override
                    public void isSure() {
                        // Stored user info is cleared before the activity stack is closed and
                        // LoginActivity starts, so the login screen opens with no saved token.
                        shareUtils.clearUserInfo();
                        BaseApplication.getInstance().exitAllActivity();
                        startActivity(new Intent(activity, LoginActivity.class));
                        // Finishing the host activity as well keeps it from remaining behind the
                        // login screen.
                        activity.finish();
                    }
                });
                break;
            case R.id.mine_gsjj_tv:
                startActivity(new Intent(activity, CompanyInfoActivity.class));
                break;
            case R.id.mine_zhibo_tv:
                Intent intent = new Intent(activity, StreamingByCameraActivity.class);
                // The same intent variable is scoped to the whole switch, which is why only this
                // case declares it.
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.mine_wdqd_tv:    //  我的签单
                startActivity(new Intent(activity, MySigningActivity.class));
                break;
            case R.id.mine_szmb_tv:    //  设置目标
                // The activity opened depends on the role level. 12 sets person targets, 14 sets
                // team targets, and 18 and 20 share the company-level screen. nameStr supplies the
                // label for the name column. Types 11 and 13 fall through with no action, and
                // initDatas hides this entry for them.
                if ("12".equals(shareUtils.getUserType())) { // 团队经理
                    startActivity(new Intent(activity, SetMuBiao_Person_Activity.class)
                            .putExtra("nameStr", "姓名"));
                } else if ("14".equals(shareUtils.getUserType())) { // 门店经理
                    startActivity(new Intent(activity, SetMuBiao_Team_Activity.class)
                            .putExtra("nameStr", "团队名称"));
                } else if ("18".equals(shareUtils.getUserType())) { // 区域总经理
                    startActivity(new Intent(activity, SetMuBiao_Company_Activity.class)
                            .putExtra("nameStr", "公司名称"));
                } else if ("20".equals(shareUtils.getUserType())) { // 总裁
                    startActivity(new Intent(activity, SetMuBiao_Company_Activity.class)
                            .putExtra("nameStr", "公司名称"));
                }
                break;
            case R.id.mine_dqqd_tv:
                // Expiring signings use signingType "1". The person and team screens get an empty
                // id and use the entry's own title as their heading.
                if ("12".equals(shareUtils.getUserType())) { // 团队经理
                    startActivity(new Intent(activity, SigningPersonActivity.class)
                            .putExtra("teamID", "")
                            .putExtra("teamname", "到期签单")
                            .putExtra("signingType", "1"));
                } else if ("14".equals(shareUtils.getUserType())) { // 门店经理
                    startActivity(new Intent(activity, SigningTeamActivity.class)
                            .putExtra("companyId", "")
                            .putExtra("companyName", "到期签单")
                            .putExtra("signingType", "1"));
                } else if ("18".equals(shareUtils.getUserType())) { // 区域总经理
                    startActivity(new Intent(activity, SigningCompanyActivity.class)
                            .putExtra("signingType", "1"));
                } else if ("20".equals(shareUtils.getUserType())) { // 总裁
                    startActivity(new Intent(activity, SigningCompanyActivity.class)
                            .putExtra("signingType", "1"));
                }
                break;
            case R.id.mine_xzqd_tv:    //  新增签单
                // Same routing as the expiring case, but signingType is "2" and the heading is
                // "新增签单".
                if ("12".equals(shareUtils.getUserType())) { // 团队经理
                    startActivity(new Intent(activity, SigningPersonActivity.class)
                            .putExtra("teamID", "")
                            .putExtra("teamname", "新增签单")
                            .putExtra("signingType", "2"));
                } else if ("14".equals(shareUtils.getUserType())) { // 门店经理
                    startActivity(new Intent(activity, SigningTeamActivity.class)
                            .putExtra("companyId", "")
                            .putExtra("companyName", "新增签单")
                            .putExtra("signingType", "2"));
                } else if ("18".equals(shareUtils.getUserType())) { // 区域总经理
                    startActivity(new Intent(activity, SigningCompanyActivity.class)
                            .putExtra("signingType", "2"));
                } else if ("20".equals(shareUtils.getUserType())) { // 总裁
                    startActivity(new Intent(activity, SigningCompanyActivity.class)
                            .putExtra("signingType", "2"));
                }
                break;
            case R.id.mine_yyxy_tv:
                // The agreement file opens only after both storage permissions are granted. It is
                // passed by file name together with its display title. Denial does nothing, so the
                // tap has no visible effect.
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        startActivity(new Intent(activity, ShowFileActivity.class).putExtra("url", "yykjyhxy.doc")
                                .putExtra("name", "示例科技用户协议"));
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * 权限申请
     */
    public void takePhoto() {
        // Asks for storage, camera and audio permissions together. The gallery opens only in
        // permissionGranted, and a denial silently leaves the avatar unchanged.
        PermissionsUtil.requestPermission(activity, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                //授权通过,执行操作
                ArrayList<String> pathList = new ArrayList<String>();
                // Configured for a single image, cropped at a 1:1 ratio with 500 by 500 size
                // parameters, and with a camera button. The provider authority must match the
                // app's declared FileProvider for camera capture to work.
                GalleryConfig galleryConfig = new GalleryConfig.Builder()
                        .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                        .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                        .provider("com.zalrivel.zyjt.zhongyiachievement.fileprovider")   // provider
                        .pathList(pathList)                         // 记录已选的图片
                        .multiSelect(false)                         // 是否多选
                        .multiSelect(false, 1)   // 配置是否多选的同时 配置多选数量
                        .maxSize(1)                             // 配置多选时 的多选数量
                        .crop(true)                             // 开启裁剪功能
                        .crop(true, 1, 1, 500, 500)    // 配置裁剪功能的参数，裁剪比例 1:1
                        .isShowCamera(true)                     // 是否显示相机按钮
                        .filePath("/ZYAchievement")          // 图片存放路径
                        .build();
                // The picker is opened on the host activity, and the result comes back through
                // iHandlerCallBack, not through this method.
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(activity);
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }


    /**
     * Receives picker results. Only onSuccess acts; cancel, finish and error leave the screen
     * unchanged.
     */
    IHandlerCallBack iHandlerCallBack = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            // Single selection is configured, so the first path is the chosen, cropped image.
            File file = new File(photoList.get(0));
            yasuoimg(file);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the session on every return to this screen, so a login made on another device
        // is noticed promptly.
        getUserInfo();
    }

    /**
     * Compresses the picked image and hands the result to uploadPhoto. The loading dialog spans
     * only the compression, because uploadPhoto opens its own.
     */
    public void yasuoimg(File file) {
        Luban.with(activity)
                .load(file)                            //传入要压缩的图片
                .ignoreBy(100)                                  //设置不压缩的阈值，单位为K
                .setTargetDir(getPath())                        //设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for an empty path or a GIF, checked without regard to
                        // case. For example, "a.GIF" lowercases to "a.gif", so it is not
                        // compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        showLoadingDialog("正在压缩图片...");
                    }

                    @Override
                    public void onSuccess(File file) {
                        hideLoadingDialog();
                        // The dialog is hidden before uploadPhoto shows its own, so the two never
                        // stack.
                        uploadPhoto(file);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure ends the chain, and nothing is uploaded.
                        hideLoadingDialog();
                        ToastUtils.popUpToast("图片压缩失败,请稍后重试!");
                    }
                }).launch();    //启动压缩
    }

    /**
     * First of two requests. A multipart form carries the file under "file" and the session token.
     * On code 0, the returned data.pictureurl is passed to savePhoto, which makes it the user's
     * photo.
     */
    public void uploadPhoto(File file) {
        showLoadingDialog("正在上传头像...");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.example/front/user/uploadFile");
        // A missing file stops the upload before any request is built.
        if (!file.exists()) {
            return;
        }
        postFormBuilder.addFile("file", file.getName(), file);
        postFormBuilder.addParams("token", shareUtils.getToken());
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("提交失败,请稍后重试!");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                // Parsing continues only when rebacRequestJson returns non-null; otherwise nothing
                // is shown from this callback.
                if (ReqestUrl.rebacRequestJson(response) != null) {
                    LoginEntity loginEntity = JsonUtils.getObject(response, LoginEntity.class);
                    if (loginEntity != null) {
                        if (loginEntity.code == 0) {
                            ToastUtils.popUpToast(loginEntity.msg);
                            // The server's message is shown and the chain continues. On any other
                            // code, only the message is shown.
                            savePhoto(loginEntity.data.pictureurl);
                        } else {
                            ToastUtils.popUpToast(loginEntity.msg);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }


    /**
     * 提交
     */
    public void savePhoto(final String phtoUrl) {
        // The parameter is final because the callback below stores it. It is sent as frontPhoto,
        // saved locally only on success, and then drawn with the same host prefix as initViews.
        showLoadingDialog("正在保存...");
        // The tag lets onDestroy cancel this request if the fragment goes away before the reply
        // arrives.
        OkHttpUtils.post()
                .url("https://api.example/front/user/updateFrontPhoto")
                .addParams("token", shareUtils.getToken())
                .addParams("frontPhoto", phtoUrl)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response) != null) {
                            LoginEntity loginEntity = JsonUtils.getObject(response, LoginEntity.class);
                            if (loginEntity != null) {
                                if (loginEntity.code == 0) {
                                    // Saving the relative path means the next initViews loads the
                                    // new avatar.
                                    shareUtils.setUserPhoto(phtoUrl);
                                    PicUtils.showImageViewToCircle(activity, R.mipmap.photo_icon, "http://api.example" + phtoUrl, user_photo);

                                    ToastUtils.popUpToast(loginEntity.msg);
                                } else {
                                    ToastUtils.popUpToast(loginEntity.msg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("请求超时");
                    }
                });
    }

    //新建文件夹并返回路径
    private String getPath() {
        // The path is built from the external storage root plus a fixed subfolder and ends with a
        // slash.
        String path = Environment.getExternalStorageDirectory() + "/zmusedcars/image/";
        File file = new File(path);
        // mkdirs returns false both when the folder already exists and when creation fails. Both
        // branches return the same path, so callers always get the path string.
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * 获取会员信息
     */
    public void getUserInfo() {
        // Sends only the token. The reply is used solely to detect a session that is no longer
        // valid.
        OkHttpUtils.post()
                .url("https://api.example/front/user/getUser")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Any loading dialog still showing is hidden when this reply arrives.
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response) != null) {
                            LoginEntity loginEntity = JsonUtils.getObject(response, LoginEntity.class);
                            if (loginEntity != null) {
                                // Code 201 means the account signed in on another device. The user
                                // is sent to LoginActivity and the host is finished. Every other
                                // code is ignored.
                                if (loginEntity.code == 201) {
                                    ToastUtils.popUpToast("您的账户再其他设备登陆，请重新登录!");
                                    startActivity(new Intent(activity, LoginActivity.class));
                                    activity.finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed check only shows a toast, and the session stays as it is.
                        ToastUtils.popUpToast("请求超时");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment, which are savePhoto and getUserInfo. The
        // upload request carries no tag, so it is not cancelled here.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
