/*
 * Loads a network image into an ImageView with Glide, tied to the lifecycle of the given context,
 * with an optional circular crop for avatars.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 网络图片显示（Glide）
 */
public class PicUtils {

    public static void showImageView(Context context, int placeholder, String url, ImageView imageView) {
        // The same drawable is used while loading and on failure, so a broken url leaves the view
        // looking as it did before the load.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 圆形显示（头像）
     */
    public static void showImageViewToCircle(Context context, int placeholder, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .circleCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
