/*
 * Shows a document stored under a fixed folder on external storage, using a Tencent TbsReaderView
 * added to rl_root. The intent's "url" extra is a file name, used both as the path under commonUrl
 * and as the asset name. If the file is already on storage it opens at once in initViews.
 * Otherwise toSDcard copies the asset on a background thread, which posts message 100 to handler
 * so that the file opens on the main thread once the copy ends. onDestroy stops the reader.
 */
package com.zalrivel.zyjt.zhongyiachievement.activitys;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zalrivel.zyjt.zhongyiachievement.R;
import com.zalrivel.zyjt.zhongyiachievement.base.BaseActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @name 查看文件界面
 */
public class ShowFileActivity extends BaseActivity implements View.OnClickListener {
    //titleBar控件
    private RelativeLayout titlebarview;
    private RelativeLayout reback_btn;
    private TextView titlebar_title_tv;
    private RelativeLayout rl_root;
    private TbsReaderView tbsReaderView;


    private String url = "";
    private String name = "";

    /**
     * Base folder for the copied documents; the opened path is always commonUrl + "/" + url.
     */
    private String commonUrl = Environment.getExternalStorageDirectory() + "/yiyingkeji";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_showfile;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void initViews() {
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        titlebarview = (RelativeLayout) findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
        reback_btn = (RelativeLayout) findViewById(R.id.reback_btn);
        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_title_tv.setText(name);

        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        //腾讯文档显示控件
        tbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

            }
        });
        rl_root.addView(tbsReaderView, new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        //判断文件是否在存储中
        File myFile = new File(commonUrl + "/" + url);
        // The same path is checked again just below, so the file is opened only when both checks
        // see it.
        if (myFile.exists()) {
            Bundle bundle = new Bundle();
            String fileName = commonUrl + "/" + url;
            File myFile1 = new File(fileName);
            if (myFile1.exists()) {
                bundle.putString("filePath", fileName);
                // The reader gets the file path plus a "temp" folder under the external storage
                // root as its working path.
                bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "temp");
                // preOpen gets the extension from getFileType, and the file is opened only if it
                // returns true; an unsupported type leaves the view blank.
                if (tbsReaderView.preOpen(getFileType(fileName), false))
                    tbsReaderView.openFile(bundle);
            }
        } else {
            //从assets拷贝文件到存储中
            toSDcard(url);
        }
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reback_btn) {
            finish();
        }
    }


    /**
     * 获取文件格式
     *
     * @param fileName 文件名
     * @return 返回结果
     */
    private String getFileType(String fileName) {
        String fileType = "";

        if (TextUtils.isEmpty(fileName)) {
            Log.d("print", "fileName---->null");
            return fileType;
        }
        Log.d("print", "fileName:" + fileName);
        // Uses the last dot, so ".../manual.pdf" gives "pdf", and a name with no dot returns "".
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex <= -1) {
            Log.d("print", "dotIndex <= -1");
            return fileType;

        }
        fileType = fileName.substring(dotIndex + 1);
        Log.d("print", "fileName.substring(dotIndex + 1)------>" + fileType);
        return fileType;

    }

    /**
     * 将assets资源里面的文件拷贝sdcard里面
     */
    public void toSDcard(String pdfName) {
        File folder = new File(commonUrl);
        // mkdir creates only the last folder level; if a non-directory already sits at this path,
        // nothing is created and the copy later fails.
        if (folder.exists() && folder.isDirectory()) {
            Log.d("", "test folder already exists");
        } else if (!folder.exists()) {
            folder.mkdir();
        }

        File pdfile = new File(folder, pdfName);
        // When the file already exists there is no copy and no message 100, so nothing is opened
        // from here; initViews calls this only after finding the file missing.
        if (!pdfile.exists()) {
            copyAssetFilesToSDCard(pdfile, pdfName);
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, so handleMessage runs on the main thread, where tbsReaderView may be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the copy thread only after the whole read loop has finished; repeats the
                // same open steps as initViews.
                case 100:
                    Bundle bundle = new Bundle();
                    String fileName = commonUrl + "/" + url;
                    File myFile1 = new File(fileName);
                    if (myFile1.exists()) {
                        bundle.putString("filePath", fileName);
                        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "temp");
                        if (tbsReaderView.preOpen(getFileType(fileName), false))
                            tbsReaderView.openFile(bundle);
                    }
                    break;
            }
        }
    };

    /**
     * 将asset资源中的文件拷贝sdcard中
     */
    private void copyAssetFilesToSDCard(final File fileOnSd, final String fileToCopy) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream ins = getAssets().open(fileToCopy);
                    FileOutputStream os = new FileOutputStream(fileOnSd);
                    // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    try {
                        while ((count = ins.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                        handler.sendEmptyMessage(100);
                    } finally {
                        os.flush();
                        os.close();
                        ins.close();
                    }
                } catch (IOException e) {
                    // On an IOException while opening, reading or writing, the partial file is
                    // deleted and no message is sent. The viewer stays empty, and the next launch
                    // tries the copy again instead of opening a truncated file.
                    fileOnSd.delete();
                    Log.d("", "Can't copy test file onto SD card");
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tbsReaderView.onStop();
    }

}
