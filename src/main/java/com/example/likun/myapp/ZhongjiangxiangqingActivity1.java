/*
 * Shows the details of one lottery win whose id arrives as a string extra. onCreate finds the
 * views; xiangqing then posts that id to lottery/details and passes the reply to Analysis.
 * Analysis fills the date, the winner's name with a title chosen by sex, the prize name, a status
 * line and a picture. The status text depends on the "tag" extra as well as on the record, so both
 * extras have to be present and numeric.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ZhongjiangxiangqingActivity1 extends AutoLayoutActivity {
    private TextView shijian;
    private TextView name;
    private TextView jiangpinname;
    private TextView zhuangtai;
    private TextView fanhui;
    private ImageView tupian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiangxiangqing1);
        intview();
        xiangqing();//中奖详情
    }

    public void  xiangqing(){
        JSONObject  js_request = new JSONObject();
                 String id1=getIntent().getStringExtra("id");
                    // The "id" extra must be a decimal integer string. Integer.valueOf throws
                    // NumberFormatException otherwise, before any request is made.
                    int id=Integer.valueOf(id1);
                    try {
                    js_request.put("id",id);
                    } catch (JSONException e) {
                    e.printStackTrace();
                    }
                    final RequestParams params = new  RequestParams(App.jiekou+"lottery/details");
                    params.setAsJsonContent(true);
                    params.setBodyContent(js_request.toString());
                    // Only a parse failure of a successful reply is reported to the user with a
                    // toast. A network error is just logged, and the screen keeps its layout
                    // defaults.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                    Log.i("chenggong",responseInfo.toString());
                        try {
                          Analysis(responseInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ZhongjiangxiangqingActivity1.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("shibai",ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                    });

    }

    /**
     * Reads the details object; if it is absent, JSONException is thrown and xiangqing shows the
     * failure toast. Fields are read with opt methods, so a missing one yields an empty string or
     * 0 rather than an error.
     */
    public void Analysis(String  jsonStr) throws JSONException {
    JSONObject jsonObject=new JSONObject(jsonStr);
        JSONObject  obj =jsonObject.getJSONObject("details");
        String  userName=obj.optString("realName");
        String  subname=obj.optString("subname");
        String createDate=obj.optString("createDate");
        String photo=obj.optString("picture");
        String phone=obj.optString("phone");
        String name1=obj.optString("name");
        String address=obj.optString("address");
        int winning = obj.optInt("winning");
        int sex=obj.optInt("sex");//0女士 其他先生
        int code=obj.optInt("code");
        int integral=obj.optInt("integral");//积分
        int value=obj.optInt("value");
        int  isAddress=obj.optInt("isAddress");
        int  distribution=obj.optInt("distribution");
        int  addressId=obj.optInt("addressId");
        shijian.setText(createDate);
        // A missing sex reads as 0 and so also gets 女士; every other value gets 先生.
        if (sex==0){
            name.setText(userName+"("+"女士"+")");
        }else {
            name.setText(userName+"("+"先生"+")");
        }
        jiangpinname.setText(name1);
        Intent  intent=getIntent();
        String  tag=intent.getStringExtra("tag");
        // Only tag 1 with code 6 gets a computed status text. There, integral 10 shows value as a
        // phone-credit amount: value 50 gives 获得:50元话费充值卡. Any other integral, for example 200,
        // gives 获得:200神秘积分. Every other case shows subname.
        int tag1=Integer.valueOf(tag);
        if (tag1==1){
            if (code==6){
                if (integral==10){
                    zhuangtai.setText("获得:"+value+"元话费充值卡");
                }else{
                    zhuangtai.setText("获得:"+integral+"神秘积分");
                }
            }else{
                zhuangtai.setText(subname);
            }
        }else{
            zhuangtai.setText(subname);
        }

        // The picture URL is bound to tupian through the xUtils image loader and scaled to fit
        // centered in the view.
        ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        x.image().bind(tupian,photo,options);

    }
    /**
     * Finds the five views that Analysis writes to. It must run before xiangqing in onCreate, so
     * that these fields are set when the reply arrives.
     */
    private void intview() {
        fanhui = (TextView) findViewById(R.id.text_fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhongjiangxiangqingActivity1.this.onBackPressed();
                ZhongjiangxiangqingActivity1.this.finish();
            }
        });
        shijian = (TextView) findViewById(R.id.shijian);
        name = (TextView) findViewById(R.id.name) ;
        jiangpinname= (TextView) findViewById(R.id.jiangpinname) ;
        zhuangtai= (TextView) findViewById(R.id.zhuangtai) ;
         tupian= (ImageView) findViewById(R.id.tupian) ;
    }

}
