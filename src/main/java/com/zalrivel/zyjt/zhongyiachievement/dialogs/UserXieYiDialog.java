/*
 * Shows a modal agreement prompt whose text is HTML, and reports agree or decline through a
 * listener with two methods. Tapping the text first requests the external storage read and write
 * permissions through PermissionsUtil. If they are granted it opens ShowFileActivity with the
 * document name and title as extras. If they are denied it calls isCancle and closes, just as the
 * cancel button does. The agree button calls isSure and closes, and back and outside taps are
 * blocked, so these buttons are the only ways out.
 */
package com.zalrivel.zyjt.zhongyiachievement.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.activitys.ShowFileActivity;

/**
 *
 * 用户协议dialog
 */
public class UserXieYiDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView sybook_cancle_tv, sybook_send_tv;
    private TextView content_xy;

    public UserXieYiDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_userxieyi);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        content_xy = (TextView) findViewById(R.id.content_xy);
        // Html.fromHtml parses the markup, so the p tag places the agreement title in its own
        // paragraph block.
        content_xy.setText(Html.fromHtml("请您务必审慎阅读、充分理解用户协议各项条款，了解本款应用使用用途。" +
                "你可阅读<p style=\"color:red\">《用户服务协议》</p>,了解详细信息。如您同意，请点击同意使用" +
                "我们的应用。"));
        // The whole text view is clickable, not only the agreement title inside it.
        content_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is used both for the permission request and for startActivity. The
                // granted path does not dismiss, so the dialog is still open when the user comes
                // back from the file screen.
                PermissionsUtil.requestPermission(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        context.startActivity(new Intent(context, ShowFileActivity.class)
                                .putExtra("url", "yykjyhxy.doc").putExtra("name", "示例公司用户协议"));
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        // Denying the permission counts as declining the agreement, so the caller
                        // receives the same isCancle call as from the cancel button.
                        if (onItemClickLicener != null) {
                            onItemClickLicener.isCancle();
                        }
                        dismiss();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        sybook_send_tv = (TextView) findViewById(R.id.xy_send_tv);
        sybook_cancle_tv = (TextView) findViewById(R.id.xy_cancle_tv);
        sybook_send_tv.setOnClickListener(this);
        sybook_cancle_tv.setOnClickListener(this);
    }

    /**
     * 设置消息体
     *
     * @param notice
     */
    public void setNoticeTv(String notice) {
        // Replaces the HTML text from onCreate with plain text, so the markup is lost. It needs
        // onCreate to have run first, because content_xy is looked up there.
        this.content_xy.setText(notice);
    }


    private OnItemClickLicener onItemClickLicener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xy_cancle_tv:
                if (onItemClickLicener != null) {
                    onItemClickLicener.isCancle();
                }
                dismiss();
                break;
            case R.id.xy_send_tv:
                if (onItemClickLicener != null) {
                    onItemClickLicener.isSure();
                }
                dismiss();
                break;
        }
    }

    public interface OnItemClickLicener {
        void isCancle();

        void isSure();
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener1) {
        this.onItemClickLicener = onItemClickLicener1;
    }

}
