/*
 * Shows one exchangeable product, looks up its exchange options, and submits the exchange.
 * onCreate posts a detail request whose response fills the header views and the picture list.
 * Tapping liji posts a property request, and its response checks the points balance before
 * building one of two bottom popups: one with address and property grids, the other with a phone
 * field. Each popup's confirm button checks its inputs, then opens a confirmation popup that posts
 * exchangeCommodity. popWin, shuliang, pop_jifen and the static js_request and list2 are shared
 * across these steps, so each popup must be built before its handlers read them.
 */
package com.example.likun.myapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;

/**
 * Screen-level state lives in fields rather than being passed between methods. Each response
 * handler fills fields that later popups and handlers read, so the call order described for each
 * method matters.
 */
public class ShangpinxiangqingActivity extends AutoLayoutActivity {

    /**
     * Lists the product pictures; its adapter stays empty until xiangqing hands it data.
     */
    private ListViewForScrollView list;
    private TextView name;
    /**
     * Fed by xiangqing with the picture objects from the detail response.
     */
    private MyAdapter adapter;
    private TextView pop_name;
    /**
     * Count field of whichever bottom popup was built last; initPopuptWindow and initPopuptWindow1
     * both reassign it, and querenduihuan reads it.
     */
    private EditText shuliang;
    /**
     * Picture objects from the latest detail response, rebuilt on each call to xiangqing.
     */
    private List<JSONObject> list1 = null;
    /**
     * One field for every popup. Each initPopuptWindow* call replaces it, so dismiss() and
     * showAtLocation act on the popup built most recently.
     */
    private PopupWindow popWin;
    private ImageView tupian;
    private TextView jifen;
    private TextView jiage;
    private TextView liji;
    /**
     * Set first by the liji click, then reassigned when the property popup is inflated;
     * shuxing(String, View) makes it visible when the product has properties.
     */
    private View view;
    /**
     * Four-column grid in the property popup, backed by myAdapter (a MyAdapter1).
     */
    private RecyclerView mRecycleView;

