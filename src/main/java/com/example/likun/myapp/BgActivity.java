/*
 * Startup screen that plays a GIF animation while it decides where to send the user. On API 23 and
 * higher it asks for permissions if some are missing. After 1500 ms it reads the saved id from the
 * "config" preferences: with no id it opens YingdaoActivity with tag "1"; otherwise it reads the
 * IMEI and calls getFromServer. Analysis compares the server's last-login date and IMEI with
 * today's date and this device, and picks ListViewActivity or YingdaoActivity from the result. A
 * failed request stops the animation and shows a reload layout.
 */
package com.example.likun.myapp;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.tools.CommonUtil;
import com.example.likun.tools.GifHelper;

import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BgActivity extends AppCompatActivity {
    /**
     * Today's year, zero-based month and day, filled in Analysis to build the comparison date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * IMEI from TelephonyManager; it stays null when the permission-result path skips reading it,
     * and it is later compared with the server's imei.
     */
    private String IMEI;
    private PlayGifTask mGifTask;
    /**
     * Frames decoded from R.drawable.qi; PlayGifTask holds the same array, so stopTask sets its
     * frames' images to null.
     */
    GifHelper.GifFrame[] frames;
    ImageView iv;
    private ConnectivityManager connectivityManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        iv = new ImageView(this);
        iv.setBackgroundResource(R.color.bai);
        // The ImageView is the whole layout and fills the window, so the animation covers the
        // screen until a route is chosen.
        setContentView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        InputStream fis = getResources().openRawResource(R.drawable.qi);
        frames = CommonUtil.getGif(fis);
        mGifTask = new PlayGifTask(iv, frames);
        mGifTask.startTask();

        // Below API 23 permissions are granted at install time, so only the delayed routing runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_CONTACT = 1;
            String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.CAMERA,
                 Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.BROADCAST_STICKY, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.SIGNAL_PERSISTENT_PROCESSES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_CONTACTS};
            //验证是否许可权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
            } else {

                // Both checked permissions are already granted: no dialog appears, and routing
                // starts after the delay.
                Runnable runnable = new Runnable(){
                    @Override
                    public void run() {
                        SharedPreferences read = getSharedPreferences("config", MODE_PRIVATE);
                        int id = read.getInt("id", 0);
                        // A missing key and a stored 0 both give 0, and both go to YingdaoActivity
                        // with tag "1".
                        if (id == 0) {
                            Intent intent = new Intent(BgActivity.this, YingdaoActivity.class);
                            intent.putExtra("tag", String.valueOf(1));
                            startActivity(intent);
                            finish();
                        } else {
                            TelephonyManager tm = (TelephonyManager) BgActivity.this.getSystemService(TELEPHONY_SERVICE);
                            IMEI = tm.getDeviceId();
                            getFromServer();
                        }

                    }
                };
                // Routing runs 1500 ms after this is posted on the main thread's Handler, while
                // the animation keeps playing.
                new Handler().postDelayed(runnable, 1500);

            }


        } else {
            // Same routing as the API 23+ branch, with no permission check before the IMEI is
            // read.
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    SharedPreferences read = getSharedPreferences("config", MODE_PRIVATE);
                    int id = read.getInt("id", 0);
                    if (id == 0) {
                        Intent intent = new Intent(BgActivity.this, YingdaoActivity.class);
                        intent.putExtra("tag", String.valueOf(1));
                        startActivity(intent);
                        finish();
                    } else {
                        TelephonyManager tm = (TelephonyManager) BgActivity.this.getSystemService(TELEPHONY_SERVICE);
                        IMEI = tm.getDeviceId();
                        getFromServer();
                    }
                }
            };
            new Handler().postDelayed(runnable, 1500);
        }

    }

    /**
     * Plays the frames by reposting itself on the ImageView with each frame's own delay, so every
     * frame change runs on the view's thread.
     */
    private class PlayGifTask implements Runnable{

        public PlayGifTask(ImageView iv, GifHelper.GifFrame[] frames) {
            this.iv = iv;
            this.frames = frames;
            framelen = frames.length;
            // oncePlayTime is the sum of all frame delays, the length of one full loop; for
            // example three frames of 100 each give 300.
            for(int n=0;n<framelen;n++){
                oncePlayTime += frames[n].delay;
            }
        }
        ImageView iv;
        GifHelper.GifFrame[] frames;
        int i = 0;
        int framelen;
        int oncePlayTime = 0;

        Handler h2 = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
            }
        };
        @Override
        public void run() {
            // A recycled frame is not drawn, but the next frame is still scheduled, so the loop
            // timing goes on.
            if(!frames[i].image.isRecycled()){
                iv.setImageBitmap(frames[i].image);
                Message m = Message.obtain(h2, 1,frames[i].image);
                m.sendToTarget();
            }
            // Schedules the next frame after the current frame's delay, then wraps the index: with
            // 3 frames, i goes 0, 1, 2, and 2 then becomes 3, which % 3 turns into 0.
            iv.postDelayed(this, frames[i++].delay);
            i %= framelen;
        }

        public void startTask(){
            // Posts the first frame through the view's message queue; after that, run keeps
            // rescheduling itself until stopTask.
            iv.post(this);
        }

        /**
         * Removes pending frame posts before iv is set to null, so run cannot fire afterwards; it
         * then recycles each bitmap that is still live and drops the references. A second call
         * finds iv and frames null and does nothing.
         */
        public void stopTask(){
            if(iv != null){
                iv.removeCallbacks(this);
            }
            iv = null;
            if(frames != null){
                for(GifHelper.GifFrame frame :frames){
                    if(frame.image != null && !frame.image.isRecycled()){
                        frame.image.recycle();
                        frame.image = null;
                    }
                }
                frames = null;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mGifTask != null){
            // Stops the frame loop and frees the bitmaps; if onError already stopped the task,
            // this call finds nothing left to release.
            mGifTask.stopTask();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The branch depends only on the request code, not on grantResults; inside it, the IMEI is
        // read only when READ_PHONE_STATE is granted at that moment, otherwise IMEI stays null.
        if (requestCode == 1) {

            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    SharedPreferences read = getSharedPreferences("config", MODE_PRIVATE);
                    int id = read.getInt("id", 0);
                    if (id == 0) {
                        Intent intent = new Intent(BgActivity.this, YingdaoActivity.class);
                        intent.putExtra("tag", String.valueOf(1));
                        startActivity(intent);
                        finish();
                    } else {
                        TelephonyManager tm = (TelephonyManager) BgActivity.this.getSystemService(TELEPHONY_SERVICE);
                        if (ContextCompat.checkSelfPermission(BgActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            IMEI = tm.getDeviceId();
                        }
                        getFromServer();
                    }
                }
            };
            new Handler().postDelayed(runnable, 1500);

        } else {
            // Any other request code shows a warning toast and then routes the same way.
            Toast.makeText(this, "权限获取失败，部分功能无法使用", Toast.LENGTH_LONG).show();
            Runnable runnable = new Runnable(){
                @Override
                public void run() {
                    SharedPreferences read = getSharedPreferences("config", MODE_PRIVATE);
                    int id = read.getInt("id", 0);
                    if (id == 0) {
                        Intent intent = new Intent(BgActivity.this, YingdaoActivity.class);
                        intent.putExtra("tag", String.valueOf(1));
                        startActivity(intent);
                        finish();
                    } else {
                        TelephonyManager tm = (TelephonyManager) BgActivity.this.getSystemService(TELEPHONY_SERVICE);
                        IMEI = tm.getDeviceId();
                        getFromServer();
                    }
                }
            };
            new Handler().postDelayed(runnable, 1500);

        }
    }

    /**
     * XORs every char with the fixed value 0x0145 and returns the new string; applying it twice
     * gives back the input.
     */
    private static String encode2(String str) {
        char[] charArray = str.toCharArray();
        int code = 0x0145;
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] ^= code;
        }
        return new String(charArray);
    }

    /**
     * Sends {"clientId": saved id} as JSON to App.jiekou + "employee/lastLoginData"; a parseable
     * reply goes to Analysis.
     */
    public void getFromServer() {


        JSONObject js_request = new JSONObject();
        SharedPreferences read = this.getSharedPreferences("config", MODE_PRIVATE);
        int id = read.getInt("id", 0);
        Log.i("sss", String.valueOf(id));

        try {
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/lastLoginData");
        //设置请求类型，否则无法传递json格式的参数
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong1", responseInfo.toString());
                try {
                    Analysis(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends JSON errors thrown by Analysis to the same handler, so they also end
                    // on the retry screen and the splash does not stay up.
                    onError(e, true);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai1", ex.toString());
                // Stops the loop and recycles the bitmaps before setContentView replaces the
                // ImageView.
                mGifTask.stopTask();
                frames.clone();
                setContentView(R.layout.activity_chongxinjiazai);
                ImageButton chongxin = (ImageButton) findViewById(R.id.chongxin);
                // Retry sends the request again; a success navigates away from this layout, and
                // another failure rebuilds it.
                chongxin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getFromServer();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * A JSON null in loginLog makes optString return "null", which opens YingdaoActivity with tag
     * "1". Otherwise, only when operTime equals today and imei equals this device's IMEI does it
     * set App.biaoshi = 2 and open ListViewActivity with tag "0". Any mismatch opens
     * YingdaoActivity with tag "2".
     */
    public void Analysis(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        String json1 = jsonObject.optString("loginLog");
        JSONObject json = jsonObject.optJSONObject("loginLog");
        if (json1.equals("null")) {

            Intent intent = new Intent(this, YingdaoActivity.class);
            intent.putExtra("tag", String.valueOf(1));
            startActivity(intent);
            finish();
            // Returning here is needed: json is null in this case, and the lines below read from
            // it.
            return;
        }
        String date = json.optString("operTime");
        String Ip = json.optString("loginIp");
        String imei = json.optString("imei");
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        mMonth = c.get(Calendar.MONTH);// 获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        // Builds a yyyy-MM-dd string with zero padding; Calendar months start at 0, so month index
        // 2 becomes 3 and then "03", and day 5 becomes "05".
        StringBuilder stringBuilder = new StringBuilder()
                .append(mYear)
                .append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
                .append("-")
                .append((mDay < 10) ? "0" + mDay : mDay);
        String data1 = String.valueOf(stringBuilder);
        Log.i("sss", data1);
        Log.i("sss1", String.valueOf(IMEI));
        // Both values must match; when IMEI is null, equals returns false, so the else branch is
        // taken.
        if (data1.equals(date) && imei.equals(IMEI)) {
            App.biaoshi = 2;
            Intent intent = new Intent(this, ListViewActivity.class);
            intent.putExtra("tag", String.valueOf(0));
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, YingdaoActivity.class);
            intent.putExtra("tag", String.valueOf(2));
            startActivity(intent);
            finish();
        }
    }
}
