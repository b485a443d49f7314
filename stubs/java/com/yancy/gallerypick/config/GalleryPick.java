// Stand-in for GalleryPick's GalleryPick (com.yancy.gallerypick.config), written from the app's calls:
// open() lists the jpg/jpeg/png files under the device's Pictures and DCIM folders, newest first, in a
// dialog; the tapped one is returned (centre-cropped and scaled into a JPEG when crop is on).
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig config;

    private GalleryPick() {
    }

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        this.config = config;
        return this;
    }

    public void open(final Activity activity) {
        final GalleryConfig cfg = config;
        config = null;
        final IHandlerCallBack callBack = cfg.iHandlerCallBack;
        if (callBack != null) {
            callBack.onStart();
        }
        final List<File> images = new ArrayList<>();
        // Scans only Pictures and DCIM, down to two folder levels below each. collect recurses
        // only while depth < 2, so DCIM/a/b/x.jpg is found and DCIM/a/b/c/x.jpg is not. The
        // library queries the system's image store, so images in other folders appear there but
        // not here.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0, images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0, images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        final boolean[] picked = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("选择图片")
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!picked[0] && callBack != null) {
                            callBack.onCancel();
                            callBack.onFinish();
                        }
                    }
                });
        if (images.isEmpty()) {
            builder.setMessage("没有图片");
        } else {
            // This is a plain list dialog with a 64dp thumbnail on each row, whereas the library
            // opens a grid screen of its own.
            builder.setAdapter(new ImageAdapter(activity, cfg, images), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    picked[0] = true;
                    String path = images.get(which).getAbsolutePath();
                    try {
                        // The crop is fixed at the centre, with no input from the user. The
                        // library opens a UCrop screen where the user places the crop.
                        if (cfg.crop) {
                            path = crop(activity, cfg, path);
                        }
                    } catch (IOException e) {
                        path = null;
                    }
                    if (callBack == null) {
                        return;
                    }
                    if (path == null) {
                        callBack.onError();
                    } else {
                        List<String> result = new ArrayList<>();
                        result.add(path);
                        callBack.onSuccess(result);
                    }
                    callBack.onFinish();
                }
            });
        }
        builder.show();
    }

    private static void collect(File dir, int depth, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (depth < 2) {
                    collect(f, depth + 1, out);
                }
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(f);
            }
        }
    }

    /** Centre-crops the image to aspectX:aspectY, scales it to outputX x outputY, writes a JPEG. */
    private static String crop(Activity activity, GalleryConfig cfg, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        float ax = cfg.aspectX > 0 ? cfg.aspectX : 1;
        float ay = cfg.aspectY > 0 ? cfg.aspectY : 1;
        int sample = 1;
        while (cfg.outputX > 0 && cfg.outputY > 0
                && cropWidth(options.outWidth, options.outHeight, ax, ay) / (sample * 2) >= cfg.outputX
                && cropHeight(options.outWidth, options.outHeight, ax, ay) / (sample * 2) >= cfg.outputY) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("cannot decode: " + path);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = Math.max(1, cropWidth(w, h, ax, ay));
        int ch = Math.max(1, cropHeight(w, h, ax, ay));
        Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
        int outX = cfg.outputX > 0 ? cfg.outputX : cw;
        int outY = cfg.outputY > 0 ? cfg.outputY : ch;
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outX, outY, true);

        // filePath names a folder on the device's external storage
        File dir = new File(Environment.getExternalStorageDirectory(), cfg.filePath == null ? "" : cfg.filePath);
        if (!(dir.isDirectory() || dir.mkdirs())) {
            dir = activity.getCacheDir();
        }
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }

    private static int cropWidth(int w, int h, float ax, float ay) {
        return w * ay > h * ax ? (int) (h * ax / ay) : w;
    }

    private static int cropHeight(int w, int h, float ax, float ay) {
        return w * ay > h * ax ? h : (int) (w * ay / ax);
    }

    private static class ImageAdapter extends BaseAdapter {
        private final Activity activity;
        private final GalleryConfig cfg;
        private final List<File> images;
        private final int size;

        ImageAdapter(Activity activity, GalleryConfig cfg, List<File> images) {
            this.activity = activity;
            this.cfg = cfg;
            this.images = images;
            this.size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(size / 4, size / 8, size / 4, size / 8);
            ImageView thumb = new ImageView(activity);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(activity);
            name.setPadding(size / 4, 0, 0, 0);
            name.setText(images.get(position).getName());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.gravity = android.view.Gravity.CENTER_VERTICAL;
            row.addView(name, lp);
            if (cfg.imageLoader != null) {
                cfg.imageLoader.displayImage(activity, images.get(position).getAbsolutePath(), thumb, size, size);
            }
            return row;
        }
    }
}
