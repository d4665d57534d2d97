/*
 * Shows an organisation's leaderboards in four swipeable tabs, fed by the orgToday, orgWeek,
 * orgMonth and orgHistory endpoints, plus a like endpoint, all posted as JSON bodies through
 * xUtils. Picking a tab by radio button or by swiping calls that tab's getFromServer method. Its
 * success callback hands the reply to the matching Analysis method, which fills the tab's empInfo
 * card, toggles the empty text, resets the shared podium images and gives the row list to that
 * tab's adapter. The adapters bind pai_listitem rows, and for ranks 1 to 3 they also load photos
 * into three podium images that every tab shares. Tapping a row's like icon stores the target in
 * the shared js_request, records the tab in out and calls getFromServer3, which reloads that tab
 * on code 200. Each leaderboard request needs a numeric "id" intent extra and reads clientId and
 * companyId from the "config" preferences.
 */
package com.example.likun.myapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements OnPullListener only for the first tab's pull-to-refresh layout; the other three tabs
 * get anonymous listeners in getData1.
 */
public class QiyepaihangActivity extends AppCompatActivity implements PullToRefreshLayout.OnPullListener {
    private ProgressDialog progressDialog;
    private ViewPager mPager;
    private RadioGroup mGroup;
    private List<View> viewList;
    /**
     * One indicator view per tab. Exactly one is VISIBLE, matching the current page, and both the
     * radio listener and onPageSelected keep that in step.
     */
    private View view1,view2,view3,view4;
    private TextView  text_fanhui,biaoti;
    /**
     * List views of the four tabs in page order 0 to 3. Each is inflated in getData1 and filled by
     * adapter, adapter1, adapter2 and adapter3, in that order.
     */
    private ListViewForScrollView jinri,zhou,yue,lishi;
    /**
     * relativeLayout1 to relativeLayout4 are the empInfo cards of the four tabs, in page order,
     * and are hidden when a reply has no empInfo object.
     */
    private RelativeLayout yincang,relativeLayout1,relativeLayout2,relativeLayout3, relativeLayout4;
    private EditText editText;
    /**
     * The cards use separate views per tab: today uses name, jifen, bumen1 and textView19; week
     * uses name1, jifen1, bumen2 and textView20; month uses name2, jifen2, bumen3 and textView21;
     * history uses name3, jifen3, bumen4 and textView22. text to text3 are shown instead of each
     * list when emps is empty.
     */
    private TextView  text,text1,text2,text3,textView19,textView20,
            textView21,textView22, name,bumen1,jifen1,jifen2,jifen3,jifen,
            name1,name2,name3,bumen2,bumen3,bumen4;
    /**
     * zan to zan3 and touxiang to touxiang3 are the like icon and photo of each tab's card, in
     * page order. imageView is the history tab's "image" view, hidden while the month picker is
     * opened and shown again when that tab is selected.
     */
    private ImageView zan, zan1, zan2, zan3, touxiang, touxiang1,touxiang2,touxiang3,imageView;
    /**
     * Looked up in the activity layout, not inside a tab, so all four tabs write to the same three
     * views: imageView38 for rank 1, imageView39 for rank 2, imageView40 for rank 3.
     */
    private ImageView imageView38,imageView39,imageView40;
    /**
     * list1 to list4 are rebuilt by each Analysis call and are the same objects the adapters hold,
     * so the row and like click handlers can index them by list position. list11 to list44 collect
     * the empInfo object of the last reply.
     */
    private List<JSONObject> list1=null, list11=null;
    private List<JSONObject> list2=null, list22=null;
    private List<JSONObject> list3=null, list33=null;
    private List<JSONObject> list4=null, list44=null;
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private RadioGroup radioGroup;
    private RadioButton bumen;
    /**
     * Captured once in getData1 and never updated, so the date dialog always opens on that moment
     * and not on the last picked month.
     */
    private Calendar calendar;
    /**
     * Values from the last date dialog pick. Only year and month reach the request text; the day
     * is stored and not sent.
     */
    private int mYear,mMonth,mDay;
    /**
     * Body of the like request, kept between clicks. Each click overwrites its five keys before
     * getFromServer3 posts it. The loaders declare their own local js_request, which hides this
     * field inside them, so loads never change it.
     */
    private JSONObject js_request=new JSONObject();
    /**
     * Body of the month-picked history request. The picker puts the date and getFromServer5 adds
     * clientId, companyId and orgId. Keys persist between calls, so a later pick overwrites them.
     */
    private JSONObject js_request1=new JSONObject();
    /**
     * Date string from the last orgHistory reply. The history row click sends it when the month
     * field is empty; it is null until the first history reply is parsed.
     */
    private String date;
    /**
     * Tab that issued the last like: 1 today, 2 week, 3 month, 4 history. getFromServer3 reads it
     * after a successful like to reload that tab; any value other than 1 to 3 reloads history.
     */
    private int out;
    /**
     * Main-thread handler: message 1 redraws the history list, and every other message code does
     * nothing.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    adapter3.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set. Only getFromServer dismisses it: on any response, or
        // 1500 ms after a network error. The week, month and history loaders never touch it.
        progressDialog = ProgressDialog.show(QiyepaihangActivity.this,"","正在加载中...");
        // intview looks up views in this layout, so it must come after setContentView.
        setContentView(R.layout.activity_qiyepaihang);
        intview();
        // The first orgToday load is posted 100 ms later instead of being called directly. intview
        // has already inflated every tab and bound all card and list fields, so the load has all
        // its targets.
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                getFromServer();
            }
        };
        Handler handler=new Handler();
        handler.postDelayed(runnable,100);
    }

    /**
     * Binds the title bar, builds the pager and its four tabs through initViewPager, and wires the
     * radio group so a tap loads that tab, switches page and moves the indicator.
     */
    private void intview() {
        yincang= (RelativeLayout) findViewById(R.id.yincang);
        text_fanhui= (TextView) findViewById(R.id.text_fanhui);
        biaoti= (TextView) findViewById(R.id.text);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });   // 设置返回按钮
        // The title text is the "name" intent extra.
        String name = getIntent().getStringExtra("name");
        biaoti.setText(name);

        mPager=(ViewPager)findViewById(R.id.viewpager);//Id for ViewPager
        // With four pages and a limit of 4, every tab stays attached while paging, so destroyItem
        // does not detach the views whose fields getData1 bound.
        mPager.setOffscreenPageLimit(4);// 设置缓存的数量
        mGroup= (RadioGroup) findViewById(R.id.grop);
        radioGroup= (RadioGroup) findViewById(R.id.radiogroup);
        imageView38= (ImageView) findViewById(R.id.imageView38);
        imageView39= (ImageView) findViewById(R.id.imageView39);
        imageView40= (ImageView) findViewById(R.id.imageView40);

        // Checked before the listener below is attached, so selecting the first tab here starts no
        // load; the delayed post in onCreate does the first one.
        mGroup.check(R.id.jinri);
        // initViewPager inflates the tabs and sets the list, card and imageView fields that the
        // listener below and the Analysis methods use.
        initViewPager();

        view1=findViewById(R.id.view1);
        view2=findViewById(R.id.view2);
        view3=findViewById(R.id.view3);
        view4=findViewById(R.id.view4);
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);

        // setCurrentItem to a different page also fires onPageSelected, which calls the same
        // loader again, so a tab switch started here sends two requests for that tab. Keep both
        // paths in mind when changing a loader.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                switch (checkedId) {
                    case R.id.jinri:
                        getFromServer();
                        mPager.setCurrentItem(0);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.zhou:
                        getFromServer1();
                        mPager.setCurrentItem(1);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.yue:
                        getFromServer2();
                        mPager.setCurrentItem(2);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.lishi:
                        // imageView belongs to the history tab and was set in getData1. Showing it
                        // undoes the hiding done when the month field was clicked.
                        imageView.setVisibility(View.VISIBLE);
                        getFromServer4();
                        mPager.setCurrentItem(3);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Parses an orgToday reply into the first tab and returns the row list. getJSONObject throws
     * JSONException when orgToday is missing and getJSONArray when emps is missing; in the second
     * case the card has already been updated and the adapter keeps its old rows.
     */
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // Fresh lists on each call, so rows never pile up across reloads. list1 becomes the
        // adapter's list and is the list the click handlers read.
        list1 = new ArrayList<JSONObject>();
        list11 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject orgInfo = jsonObject.getJSONObject("orgToday");
        JSONObject orgInfo1= orgInfo.optJSONObject("empInfo");
        // Without an empInfo object the card is hidden. Its views keep the previous texts, unseen.
        if (orgInfo1==null){
            relativeLayout1.setVisibility(View.GONE);
        }else {
            int likeNum = orgInfo1.optInt("likeNum");
            // The icon follows the count: 0 shows zan1 and any other value shows zan2, and both
            // branches show the count.
            if (likeNum == 0) {
                zan.setImageResource(R.drawable.zan1);
                textView19.setText(String.valueOf(likeNum));
            } else {
                zan.setImageResource(R.drawable.zan2);
                textView19.setText(String.valueOf(likeNum));
            }
            relativeLayout1.setVisibility(View.VISIBLE);
            String name = orgInfo1.optString("realName");
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");
            // optString returns an empty string for a missing key as well as for an empty value,
            // and both cases use the built-in moren128 image. Otherwise xUtils loads the URL as a
            // circle with GIF decoding off.
            if (photo.equals("")) {
                touxiang.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1 = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true)
                        .build();
                x.image().bind(touxiang, photo, options1);
            }
            // this.name is needed because the local String name hides the TextView field in this
            // block.
            this.name.setText(name);
            jifen.setText(integral);
            // forder 0 shows a fixed label in orange. Any other value is joined into a rank label
            // in dark grey, so forder 7 becomes 第7名.
            if (forder == 0) {
                bumen1.setText("未上榜");
                bumen1.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen1.setTextColor(Color.parseColor("#333333"));
                bumen1.setText("第" + String.valueOf(forder) + "名");
            }
            list11.add(orgInfo1);
        }
        JSONArray js = orgInfo.getJSONArray("emps");
        // An empty emps array swaps the list for the text view; any row makes the list visible and
        // hides the text.
        if (js.length()==0){
            text.setVisibility(View.VISIBLE);
            jinri.setVisibility(View.GONE);
        }else {
            jinri.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        }
        // Podium reset by row count: 0 rows clears all three images to kong, 1 row clears
        // imageView39 and imageView40, 2 rows clears only imageView40, and 3 or more rows clear
        // nothing. An image that is not cleared keeps its last picture until a row of that rank is
        // drawn, possibly by another tab's adapter.
        if (js.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (js.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (js.length()<3){
            imageView40.setImageResource(R.drawable.kong);
        }
        // The opt calls read fields and keep nothing; only add changes state. optInt lets a row
        // without an integer employeeId through, while the other Analysis methods use getInt and
        // abort on such a row.
        for (int i = 0; i < js.length(); i++) {
            JSONObject name2 = js.getJSONObject(i);
            name2.optInt("employeeId");
            orgInfo.optString("photo");
            name2.optString("integral");
            name2.optString("realName");
            name2.optString("likeNum");
            name2.optString("myLike");
            name2.optString("forder");
            list1.add(name2);
        }
        // setdata keeps this exact list, not a copy, so list1 and the adapter's rows stay aligned
        // by position.
        adapter.setdata(list1);
        return list1;
    }

    /**
     * Posts clientId, companyId and orgId as JSON to leaderboard/orgToday. clientId and companyId
     * come from the "config" preferences and default to 0 when absent; orgId comes from the "id"
     * extra.
     */
    public void getFromServer(){
        // This local object hides the js_request field, so the like request body is left alone.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String idStr = getIntent().getStringExtra("id");
        // Integer.valueOf throws NumberFormatException for a missing or non-numeric extra, and
        // nothing here catches it. The same holds in every loader that reads this extra.
        int id1 = Integer.valueOf(idStr).intValue();
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            js_request.put("orgId", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is put in front of each endpoint path.
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/orgToday");
        // Sends js_request as the raw JSON request body rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                progressDialog.dismiss();
                try {
                    JSONObject jso=new JSONObject(responseInfo);
                    // Every reply dismisses the dialog; only code 200 updates the views. Responses
                    // with other codes are otherwise ignored.
                    if (jso.optInt("code")==200){
                        Analysis(responseInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                Runnable runnable=new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(QiyepaihangActivity.this,"网络错误！",Toast.LENGTH_LONG).show();
                    }
                };
                Handler handler=new Handler();
                handler.postDelayed(runnable,1500);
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
     * Parses an orgWeek reply into the second tab in the same steps as Analysis, using the week
     * card views and adapter1. Each row needs an integer employeeId: getInt throws otherwise, and
     * the method stops before adapter1.setdata, so the list keeps showing its old rows.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list2 = new ArrayList<JSONObject>();
        list22 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject js = jsonObject.getJSONObject("orgWeek");
        JSONObject orgInfo1= js.optJSONObject("empInfo");
        if (orgInfo1==null){
            relativeLayout2.setVisibility(View.GONE);
        }else {
            int likeNum = orgInfo1.optInt("likeNum");
            if (likeNum == 0) {
                zan1.setImageResource(R.drawable.zan1);
                textView20.setText(String.valueOf(likeNum));
            } else {
                zan1.setImageResource(R.drawable.zan2);
                textView20.setText(String.valueOf(likeNum));
            }
            relativeLayout2.setVisibility(View.VISIBLE);
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");
            String name = orgInfo1.optString("realName");
            if (photo.equals("")) {
                touxiang1.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1 = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true)
                        .build();
                x.image().bind(touxiang1, photo, options1);
            }
            // name1 is the week card's name view; the local String name holds the text.
            name1.setText(name);
            jifen1.setText(integral);
            if (forder == 0) {
                bumen2.setText("未上榜");
                bumen2.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen2.setTextColor(Color.parseColor("#333333"));
                bumen2.setText("第" + String.valueOf(forder) + "名");
            }
            list22.add(orgInfo1);
        }
        // As in Analysis, an empty emps array shows text1 and hides the zhou list.
        JSONArray js1 = js.getJSONArray("emps");
        if (js1.length()==0){
            text1.setVisibility(View.VISIBLE);
            zhou.setVisibility(View.GONE);
        }else {
            zhou.setVisibility(View.VISIBLE);
            text1.setVisibility(View.GONE);
        }
        // Same podium reset as in Analysis on the shared images, so a week reply can clear
        // pictures that a today reply set.
        if (js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
        }
            for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);
            // getInt throws for a missing or non-integer employeeId, which ends the parse; the
            // other opt calls have no effect.
            name.getInt("employeeId");
            name.optString("photo");
            name.optString("integral");
            name.optString("realName");
            name.optString("likeNum");
            name.optString("myLike");
            name.optString("forder");
            list2.add(name);
        }
        adapter1.setdata(list2);
            return list2;
    }

    /**
     * Same request as getFromServer, sent to leaderboard/orgWeek. It checks no code and never
     * touches the progress dialog: every reply goes straight to Analysis1, and a failure is only
     * logged.
     */
    public void getFromServer1(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String idStr = getIntent().getStringExtra("id");
        int id1 = Integer.valueOf(idStr).intValue();
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            js_request.put("orgId", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/orgWeek");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    // A reply without orgWeek, such as an error reply, makes Analysis1 throw; the
                    // exception is only printed and the tab keeps its previous content.
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
     * Parses an orgMonth reply into the third tab in the same steps as Analysis1, using the month
     * card views and adapter2; rows again need an integer employeeId.
     */
    public List<JSONObject> Analysis2(String jsonStr) throws JSONException {
        list3 = new ArrayList<JSONObject>();
        list33 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject js = jsonObject.getJSONObject("orgMonth");
        JSONObject orgInfo1= js.optJSONObject("empInfo");
        if (orgInfo1==null){
            relativeLayout3.setVisibility(View.GONE);
        }else {
            int likeNum = orgInfo1.optInt("likeNum");
            if (likeNum == 0) {
                zan2.setImageResource(R.drawable.zan1);
                textView21.setText(String.valueOf(likeNum));
            } else {
                zan2.setImageResource(R.drawable.zan2);
                textView21.setText(String.valueOf(likeNum));
            }
            relativeLayout3.setVisibility(View.VISIBLE);
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");
            String name = orgInfo1.optString("realName");
            if (photo.equals("")) {
                touxiang2.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1 = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true)
                        .build();
                x.image().bind(touxiang2, photo, options1);
            }
            // name2 here is the month card's TextView field, while Analysis uses the same name for
            // a local JSONObject.
            name2.setText(name);
            jifen2.setText(integral);
            if (forder == 0) {
                bumen3.setText("未上榜");
                bumen3.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen3.setTextColor(Color.parseColor("#333333"));
                bumen3.setText("第" + String.valueOf(forder) + "名");
            }
            list33.add(orgInfo1);
        }
        JSONArray js1 = js.getJSONArray("emps");
        if (js1.length()==0){
            text2.setVisibility(View.VISIBLE);
            yue.setVisibility(View.GONE);
        }else {
            yue.setVisibility(View.VISIBLE);
            text2.setVisibility(View.GONE);
        }
        // The same row-count reset of the shared podium images as in the other Analysis methods.
        if (js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
        }

        for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);
            name.getInt("employeeId");
            name.optString("photo");
            name.optString("integral");
            name.optString("realName");
            name.optString("likeNum");
            name.optString("myLike");
            name.optString("forder");
            list3.add(name);
        }
        adapter2.setdata(list3);
        return list3;
    }

    /**
     * Same request as getFromServer1, sent to leaderboard/orgMonth, with no code check, no dialog
     * handling and failures only logged.
     */
    public void getFromServer2(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String idStr = getIntent().getStringExtra("id");
        int id1 = Integer.valueOf(idStr).intValue();
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            js_request.put("orgId", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/orgMonth");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis2(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());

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
     * Parses an orgHistory reply from either getFromServer4 or getFromServer5. It stores the
     * reply's date and writes it into the month field, so the field shows the period the reply
     * covers, even right after a pick.
     */
    public List<JSONObject> Analysis4(String jsonStr) throws JSONException {
        list4 = new ArrayList<JSONObject>();
        list44 = new ArrayList<JSONObject>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject js = jsonObject.getJSONObject("orgHistory");
        // getString throws when date is missing, which aborts the parse before any view changes.
        date = js.getString("date");

        editText.setText(date);

        JSONObject orgInfo1= js.optJSONObject("empInfo");
        if (orgInfo1==null){
            relativeLayout4.setVisibility(View.GONE);
        }else {
            int likeNum = orgInfo1.optInt("likeNum");
            if (likeNum == 0) {
                zan3.setImageResource(R.drawable.zan1);
                textView22.setText(String.valueOf(likeNum));
            } else {
                zan3.setImageResource(R.drawable.zan2);
                textView22.setText(String.valueOf(likeNum));
            }
            relativeLayout4.setVisibility(View.VISIBLE);
            String integral = orgInfo1.optString("integral");
            int forder = orgInfo1.optInt("forder");
            String photo = orgInfo1.optString("photo");
            String name = orgInfo1.optString("realName");
            if (photo.equals("")) {
                touxiang3.setImageResource(R.drawable.moren128);
            } else {
                ImageOptions options1 = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true)
                        .build();
                x.image().bind(touxiang3, photo, options1);
            }
            name3.setText(name);
            jifen3.setText(integral);
            if (forder == 0) {
                bumen4.setText("未上榜");
                bumen4.setTextColor(Color.parseColor("#ff7e00"));
            } else {
                bumen4.setTextColor(Color.parseColor("#333333"));
                bumen4.setText("第" + String.valueOf(forder) + "名");
            }
            list44.add(orgInfo1);
        }
        // From here on it matches the other Analysis methods, using the history card views and
        // adapter3.
        JSONArray js1 = js.getJSONArray("emps");
        if (js1.length()==0){
            text3.setVisibility(View.VISIBLE);
            lishi.setVisibility(View.GONE);
        }else {
            lishi.setVisibility(View.VISIBLE);
            text3.setVisibility(View.GONE);
        }
        if (js1.length()==0){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
            imageView38.setImageResource(R.drawable.kong);
        }
        if (js1.length()<2){
            imageView40.setImageResource(R.drawable.kong);
            imageView39.setImageResource(R.drawable.kong);
        }
        if (js1.length()<3){
            imageView40.setImageResource(R.drawable.kong);
        }

        for (int i = 0; i < js1.length(); i++) {
            JSONObject name = js1.getJSONObject(i);
            name.getInt("employeeId");
            name.optString("photo");
            name.optString("integral");
            name.optString("realName");
            name.optString("likeNum");
            name.optString("myLike");
            name.optString("forder");
            list4.add(name);
        }
        adapter3.setdata(list4);
        return list4;
    }

    /**
     * Posts to leaderboard/orgHistory without a date key, unlike getFromServer5. Tab selection,
     * pull-to-refresh and the reload after a like on the history tab all use this loader.
     */
    public void getFromServer4(){
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String idStr = getIntent().getStringExtra("id");
        int id1 = Integer.valueOf(idStr).intValue();
        try {
            js_request.put("clientId", id);
            js_request.put("companyId", companyId);
            js_request.put("orgId", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/orgHistory");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                Analysis4(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());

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
     * Pager adapter over a fixed list of already inflated tab views. Each page object is the view
     * itself, which is why isViewFromObject compares identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the same view instance each time. A view can have only one parent, so destroyItem
         * must remove it before the pager adds it again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
    /**
     * Cached child views of one pai_listitem row, stored as the row's tag so a recycled row skips
     * the lookups. paizi shows jin1, yin1 or tong1 for ranks 1 to 3, imageView37 the photo and
     * textView the rank number.
     */
    public final class ViewHolder {
        private ImageView paizi,zan;
        private ImageView imageView37;
        public  TextView  textView,textView19,bumen,name, jifen;
    }

    /**
     * Builds the four tab views, then keeps radio group, indicator and data in step whenever the
     * selected page changes.
     */
    private void initViewPager() {
        viewList = getData1();
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping reaches here too, so each position checks its radio button. Each position
                // loads its own tab and moves the indicator.
                switch (position){
                    case 0:
                        getFromServer();
                        // If the checked id changes, check fires the radio listener, which loads
                        // this tab a second time and calls setCurrentItem on the page that is
                        // already current.
                        mGroup.check(R.id.jinri);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        getFromServer1();
                        mGroup.check(R.id.zhou);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        getFromServer2();
                        mGroup.check(R.id.yue);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        getFromServer4();
                        mGroup.check(R.id.lishi);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        // Shows the history tab's image again in case the month picker hid it.
                        imageView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Row adapter of the orgToday list. getItem returns null and getItemId returns 0, so the click
     * handlers read list1 by position instead of asking the adapter.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list by reference and redraws; Analysis passes list1 itself.
         */
        public void setdata(List<JSONObject> list1) {
            this.arrayList = list1;
            notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }  //设置是否可以相应点击事件

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates and caches a row on first use, otherwise reuses the holder from the tag, then
         * binds photo, like icon, rank badge and texts from the row at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.pai_listitem, null);

                holder.textView = (TextView) convertView.findViewById(R.id.textView);

                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                // The listener is attached once per inflated row and stays with it through
                // recycling, so at click time it finds the row's current position with
                // getPositionForView instead of using the position captured here.
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // out = 1 tells getFromServer3 to reload the today tab after a successful
                        // like.
                        out=1;
                        try {
                            SharedPreferences sharedPreferences=getSharedPreferences("config",MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            int companyId=sharedPreferences.getInt("companyId",0);
                            String realName = sharedPreferences.getString("realName", "");
                            // The giver's id and name come from "config", with the id defaulting
                            // to 0 and the name to an empty string. The receiver is read from
                            // list1 at the clicked row, and getInt or getString throw if that row
                            // lacks employeeId or realName.
                            js_request.put("giveEmpId",id);
                            js_request.put("companyId",companyId);
                            js_request.put("giveEmpName",realName);
                            js_request.put("receiveEmpId",list1.get(jinri.getPositionForView(v)).getInt("employeeId"));
                            js_request.put("receiveEmpName",list1.get(jinri.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
                try {
                    String photo= arrayList.get(position).optString("photo");
                    // An empty or missing photo uses the built-in moren80 image; otherwise xUtils
                    // loads it as a circle.
                    if (photo.equals("")){
                        holder.imageView37.setImageResource(R.drawable.moren80);
                    }else {
                        ImageOptions options= new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(holder.imageView37,photo,options);
                    }
                    // myLike 1 shows zan2 and any other integer zan1. A missing or non-integer
                    // myLike throws into the catch and skips the rest of this row's binding, so
                    // its texts stay as the recycled view left them.
                    if (arrayList.get(position).getInt("myLike") ==1){
                        holder.zan.setImageResource(R.drawable.zan2);
                    }else {
                        holder.zan.setImageResource(R.drawable.zan1);
                    }

                    // The index i is not used inside the loop: each pass evaluates the same row,
                    // so the result equals a single pass.
                    for (int i=0;i<arrayList.size();i++){
                        // Ranks 1, 2 and 3 set paizi to jin1, yin1 or tong1 and also load the
                        // row's photo into imageView38, 39 or 40, outside the list. So the podium
                        // shows the last rank 1 to 3 rows drawn by any tab's adapter, for example
                        // today's rank 1 until a week row of rank 1 is drawn.
                        if (arrayList.get(position).getInt("forder")==1){
                            String photo1= arrayList.get(position).optString("photo");
                            if (photo1.equals("")){
                                imageView38.setImageResource(R.drawable.moren80);
                            }else {
                                ImageOptions options= new ImageOptions.Builder()
                                        .setIgnoreGif(true)
                                        .setCircular(true)
                                        .build();
                                x.image().bind(imageView38,photo1,options);
                            }
                          holder.paizi.setVisibility(View.VISIBLE);
                            holder.paizi.setImageResource(R.drawable.jin1);
                        }else if (arrayList.get(position).getInt("forder")==2){
                            String photo1= arrayList.get(position).optString("photo");
                            if (photo1.equals("")){
                                imageView39.setImageResource(R.drawable.moren80);
                            }else {
                                ImageOptions options= new ImageOptions.Builder()
                                        .setIgnoreGif(true)
                                        .setCircular(true)
                                        .build();
                                x.image().bind(imageView39,photo1,options);
                            }
                            holder.paizi.setVisibility(View.VISIBLE);
                            holder.paizi.setImageResource(R.drawable.yin1);
                        }else if (arrayList.get(position).getInt("forder")==3){
                            String photo1= arrayList.get(position).optString("photo");
                            if (photo1.equals("")){
                                imageView40.setImageResource(R.drawable.moren80);
                            }else {
                                ImageOptions options= new ImageOptions.Builder()
                                        .setIgnoreGif(true)
                                        .setCircular(true)
                                        .build();
                                x.image().bind(imageView40,photo1,options);
                            }
                            holder.paizi.setVisibility(View.VISIBLE);
                            holder.paizi.setImageResource(R.drawable.tong1);

                        }else {
                            holder.paizi.setVisibility(View.GONE);
                            holder.textView.setVisibility(View.VISIBLE);
                        }
                    }
                    // getString also accepts numeric values and turns them into text, so forder 12
                    // shows as "12". A missing key throws and leaves the later fields of this row
                    // unset.
                    holder.textView.setText(arrayList.get(position).getString("forder"));
                    holder.jifen.setText(arrayList.get(position).getString("integral"));
                    holder.name.setText(arrayList.get(position).getString("realName"));
                    holder.bumen.setText(arrayList.get(position).getString("orgName"));
                    holder.textView19.setText(arrayList.get(position).getString("likeNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            return convertView;
        }
    }

    /**
     * Posts the shared js_request to leaderboard/like. Code 200 reloads the tab recorded in out,
     * and any other code shows a fixed short toast. A reply without an integer code is only
     * printed, and a network failure is only logged.
     */
    public void getFromServer3(){
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/like");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo);
                    Integer code=jsonObject.getInt("code");
                    if (code==200){
                        // 1 reloads today, 2 week, 3 month, and any other value calls
                        // getFromServer4, which sends no date even if a month was picked.
                        if (out==1){
                            getFromServer();
                        }else if (out==2){
                            getFromServer1();
                        }else if (out==3){
                            getFromServer2();
                        }else {
                            getFromServer4();
                        }

                    }else {
                    Toast.makeText(QiyepaihangActivity.this,"对不起,您今天已经赞过他(她)了,当天不能重复点赞！",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
     * Pull-down on the first tab: after 200 ms it starts the orgToday request and calls
     * refreshFinish at once, so the spinner stops before the reply arrives.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getFromServer();
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Pull-up on the first tab reloads orgToday the same way. The body carries no paging key, so
     * it fetches the same list again.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getFromServer();
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Inflates the four tab layouts, wires each one's pull listener, list, adapter, row click and
     * card fields, and returns them in page order today, week, month, history. The Analysis
     * methods and adapters write to the fields set here, so this must run before any load.
     */
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View tab01 = mInflater.inflate(R.layout.tab_jinri, null);
        PullToRefreshLayout pop = (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        // The activity's own onRefresh and onLoadMore handle this tab's pulls.
        pop.setOnPullListener(this);
        jinri = (ListViewForScrollView) tab01.findViewById(R.id.jinri);
        adapter = new MyAdapter(this);
        jinri.setAdapter(adapter);
        // Opens ZhexiantuActivity with the row's employeeId as a string "id" extra and realName as
        // "name". If either key is missing, the exception is printed and the screen still opens
        // with the extras set so far.
        jinri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QiyepaihangActivity.this, ZhexiantuActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list1.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list1.get(position).getString("realName")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        // Every tab layout reuses the same ids (text, relativeLayout1, imageView37, bumen, jifen,
        // name, zan, textView19), so each lookup must go through that tab's view, not the
        // activity.
        text = (TextView) tab01.findViewById(R.id.text);
        relativeLayout1 = (RelativeLayout) tab01.findViewById(R.id.relativeLayout1);
        touxiang = (ImageView) tab01.findViewById(R.id.imageView37);
        bumen1 = (TextView) tab01.findViewById(R.id.bumen);
        jifen = (TextView) tab01.findViewById(R.id.jifen);
        name = (TextView) tab01.findViewById(R.id.name);
        zan =(ImageView)tab01.findViewById(R.id.zan);
        textView19 = (TextView) tab01.findViewById(R.id.textView19);
        jinri.setFocusable(false);// 中止listview获取焦点。
        View tab02 = mInflater.inflate(R.layout.tab_zhou, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        // Same delayed pattern as the first tab, reloading orgWeek; refreshFinish and
        // loadmoreFinish run right after the request starts, not when it ends.
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer1();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        zhou = (ListViewForScrollView) tab02.findViewById(R.id.zhou);
        adapter1 = new MyAdapter1(this);
        zhou.setAdapter(adapter1);
        zhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QiyepaihangActivity.this, ZhexiantuActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list2.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list2.get(position).getString("realName")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text1 = (TextView) tab02.findViewById(R.id.text);
        touxiang1 = (ImageView) tab02.findViewById(R.id.imageView37);
        bumen2 = (TextView) tab02.findViewById(R.id.bumen);
        jifen1 = (TextView) tab02.findViewById(R.id.jifen);
        name1 = (TextView) tab02.findViewById(R.id.name);
        relativeLayout2 = (RelativeLayout) tab02.findViewById(R.id.relativeLayout1);
        zan1 =(ImageView)tab02.findViewById(R.id.zan);
        textView20 = (TextView) tab02.findViewById(R.id.textView19);
        zhou.setFocusable(false);// 中止listview获取焦点。
        // tab04 holds the month tab and is added third; the variable names do not follow page
        // order.
        View tab04 = mInflater.inflate(R.layout.tab_yue, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        // Both pulls on the month tab reload orgMonth after 200 ms, ending the spinner at once.
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer2();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer2();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        yue = (ListViewForScrollView) tab04.findViewById(R.id.yue);
        adapter2 = new MyAdapter2(this);
        yue.setAdapter(adapter2);
        yue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QiyepaihangActivity.this, ZhexiantuActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list3.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list3.get(position).getString("realName")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text2 = (TextView) tab04.findViewById(R.id.text);
        touxiang2 = (ImageView) tab04.findViewById(R.id.imageView37);
        bumen3 = (TextView) tab04.findViewById(R.id.bumen);
        jifen2 = (TextView) tab04.findViewById(R.id.jifen);
        name2 = (TextView) tab04.findViewById(R.id.name);
        relativeLayout3 = (RelativeLayout) tab04.findViewById(R.id.relativeLayout1);
        zan2 =(ImageView)tab04.findViewById(R.id.zan);
        textView21 = (TextView) tab04.findViewById(R.id.textView19);
        yue.setFocusable(false);// 中止listview获取焦点。

        // tab03 holds the history tab and is added last, at page index 3.
        View tab03 = mInflater.inflate(R.layout.tab_lishi, null);
        calendar=Calendar.getInstance();
        editText= (EditText) tab03.findViewById(R.id.edtext);
        imageView= (ImageView) tab03.findViewById(R.id.image);
        // TYPE_NULL keeps the soft keyboard from editing the field. Its text changes only
        // through the picker and Analysis4.
        editText.setInputType(InputType.TYPE_NULL);
        // Hides imageView, then opens a date dialog on the moment calendar was captured. The
        // chosen day is stored in mDay but does not reach the text or the request.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                new DatePickerDialog(QiyepaihangActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        mYear=year;
                        mMonth=month;
                        mDay=dayOfMonth;
                        // Month is zero-based in the callback, so it is shifted by one and padded
                        // to two digits: index 0 gives "01", index 9 gives "10", index 11 gives
                        // "12", after the year and a dash.
                        editText.setText(new StringBuilder().append(mYear).append("-")
                                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
                        try {
                            // The same text becomes the date key of js_request1; getFromServer5
                            // then adds the ids and posts it.
                            js_request1.put("date",editText.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getFromServer5();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DATE)

                ).show();
            }
        });
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setPullUpEnable(false);//false不能上拉加载
        // Both pulls on the history tab reload through getFromServer4, which sends no date, so a
        // picked month is replaced by the reply's own period.
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer4();
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer4();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        lishi = (ListViewForScrollView) tab03.findViewById(R.id.lishi);
        adapter3 = new MyAdapter3(this);
        lishi.setAdapter(adapter3);
        lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens ZhexiantulishiActivity with the row's id and name plus a date: the month
                // field's text when it is non-empty, else the date field. Before any history
                // reply, date is null and String.valueOf turns it into the text "null".
                Intent intent = new Intent(QiyepaihangActivity.this, ZhexiantulishiActivity.class);
                try {
                    intent.putExtra("id", String.valueOf(list4.get(position).getInt("employeeId")));
                    intent.putExtra("name", String.valueOf(list4.get(position).getString("realName")));
                    if (editText.getText().toString().length()==0){
                        intent.putExtra("date", String.valueOf(date));
                    }else {
                        intent.putExtra("date", String.valueOf(editText.getText().toString()));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        text3 = (TextView) tab03.findViewById(R.id.text);
        touxiang3 = (ImageView) tab03.findViewById(R.id.imageView37);
        bumen4 = (TextView) tab03.findViewById(R.id.bumen);
        jifen3 = (TextView) tab03.findViewById(R.id.jifen);
        name3 = (TextView) tab03.findViewById(R.id.name);
        relativeLayout4 = (RelativeLayout) tab03.findViewById(R.id.relativeLayout1);
        zan3 =(ImageView)tab03.findViewById(R.id.zan);
        textView22 = (TextView) tab03.findViewById(R.id.textView19);
        lishi.setFocusable(false);// 中止listview获取焦点。

        // The add order fixes page indexes 0 to 3, which the radio listener, onPageSelected and
        // the setCurrentItem calls all assume.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);

        return viewList;
    }

    /**
     * Week list adapter with the same binding as MyAdapter. Its like click sets out to 2 and reads
     * list2 at the position found through zhou.
     */
    private class MyAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList();

        public MyAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list2) {
            this.arrayList=list2;
            notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Same row binding as MyAdapter.getView: row photo, like icon from myLike, rank badge and
         * shared podium image for ranks 1 to 3, then the five texts.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView==null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // out = 2 makes a successful like reload the week tab through
                        // getFromServer1.
                        out=2;
                            try {

                            SharedPreferences sharedPreferences=getSharedPreferences("config",MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            int companyId=sharedPreferences.getInt("companyId",0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId",id);
                            js_request.put("companyId",companyId);
                            js_request.put("giveEmpName",realName);
                            // The clicked row's position comes from zhou, so it indexes list2, the
                            // list adapter1 shows.
                            js_request.put("receiveEmpId",list2.get(zhou.getPositionForView(v)).getInt("employeeId"));
                            js_request.put("receiveEmpName",list2.get(zhou.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            try {
                String photo= arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options= new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37,photo,options);
                }
                if (arrayList.get(position).getInt("myLike") ==1){
                    holder.zan.setImageResource(R.drawable.zan2);
                }else {
                    holder.zan.setImageResource(R.drawable.zan1);
                }

                // Same per-row rank handling as in MyAdapter; the loop index is not used, and
                // ranks 1 to 3 also write the shared podium images.
                for (int i=0;i<arrayList.size();i++){
                    if (arrayList.get(position).getInt("forder")==1){
                        String photo1= arrayList.get(position).optString("photo");
                        if (photo1.equals("")){
                            imageView38.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options= new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38,photo1,options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if (arrayList.get(position).getInt("forder")==2){
                        String photo1= arrayList.get(position).optString("photo");
                        if (photo1.equals("")){
                            imageView39.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options= new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39,photo1,options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if (arrayList.get(position).getInt("forder")==3){
                        String photo1= arrayList.get(position).optString("photo");
                        if (photo1.equals("")){
                            imageView40.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options= new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40,photo1,options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                holder.textView.setText(arrayList.get(position).getString("forder"));
                holder.jifen.setText(arrayList.get(position).getString("integral"));
                holder.name.setText(arrayList.get(position).getString("realName"));
                holder.bumen.setText(arrayList.get(position).getString("orgName"));
                holder.textView19.setText(arrayList.get(position).getString("likeNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Month list adapter with the same binding as MyAdapter. Its like click sets out to 3 and
     * reads list3 at the position found through yue.
     */
    private class MyAdapter2 extends  BaseAdapter{
    private LayoutInflater mInflater;
    private List<JSONObject> arrayList=new ArrayList();

    public MyAdapter2(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setdata(List<JSONObject> list3) {
        this.arrayList=list3;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Same row binding as the other adapters, so a month row of rank 1 to 3 overwrites the shared
     * podium image for that rank.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.pai_listitem, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
            holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
            holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
            holder.zan = (ImageView) convertView.findViewById(R.id.zan);
            holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
            holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // out = 3 makes a successful like reload the month tab through getFromServer2.
                    out=3;
                    try {
                        SharedPreferences sharedPreferences=getSharedPreferences("config",MODE_PRIVATE);
                        int id=sharedPreferences.getInt("id",0);
                        int companyId=sharedPreferences.getInt("companyId",0);
                        String realName = sharedPreferences.getString("realName", "");
                        js_request.put("giveEmpId",id);
                        js_request.put("companyId",companyId);
                        js_request.put("giveEmpName",realName);
                        // The position comes from yue, matching list3, the list adapter2 shows.
                        js_request.put("receiveEmpId",list3.get(yue.getPositionForView(v)).getInt("employeeId"));
                        js_request.put("receiveEmpName",list3.get(yue.getPositionForView(v)).getString("realName"));
                        getFromServer3();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        try {
            String photo= arrayList.get(position).optString("photo");
            if (photo.equals("")){
                holder.imageView37.setImageResource(R.drawable.moren80);
            }else {
                ImageOptions options= new ImageOptions.Builder()
                        .setIgnoreGif(true)
                        .setCircular(true)
                        .build();
                x.image().bind(holder.imageView37,photo,options);
            }
            if (arrayList.get(position).getInt("myLike") ==1){
                holder.zan.setImageResource(R.drawable.zan2);
            }else {
                holder.zan.setImageResource(R.drawable.zan1);
            }

            for (int i=0;i<arrayList.size();i++){
                if (arrayList.get(position).getInt("forder")==1){
                    String photo1= arrayList.get(position).optString("photo");
                    if (photo1.equals("")){
                        imageView38.setImageResource(R.drawable.moren80);
                    }else {
                        ImageOptions options= new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView38,photo1,options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.jin1);
                }else if (arrayList.get(position).getInt("forder")==2){
                    String photo1= arrayList.get(position).optString("photo");
                    if (photo1.equals("")){
                        imageView39.setImageResource(R.drawable.moren80);
                    }else {
                        ImageOptions options= new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView39,photo1,options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.yin1);
                }else if (arrayList.get(position).getInt("forder")==3){
                    String photo1= arrayList.get(position).optString("photo");
                    if (photo1.equals("")){
                        imageView40.setImageResource(R.drawable.moren80);
                    }else {
                        ImageOptions options= new ImageOptions.Builder()
                                .setIgnoreGif(true)
                                .setCircular(true)
                                .build();
                        x.image().bind(imageView40,photo1,options);
                    }
                    holder.paizi.setVisibility(View.VISIBLE);
                    holder.paizi.setImageResource(R.drawable.tong1);
                }else {
                    holder.paizi.setVisibility(View.GONE);
                    holder.textView.setVisibility(View.VISIBLE);
                }
            }
            holder.textView.setText(arrayList.get(position).getString("forder"));
            holder.jifen.setText(arrayList.get(position).getString("integral"));
            holder.name.setText(arrayList.get(position).getString("realName"));
            holder.bumen.setText(arrayList.get(position).getString("orgName"));
            holder.textView19.setText(arrayList.get(position).getString("likeNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}

    /**
     * History list adapter with the same binding as MyAdapter. Its like click sets out to 4 and
     * reads list4 at the position found through lishi.
     */
    private class MyAdapter3 extends BaseAdapter{
        private  LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList();

        public MyAdapter3(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setdata(List<JSONObject> list4) {
            this.arrayList=list4;
            notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Same row binding as the other adapters; the handler's message 1 also redraws this list
         * through notifyDataSetChanged.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.pai_listitem, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.bumen = (TextView) convertView.findViewById(R.id.bumen);
                holder.jifen = (TextView) convertView.findViewById(R.id.jifen);
                holder.textView19 = (TextView) convertView.findViewById(R.id.textView19);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.paizi = (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37 = (ImageView) convertView.findViewById(R.id.imageView37);
                holder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // out = 4 falls to the last branch of getFromServer3, which reloads
                        // history with getFromServer4 and no date.
                        out=4;
                        try {
                            SharedPreferences sharedPreferences=getSharedPreferences("config",MODE_PRIVATE);
                            int id=sharedPreferences.getInt("id",0);
                            int companyId=sharedPreferences.getInt("companyId",0);
                            String realName = sharedPreferences.getString("realName", "");
                            js_request.put("giveEmpId",id);
                            js_request.put("companyId",companyId);
                            js_request.put("giveEmpName",realName);
                            // The position comes from lishi, matching list4, the list adapter3
                            // shows.
                            js_request.put("receiveEmpId",list4.get(lishi.getPositionForView(v)).getInt("employeeId"));
                            js_request.put("receiveEmpName",list4.get(lishi.getPositionForView(v)).getString("realName"));
                            getFromServer3();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                convertView.setTag(holder);

            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            try {
                String photo= arrayList.get(position).optString("photo");
                if (photo.equals("")){
                    holder.imageView37.setImageResource(R.drawable.moren80);
                }else {
                    ImageOptions options= new ImageOptions.Builder()
                            .setIgnoreGif(true)
                            .setCircular(true)
                            .build();
                    x.image().bind(holder.imageView37,photo,options);
                }
                if (arrayList.get(position).getInt("myLike") ==1){
                    holder.zan.setImageResource(R.drawable.zan2);
                }else {
                    holder.zan.setImageResource(R.drawable.zan1);
                }

                // Same per-row rank handling as the other adapters, writing the shared podium
                // images for ranks 1 to 3.
                for (int i=0;i<arrayList.size();i++){
                    if (arrayList.get(position).getInt("forder")==1){
                        String photo1= arrayList.get(position).optString("photo");
                        if (photo1.equals("")){
                            imageView38.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options= new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView38,photo1,options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.jin1);
                    }else if (arrayList.get(position).getInt("forder")==2){
                        String photo1= arrayList.get(position).optString("photo");
                        if (photo1.equals("")){
                            imageView39.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options= new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView39,photo1,options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.yin1);
                    }else if (arrayList.get(position).getInt("forder")==3){
                        String photo1= arrayList.get(position).optString("photo");
                        if (photo1.equals("")){
                            imageView40.setImageResource(R.drawable.moren80);
                        }else {
                            ImageOptions options= new ImageOptions.Builder()
                                    .setIgnoreGif(true)
                                    .setCircular(true)
                                    .build();
                            x.image().bind(imageView40,photo1,options);
                        }
                        holder.paizi.setVisibility(View.VISIBLE);
                        holder.paizi.setImageResource(R.drawable.tong1);
                    }else {
                        holder.paizi.setVisibility(View.GONE);
                        holder.textView.setVisibility(View.VISIBLE);
                    }
                }
                holder.textView.setText(arrayList.get(position).getString("forder"));
                holder.jifen.setText(arrayList.get(position).getString("integral"));
                holder.name.setText(arrayList.get(position).getString("realName"));
                holder.bumen.setText(arrayList.get(position).getString("orgName"));
                holder.textView19.setText(arrayList.get(position).getString("likeNum"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Posts js_request1 to leaderboard/orgHistory; unlike getFromServer4, the body carries the
     * picked date. Because the body is a field, each call rewrites the three ids into it and keeps
     * the last date, and the reply goes to Analysis4 like a plain history load.
     */
    public void getFromServer5(){
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        int companyId = sharedPreferences.getInt("companyId", 0);
        String idStr = getIntent().getStringExtra("id");
        // Same precondition as the other loaders: a missing or non-numeric "id" extra makes
        // Integer.valueOf throw here, after the month field already shows the pick.
        int id1 = Integer.valueOf(idStr).intValue();
        try {
            js_request1.put("clientId", id);
            js_request1.put("companyId", companyId);
            js_request1.put("orgId", id1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/orgHistory");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {

                    // No code check: any reply goes to Analysis4, which throws if orgHistory or
                    // date is missing; the exception is only printed.
                    Analysis4(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
