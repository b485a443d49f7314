/*
 * Empty Activity that adds nothing to the platform class.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.app.Activity;

public class VedioNowActivity extends Activity {
}
