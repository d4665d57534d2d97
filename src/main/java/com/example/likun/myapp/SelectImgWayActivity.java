/*
 * Offers the camera or the gallery, then writes the chosen image to a new JPEG file in the cache
 * directory and broadcasts its absolute path in an "account_active" intent limited to this app's
 * package. Request 1 is the camera, whose Bitmap in the "data" extra is compressed at quality 90.
 * Request 2 is the gallery, whose content URI is copied byte for byte. The screen finishes after
 * any result, including a cancel, and an exception shows a toast instead of sending the broadcast.
 */
package com.example.likun.myapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择头像的方式：拍照或从相册选择。选好的图片存成文件，以 "account_active" 广播把它的路径（"url"）告诉注册界面。
 */
public class SelectImgWayActivity extends Activity {
    private Button paizhao, xiangce, quxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img_way);
        paizhao = (Button) findViewById(R.id.paizhao);
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_IMAGE_CAPTURE without an output URI returns the picture as a small Bitmap
                // in the result's "data" extra.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        });
        xiangce = (Button) findViewById(R.id.xiangce);
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        });
        quxiao = (Button) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or a null result skips saving, but the screen still finishes.
        if (resultCode == RESULT_OK && data != null) {
            // The current milliseconds in the file name give each pick its own file rather than
            // overwriting the previous one.
            File file = new File(getCacheDir(), "touxiang" + System.currentTimeMillis() + ".jpg");
            try {
                OutputStream out = new FileOutputStream(file);
                // The camera result needs no copying, because the Bitmap is encoded straight into
                // the file's stream.
                if (requestCode == 1) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                }
                out.close();
                Intent intent = new Intent("account_active");
                // Setting the package delivers the broadcast only to receivers inside this app.
                intent.setPackage(getPackageName());
                intent.putExtra("url", file.getAbsolutePath());
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "头像保存失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every path, so the chooser never stays on screen after the picker returns.
        finish();
    }
}
