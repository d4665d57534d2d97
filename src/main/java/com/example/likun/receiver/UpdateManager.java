/*
 * Offers an update and installs it. checkUpdateInfo shows the version and notes; agreeing opens a
 * progress dialog and starts a worker thread that copies apkUrl into files/gengxin/gengxin.apk.
 * The thread never touches views: it posts DOWN_UPDATE, DOWN_OVER or DOWN_ERROR to mHandler, which
 * runs on the main looper, moves the bar and, on DOWN_OVER, hands the file to the system
 * installer. interceptFlag is the one channel back from the dialog's cancel button to the thread.
 */
package com.example.likun.receiver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：弹框介绍新版本（version/checkVersion 给的 versionName 和 content），用户同意后
 * 把 downloadUrl 下到应用的 files/gengxin/ 里，边下边显示进度，下完交给系统安装。
 */
public class UpdateManager {

    /**
     * Message codes between the download thread and mHandler; the switch handles only these three
     * and ignores any other what.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    private Context mContext;
    private String apkUrl;
    private String content;
    private String versionName;
    private ProgressDialog progressDialog;
    private File apkFile;
    // 下载中点了“取消”
    private volatile boolean interceptFlag = false;

    /**
     * Bound to the main looper, so the dialog calls in handleMessage run on the UI thread even
     * though the messages come from the download thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // arg1 carries the percent, 0 to 100, which matches setMax(100).
                    progressDialog.setProgress(msg.arg1);
                    break;
                case DOWN_OVER:
                    progressDialog.dismiss();
                    // DOWN_OVER is only sent after the copy loop ended without a cancel and both
                    // streams closed, so the file is complete here.
                    installApk();
                    break;
                case DOWN_ERROR:
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "下载失败，请检查网络！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public UpdateManager(Context context, String apkUrl, String content, String versionName) {
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.content = content;
        this.versionName = versionName;
    }

    //提示有新版本
    public void checkUpdateInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本 " + versionName);
        builder.setMessage(content);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //下载进度框
    private void showDownloadDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载 " + versionName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // The back key cannot close it, so the 取消 button or the end of the download is what closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only raises the flag: the thread sees it before its next read, stops, and
                // deletes the partial file, while the dialog closes as a dialog button does.
                interceptFlag = true;
            }
        });
        progressDialog.show();
        // Cleared before the thread starts, so a cancel from an earlier download does not stop
        // this one at once.
        interceptFlag = false;
        new Thread(mdownApkRunnable).start();
    }

    //下载安装包
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Any status other than 200 is reported as a failed download, and nothing is
                // written.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    mHandler.sendEmptyMessage(DOWN_ERROR);
                    return;
                }
                // -1 when the server sends no length; then no progress messages go out, and the
                // bar stays at 0 until the end.
                int length = conn.getContentLength();
                File dir = new File(mContext.getFilesDir(), "gengxin");
                dir.mkdirs();
                apkFile = new File(dir, "gengxin.apk");
                // both streams are closed however the copy ends, a dropped connection included
                try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(apkFile)) {
                    byte[] buf = new byte[8192];
                    long count = 0;
                    int lastProgress = -1;
                    int numread;
                    // The flag is checked before each read, so a cancel takes effect within one 8
                    // KB buffer.
                    while (!interceptFlag && (numread = is.read(buf)) != -1) {
                        fos.write(buf, 0, numread);
                        count += numread;
                        if (length > 0) {
                            // count is a long, so count * 100 cannot overflow for large files;
                            // e.g. 2,500,000 of 10,000,000 bytes gives 25. A message goes out only
                            // when the percent changes, so there are at most 101 per download, not
                            // one per buffer.
                            int progress = (int) (count * 100 / length);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mHandler.obtainMessage(DOWN_UPDATE, progress, 0).sendToTarget();
                            }
                        }
                    }
                }
                if (interceptFlag) {
                    // 取消了：不留半个安装包
                    apkFile.delete();
                } else {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    //安装下好的安装包
    private void installApk() {
        // getUriForFile needs a FileProvider declared under this authority whose paths include
        // files/gengxin; the content URI lets the installer read a file in private storage.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows the start from a Context that is not an activity; READ_URI_PERMISSION
        // gives the installer access to the URI.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);
    }
}
