/*
 * Adapts Glide to the gallery picker's ImageLoader interface, which passes the target size with
 * each request.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yancy.gallerypick.inter.ImageLoader;
import com.zalrivel.zyjt.zhongyiachievement.R;

/**
 * 相册选择器的图片加载（Glide）
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView, int width, int height) {
        // override decodes each photo at the cell size the picker asks for rather than at full
        // size, and centerCrop fills that cell; photo_icon shows while the image loads.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .placeholder(R.mipmap.photo_icon);
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
