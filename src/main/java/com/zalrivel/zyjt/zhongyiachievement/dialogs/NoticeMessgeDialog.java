/*
 * Shows a centred, modal message box with one message line and two buttons, and reports only the
 * confirm choice back to the caller. The constructor applies the dialog2 theme. onCreate inflates
 * dailog_mustapplycar and looks up the three TextViews, and setNoticeTv writes into one of them,
 * so call it only after onCreate has run, which happens on the first show(). Confirm calls the
 * optional listener's isSure and then closes the dialog; cancel only closes it.
 */
package com.zalrivel.zyjt.zhongyiachievement.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrivel.zyjt.zhongyiachievement.R;

public class NoticeMessgeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView sybook_cancle_tv, sybook_send_tv;
    private TextView mustapplycar_tv;

    public NoticeMessgeDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_mustapplycar);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // The back key and outside taps are both blocked, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mustapplycar_tv = (TextView) findViewById(R.id.mustapplycar_tv);
        sybook_send_tv = (TextView) findViewById(R.id.sybook_send_tv);
        // The confirm label is set in code, replacing whatever text the layout gives it.
        sybook_send_tv.setText("确定");
        sybook_cancle_tv = (TextView) findViewById(R.id.sybook_cancle_tv);
        sybook_send_tv.setOnClickListener(this);
        sybook_cancle_tv.setOnClickListener(this);
    }

    /**
     * 设置消息体
     *
     * @param notice
     */
    public void setNoticeTv(String notice) {
        this.mustapplycar_tv.setText(notice);
    }


    private OnItemClickLicener onItemClickLicener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sybook_cancle_tv:
                dismiss();
                break;
            case R.id.sybook_send_tv:
                if (onItemClickLicener != null) {
                    onItemClickLicener.isSure();
                }
                dismiss();
                break;
        }
    }

    public interface OnItemClickLicener {
        void isSure();
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener1) {
        this.onItemClickLicener = onItemClickLicener1;
    }
}
