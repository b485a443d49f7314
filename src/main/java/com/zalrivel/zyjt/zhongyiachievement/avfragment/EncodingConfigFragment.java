package com.zalrivel.zyjt.zhongyiachievement.avfragment;

import androidx.fragment.app.Fragment;

/**
 * 直播编码设置（我的页面只创建它）
 */
public class EncodingConfigFragment extends Fragment {
}
