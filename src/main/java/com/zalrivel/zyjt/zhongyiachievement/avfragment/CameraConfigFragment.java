package com.zalrivel.zyjt.zhongyiachievement.avfragment;

import androidx.fragment.app.Fragment;

/**
 * 直播摄像头设置（我的页面只创建它）
 */
public class CameraConfigFragment extends Fragment {
}
