/*
 * Shows one signed contract's details loaded from the server and lets the user record or view a
 * follow-up visit for it. The intent supplies flag, signingType and the ids. initDatas picks one
 * of two detail endpoints by signingType, and both responses fill the same views. They then either
 * show the saved visit as text (LEADER) or restore it into the editable form. The four radio rows
 * share the vistType field through setSelect and setNormal, and the submit button posts vistType
 * with the text or amount that type needs, closing the screen on success.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.zalrivel.zyjt.zhongyiachievement.entities.LoginEntity;
import com.zalrivel.zyjt.zhongyiachievement.entities.MySigningtDtailEntity;
import com.zalrivel.zyjt.zhongyiachievement.internet.ReqestUrl;
import com.zalrivel.zyjt.zhongyiachievement.utils.JsonUtils;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The activity is its own click listener: setLisener routes all seven clickable views to onClick,
 * which switches on the view id.
 */
public class MySigningDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titlebarview, reback_btn;
    private TextView titlebar_title_tv,signing_xing_img,signing_name_tv,signing_htbh_tv,signing_cp_tv,
            signing_htsj_tv,signing_money_tv,signing_nhl_tv,signing_nhmoney_tv,signing_syl_tv,signing_symoney_tv,
            signing_dqsj_tv,signing_status_tv,huifang_jl_tv;
    private ImageView signing_phone_img,hftype_SH_img,hftype_XQ_img,hftype_ZT_img,hftype_QT_img;
    private EditText signing_content_edt,signing_ztmoney_edt;
    private Button hf_upload_btn;
    private LinearLayout hftype_SH_ll,hftype_XQ_ll,hftype_ZT_ll,hftype_QT_ll,hfjl_edt_part,
            hfjl_show_part;
    private TextView hfjl_showcontent_tv;

    /**
     * Sent as repayId to the contract detail endpoint; it is read from the intent in initDatas, so
     * it is null if that extra is absent.
     */
    private String signingId = "";
    /**
     * Record id sent as id when submitting the visit; it comes from the intent extra "id",
     * separate from signingId and contractId.
     */
    private String tableId = "";
    /**
     * Read in initViews; "LEADER" decides which visit panels are shown there and whether detail
     * responses display the saved visit or load it into the form.
     */
    private String flag="";
    /**
     * Only "2" routes to getSigningXZDetail; any other value, including null, uses
     * getSigningDetail.
     */
    private String signingType = "";
    private String contractId = "";

    /**
     * Customer phone from the latest detail response; it stays empty until one arrives, and the
     * dial action skips it while empty or null.
     */
    private String khPhone = "";
    /**
     * Selected visit type, 1 to 4, or 0 while nothing is selected; setSelect writes it and
     * updateHfContent sends it as visitType.
     */
    private int vistType = 0;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mysigningdetail;
    }

    @Override
    protected void initViews() {
        // flag is read here rather than in initDatas because the visibility branch at the end of
        // this method depends on it.
        flag = getIntent().getStringExtra("flag");
        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        // ImmersionBar extends the layout under the status bar, pads titlebarview so it is not
        // covered, uses dark status bar icons and adjusts for the soft keyboard so the input
        // fields stay reachable.
        ImmersionBar.with(this).keyboardEnable(true)
                .titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText("签单详情");

        signing_xing_img = (TextView) findViewById(R.id.signing_xing_img);
        signing_name_tv = (TextView) findViewById(R.id.signing_name_tv);
        signing_htbh_tv = (TextView) findViewById(R.id.signing_htbh_tv);
        signing_phone_img = (ImageView) findViewById(R.id.signing_phone_img);
        signing_cp_tv = (TextView) findViewById(R.id.signing_cp_tv);
        signing_htsj_tv = (TextView) findViewById(R.id.signing_htsj_tv);
        signing_money_tv = (TextView) findViewById(R.id.signing_money_tv);
        signing_nhl_tv = (TextView) findViewById(R.id.signing_nhl_tv);
        signing_nhmoney_tv = (TextView) findViewById(R.id.signing_nhmoney_tv);
        signing_syl_tv = (TextView) findViewById(R.id.signing_syl_tv);
        signing_symoney_tv = (TextView) findViewById(R.id.signing_symoney_tv);
        signing_dqsj_tv = (TextView) findViewById(R.id.signing_dqsj_tv);
        signing_status_tv = (TextView) findViewById(R.id.signing_status_tv);
        signing_content_edt = (EditText) findViewById(R.id.signing_content_edt);
        hf_upload_btn = (Button) findViewById(R.id.hf_upload_btn);

        huifang_jl_tv = (TextView) findViewById(R.id.huifang_jl_tv);
        hftype_SH_ll = (LinearLayout) findViewById(R.id.hftype_SH_ll);
        hftype_XQ_ll = (LinearLayout) findViewById(R.id.hftype_XQ_ll);
        hftype_ZT_ll = (LinearLayout) findViewById(R.id.hftype_ZT_ll);
        hftype_QT_ll = (LinearLayout) findViewById(R.id.hftype_QT_ll);

        hftype_SH_img = (ImageView) findViewById(R.id.hftype_SH_img);
        hftype_XQ_img = (ImageView) findViewById(R.id.hftype_XQ_img);
        hftype_ZT_img = (ImageView) findViewById(R.id.hftype_ZT_img);
        hftype_QT_img = (ImageView) findViewById(R.id.hftype_QT_img);

        signing_ztmoney_edt = (EditText) findViewById(R.id.signing_ztmoney_edt);

        hfjl_edt_part = (LinearLayout) findViewById(R.id.hfjl_edt_part);
        hfjl_show_part = (LinearLayout) findViewById(R.id.hfjl_show_part);
        hfjl_showcontent_tv = (TextView) findViewById(R.id.hfjl_showcontent_tv);
        // Clears all radios and hides both inputs so the form starts with no type chosen; it uses
        // the views found above, so it must stay after those findViewById calls.
        setNormal();
        // LEADER users of type "12" get both the saved-visit display and the edit form, other
        // LEADER users only the display, and everyone else only the edit form.
        if("LEADER".equals(flag)){
            if("12".equals(shareUtils.getUserType())){
                hfjl_edt_part.setVisibility(View.VISIBLE);
                hfjl_show_part.setVisibility(View.VISIBLE);
            }else{
                hfjl_edt_part.setVisibility(View.GONE);
                hfjl_show_part.setVisibility(View.VISIBLE);
            }

        }else{
            hfjl_edt_part.setVisibility(View.VISIBLE);
            hfjl_show_part.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDatas() {
        signingId = getIntent().getStringExtra("signingId");
        tableId = getIntent().getStringExtra("id");
        signingType = getIntent().getStringExtra("signingType");
        contractId = getIntent().getStringExtra("contractId");
        // Both loaders fill the same views; they differ only in endpoint and in which id they
        // send.
        if("2".equals(signingType)){
            getSigningXZDetail();
        }else {
            getSigningDetail();
        }
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        signing_phone_img.setOnClickListener(this);
        hf_upload_btn.setOnClickListener(this);
        hftype_SH_ll.setOnClickListener(this);
        hftype_XQ_ll.setOnClickListener(this);
        hftype_ZT_ll.setOnClickListener(this);
        hftype_QT_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.signing_phone_img:
                // CALL_PHONE is requested first. When granted, the dialer opens only if a phone
                // number has already been loaded, so an empty khPhone does nothing; when denied, a
                // toast asks for the permission.
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        if (!TextUtils.isEmpty(khPhone)) {
                            // ACTION_DIAL opens the dialer with the number filled in after "tel:";
                            // the user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + khPhone));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.popUpToast("请同意电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);

                break;
            case R.id.hf_upload_btn:
                // Types 1 and 2 need no extra input and send both strings empty. Type 3 requires
                // an amount, and type 4 or any other value, including the initial 0, requires text
                // from signing_content_edt.
                if(vistType ==1 || vistType ==2){
                    updateHfContent("","");
                }else if(vistType ==3){
                    // The text is trimmed, so input made only of spaces counts as empty and blocks
                    // the submit.
                    if(TextUtils.isEmpty(signing_ztmoney_edt.getText().toString().trim())){
                        ToastUtils.popUpToast("请输入增投金额！");
                        return;
                    }
                    updateHfContent("",signing_ztmoney_edt.getText().toString().trim());
                }else {
                    if(TextUtils.isEmpty(signing_content_edt.getText().toString().trim())){
                        ToastUtils.popUpToast("请输入回访内容！");
                        return;
                    }
                    updateHfContent(signing_content_edt.getText().toString().trim(),"");
                }
                break;
            case R.id.hftype_SH_ll:
                // Each radio row stores its type and redraws the selection; picking another row
                // replaces the previous choice because setSelect clears all rows first.
                vistType = 1;
                setSelect(vistType);
                break;
            case R.id.hftype_XQ_ll:
                vistType = 2;
                setSelect(vistType);
                break;
            case R.id.hftype_ZT_ll:
                vistType = 3;
                setSelect(vistType);
                break;
            case R.id.hftype_QT_ll:
                vistType = 4;
                setSelect(vistType);
                break;
            default:
                break;

        }
    }

    /**
     * Loads the detail by signingId, sent as repayId. Its whole response handling is copied in
     * getSigningXZDetail, so any change to how fields are shown must be made in both.
     */
    public void getSigningDetail() {
        showLoadingDialog("正在加载...");
        OkHttpUtils
                .post()
                .url("https://service.example/front/yeji/contractById")
                .addParams("repayId", signingId)
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is hidden first on both paths so it never stays up after a
                        // failure or an unusable reply.
                        hideLoadingDialog();
                        ToastUtils.popUpToast(R.string.request_fail);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // Parsing continues only when ReqestUrl.rebacRequestJson returns non-null;
                        // otherwise the callback ends here with nothing shown.
                        if (ReqestUrl.rebacRequestJson(response) != null) {
                            MySigningtDtailEntity entity = JsonUtils.getObject(response, MySigningtDtailEntity.class);
                            if (entity != null) {
                                // Success means code 0 with data and financeApply present; any
                                // other reply shows the server's msg as a toast.
                                if (entity.code == 0 && entity.data != null && entity.data.financeApply != null) {
                                    if(!TextUtils.isEmpty(entity.data.financeApply.chnName)){
                                        signing_name_tv.setText(entity.data.financeApply.chnName);
                                        // The name's first character becomes the avatar text. A
                                        // three-character name yields just its first character,
                                        // and the isEmpty check above keeps substring(0,1) from
                                        // throwing on an empty name.
                                        String xing = entity.data.financeApply.chnName.substring(0,1);
                                        signing_xing_img.setText(xing);
                                    }else{
                                        signing_name_tv.setText("---");
                                        signing_xing_img.setText("---");
                                    }

                                    khPhone = entity.data.financeApply.pho;
                                    signing_htbh_tv.setText("合同编号："+entity.data.financeApply.contractNum);
                                    // Prefixing "" turns each value into text whatever its type; a
                                    // null field is shown as the word "null".
                                    signing_cp_tv.setText(""+entity.data.financeApply.productName);
                                    signing_htsj_tv.setText(""+entity.data.financeApply.contractDate);
                                    signing_money_tv.setText(""+entity.data.financeApply.contractMoney);
                                    // fold and loan are rates shown with "%" appended, so a value
                                    // of 8.5 is displayed as "8.5%".
                                    signing_nhl_tv.setText(entity.data.financeApply.fold+"%");
                                    signing_nhmoney_tv.setText(""+entity.data.financeApply.foldMoney);
                                    signing_syl_tv.setText(entity.data.financeApply.loan+"%");
                                    signing_symoney_tv.setText(""+entity.data.financeApply.loanMoney);
                                    // The due-date tip is always filled in, but only the unpaid
                                    // branch below keeps it visible.
                                    signing_dqsj_tv.setText("Tips：即将于"+entity.data.financeApply.repayDate+"到期，请提前与客户联系。");
                                    // repayStatus "1" marks it settled in green and hides the tip,
                                    // and "0" marks it unpaid in blue and shows the tip. Any other
                                    // value leaves the status text, color and tip as the layout
                                    // set them.
                                    if("1".equals(entity.data.financeApply.repayStatus)){
                                        signing_status_tv.setText("已结清");
                                        signing_status_tv.setTextColor(getResources().getColor(R.color.green));
                                        signing_dqsj_tv.setVisibility(View.GONE);
                                    }else if("0".equals(entity.data.financeApply.repayStatus)){
                                        signing_status_tv.setText("待还款");
                                        signing_status_tv.setTextColor(getResources().getColor(R.color.blue));
                                        signing_dqsj_tv.setVisibility(View.VISIBLE);

                                    }
                                    // LEADER gets read-only text: types 1 and 2 show fixed labels,
                                    // 3 adds visitMoney with a unit, 4 shows the visit text or a
                                    // placeholder, and anything else, including 0, a no-record
                                    // placeholder.
                                    if("LEADER".equals(flag)){
                                        if(entity.data.financeApply.visitType ==1){
                                            hfjl_showcontent_tv.setText("赎回");
                                        }else if(entity.data.financeApply.visitType ==2){
                                            hfjl_showcontent_tv.setText("续签");

                                        }else if(entity.data.financeApply.visitType ==3){
                                            hfjl_showcontent_tv.setText("增投     增投金额:"+entity.data.financeApply.visitMoney+"元");

                                        }else if(entity.data.financeApply.visitType ==4){
                                            if(TextUtils.isEmpty(entity.data.financeApply.visit)){
                                                hfjl_showcontent_tv.setText("暂无回访内容");
                                            }else {
                                                hfjl_showcontent_tv.setText(""+entity.data.financeApply.visit);
                                            }
                                        }else {
                                            hfjl_showcontent_tv.setText("暂无回访记录~");
                                        }
                                    }else{
                                        // Other users get the saved visit back in the form. A
                                        // non-zero type reselects its radio and shows its input
                                        // through setSelect, so submitting again resends that type
                                        // unless the user picks another.
                                        if(entity.data.financeApply.visitType !=0){
                                            setSelect(entity.data.financeApply.visitType);
                                        }
                                        if(!TextUtils.isEmpty(entity.data.financeApply.visit)){
                                            signing_content_edt.setText(""+entity.data.financeApply.visit);
                                        }
                                        // visitMoney is checked with isEmpty, so a missing or
                                        // empty amount leaves whatever the field already holds.
                                        if(!TextUtils.isEmpty(entity.data.financeApply.visitMoney)){
                                            signing_ztmoney_edt.setText(""+entity.data.financeApply.visitMoney);
                                        }
                                    }

                                } else {
                                    // msg comes straight from the server; a null msg is passed to
                                    // the toast unchanged.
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
     * Same as getSigningDetail except that it posts contractId to the sawContractById endpoint;
     * initDatas calls it when signingType is "2".
     */
    public void getSigningXZDetail() {
        showLoadingDialog("正在加载...");
        OkHttpUtils
                .post()
                .url("https://service.example/front/contract/sawContractById")
                .addParams("contractId", contractId)
                .addParams("token", shareUtils.getToken())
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
                        // From here on the handling matches getSigningDetail line for line,
                        // including the LEADER split and the restore of the saved visit.
                        if (ReqestUrl.rebacRequestJson(response) != null) {
                            MySigningtDtailEntity entity = JsonUtils.getObject(response, MySigningtDtailEntity.class);
                            if (entity != null) {
                                if (entity.code == 0 && entity.data != null && entity.data.financeApply != null) {
                                    if(!TextUtils.isEmpty(entity.data.financeApply.chnName)){
                                        signing_name_tv.setText(entity.data.financeApply.chnName);
                                        String xing = entity.data.financeApply.chnName.substring(0,1);
                                        signing_xing_img.setText(xing);
                                    }else{
                                        signing_name_tv.setText("---");
                                        signing_xing_img.setText("---");
                                    }

                                    khPhone = entity.data.financeApply.pho;
                                    signing_htbh_tv.setText("合同编号："+entity.data.financeApply.contractNum);
                                    signing_cp_tv.setText(""+entity.data.financeApply.productName);
                                    signing_htsj_tv.setText(""+entity.data.financeApply.contractDate);
                                    signing_money_tv.setText(""+entity.data.financeApply.contractMoney);
                                    signing_nhl_tv.setText(entity.data.financeApply.fold+"%");
                                    signing_nhmoney_tv.setText(""+entity.data.financeApply.foldMoney);
                                    signing_syl_tv.setText(entity.data.financeApply.loan+"%");
                                    signing_symoney_tv.setText(""+entity.data.financeApply.loanMoney);
                                    signing_dqsj_tv.setText("Tips：即将于"+entity.data.financeApply.repayDate+"到期，请提前与客户联系。");
                                    if("1".equals(entity.data.financeApply.repayStatus)){
                                        signing_status_tv.setText("已结清");
                                        signing_status_tv.setTextColor(getResources().getColor(R.color.green));
                                        signing_dqsj_tv.setVisibility(View.GONE);
                                    }else if("0".equals(entity.data.financeApply.repayStatus)){
                                        signing_status_tv.setText("待还款");
                                        signing_status_tv.setTextColor(getResources().getColor(R.color.blue));
                                        signing_dqsj_tv.setVisibility(View.VISIBLE);

                                    }
                                    // As in getSigningDetail, the LEADER check uses the flag read
                                    // in initViews, so this response must not be handled before
                                    // initViews has run.
                                    if("LEADER".equals(flag)){
                                        if(entity.data.financeApply.visitType ==1){
                                            hfjl_showcontent_tv.setText("赎回");
                                        }else if(entity.data.financeApply.visitType ==2){
                                            hfjl_showcontent_tv.setText("续签");

                                        }else if(entity.data.financeApply.visitType ==3){
                                            hfjl_showcontent_tv.setText("增投     增投金额:"+entity.data.financeApply.visitMoney+"元");

                                        }else if(entity.data.financeApply.visitType ==4){
                                            if(TextUtils.isEmpty(entity.data.financeApply.visit)){
                                                hfjl_showcontent_tv.setText("暂无回访内容");
                                            }else {
                                                hfjl_showcontent_tv.setText(""+entity.data.financeApply.visit);
                                            }
                                        }else {
                                            hfjl_showcontent_tv.setText("暂无回访记录~");
                                        }
                                    }else{
                                        if(entity.data.financeApply.visitType !=0){
                                            setSelect(entity.data.financeApply.visitType);
                                        }
                                        if(!TextUtils.isEmpty(entity.data.financeApply.visit)){
                                            signing_content_edt.setText(""+entity.data.financeApply.visit);
                                        }
                                        if(!TextUtils.isEmpty(entity.data.financeApply.visitMoney)){
                                            signing_ztmoney_edt.setText(""+entity.data.financeApply.visitMoney);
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
     * Posts the visit for tableId. visitType is taken from the vistType field, not from the
     * arguments, so callers rely on setSelect having stored it; the caller passes "" for whichever
     * of visit or visitMoney the chosen type does not use.
     */
    public void updateHfContent(String visit,String visitMoney) {
        showLoadingDialog("正在提交...");
        OkHttpUtils
                .post()
                .url("https://service.example/front/yeji/updateVisit")
                .addParams("id", tableId)
                .addParams("token", shareUtils.getToken())
                .addParams("visit", visit)
                .addParams("visitType", String.valueOf(vistType))
                .addParams("visitMoney", visitMoney)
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
                        if (ReqestUrl.rebacRequestJson(response) != null) {
                            // Only code and msg are read from this reply, so it is parsed as
                            // LoginEntity rather than a dedicated type.
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null) {
                                if (entity.code == 0 ) {
                                    ToastUtils.popUpToast("提交成功");
                                    // On success the screen closes; on failure it stays open with
                                    // the entered values kept, so the user can submit again.
                                    finish();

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
     * The parameter shadows the field, so this.vistType is set explicitly. Both onClick and the
     * detail callbacks call this method, and it is the only place outside onClick that sets the
     * selection.
     */
    public void setSelect(int vistType) {
        this.vistType = vistType;
        // All radios and inputs are reset before one is switched on, so at most one radio is on
        // and at most one input is visible.
        setNormal();
        // Values outside 1 to 4 leave every radio off and both inputs hidden, yet are still stored
        // in vistType.
        switch (vistType) {
            case 1:
                hftype_SH_img.setImageResource(R.mipmap.radio_on);
                break;
            case 2:
                hftype_XQ_img.setImageResource(R.mipmap.radio_on);
                break;
            case 3:
                hftype_ZT_img.setImageResource(R.mipmap.radio_on);
                // Only type 3 shows the amount field and only type 4 the text field, matching what
                // onClick checks for those types before submitting.
                signing_ztmoney_edt.setVisibility(View.VISIBLE);
                break;
            case 4:
                hftype_QT_img.setImageResource(R.mipmap.radio_on);
                signing_content_edt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Turns all four radios off and hides both inputs without touching vistType or the typed text,
     * so hidden fields keep their contents when the user switches types.
     */
    public void setNormal() {
        hftype_SH_img.setImageResource(R.mipmap.radio_off);
        hftype_XQ_img.setImageResource(R.mipmap.radio_off);
        hftype_ZT_img.setImageResource(R.mipmap.radio_off);
        hftype_QT_img.setImageResource(R.mipmap.radio_off);
        signing_ztmoney_edt.setVisibility(View.GONE);
        signing_content_edt.setVisibility(View.GONE);
    }
}
