/*
 * A GLSurfaceView with no added behaviour; the AttributeSet constructor lets layouts inflate it
 * from XML, and the other constructor serves creation in code.
 */
package com.zalrivel.zyjt.zhongyiachievement.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 直播推流的摄像头预览视图
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public CameraPreviewFrameView(Context context) {
        super(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
