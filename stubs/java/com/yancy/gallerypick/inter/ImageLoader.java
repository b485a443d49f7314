// Stand-in for GalleryPick's image-loader interface (com.yancy.gallerypick.inter), as the app's
// GlideImageLoader implements it.
package com.yancy.gallerypick.inter;

public interface ImageLoader {
    void displayImage(android.content.Context context, String path, android.widget.ImageView imageView, int width, int height);
}
