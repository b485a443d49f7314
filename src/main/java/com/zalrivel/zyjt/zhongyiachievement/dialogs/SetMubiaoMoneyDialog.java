/*
 * Asks for a target amount in a centred, modal dialog and hands the trimmed text to a listener
 * when the user confirms. onCreate inflates dailog_setmubiaomoneyr and binds the title, the two
 * buttons and the amount EditText. setNoticeTv needs those views, so call it after show(). On
 * confirm, onClick rejects blank input with a toast and keeps the dialog open; otherwise it passes
 * the text to isSure and dismisses.
 */
package com.zalrivel.zyjt.zhongyiachievement.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.utils.ToastUtils;

/**
 * 设置目标金额dialog
 */
public class SetMubiaoMoneyDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String userid = "";
    private TextView sybook_cancle_tv, sybook_send_tv;
    private TextView mustapplycar_tv;
    private EditText mubiao_money_edt;

    public SetMubiaoMoneyDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_setmubiaomoneyr);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The view with id setmb_title_tv is kept in the field named mustapplycar_tv, and
        // setNoticeTv writes to that field.
        mustapplycar_tv = (TextView) findViewById(R.id.setmb_title_tv);
        sybook_send_tv = (TextView) findViewById(R.id.setmb_send_tv);
        sybook_send_tv.setText("确定");
        sybook_cancle_tv = (TextView) findViewById(R.id.setmb_cancle_tv);
        sybook_send_tv.setOnClickListener(this);
        sybook_cancle_tv.setOnClickListener(this);
        mubiao_money_edt = (EditText) findViewById(R.id.mubiao_money_edt);
    }

    /**
     * 设置消息体
     *
     * @param notice
     */
    public void setNoticeTv(String notice) {
        this.mustapplycar_tv.setText(notice);
    }

    /**
     * 设置具体用户
     *
     * @param id
     */
    public void setUserid(String id) {
        this.userid = id;
    }


    private OnItemClickLicener onItemClickLicener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setmb_cancle_tv:
                dismiss();
                break;
            case R.id.setmb_send_tv:
                // Input is trimmed before the check, so text made only of spaces counts as empty.
                // For example, " 500 " passes and reaches isSure as "500". Any non-blank text is
                // accepted, because no number parsing happens here.
                if (TextUtils.isEmpty(mubiao_money_edt.getText().toString().trim())) {
                    // The dialog stays open, so the amount can still be entered.
                    ToastUtils.popUpToast("请输入目标金额！");
                } else {
                    if (onItemClickLicener != null) {
                        //设置目标金额
                        onItemClickLicener.isSure(mubiao_money_edt.getText().toString().trim());
                    }
                    // The dialog dismisses even when no listener is set, and the entered amount is
                    // then dropped.
                    dismiss();
                }
                break;
        }
    }

    public interface OnItemClickLicener {
        void isSure(String money);
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener1) {
        this.onItemClickLicener = onItemClickLicener1;
    }
}
