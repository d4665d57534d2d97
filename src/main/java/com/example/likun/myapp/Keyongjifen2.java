/*
 * Shows the signed-in client's assignable points balance and a five-page history of point records,
 * all fetched from the employee/myAssignables endpoint. The shared int classify (1 to 5) ties the
 * parts together: a radio tap, a pager swipe or a pull sets or reads it, getFromServer posts it
 * with the client id from the "config" preferences, and Analysis1 routes the parsed rows to the
 * adapter and empty hint of page classify - 1. Analysis1 also stores the response's nextId in
 * js_request1, which getFromServer11 sends for the following page and Analysis11 appends to the
 * same list1. Both fetch callbacks drop a response whose classify no longer matches the selected
 * page. The header buttons only start other activities.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Keyongjifen2 extends AppCompatActivity {
    /**
     * jifen shows the assignable balance from every parsed first-page response, whichever page
     * asked for it; chaxun is shown only when the stored isAdmin value is 1 or 2.
     */
    private TextView jifen,mingxi,chaxun;
    private Button shenqing,fenpei;
    /**
     * Empty-list hints, one per page: text belongs to page 0, text1 to page 1, up to text4 for
     * page 4. Analysis1 shows a page's hint and hides its list when that page's response has no
     * rows, and does the reverse otherwise.
     */
    private TextView text,text1,text2;
    private TextView text3,text4,text5;
//viewpager实现
    private ViewPager mPager;
    /**
     * view1 to view5 mark the selected page. Both the radio listeners and onPageSelected make only
     * the one at the selected page's index VISIBLE and set the other four INVISIBLE, which keeps
     * their layout space.
     */
    private View view1,view2,view3,view4,view5,view6;
    /**
     * Rows of the last first page parsed. Analysis1 replaces it with a new list each time, and the
     * adapter it is handed keeps that reference, so Analysis11 appending here grows the list shown
     * on the page that was parsed last. It stays null until the first successful Analysis1.
     */
    private List<JSONObject> list1=null;
    /**
     * Lists in page order: wode is page 0 (classify 1), wode1 page 1 (classify 2), wode2 page 2,
     * wode3 page 3, wode4 page 4 (classify 5).
     */
    private ListViewForScrollView wode;
    private ListViewForScrollView wode1;
    private ListViewForScrollView wode2;
    private ListViewForScrollView wode3;
    private ListViewForScrollView wode4;
    private ListViewForScrollView wode5;
    private RadioGroup mGroup;
    private RadioButton jinri,zhou,yue,lishi,fenpei1,dashang;
    /**
     * The adapters follow the same order: adapter is fed when classify is 1, adapter1 when it is
     * 2, and so on up to adapter4 for 5.
     */
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private MyAdapter2 adapter2;
    private MyAdapter3 adapter3;
    private MyAdapter4 adapter4;
    private MyAdapter5 adapter5;
