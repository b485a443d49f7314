/*
 * Slides up a full-width bottom sheet with two share targets and reports which one was tapped as
 * an int. onCreate clears the decor padding and widens the window to MATCH_PARENT so the sheet
 * spans the screen. It then pins the sheet to the bottom and applies the send_photo_anim_style
 * animation. Tapping wx_ll sends 0 and tapping pyq_ll sends 1 to the optional listener's
 * shareMethod, and the dialog then closes. Touching null_partll closes it with no callback.
 */
package com.zalrivel.zyjt.zhongyiachievement.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalrivel.zyjt.zhongyiachievement.R;

/**
 * 分享是dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    // 布局引用
    private LinearLayout wx_ll, pyq_ll;
    private LinearLayout null_partll;

    public ShareDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_view);

        Window window = getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width set below reach the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        // The width change takes effect only once the edited attributes are written back with
        // setAttributes.
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.send_photo_anim_style);

        wx_ll = (LinearLayout) this.findViewById(R.id.wx_ll);
        pyq_ll = (LinearLayout) this.findViewById(R.id.pyq_ll);

        wx_ll.setOnClickListener(this);
        pyq_ll.setOnClickListener(this);

        null_partll = (LinearLayout) findViewById(R.id.null_partll);
        null_partll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ShareDialog.this.dismiss();
                // Returning true consumes every touch on this area, and any touch, including the
                // first down event, dismisses the dialog at once.
                return true;
            }
        });
    }


    private OnItemClickLicener onItemClickLicener;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_ll:
                if (onItemClickLicener != null) {
                    onItemClickLicener.shareMethod(0);
                }
                dismiss();
                break;
            case R.id.pyq_ll:
                if (onItemClickLicener != null) {
                    onItemClickLicener.shareMethod(1);
                }
                dismiss();
                break;
        }
    }

    public interface OnItemClickLicener {
        void shareMethod(int method);
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener1) {
        this.onItemClickLicener = onItemClickLicener1;
    }
}
