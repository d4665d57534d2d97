/*
 * Shows the details of one exchange record whose id arrives as a string extra named "id".
 * xiangqing() posts that id, and the xiangqing(String) overload fills the views from the
 * response's "details" object. That overload also stores productId for the two product links.
 * intview runs after the request is sent, so the views exist before the asynchronous response is
 * parsed.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DuihuanxiangqingActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private TextView name;
    private TextView dizhi;
    private TextView youbian;
    private TextView shangpin_name;
    private TextView shuliang;
    private TextView yanse;
    private TextView peisong;
    private TextView jifen;
    private ImageView photo;
    private TextView phone;
    private TextView phone1;
    private RelativeLayout yincang;
    private RelativeLayout yincang1;
    /**
     * Product id from the latest response; it stays 0 until details arrive, so a click before then
     * opens the product page with "0".
     */
    private int productId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuanxiangqing);
        xiangqing();
        intview();
    }
   //兑换详情
    public void xiangqing(){
        JSONObject js_request = new JSONObject();
        Intent intent=getIntent();
        String id1=intent.getStringExtra("id");
        // The extra must be a decimal integer string; a missing or non-numeric value makes
        // Integer.valueOf throw before any request is sent.
        int id=Integer.valueOf(id1);
        try {
            js_request.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams= new RequestParams(App.jiekou+"exchange/exchangeDetails");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("chenggong",result.toString());
                try {
                    // A response without a "details" object throws JSONException before any view
                    // is set, so the screen keeps its inflated contents.
                    xiangqing(result);
                } catch (JSONException e) {
                    e.printStackTrace();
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
    //解析
    public  void  xiangqing(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONObject details=jsonObject.getJSONObject("details");
        int addressId=details.optInt("addressId");
        String phone2=details.optString("phone");
        int id=details.optInt("id");
        productId=details.optInt("productId");
        String sex=details.optString("sex");
        String userName=details.optString("userName");
        String address=details.optString("address");
        String zipCode=details.optString("zipCode");
        // sex "0" appends 女士 and "1" appends 男士; any other number leaves name unset, and an empty
        // value shows the user name alone.
        if (sex!=null&&!sex.equals("")){
            if (Integer.valueOf(sex)==0){
                String sex1="女士";
                name.setText(userName+"("+sex1+")");
            }else if (Integer.valueOf(sex)==1){
                String sex1="男士";
                name.setText(userName+"("+sex1+")");
            }
        }else {
            name.setText(userName);
        }
        // addressId 0 shows the yincang1 block with the number in phone; any other id shows
        // yincang with the number in phone1.
        if (addressId==0){
            yincang1.setVisibility(View.VISIBLE);
            yincang.setVisibility(View.GONE);
            phone.setText(phone2);
        }else {
            yincang1.setVisibility(View.GONE);
            yincang.setVisibility(View.VISIBLE);
            phone1.setText(phone2);
        }
        dizhi.setText(address);
        youbian.setText(zipCode);
        String picPath=details.optString("picPath");
        // An empty or missing picPath falls back to the bundled icon.
        if (picPath.equals("")){
            photo.setImageResource(R.drawable.tubiao);
        }else {
            ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true).setCircular(false).build();
            x.image().bind(photo,picPath,imageOptions);
        }
        String propertyName=details.optString("propertyName");
        String propertyValue=details.optString("propertyValue");
        // Only the property name 颜色 is labeled as a colour category; every other name, including
        // an empty one, is labeled as a size.
        if (propertyName.equals("颜色")){
            yanse.setText("颜色分类:"+propertyValue);
        }else {
            yanse.setText("尺码:"+propertyValue);
        }
        String prodNum=details.optString("prodNum");
        shuliang.setText("x"+prodNum);
        String productName=details.optString("productName");
        shangpin_name.setText(productName);
        String integralCount=details.optString("integralCount");
        jifen.setText(integralCount);
    }
   //控件初始化
    private void intview(){
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuihuanxiangqingActivity.this.onBackPressed();
                finish();
            }
        });
        name=(TextView)findViewById(R.id.name);
        phone=(TextView)findViewById(R.id.phone);
        phone1=(TextView)findViewById(R.id.phone1);
        dizhi=(TextView)findViewById(R.id.dizhi);
        youbian=(TextView)findViewById(R.id.youbian);
        photo=(ImageView)findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DuihuanxiangqingActivity.this,ShangpinxiangqingActivity.class);
                // Sends the id as a string, matching what the list screen sends to the product
                // page.
                intent.putExtra("id",String.valueOf(productId));
                startActivity(intent);
            }
        });
        shangpin_name=(TextView)findViewById(R.id.shangpin_name);
        shangpin_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DuihuanxiangqingActivity.this,ShangpinxiangqingActivity.class);
                intent.putExtra("id",String.valueOf(productId));
                startActivity(intent);
            }
        });
        shuliang=(TextView)findViewById(R.id.shuliang);
        yanse=(TextView)findViewById(R.id.yanse);
        peisong=(TextView)findViewById(R.id.peisong);
        jifen=(TextView)findViewById(R.id.jifen);
        yincang=(RelativeLayout) findViewById(R.id.yincang);
        yincang1=(RelativeLayout)findViewById(R.id.yincang1);
    }
}