//返回
private TextView text_fanhui;
    /**
     * Body used only by getFromServer1; getFromServer builds its own local object of the same name
     * and leaves this field as it is.
     */
    private JSONObject js_request = new JSONObject();
    /**
     * Body for the next-page request. Analysis1 and Analysis11 overwrite clientId, nextId and
     * classify after each parsed response; until the first one it is an empty object, whose
     * classify reads as 0 through optInt.
     */
    private JSONObject js_request1=new JSONObject();
    /**
     * Selected page plus one, in the range 1 to 5. It starts at 1 to match jinri being checked in
     * onCreate, and every fetch and every routing step in Analysis1 and Analysis11 reads it.
     */
    private int classify=1;
    /**
     * The five page views in pager order, built once by getData1 and kept for the life of the
     * activity.
     */
    private List<View> viewList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyongjifen2);
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        mingxi=(TextView)findViewById(R.id.mingxi);
        jifen=(TextView)findViewById(R.id.jifen);
        chaxun=(TextView)findViewById(R.id.chaxun);
        shenqing=(Button)findViewById(R.id.shenqing);
        fenpei=(Button)findViewById(R.id.fenpei);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies receivers registered for the "guangbo" action before leaving, the same
                // broadcast onKeyDown sends for the hardware back key.
                Intent intent = new Intent("guangbo");
                sendBroadcast(intent);
                // onBackPressed already finishes an activity with nothing on its fragment back
                // stack; the finish call after it makes the exit happen in every case.
                onBackPressed();
                finish();
            }
        });
        mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Keyongjifen2.this,Shenqingmingxi1.class);
                startActivity(intent);
            }
        });
        shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Keyongjifen2.this, Shenqingjifen.class);
                startActivity(intent);
            }
        });
        // isAdmin is read with a default of 0, so a missing key hides chaxun the same way as any
        // value other than 1 or 2.
        SharedPreferences sharedPreferences=getSharedPreferences("config",MODE_PRIVATE);
        int isAdmin = sharedPreferences.getInt("isAdmin", 0);
        if (isAdmin==1||isAdmin==2){
            chaxun.setVisibility(View.VISIBLE);
        }else {
            chaxun.setVisibility(View.GONE);
        }
        chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Keyongjifen2.this, Chanxunkeyongjifen.class);
                startActivity(intent);
            }
        });
        fenpei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Keyongjifen2.this, QiyejiagouActivity.class);
                // Both extras are passed as the string "6", not as ints, so the receiving activity
                // has to read them with getStringExtra.
                intent.putExtra("tag", String.valueOf(6));
                intent.putExtra("out", String.valueOf(6));
                intent.putExtra("text", "分配积分");
                startActivity(intent);
            }
        });
        // The pager and the indicator views must be bound before the radio listeners run, since
        // each listener moves the pager and toggles view1 to view5.
        mPager = (ViewPager) findViewById(R.id.viewpager);
         view1 = findViewById(R.id.view1);
         view2 = findViewById(R.id.view2);
         view3 = findViewById(R.id.view3);
         view4 = findViewById(R.id.view4);
         view5 = findViewById(R.id.view5);
        // The radio buttons are bound before initViewPager is called because onPageSelected calls
        // setChecked on them.
        jinri = (RadioButton) findViewById(R.id.jinri);
        zhou = (RadioButton) findViewById(R.id.zhou);
        yue = (RadioButton) findViewById(R.id.yue);
        lishi = (RadioButton) findViewById(R.id.lishi);
        fenpei1 = (RadioButton) findViewById(R.id.fenpei1);
        dashang = (RadioButton) findViewById(R.id.dashang);

        mGroup = (RadioGroup) findViewById(R.id.grop);

        // Checking jinri here, before any radio listener is attached, selects the first button
        // without triggering a fetch; onResume performs the first load.
        mGroup.check(R.id.jinri);
        initViewPager();

        // Each listener acts only when its button becomes checked, since RadioGroup also calls the
        // button being unchecked with false. classify is set before getFromServer, which reads it.
        // The pager then moves; when the page actually changes, onPageSelected posts a second
        // getFromServer 100 ms later. Example: tapping yue from page 0 sets classify 3, sends one
        // request at once, moves to page 2, and a second request for classify 3 follows 100 ms
        // later.
        jinri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    classify=1;
                    getFromServer();
                mPager.setCurrentItem(0);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                view4.setVisibility(View.INVISIBLE);
                view5.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Same steps for the second page: classify 2, pager position 1, only view2 shown.
        zhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    classify=2;
                    getFromServer();
                    mPager.setCurrentItem(1);
                    view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
                view4.setVisibility(View.INVISIBLE);
                view5.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Third page: classify 3, pager position 2, only view3 shown.
        yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    classify=3;
                    getFromServer();
                    mPager.setCurrentItem(2);
                    view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.VISIBLE);
                view4.setVisibility(View.INVISIBLE);
                view5.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Fourth page: classify 4, pager position 3, only view4 shown.
        lishi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    classify=4;
                    getFromServer();
                    mPager.setCurrentItem(3);
                    view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                view4.setVisibility(View.VISIBLE);
                view5.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Fifth page: classify 5, pager position 4, only view5 shown.
        fenpei1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    classify=5;
                    getFromServer();
                    mPager.setCurrentItem(4);
                    view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                view4.setVisibility(View.INVISIBLE);
                view5.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Reloads the selected page every time the activity comes to the front, including the first
     * start, using the current classify.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getFromServer();
    }

    /**
     * Sends the broadcast only for the back key, then returns the superclass result, so the
     * default back handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent("guangbo");
            sendBroadcast(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds the pages, attaches them to the pager and keeps the radio buttons in step with
     * swipes. Page position p always corresponds to classify p + 1.
     */
    private void initViewPager() {
        viewList = getData1();
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(viewList);// 设置适配器
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Each case checks the matching radio button. If that button was not already
                // checked, its listener fires at once, sets classify and fetches; the runnable
                // then fetches again 100 ms later. The runnable reads classify when it runs, and
                // by then the listener, or the tap that moved the pager, has set it to position +
                // 1. Example: swiping from page 1 to 0 checks jinri, which sets classify 1 and
                // fetches, and the posted run fetches classify 1 again.
                switch (position)
                {
                    case 0:
                        jinri.setChecked(true);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        // A new Handler is created for each selection; built on the main thread,
                        // it posts the runnable to the main looper.
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 100);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        zhou.setChecked(true);
                        Runnable runnable1 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        Handler handler1 = new Handler();
                        handler1.postDelayed(runnable1, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        yue.setChecked(true);
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        lishi.setChecked(true);
                        Runnable runnable3 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        Handler handler3 = new Handler();
                        handler3.postDelayed(runnable3, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        view5.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        fenpei1.setChecked(true);
                        Runnable runnable4 = new Runnable() {
                            @Override
                            public void run() {
                                getFromServer();
                            }
                        };
                        Handler handler4 = new Handler();
                        handler4.postDelayed(runnable4, 100);
                        view1.setVisibility(View.INVISIBLE);
                        view2.setVisibility(View.INVISIBLE);
                        view3.setVisibility(View.INVISIBLE);
                        view4.setVisibility(View.INVISIBLE);
                        view5.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Inflates the same tab_wodejifen layout five times, so each page has its own refresh_view,
     * wode list and text hint, and wires each list to its own adapter. The pages are added as
     * tab01, tab02, tab04, tab03, tab05; the variable names are out of order, but the adapters and
     * hints are assigned in page order, so page p is still fed by the adapter for classify p + 1.
     * The returned list is also stored in viewList.
     */
    public List<View> getData1() {
        viewList = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
//创建视图列表

        View tab01 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop = (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
        // Every page's pull handlers call the same getFromServer and getFromServer11. Those read
        // classify and js_request1, not anything from this page, so they rely on classify matching
        // the page being pulled, which the selection listeners maintain.
        pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // After 200 ms the request is sent and the refresh header is closed right away
                // with result 0; the list itself changes later, when the response is parsed.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
// refresh complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // getFromServer11 sends the nextId stored by the last parse. If no first page has
                // been parsed yet, js_request1 is still empty, its classify reads as 0, and the
                // response is dropped.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
// load more complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        // The list gets an adapter with an empty list, so it shows no rows until the first
        // response for classify 1 arrives.
        wode=(ListViewForScrollView)tab01.findViewById(R.id.wode);
        adapter=new MyAdapter(Keyongjifen2.this);
        wode.setAdapter(adapter);
        wode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        text=(TextView)tab01.findViewById(R.id.text);
        wode.setFocusable(false);

        // Second page, fed by adapter1 when classify is 2.
        View tab02 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02.findViewById(R.id.refresh_view);
        pop1.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
// refresh complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
// load more complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        wode1=(ListViewForScrollView)tab02.findViewById(R.id.wode);
        adapter1=new MyAdapter1(Keyongjifen2.this);
        wode1.setAdapter(adapter1);
        wode1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        text1=(TextView)tab02.findViewById(R.id.text);
        wode1.setFocusable(false);

        // tab04 is the third page, fed by adapter2 when classify is 3.
        View tab04 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04.findViewById(R.id.refresh_view);
        pop2.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
// refresh complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
// load more complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        wode2=(ListViewForScrollView)tab04.findViewById(R.id.wode);
        adapter2=new MyAdapter2(Keyongjifen2.this);
        wode2.setAdapter(adapter2);
        wode2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        text2=(TextView)tab04.findViewById(R.id.text);
        wode2.setFocusable(false);

        // tab03 is the fourth page, fed by adapter3 when classify is 4.
        View tab03 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop3 = (PullToRefreshLayout) tab03.findViewById(R.id.refresh_view);
        pop3.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
// refresh complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
// load more complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        text3=(TextView)tab03.findViewById(R.id.text);
        wode3=(ListViewForScrollView)tab03.findViewById(R.id.wode);
        adapter3=new MyAdapter3(Keyongjifen2.this);
        wode3.setAdapter(adapter3);
        wode3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        wode3.setFocusable(false);

        // tab05 is the fifth page, fed by adapter4 when classify is 5.
        View tab05 = mInflater.inflate(R.layout.tab_wodejifen, null);
        PullToRefreshLayout pop4 = (PullToRefreshLayout) tab05.findViewById(R.id.refresh_view);
        pop4.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer();
                        pullToRefreshLayout.refreshFinish(0);
// refresh complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getFromServer11();
                        pullToRefreshLayout.loadmoreFinish(0);
// load more complete
                    }
                }.sendEmptyMessageDelayed(0, 200);
            }
        });
        text4=(TextView)tab05.findViewById(R.id.text);
        wode4=(ListViewForScrollView)tab05.findViewById(R.id.wode);
        adapter4=new MyAdapter4(Keyongjifen2.this);
        wode4.setAdapter(adapter4);
        wode4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        wode4.setFocusable(false);

        // The add order is the page order; changing it would break the position-to-classify
        // mapping used by onPageSelected and Analysis1.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab04);
        viewList.add(tab03);
        viewList.add(tab05);
        return viewList;
    }

    /**
     * Parses a first page and replaces what the selected page shows. A fresh list1 is created so
     * the adapter of a page shown earlier keeps its own list untouched. It sets jifen, stores
     * nextId for paging, then either shows the hint or fills the list, and always hands list1 to
     * the adapter. Example: classify 3 with two rows shows wode2, hides text2 and gives adapter2 a
     * two-element list. It throws JSONException when the text is not an object or lacks
     * myAssignables.
     */
    public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
        list1=new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // optString gives an empty string when assignable is absent, so jifen is then cleared
        // rather than left as it was.
        String assignable = jsonObject.optString("assignable");
        jifen.setText(assignable);
        // nextId defaults to 0 when absent. It is stored before any row is read, so js_request1 is
        // updated even when a row later fails to parse.
        int nextId=jsonObject.optInt("nextId");
        SharedPreferences sharedPreferences=getSharedPreferences("config",MODE_PRIVATE);
        // The client id is read with a default of 0 and copied into the next-page body.
        int id=sharedPreferences.getInt("id",0);
        try {
            js_request1.put("clientId",id);
            js_request1.put("nextId",nextId);
            js_request1.put("classify",classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getJSONArray throws if myAssignables is missing; jifen and js_request1 have already
        // changed by then, but the page's list and hint are left as they were.
        JSONArray orgInfo = jsonObject.getJSONArray("myAssignables");
        // With no rows the hint is shown and the list hidden, and the adapter still receives the
        // empty list below, so any old rows are cleared as well.
        if (orgInfo.length() == 0) {
            if (classify==1){
            text.setVisibility(View.VISIBLE);
                wode.setVisibility(View.GONE);
            }else if (classify==2){
                text1.setVisibility(View.VISIBLE);
                wode1.setVisibility(View.GONE);
            }else if (classify==3){
                text2.setVisibility(View.VISIBLE);
                wode2.setVisibility(View.GONE);
            }else if (classify==4){
                text3.setVisibility(View.VISIBLE);
                wode3.setVisibility(View.GONE);
            }
            else if (classify==5){
                text4.setVisibility(View.VISIBLE);
                wode4.setVisibility(View.GONE);
            }
        } else {
            if (classify==1){
                wode.setVisibility(View.VISIBLE);
                    text.setVisibility(View.GONE);

            }else if (classify==2){
                wode1.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.GONE);
            }else if (classify==3){
                wode2.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.GONE);
            }
            else if (classify==4){
                wode3.setVisibility(View.VISIBLE);
                text3.setVisibility(View.GONE);
            }
            else if (classify==5){
                wode4.setVisibility(View.VISIBLE);
                text4.setVisibility(View.GONE);
            }
            // getString("integral") and getInt("source") throw when a row lacks them, which leaves
            // the loop before setdata, so the page keeps its previous adapter list. createDate and
            // realName use opt and default to empty. Only the whole object is kept; the adapter
            // reads the fields again when it draws a row.
            for (int i = 0; i < orgInfo.length(); i++) {
                JSONObject jsonObject1 = orgInfo.getJSONObject(i);
                String createDate = jsonObject1.optString("createDate");
                String integral = jsonObject1.getString("integral");
                String realName = jsonObject1.optString("realName");
                int source=jsonObject1.getInt("source");
                list1.add(jsonObject1);
            }
        }
        // The rows go to the adapter of the tab that classify names. getFromServer drops a
        // response whose tab is no longer selected, so that is the tab the request was sent for.
        if (classify==1) {
            adapter.setdata(list1);
        }else if (classify==2){
            adapter1.setdata(list1);
        }else if (classify==3){
            adapter2.setdata(list1);
        }else if (classify==4){
            adapter3.setdata(list1);
        }
        else if (classify==5){
            adapter4.setdata(list1);
        }
        return list1;
    }

    /**
     * Appends a further page to list1 in place and hands the same list to the current tab's
     * adapter again. list1 starts null and is only created in Analysis1; before that a page is
     * dropped. Unlike Analysis1 it leaves jifen and the empty hints alone, so an empty page changes
     * nothing on screen except the stored nextId.
     */
    public List<JSONObject> Analysis11(String jsonStr) throws JSONException {
        if (list1 == null) {
            return list1;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        // This page's nextId replaces the stored one, so each load-more asks for the page after
        // the last one parsed; when absent, the next request sends 0.
        int nextId=jsonObject.optInt("nextId");
        SharedPreferences sharedPreferences=getSharedPreferences("config",MODE_PRIVATE);
        int id=sharedPreferences.getInt("id",0);
        try {
            js_request1.put("clientId",id);
            js_request1.put("nextId",nextId);
            js_request1.put("classify",classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray orgInfo = jsonObject.getJSONArray("myAssignables");
        // Rows go onto the list the adapter already holds, and setdata passes that same reference
        // back so notifyDataSetChanged redraws it. A row missing integral or source ends the loop
        // before setdata is reached. js_request1's classify and list1 are always set together by
        // Analysis1, so the rows land on the page they were requested for.
        for (int i = 0; i < orgInfo.length(); i++) {
            JSONObject jsonObject1 = orgInfo.getJSONObject(i);
            String createDate = jsonObject1.optString("createDate");
            String integral = jsonObject1.getString("integral");
            int source=jsonObject1.getInt("source");
            String realName = jsonObject1.optString("realName");
            list1.add(jsonObject1);
        }
        if (classify==1) {
            adapter.setdata(list1);
        }else if (classify==2){
            adapter1.setdata(list1);
        }else if (classify==3){
            adapter2.setdata(list1);
        }else if (classify==4){
            adapter3.setdata(list1);
        }
        else if (classify==5){
            adapter4.setdata(list1);
        }
        return list1;
    }

    /**
     * Posts the client id and the current classify, then parses the answer with Analysis1.
     * sentClassify captures classify at send time; if another page is selected before the reply
     * arrives, the two differ and the reply is ignored. Example: a request sent with 1, then a tap
     * on zhou sets classify 2; the classify-1 reply arrives, 1 != 2, and it is dropped, while
     * zhou's own request fills the second page.
     */
    public void getFromServer() {
        // A fresh local body is built for each call; the js_request field of the same name is not
        // read or changed.
        JSONObject js_request = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        int id = sharedPreferences.getInt("id", 0);
        final int sentClassify = classify;
        try {
            js_request.put("clientId", id);
            js_request.put("classify",classify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // App.jiekou is prefixed to the endpoint path. All three fetch methods post to the same
        // endpoint and differ only in the body they send and in how the reply is handled.
        RequestParams params = new RequestParams(App.jiekou + "employee/myAssignables");
        // The body goes out as JSON content rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // xUtils runs these callbacks on the main thread, which Analysis1 depends on because it
        // changes views directly.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                // The check runs before parsing, so a stale reply changes neither jifen nor
                // js_request1.
                if (sentClassify != classify) {
                    return;
                }
                try {
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are only logged; the page keeps its rows and hint, and nothing retries.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
     * Sends js_request1 as the last parse left it: client id, nextId, and the classify of the page
     * that produced it. sentClassify is taken from that body, not from the field. Example: page 0
     * parsed with classify 1, then a tap selects page 1 and a load-more starts before page 1's
     * reply arrives; the body carries 1 while classify is 2, so the reply is dropped.
     */
    public void getFromServer11() {
        RequestParams params = new RequestParams(App.jiekou + "employee/myAssignables");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request1.toString());
        final int sentClassify = js_request1.optInt("classify");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                if (sentClassify != classify) {
                    return;
                }
                try {
                    Analysis11(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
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
     * Unlike getFromServer, sends the js_request field as it stands and has no check against the
     * selected page, so the reply is parsed for whatever classify is current when it arrives.
     * Errors also show a long Toast.
     */
    public void getFromServer1() {

        RequestParams params = new RequestParams(App.jiekou + "employee/myAssignables");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    Analysis1(responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // x.app() supplies the application context for the Toast, so it does not depend on
                // this activity still being shown.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("shibai", ex.toString());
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
     * Row adapter for page 0. setdata keeps the caller's list by reference rather than copying it,
     * so rows that Analysis11 appends to list1 appear once notifyDataSetChanged runs.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Starts as an empty list so getCount returns 0 before the first setdata.
         */
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            this.arrayList=list1;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row together with its ViewHolder tag and inflates
            // list_shenqingjifen only when there is none. Every text must therefore be set for
            // each position, or old values show through.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // source picks the label line; 3 and 4 include the row's realName, which is empty
                // if absent. A value outside 0 to 5 sets no label, so a recycled row keeps the
                // label it last showed. A row without source throws here, is caught, and keeps all
                // of its previous texts.
                int source=arrayList.get(position).getInt("source");
                if (source==0){
                    holder.textView24.setText("公司充值");
                }else if (source==1){
                    holder.textView24.setText("任务奖励");
                }else if (source==2){
                    holder.textView24.setText("申请得到积分");
                }else if (source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if (source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if (source==5){
                    holder.textView24.setText("分配获得");
                }
                // createDate is optional and shows as empty when absent; integral is required, and
                // without it the date is already updated but the amount keeps its old value.
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Row adapter for page 1. It works like MyAdapter, except that sources 3 and 4 get fixed
     * labels that do not include realName.
     */
    private class MyAdapter1 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            this.arrayList=list1;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                int source=arrayList.get(position).getInt("source");
                if (source==0){
                    holder.textView24.setText("公司充值");
                }else if (source==1){
                    holder.textView24.setText("任务奖励");
                }else if (source==2){
                    holder.textView24.setText("申请得到积分");
                }else if (source==3){
                    holder.textView24.setText("申请给予积分");
                }else if (source==4){
                    holder.textView24.setText("分配积分");
                }else if (source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Row adapter for page 2, with the same labels and field rules as MyAdapter.
     */
    private class MyAdapter2 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter2(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            this.arrayList=list1;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                int source=arrayList.get(position).getInt("source");
                if (source==0){
                    holder.textView24.setText("公司充值");
                }else if (source==1){
                    holder.textView24.setText("任务奖励");
                }else if (source==2){
                    holder.textView24.setText("申请得到积分");
                }else if (source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if (source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if (source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Row adapter for page 3, with the same labels and field rules as MyAdapter.
     */
    private class MyAdapter3 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter3(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            this.arrayList=list1;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                int source=arrayList.get(position).getInt("source");
                if (source==0){
                    holder.textView24.setText("公司充值");
                }else if (source==1){
                    holder.textView24.setText("任务奖励");
                }else if (source==2){
                    holder.textView24.setText("申请得到积分");
                }else if (source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if (source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if (source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Row adapter for page 4, with the same labels and field rules as MyAdapter.
     */
    private class MyAdapter4 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter4(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            this.arrayList=list1;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                int source=arrayList.get(position).getInt("source");
                if (source==0){
                    holder.textView24.setText("公司充值");
                }else if (source==1){
                    holder.textView24.setText("任务奖励");
                }else if (source==2){
                    holder.textView24.setText("申请得到积分");
                }else if (source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if (source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if (source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).optString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Same row drawing as MyAdapter, except that createDate is read with getString, so a row
     * without it throws after the label is set and before the date and amount are.
     */
    private class MyAdapter5 extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList = new ArrayList<>();
        public MyAdapter5(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( List<JSONObject> list1){
            this.arrayList=list1;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_shenqingjifen, null);
                holder.textView24 = (TextView) convertView.findViewById(R.id.textView24);
                holder.textView26 = (TextView) convertView.findViewById(R.id.textView26);
                holder.textView25 = (TextView) convertView.findViewById(R.id.textView25);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                int source=arrayList.get(position).getInt("source");
                if (source==0){
                    holder.textView24.setText("公司充值");
                }else if (source==1){
                    holder.textView24.setText("任务奖励");
                }else if (source==2){
                    holder.textView24.setText("申请得到积分");
                }else if (source==3){
                    holder.textView24.setText("同意"+arrayList.get(position).optString("realName")+"申请,给予积分");
                }else if (source==4){
                    holder.textView24.setText("分配给"+arrayList.get(position).optString("realName")+"积分");
                }else if (source==5){
                    holder.textView24.setText("分配获得");
                }
                holder.textView25.setText(arrayList.get(position).getString("createDate"));
                holder.textView26.setText(arrayList.get(position).getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
    /**
     * Caches a row's three TextViews in the row's tag so recycled rows skip findViewById:
     * textView24 holds the label, textView25 the date and textView26 the amount.
     */
    public class ViewHolder {
        public TextView textView25, textView24, textView26;

    }
    /**
     * Serves the five prebuilt page views from a fixed list. Each view is its own page key,
     * matched by identity in isViewFromObject. destroyItem only detaches the view, so when the
     * pager brings a page back it is the same view, with its list, adapter and hint state intact.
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
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adding the view again relies on destroyItem having removed it first, because a view
            // can only have one parent at a time.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
}