    /**
     * Shown in onCreate and again before the exchange request; reassigned each time, so each
     * dismiss closes only the latest one.
     */
    private ProgressDialog progressDialog;
    // 兑换请求参数，选择规格时由适配器写入propertyId
    private static JSONObject js_request=new JSONObject();
    /**
     * Default address id from the property response; 0 means no address. The property popup
     * refuses to continue on 0, and querenduihuan sends addressId only when it is non-zero. Local
     * variables named id1 in other methods shadow this field.
     */
    private int id1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set, so the screen stays covered until the detail request
        // succeeds or fails.
        progressDialog=ProgressDialog.show( ShangpinxiangqingActivity.this, "","正在加载中...");
        setContentView(R.layout.activity_shangpinxiangqing);
        // The response handler writes to views that intview assigns on the next line. xUtils
        // delivers callbacks on the main thread, which cannot run them until onCreate has
        // returned.
        shangpinxiangqing();
        intview();
        try {
            // Puts the bundled image on external storage, where showShare points its image path.
            // An IOException from closing the streams is only logged here.
            saveBitmapToFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the product id and client id to productDetails and passes the raw response to
     * xiangqing. The launching Intent must carry "id" as a decimal string, or Integer.valueOf
     * throws before any request is sent.
     */
    public void shangpinxiangqing() {
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // The client id comes from the "config" preferences, with 0 when it was never stored.
        final int id = sharedPreferences.getInt("id", 0);
        String id1 = getIntent().getStringExtra("id");
        int id2=Integer.valueOf(id1);

        try {
            js_request.put("id", id2);
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is the base address; each endpoint path is appended to it.
        RequestParams params = new RequestParams(App.jiekou+"exchange/productDetails");
        // The JSON object goes out as the raw request body instead of form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {


                    // Dismissed before parsing, so a JSONException from xiangqing still leaves the
                    // screen usable; that exception is only logged.
                    progressDialog.dismiss();
                    xiangqing(responseInfo);

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Network failure hides the loading dialog and shows a long toast; the screen
                // keeps its empty views.
                progressDialog.dismiss();
                Toast.makeText(ShangpinxiangqingActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reads details.productDetails into the header views and details.productPictures into the
     * picture list. A missing "details", "productDetails" or "productPictures" throws a
     * JSONException, which the caller logs.
     */
    public List<JSONObject> xiangqing(String jsonStr) throws JSONException {
        list1 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("details");
        JSONObject productDetails = orgInfo.getJSONObject("productDetails");
        // optString gives "" for absent keys, so missing fields show as blank text instead of
        // failing.
        String integral = productDetails.optString("integral");
        String picPath = productDetails.optString("picPath");
        int id1 = productDetails.optInt("id");
        String retailPrice = productDetails.optString("retailPrice");
        String productName = productDetails.optString("productName");
        String productSubname = productDetails.optString("productSubname");
        // The header shows productSubname; productName is read but shown only later, in the
        // exchange popups.
        this.name.setText(productSubname);
        jifen.setText(integral);
        jiage.setText(retailPrice);
        // An empty picPath falls back to the bundled drawable; any other value is loaded by xUtils
        // into tupian.
        if(picPath.equals("")){
            tupian.setImageResource(R.drawable.tubiao);
        }else{
            ImageOptions options1=new ImageOptions.Builder()

                    .setIgnoreGif(true)
                    .setCircular(false)
                    .build();
            x.image().bind(tupian,picPath, options1);
        }



        JSONArray productPictures = orgInfo.getJSONArray("productPictures");
        // Each picture object is kept whole, because MyAdapter reads picPath and pictureSize
        // straight from it.
        for (int i = 0; i < productPictures.length(); i++) {
            JSONObject name = productPictures.getJSONObject(i);
            String createDate = name.optString("createDate");
            String picPath1 = name.optString("picPath");
            String pictureSize = name.optString("pictureSize");
            String name1 = name.optString("name");
            int productId = name.optInt("productId");

            list1.add(name);
        }
        // Replaces the adapter's list reference and triggers a redraw.
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Same request as shuxing(View), but it also sends addressId = empId, the address picked in
     * XuanzedizhiActivity2. onActivityResult calls it, and the shared parser rebuilds the popup so
     * the new address appears.
     */
    public void shuxing1(View v){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        final int id = sharedPreferences.getInt("id", 0);
        String id1 = getIntent().getStringExtra("id");
        int id2=Integer.valueOf(id1);

        try {
            js_request.put("id", id2);
            js_request.put("clientId", id);
            js_request.put("addressId", empId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"exchange/productProperty");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // v is liji here, because onActivityResult passes it; the earlier popup was
                    // dismissed before the address screen opened.
                    shuxing(responseInfo,v);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }



    /**
     * Entry point of the liji button. It posts the product and client ids to productProperty with
     * no loading dialog; failures are only logged.
     */
    public void shuxing(View v){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        final int id = sharedPreferences.getInt("id", 0);
        String id1 = getIntent().getStringExtra("id");
        int id2=Integer.valueOf(id1);

        try {
            js_request.put("id", id2);
            js_request.put("clientId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"exchange/productProperty");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String responseInfo) {
                    Log.i("chenggong", responseInfo.toString());
                    try {
                        // Resolves to the shuxing(String, View) overload by argument types, not
                        // back to this method.
                        shuxing(responseInfo,v);
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("shibai", ex.toString());
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
    }

    /**
     * Unit point price as text; it is parsed again with Integer.valueOf every time a total is
     * computed.
     */
    private String integral;
    private String productName;
    /**
     * Chosen from the property response: 1 builds the address popup, any other value builds the
     * phone popup.
     */
    private int isDistribution;
    /**
     * Phone field in the popup without properties; it exists only after initPopuptWindow1 runs.
     */
    private EditText phone1;
    /**
     * Phone from the property response, used to prefill phone1.
     */
    private String phone2;
    /**
     * Static so that the static adapters MyAdapter1 and MyAdapter2 can read the property ids by
     * position.
     */
    private static List<JSONObject> list2 = null;

    /**
     * Parses property.productDetails, compares the balance with the price, and opens the matching
     * popup anchored at v. It then fills the address views from property.defaultAddress. integral
     * and productName are assigned before any popup is built, so the popups can show them.
     */
    public List<JSONObject> shuxing(String jsonStr,View v) throws JSONException {
        list2 = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("property");
        JSONObject productDetails = orgInfo.getJSONObject("productDetails");
         integral = productDetails.optString("integral");
        String picPath = productDetails.optString("picPath");
        productDetails.optInt("id");
        String retailPrice = productDetails.optString("retailPrice");
         productName = productDetails.optString("productName");
        phone2 = productDetails.optString("phone");
        // Points the client holds; 0 when the key is absent.
        int empIntegral = productDetails.optInt("empIntegral");

       // integral must be numeric. For example, a balance of 500 against "300" passes, while a
       // balance of 200 shows the insufficient-points toast and builds no popup.
       if(empIntegral>=Integer.valueOf(integral)){
           isDistribution = productDetails.optInt("isDistribution");
           if(isDistribution==1){

               // Building the popup first assigns yanse, mashu, view and the grid adapters that
               // the lines below use.
               initPopuptWindow();
               popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
               // Reads property.property, the array of option entries; this is a different key
               // level from the outer "property" object.
               JSONArray property = orgInfo.getJSONArray("property");

               // With no options, both grids are hidden and list2 stays empty.
               if(property.length()==0){
                   yanse.setVisibility(View.GONE);
                   mashu.setVisibility(View.GONE);

               }else{
                   // view now refers to the popup's R.id.view, because initPopuptWindow has just
                   // reassigned it.
                   view.setVisibility(View.VISIBLE);
                   for (int i = 0; i < property.length(); i++) {

                       JSONObject name = property.getJSONObject(i);
                       String propertyValue = name.optString("propertyValue");
                       String type = name.optString("propertyName");
                       int id2 = name.optInt("id");
                       list2.add(name);
                   }

                   // Only the first entry's propertyName picks the grid. If it equals the literal
                   // checked here, yanse is shown; otherwise mashu is. Both grids get the same
                   // list.
                   if (list2.get(0).optString("propertyName").equals("颜色")) {
                       yanse.setVisibility(View.VISIBLE);
                       mashu.setVisibility(View.GONE);

                   } else {

                       yanse.setVisibility(View.GONE);
                       mashu.setVisibility(View.VISIBLE);

                   }
                   // setItem clears each adapter and marks every position unchecked, so earlier
                   // selections do not carry over.
                   myAdapter.setItem(list2);
                   myAdapter1.setItem(list2);
               }
           }else{
               // Any isDistribution other than 1 uses the popup without properties, which asks for
               // a phone number instead of an address.
               initPopuptWindow1();
               popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
           }

           /////地址栏回显
           JSONObject defaultAddress = orgInfo.optJSONObject("defaultAddress");
           String phone1 = defaultAddress.optString("phone");
           String area = defaultAddress.optString("area");
           // Stored in the field, where a 0 blocks the address popup's confirm button.
           id1 = defaultAddress.optInt("id");
           String street = defaultAddress.optString("street");
           String province = defaultAddress.optString("province");
           String userName = defaultAddress.optString("userName");
           String city = defaultAddress.optString("city");
           String defaultArea = defaultAddress.optString("defaultArea");
           // Only the address popup has mingzi, phone and dizhi; the phone popup has none of these
           // views.
           if(isDistribution==1){
               mingzi.setText(userName);
               phone.setText(phone1);
               // Province, city, area and street are joined with no separator.
               dizhi.setText(province+city+area+street);
           }
       }else {

           Toast.makeText(this,"积分不足不能兑换！",Toast.LENGTH_SHORT).show();

       }
        return list1;

    }

    /**
     * Builds the exchange request on the static js_request, so any propertyId written by a grid
     * tap is sent with it. The liji click removes propertyId before each new round. It runs after
     * the confirmation popup, which has already shown progressDialog.
     */
    public void querenduihuan(View v){

        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        final int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String id1 = getIntent().getStringExtra("id");
        int id2=Integer.valueOf(id1);


        try {
            js_request.put("productId", id2);
            js_request.put("clientId", id);
            js_request.put("companyId",companyId);
            // integralCount is parsed from the displayed total, which is integral × count. For
            // example, "300" × 2 shows "600" and sends 600.
            js_request.put("integralCount", Integer.valueOf(pop_jifen.getText().toString()));
            // The confirm handlers have already rejected an empty or zero count.
            js_request.put("prodNum", Integer.valueOf(shuliang.getText().toString()));
            // addressId is sent only when a default or chosen address id is non-zero.
            if(this.id1!=0){
                js_request.put("addressId", this.id1);
            }
            // A phone number is added only when isDistribution is 0, read from the phone popup's
            // field.
            if(isDistribution==0){

                js_request.put("phone", phone1.getText().toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"exchange/exchangeCommodity");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String msgCode = jsonObject.optString("msgCode");
                    String msg = jsonObject.optString("msg");

                    // Success is code 200. Otherwise msgCode "300" shows the server's msg, and
                    // every other failure shows a generic toast.
                    if(code==200){


                        progressDialog.dismiss();

                        Toast.makeText(ShangpinxiangqingActivity.this,"兑换成功！",Toast.LENGTH_SHORT).show();



                        // The success dialog cannot be cancelled, so it closes only through the
                        // zhongjiangx image below.
                        final AlertDialog dlg = new AlertDialog.Builder(ShangpinxiangqingActivity.this,R.style.NoBackGroundDialog).create();
                        dlg.show();
                        dlg.setCancelable(false);
                        Window window=dlg.getWindow();
                        window.setContentView(R.layout.pop_duihuanchenggong);

                        // This liji is the dialog's share image and shadows the field of the same
                        // name.
                        ImageView liji=(ImageView) window.findViewById(R.id.liji);
                        liji.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare();

                            }
                        });

                        ImageView ok=(ImageView) window.findViewById(R.id.zhongjiangx);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });

                    }else {
                        // Each response path dismisses the loading dialog shown by the
                        // confirmation popup.
                        progressDialog.dismiss();
                        if(msgCode.equals("300")){
                            Toast.makeText(ShangpinxiangqingActivity.this,msg,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ShangpinxiangqingActivity.this,"网络错误！",Toast.LENGTH_SHORT).show();
                        }
                    }




                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    // A malformed response is logged and the loading dialog is dismissed, with no
                    // toast.
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Network failure here only dismisses the dialog; no toast tells the user.
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Opens the share sheet for the exchange page. The image path relies on the file that
     * saveBitmapToFile wrote in onCreate.
     */
    private void showShare() {
        // Initializes ShareSDK before the share sheet object is created.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("示例商城--积分当钱花！豪礼抢不停！");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(App.jiekou+"share/exchange");
        // text是分享文本
        oks.setText("小积分大用途，让你省钱一步到位，心动就赶快行动！");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/tubiao.png");//确保SDcard下面存在此张图片
        // url
        oks.setUrl(App.jiekou+"share/exchange");
        // comment是我对这条分享的评论
        oks.setComment(App.jiekou+"share/exchange");
        // site是分享此内容的网站名称
        oks.setSite(App.jiekou+"share/exchange");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(App.jiekou+"share/exchange");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Copies R.raw.tubiao to tubiao.png in external storage, but only if the file does not exist
     * yet. An exception during the copy is logged; one from close() propagates to onCreate.
     */
    public void saveBitmapToFile() throws IOException {
        String path= Environment.getExternalStorageDirectory().getPath();
        File file = new File(path+"/"+"tubiao"+".png");

        if(!file.exists()){
            InputStream in = getResources().openRawResource(R.raw.tubiao);
            FileOutputStream fo = null;
            try {
                file.createNewFile();
                fo = new FileOutputStream(file);
                int ch = 0;
                // Copies one byte at a time until read() returns -1 at end of stream.
                while ((ch = in.read()) != -1) {
                    fo.write(ch);
                }
                fo.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fo != null) {
                    fo.close();
                }
                // The input stream is closed even when opening the output fails, because this runs
                // in finally.
                in.close();
            }
        }

    }
    /**
     * Binds the header views and the back and exchange buttons, and attaches an empty picture
     * adapter that xiangqing fills later.
     */
    private void intview() {


        TextView text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back, then also calls finish() to close this screen.
                onBackPressed();
                finish();
            }
        });


        name = (TextView)findViewById(R.id.name);
        jifen = (TextView)findViewById(R.id.jifen);
        jiage = (TextView)findViewById(R.id.jiage);
        tupian = (ImageView)findViewById(R.id.tupian);
        liji = (TextView)findViewById(R.id.liji);
        liji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button is kept as the popup anchor. initPopuptWindow later replaces
                // view with the popup's R.id.view, so onActivityResult anchors shuxing1 at liji
                // instead.
                view=v;
                // Drops a propertyId chosen in an earlier popup, so a new round starts with no
                // option selected.
                js_request.remove("propertyId");
                shuxing(v);
            }
        });
        list = (ListViewForScrollView) findViewById(R.id.list);
        //进行初始化
        adapter = new MyAdapter(this);
        // Starts empty until xiangqing calls setdata with the picture objects.
        list.setAdapter(adapter);
        list.setFocusable(false);

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. The popups pass 0.6f, and
        // poponDismissListener restores 1f.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * The fields below belong to the current popup and are assigned when that popup is inflated;
     * they are null before the first popup is built.
     */
    private TextView pop_jifen;
    private TextView mingzi;
    private TextView phone;
    private TextView dizhi;
    private RelativeLayout yanse;
    private RelativeLayout mashu;
    private RelativeLayout xuanze;
    private RecyclerView mRecycleView1;
    /**
     * Note the crossed names: myAdapter holds a MyAdapter1 for mRecycleView, and myAdapter1 holds
     * a MyAdapter2 for mRecycleView1.
     */
    private MyAdapter1 myAdapter;
    private MyAdapter2 myAdapter1;
    /**
     * 弹出框的弹出形式(从底部弹出)
     */
    protected void initPopuptWindow() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_duihuan, null, false);

        // Builds the address-and-options popup. Focusable is true so the count EditText can take
        // keyboard input. shuxing(String, View) calls it before it fills the grids and the address
        // views.
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWin.setAnimationStyle(R.style.AnimBottom);
        popWin.update();
        // Dims the activity while the popup is open; the dismiss listener undoes it.
        backgroundAlpha(0.6f);// 透明度
        // 添加pop窗口关闭事件
        popWin.setOnDismissListener(new poponDismissListener());
        TextView queding = (TextView) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or zero count shows a toast; after that, an id1 of 0 (no address) shows
                // another.
                if(shuliang.getText().toString().equals("")||Integer.valueOf(shuliang.getText().toString())==0){
                    Toast.makeText(ShangpinxiangqingActivity.this,"数量不能为0或者为空！",Toast.LENGTH_SHORT).show();
                }else{
                    if (ShangpinxiangqingActivity.this.id1==0){
                        Toast.makeText(ShangpinxiangqingActivity.this,"地址不能为空！",Toast.LENGTH_SHORT).show();
                    }else{
                        // The current popup is dismissed before initPopuptWindow2 replaces popWin;
                        // afterwards it could no longer be reached through the field. Its listener
                        // resets alpha, and the next popup dims again.
                        popWin.dismiss();
                        initPopuptWindow2();
                        popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }

            }
        });
        ImageView ca = (ImageView) popupWindow_view.findViewById(R.id.ca);
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        pop_name = (TextView) popupWindow_view.findViewById(R.id.name);
        pop_jifen = (TextView) popupWindow_view.findViewById(R.id.jifen);
        mingzi = (TextView) popupWindow_view.findViewById(R.id.mingzi);
        phone = (TextView) popupWindow_view.findViewById(R.id.phone);
        dizhi = (TextView) popupWindow_view.findViewById(R.id.dizhi);
        // productName and integral were set by shuxing(String, View) before this popup was built.
        pop_name.setText(productName);
        pop_jifen.setText(integral);

         yanse = (RelativeLayout) popupWindow_view.findViewById(R.id.yanse);
         mashu = (RelativeLayout) popupWindow_view.findViewById(R.id.mashu);
         // Replaces the reference to the tapped button with the popup's own view, which is later
         // shown when options exist.
         view = popupWindow_view.findViewById(R.id.view);
         xuanze = (RelativeLayout) popupWindow_view.findViewById(R.id.xuanze);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address chooser with request code 0 and closes this popup;
                // onActivityResult rebuilds it with the chosen address.
                Intent intent=new Intent(ShangpinxiangqingActivity.this,XuanzedizhiActivity2.class);
                startActivityForResult(intent,0);
                popWin.dismiss();
            }
        });
        ////实现两个列表展示

        mRecycleView = (RecyclerView)popupWindow_view. findViewById(R.id.RecyclerView);
        myAdapter = new MyAdapter1(this);
        mRecycleView.setAdapter(myAdapter);
        // Each option grid lays out four entries per row.
        GridLayoutManager linerLayoutManager = new GridLayoutManager(this, 4);
        mRecycleView.setLayoutManager(linerLayoutManager);

        mRecycleView1 = (RecyclerView) popupWindow_view.findViewById(R.id.RecyclerView1);
        myAdapter1 = new MyAdapter2(this);
        mRecycleView1.setAdapter(myAdapter1);
        GridLayoutManager linerLayoutManager1 = new GridLayoutManager(this, 4);
        mRecycleView1.setLayoutManager(linerLayoutManager1);


        // Reassigned for each new popup; the watcher below belongs to this instance only.
        shuliang = (EditText) popupWindow_view.findViewById(R.id.shuliang);
        shuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the total equal to unit price × count. An empty or zero count shows the
                // unit price, so "300" with a count of 3 shows 900.
                if (s.length() != 0) {
                    if (Integer.valueOf(shuliang.getText().toString())==0){
                        pop_jifen.setText(integral);
                    }else{
                    pop_jifen.setText("" + Integer.valueOf(integral) * Integer.valueOf(s.toString()));
                    }
                } else {
                    pop_jifen.setText(integral);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImageView jia = (ImageView)popupWindow_view. findViewById(R.id.jia);
        ImageView jian = (ImageView) popupWindow_view.findViewById(R.id.jian);
        // Does nothing on empty text. Otherwise it adds one; setText fires the watcher, and the
        // next line writes the same total again.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(shuliang.getText().toString()).equals("")) {
                    int shuliang1 =Integer.valueOf(shuliang.getText().toString());
                    shuliang1++;
                    shuliang.setText(shuliang1+"");
                    pop_jifen.setText(""+Integer.valueOf(integral) * Integer.valueOf(shuliang.getText().toString()));
                }
            }
        });
        // Stops at zero. Going from 1 to 0, the watcher briefly shows the unit price, then the
        // next line writes 300 × 0 = "0".
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(shuliang.getText().toString()).equals("")) {
                    int shuliang1 =Integer.valueOf(shuliang.getText().toString());
                    if (shuliang1 != 0) {
                        shuliang1--;
                        shuliang.setText(shuliang1+"");
                        pop_jifen.setText(""+Integer.valueOf(integral) * shuliang1);
                    }else{
                        shuliang.setText("0");
                        pop_jifen.setText("0");
                    }
                }
            }
        });
    }

    /**
     * Address id returned by XuanzedizhiActivity2; it is sent as addressId by shuxing1.
     */
    private int empId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as leaving the chooser with no selection, changes nothing.
        if(data!=null){
            switch (requestCode) {
                case 0:
                    Bundle extras = data.getExtras();
                    // The chooser must return empId as a decimal string, or Integer.valueOf
                    // throws.
                    String empId1 = extras.getString("empId");
                    empId=Integer.valueOf(empId1);
                    // liji is used as the anchor because the popup that started the chooser has
                    // already been dismissed.
                    shuxing1(liji);

                    break;
                default:
                    break;
            }
        }



    }

    ///没有颜色和码数属性的弹出框
    protected void initPopuptWindow1() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_duihuan1, null, false);

        // Builds the popup for products without address delivery: count, total and a phone field,
        // with no option grids. It is built the same way as initPopuptWindow and reassigns
        // shuliang and pop_jifen.
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWin.setAnimationStyle(R.style.AnimBottom);
        popWin.update();
        backgroundAlpha(0.6f);// 透明度
        // 添加pop窗口关闭事件
        popWin.setOnDismissListener(new poponDismissListener());
        TextView queding = (TextView) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                  // Checks count first (empty or zero), then requires a non-empty phone before
                  // moving to the confirmation popup.
                  if(shuliang.getText().toString().equals("")||Integer.valueOf(shuliang.getText().toString())==0){
                    Toast.makeText(ShangpinxiangqingActivity.this,"数量不能为0或者为空！",Toast.LENGTH_SHORT).show();
                }else {
                      if (phone1.getText().toString().equals("")){
                          Toast.makeText(ShangpinxiangqingActivity.this,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                      }else{
                          popWin.dismiss();
                          initPopuptWindow2();
                          popWin.showAtLocation(v, Gravity.CENTER, 0, 0);

                      }
                }
            }
        });
        ImageView ca = (ImageView) popupWindow_view.findViewById(R.id.ca);
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

         pop_name = (TextView) popupWindow_view.findViewById(R.id.name);
         pop_jifen = (TextView) popupWindow_view.findViewById(R.id.jifen);
         // Prefilled with the phone from the property response; the user can edit it before
         // confirming.
         phone1 = (EditText) popupWindow_view.findViewById(R.id.phone);
        phone1.setText(phone2);

        pop_name.setText(productName);
        pop_jifen.setText(integral);

        // querenduihuan reads this field, so the count comes from whichever popup was built last.
        shuliang = (EditText) popupWindow_view.findViewById(R.id.shuliang);

        shuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Same rule as the other popup: an empty or zero count shows the unit price, and
            // otherwise it shows price × count.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    if (Integer.valueOf(shuliang.getText().toString())==0){
                        pop_jifen.setText(integral);
                    }else{
                    pop_jifen.setText("" + Integer.valueOf(integral) * Integer.valueOf(s.toString()));
                    }
                } else {
                    pop_jifen.setText(integral);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImageView jia = (ImageView) popupWindow_view.findViewById(R.id.jia);
        ImageView jian = (ImageView) popupWindow_view.findViewById(R.id.jian);
        // Same stepping as the other popup: +1 on non-empty text, with the total rewritten after
        // the watcher runs.
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(shuliang.getText().toString()).equals("")) {
                    int shuliang1 =Integer.valueOf(shuliang.getText().toString());
                    shuliang1++;
                    shuliang.setText(shuliang1+"");
                    pop_jifen.setText(""+Integer.valueOf(integral) * Integer.valueOf(shuliang.getText().toString()));
                }
            }
        });
        // Does not go below zero; at zero, both the count and the total are set to "0".
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(shuliang.getText().toString()).equals("")) {
                    int shuliang1 =Integer.valueOf(shuliang.getText().toString());
                    if (shuliang1 != 0) {
                        shuliang1--;
                        shuliang.setText(shuliang1+"");
                        pop_jifen.setText(""+Integer.valueOf(integral) * shuliang1);
                    } else{
                        shuliang.setText("0");
                        pop_jifen.setText("0");
                    }
                }
            }
        });
    }



    protected void initPopuptWindow2() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);
        // Builds the centered confirmation popup, which is reached only from the two bottom
        // popups' confirm buttons.
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);// 透明度
        // 添加pop窗口关闭事件
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });

        TextView yuju=(TextView) popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("你确定要兑换吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new loading dialog is shown before the request; each querenduihuan callback
                // except cancellation dismisses it.
                progressDialog=ProgressDialog.show( ShangpinxiangqingActivity.this, "","正在加载中...");
                querenduihuan(v);
                // The popup closes right away, while the request continues in the background.
                popWin.dismiss();
            }
        });

    }


    protected void initPopuptWindow3() {

        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_duihuanchenggong, null, false);
        // Builds a bottom-sheet version of the success layout; its close image only dismisses it.
        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        popWin.update();
        backgroundAlpha(0.6f);// 透明度
        // 添加pop窗口关闭事件
        popWin.setOnDismissListener(new poponDismissListener());
        ImageView zhongjiangx = (ImageView) popupWindow_view.findViewById(R.id.zhongjiangx);
        zhongjiangx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
    }


    /**
     * Registered on every popup, so closing any of them brings the window back to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 实现pop关闭的时候背景不是全黑。
            backgroundAlpha(1f);

        }

    }

    /**
     * Caches the PhotoView of a picture row, so reused rows skip findViewById.
     */
    public final class ViewHolder {

        public PhotoView tupian;

    }


    /**
     * Adapter for the picture list. getItem returns null and getItemId returns 0, so rows are read
     * only through arrayList.
     */
    private class MyAdapter extends BaseAdapter {
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference (list1) instead of copying it.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {
            return true;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // The first use of a row inflates it and stores the holder in its tag; later uses read
            // the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_shangpinphoto, null);
                holder.tupian = (PhotoView) convertView.findViewById(R.id.tupian);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String size = arrayList.get(position).optString("pictureSize");
            // The first three characters of pictureSize are used as the target width in px, so
            // pictureSize must start with at least three digits. For example, "750x1334" gives
            // override(750, 4096).
            String substring = size.substring(0, 3);
            Glide.with(ShangpinxiangqingActivity.this)
                    .load(arrayList.get(position).optString("picPath")) // 设置网络地址或本地地址
                    .placeholder(R.drawable.tubiao)						   // 设置占位图
                    .crossFade()									// 设置淡入淡出效果
                    .override(Integer.valueOf(substring),4096)					//重置大小，传入px
                    .into(holder.tupian);

            return convertView;
        }


    }

    /**
     * Single-choice option grid. It is static, so it reaches only the outer class's static
     * js_request and list2, and it tracks checked positions in orearMenus.
     */
    public static class MyAdapter2 extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {
        private List<String> mDatas;
        private Context mContext;

        /**
         * Maps each position to its checked state; initSelects fills it and changeState updates
         * it.
         */
        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater inflater;


        public MyAdapter2(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//相当于getview
            View view = inflater.inflate(R.layout.item_chima, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The position is stored in the item's tag so the adapter-wide onClick can forward it.
            holder.itemView.setTag(position);//setTag  view传递数据


            // Tapping a CheckBox checks only that position, then writes list2's id at the same
            // position as propertyId. For example, tapping position 2 sends list2.get(2)'s id.
            // This works because arrayList was filled from list2 in the same order.
            holder.chima.setOnClickListener(
                    new View.OnClickListener() { //单击事件

                        @Override
                        public void onClick(View v) {
                            //选择之后只有一个选中
                            changeState(position);

                            try {
                                js_request.put("propertyId", list2.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );


            //重新设置CheckBox的选中状态
            holder.chima.setChecked(orearMenus.get(position));
            // setChecked above unboxes orearMenus.get(position), so every bound position needs an
            // entry from initSelects.
            holder.chima.setText(arrayList.get(position).optString("propertyValue"));

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Null is ignored. Selection keys start at 0, which matches arrayList positions because
         * setItem clears the list first.
         */
        public void addItem(List<JSONObject> list2) {
            if (list2 != null) {
                initSelects(list2, false);
                arrayList.addAll(list2);
                notifyDataSetChanged();
            }
        }

        public void setItem(List<JSONObject> list2) {
            arrayList.clear();
            addItem(list2);
        }

        /**
         * Puts the given state for positions 0 to size-1 and leaves any higher keys as they were.
         */
        public void initSelects(List<JSONObject> list2, boolean selected) {

            for (int i = 0; i < list2.size(); i++) {
                orearMenus.put(i, selected);
            }

        }


        public void addData(int pos) {
            mDatas.add("新增");
            notifyItemInserted(pos);
        }

        public void deleateData(int pos) {
            mDatas.remove(pos);
            notifyItemRemoved(pos);
        }

        /**
         * Single selection: the tapped position is set true, every other position false, and then
         * the whole grid redraws.
         */
        void changeState(int position) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position) {
                    orearMenus.put(position, true);

                } else {
                    orearMenus.put(i, false);

                }
            }
            notifyDataSetChanged();
        }

        /**
         * Forwards taps on the item view with its tagged position; nothing happens until
         * setOnItemClickListener is called.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }

        }

        private OnItemClickListener mOnItemClickListener = null;

        //define interface
        public static interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

    }


    /**
     * Identical behaviour to MyAdapter2; the property popup gives both adapters the same option
     * list and shows only one of the two grids.
     */
    public static class MyAdapter1 extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {
        private List<String> mDatas;
        private Context mContext;

        private Map<Integer, Boolean> orearMenus = new HashMap<Integer, Boolean>();
        private List<JSONObject> arrayList = new ArrayList<>();
        private LayoutInflater inflater;


        public MyAdapter1(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//相当于getview
            View view = inflater.inflate(R.layout.item_chima, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.itemView.setTag(position);//setTag  view传递数据


            holder.chima.setOnClickListener(
                    new View.OnClickListener() { //单击事件

                        @Override
                        public void onClick(View v) {
                            //选择之后只有一个选中
                            changeState(position);

                            try {
                                // Writes the static request's propertyId from list2 at the tapped
                                // position, so whichever grid was used last sets the option that
                                // gets sent.
                                js_request.put("propertyId", list2.get(position).optInt("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );


            //重新设置CheckBox的选中状态
            holder.chima.setChecked(orearMenus.get(position));
            holder.chima.setText(arrayList.get(position).optString("propertyValue"));

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public void addItem(List<JSONObject> list2) {
            if (list2 != null) {
                initSelects(list2, false);
                arrayList.addAll(list2);
                notifyDataSetChanged();
            }
        }

        public void setItem(List<JSONObject> list2) {
            arrayList.clear();
            addItem(list2);
        }

        public void initSelects(List<JSONObject> list2, boolean selected) {

            for (int i = 0; i < list2.size(); i++) {
                orearMenus.put(i, selected);
            }

        }


        public void addData(int pos) {
            mDatas.add("新增");
            notifyItemInserted(pos);
        }

        public void deleateData(int pos) {
            mDatas.remove(pos);
            notifyItemRemoved(pos);
        }

        void changeState(int position) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position) {
                    orearMenus.put(position, true);

                } else {
                    orearMenus.put(i, false);

                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }

        }

        private OnItemClickListener mOnItemClickListener = null;

        //define interface
        public static interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

    }


    /**
     * Shared by both option adapters; each item_chima row holds one CheckBox, which displays the
     * option's propertyValue.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
       TextView tv;
        CheckBox chima;

        public MyViewHolder(View itemView) {
            super(itemView);
            chima = (CheckBox) itemView.findViewById(R.id.chima);

        }
    }
}
