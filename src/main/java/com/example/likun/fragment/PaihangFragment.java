/*
 * Shows a six-page leaderboard in which a row of radio buttons inside a horizontal scroller and a
 * ViewPager of inflated tab layouts stay in step. Each selection sets the integer type and posts
 * companyId and type to the leaderboard/honorRank endpoint. Analysis parses the reply and fills
 * the top-three podium of the page matching type, placing each ranking by its forder value and
 * showing placeholder text for podium places with no entry. getData must run before any reply
 * arrives, because it binds the per-page view fields that Analysis writes to. Page index and type
 * differ: pages 0 to 5 map to types 1, 0, 2, 5, 4, 3, and this mapping is written out in both the
 * tab listener and the page-change listener.
 */
package com.example.likun.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.FendoudarenActivity;
import com.example.likun.myapp.JixiaodarenActivity;
import com.example.likun.myapp.PaihangActivity;
import com.example.likun.myapp.SaisaidarenActivity;
import com.example.likun.myapp.XiaolvdarenActivity;
import com.example.likun.myapp.ZhiliangdarenActivity;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Holds one field per widget of every page, because all six page layouts reuse the same ids; the
 * suffix on a field (_saisai, _jifen, _xiaolv, _fendou, _zhiliang, or none for the jixiaodaren
 * page) tells which page it was looked up in.
 */
public class PaihangFragment extends Fragment {
    /**
     * Root inflated in onCreateView; the tab bar, pager, scroller and bottom bar are found in it,
     * while each page's widgets are looked up in that page's own view.
     */
    private View view;
    private ViewPager mViewPager;
    private RadioGroup mGroup;
    private float mCurrentCheckedRadioLeft; //当前被选中的RadioButton距离左侧的距离
    private RadioButton saisaidaren,jifenpaihang,jixiaodaren,xiaolvdaren,fendoudaren,zhiliangdaren;
    private HorizontalScrollView mHorizontalScrollView;
    private PagerAdapter mAdapter;
    /**
     * The six page views in pager order, built once by getData; the adapter hands out these same
     * instances, so an index into this list equals the page index the switches use.
     */
    private List<View> viewList;
    private FragmentManager manager;
    private FragmentTransaction tran;
    private RadioGroup radioGroup;
    /**
     * Server ranking category for the selected page, written by both listeners and read by daren
     * (sent as the request type) and by Analysis (chooses which page's widgets to fill). Only
     * values 0 to 5 match a branch in Analysis.
     */
    private int type=1;
    /**
     * Rankings of the latest reply that passed the code and type check; Analysis replaces it with
     * a new list on each call, so it stays null until the first such reply.
     */
    private List<JSONObject>  list1=null;
    /**
     * Podium widgets of the jixiaodaren page: plain names are first place, the 1 suffix second,
     * and the 2 or 11 suffix third; the four stat columns receive finish, jsRatio with a percent
     * sign, exRatio with a percent sign and taskAll, in that order.
     */
    private TextView name1,name2,name,bumen1,bumen2,bumen,wanchengshu,jishilv,pingyoulv,renwushu,wanchengshu1,jishilv1,pingyoulv1,renwushu1,wanchengshu11,jishilv11,pingyoulv11,renwushu11;
    private TextView name1_jifen,name2_jifen,name_jifen,bumen1_jifen,bumen2_jifen,bumen_jifen;
    private TextView zanshu,zanshu1,zanshu2;
    private ImageView zan,zan1,zan2;
    /**
     * Containers for the three podium places of the jixiaodaren page, shown or hidden by how many
     * rankings came back, not by which forder values they carry.
     */
    private RelativeLayout yincang,yincang1,yincang2;
    /**
     * Placeholder texts paired with the containers above; each is visible exactly when the count
     * of rankings leaves its place empty.
     */
    private TextView zanwu,zanwu1,zanwu2;
    private ImageView imageView38,imageView39,imageView40;
    private ImageView imageView38_jifen,imageView39_jifen,imageView40_jifen;
    /**
     * Shown only in onCreateView, so only the first fetch displays it; the success and error
     * callbacks in daren dismiss it on every fetch, including later ones where it is already gone.
     */
    private ProgressDialog progressDialog;
    /**
     * Each chakan button opens the detail activity of its own page; see getData.
     */
    private Button chakan,chakan_jifen;

    /**
     * Same roles for the xiaolvdaren page, but its stat columns receive jsRatio with a percent
     * sign, taskAll, finish and jsfinish; the ids match the jixiaodaren page, the data shown in
     * them does not.
     */
    private TextView name1_xiaolv,name2_xiaolv,name_xiaolv,bumen1_xiaolv,bumen2_xiaolv,bumen_xiaolv,wanchengshu_xiaolv,jishilv_xiaolv,pingyoulv_xiaolv,renwushu_xiaolv,wanchengshu1_xiaolv,jishilv1_xiaolv,pingyoulv1_xiaolv,renwushu1_xiaolv,wanchengshu11_xiaolv,jishilv11_xiaolv,pingyoulv11_xiaolv,renwushu11_xiaolv;
    private Button chakan_xiaolv;
    private RelativeLayout yincang_xiaolv,yincang1_xiaolv,yincang2_xiaolv;
    private TextView zanwu_xiaolv,zanwu1_xiaolv,zanwu2_xiaolv;
    private ImageView imageView38_xiaolv,imageView39_xiaolv,imageView40_xiaolv;


    /**
     * Fendoudaren page widgets; the stat columns receive finish, taskAll, jsfinish and jsRatio
     * with a percent sign.
     */
    private TextView name1_fendou,name2_fendou,name_fendou,bumen1_fendou,bumen2_fendou,bumen_fendou,wanchengshu_fendou,jishilv_fendou,pingyoulv_fendou,renwushu_fendou,wanchengshu1_fendou,jishilv1_fendou,pingyoulv1_fendou,renwushu1_fendou,wanchengshu11_fendou,jishilv11_fendou,pingyoulv11_fendou,renwushu11_fendou;
    private Button chakan_fendou;
    private RelativeLayout yincang_fendou,yincang1_fendou,yincang2_fendou;
    private TextView zanwu_fendou,zanwu1_fendou,zanwu2_fendou;
    private ImageView imageView38_fendou,imageView39_fendou,imageView40_fendou;

    /**
     * Zhiliangdaren page widgets; the stat columns receive exRatio with a percent sign, taskAll,
     * finish and excellent.
     */
    private TextView name1_zhiliang,name2_zhiliang,name_zhiliang,bumen1_zhiliang,bumen2_zhiliang,bumen_zhiliang,wanchengshu_zhiliang,jishilv_zhiliang,pingyoulv_zhiliang,renwushu_zhiliang,wanchengshu1_zhiliang,jishilv1_zhiliang,pingyoulv1_zhiliang,renwushu1_zhiliang,wanchengshu11_zhiliang,jishilv11_zhiliang,pingyoulv11_zhiliang,renwushu11_zhiliang;
    private Button chakan_zhiliang;
    private RelativeLayout yincang_zhiliang,yincang1_zhiliang,yincang2_zhiliang;
    private TextView zanwu_zhiliang,zanwu1_zhiliang,zanwu2_zhiliang;
    private ImageView imageView38_zhiliang,imageView39_zhiliang,imageView40_zhiliang;

    /**
     * Saisaidaren page widgets; tianshu1 to tianshu3 show loginDays with 天 appended for first to
     * third place.
     */
    private TextView name2_saisai,name_saisai,name1_saisai,bumen1_saisai,bumen2_saisai,bumen_saisai,tianshu1,tianshu2,tianshu3;
    private Button chakan_saisai;
    private RelativeLayout yincang_saisai,yincang1_saisai,yincang2_saisai;
    private TextView zanwu_saisai,zanwu1_saisai,zanwu2_saisai;
    private ImageView imageView38_saisai,imageView39_saisai,imageView40_saisai;

    private RelativeLayout yincang_jifen,yincang1_jifen,yincang2_jifen;
    private TextView zanwu_jifen,zanwu1_jifen,zanwu2_jifen;
    /**
     * Per-place figures on the jifenpaihang page, filled with integral plus 分 rather than a day
     * count.
     */
    private TextView tianshu1_jifen,tianshu2_jifen,tianshu3_jifen;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           // The dialog is shown before the view exists and stays up until the first request
           // reaches onSuccess or onError in daren.
           progressDialog=ProgressDialog.show(getActivity(), "", "正在加载中...");
           // Inflated without a parent; the framework attaches the returned view to the fragment's
           // container.
           view= LayoutInflater.from(getActivity()).inflate(R.layout.activity_pai_fragment1,null,false);
           // intview must run before daren: through initViewPager it calls getData, which binds
           // every widget field that Analysis writes to once the reply arrives.
           intview();
           // First fetch for the start page; intview checks jixiaodaren before the tab listener is
           // attached, so that check sends nothing on its own and this call is the only start-up
           // request.
           daren();
        return view;
    }

    /**
     * Binds the tab bar, builds the pager pages, selects the third page and wires both radio bars.
     * The start page is chosen before mGroup gets its listener, so selecting it triggers no
     * request; later taps and swipes do.
     */
    private void intview() {
        mGroup=(RadioGroup)view.findViewById(R.id.radiogroup1);
        mViewPager=(ViewPager)view.findViewById(R.id.id_viewpager);
        mHorizontalScrollView=(HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
        saisaidaren=(RadioButton)view.findViewById(R.id.saisaidaren);
        jifenpaihang=(RadioButton)view.findViewById(R.id.jifenpaihang);
        jixiaodaren=(RadioButton)view.findViewById(R.id.jixiaodaren);
        xiaolvdaren=(RadioButton)view.findViewById(R.id.xiaolvdaren);
        fendoudaren=(RadioButton)view.findViewById(R.id.fendoudaren);
        zhiliangdaren=(RadioButton)view.findViewById(R.id.zhiliangdaren);
        // Must come before the setChecked and setCurrentItem calls below, because it creates the
        // pages, the page-change listener and the adapter they act on.
        initViewPager();
        // Page 2 is the jixiaodaren page, which maps to type 2.
        jixiaodaren.setChecked(true);
        mViewPager.setCurrentItem(2);
        // Tab-bar listener: moves the pager to the page of the checked button, sets type and
        // fetches. It also runs after a swipe, because onPageSelected checks the matching button,
        // which changes the group's checked id and calls this listener; that is how a swipe
        // triggers its request.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Page indices 0 to 5 pair with types 1, 0, 2, 5, 4, 3. This must match
                // onPageSelected, or a tap and a swipe would request different rankings for the
                // same page.
                switch (checkedId) {
                    case R.id.saisaidaren:
                        // setCurrentItem runs before type is set; if the pager reports the page at
                        // once, onPageSelected writes the same type and re-checks the button that
                        // is already checked, which does not fire this listener again, so one tap
                        // sends one request.
                        mViewPager.setCurrentItem(0);
                        type = 1;
                        daren();
                        break;
                    // Page 1 sends type 0.
                    case R.id.jifenpaihang:
                        mViewPager.setCurrentItem(1);
                         type=0;
                         daren();
                        break;
                    // Page 2 sends type 2.
                    case R.id.jixiaodaren:
                        mViewPager.setCurrentItem(2);
                         type = 2;
                         daren();
                        break;
                    // Page 3 sends type 5.
                    case R.id.xiaolvdaren:
                        mViewPager.setCurrentItem(3);
                       type=5;
                        daren();
                        break;
                    // Page 4 sends type 4.
                    case R.id.fendoudaren:
                        mViewPager.setCurrentItem(4);
                        type = 4;
                        daren();
                        break;
                    // Page 5 sends type 3.
                    case R.id.zhiliangdaren:
                        mViewPager.setCurrentItem(5);
                        type = 3;
                        daren();
                        break;
                }
                // Reads back which button is checked instead of mapping checkedId, so the offset
                // comes from that button's rdo dimension.
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                // Scrolls so the checked button lies rdo2 to the right of the scroller's left
                // edge; for example with rdo3 at 200 and rdo2 at 80 pixels, the scroller moves to
                // x=120. A negative target is clamped by the scroll view to 0.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
            }
        });
        // Leaves 40 pixels between neighbouring pages.
        mViewPager.setPageMargin(40);

        // The bottom-bar listener below begins a transaction for each change and commits it.
        manager = getActivity().getSupportFragmentManager();
        tran = manager.beginTransaction();
        // Second radio bar, separate from the tab bar; its selection replaces the fragment in the
        // R.id.content container of the activity's fragment manager.
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        // Only R.id.mubiao is handled; other ids begin a transaction that is never committed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tran = manager.beginTransaction();
                switch (checkedId) {
                    case R.id.mubiao:
                        // isAdmin is read on each tap, so a value stored elsewhere takes effect at
                        // the next selection; a missing key reads as 0 and selects
                        // KaopinFragment1, any other value KaopinFragment.
                        SharedPreferences sp= getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                        int isAdmin= sp.getInt("isAdmin",0);
                        if(isAdmin==0) {
                            tran.replace(R.id.content, new KaopinFragment1());
                        }
                        else
                        {
                            tran.replace(R.id.content, new KaopinFragment());
                        }
                        // Checking the id that is already checked does not notify the listener
                        // again, so this call does not re-enter it.
                        radioGroup.check(R.id.mubiao);
                        // commit is asynchronous; the replacement takes place when the fragment
                        // manager runs its pending transactions.
                        tran.commit();
                        break;

                }
            }
        });
    }

    /**
     * Parses a reply of the form honorRank.rankings into list1, then updates only the page
     * matching type. It writes to views directly, so it must be called on the main thread. A
     * missing honorRank object makes getJSONObject throw JSONException, which the caller in daren
     * catches and prints.
     */
    public void Analysis(String json) throws JSONException {
        // A new list on each call, so rankings of an earlier reply or of another page never mix
        // into this one.
        list1=new ArrayList<>();
        JSONObject jsonObject=new JSONObject(json);
        JSONObject orgInfo=jsonObject.getJSONObject("honorRank");
        JSONArray rankings=orgInfo.optJSONArray("rankings");
        // Keeps the server order; the podium place comes later from each entry's forder, not from
        // its index in this list.
        for(int i=0;i<rankings.length();i++) {
            JSONObject ranking = rankings.getJSONObject(i);
            ranking.optInt("empId");
            ranking.optString("photo");
            ranking.optString("jsfinish");
            ranking.optString("empName");
            ranking.optString("finish");
            ranking.optString("taskAll");
            ranking.optString("forder");
            ranking.optString("posName");
            ranking.optString("jsRatio");
            ranking.optString("orgName");
            ranking.optString("excellent");
            ranking.optString("exRatio");
            ranking.optString("loginDays");
            ranking.optString("integral");
            // The raw JSONObject is stored, so later reads use optInt and optString on it: a
            // missing string field reads as an empty string, and a missing or non-numeric forder
            // reads as 0, while a numeric string such as "1" reads as 1.
            list1.add(ranking);
        }
        // Page 1 (jifenpaihang): each place shows name, department, integral with 分 appended, and
        // photo.
        if(type==0)
        {
            // Visibility follows only the count: with 0 entries every place shows its placeholder,
            // 1 shows the first container, 2 shows two, and 3 or more show all three. The same
            // count rule is repeated for every page below.
            if(list1.size()==0)
            {
                yincang_jifen.setVisibility(View.GONE);
                yincang1_jifen.setVisibility(View.GONE);
                yincang2_jifen.setVisibility(View.GONE);
                zanwu_jifen.setVisibility(View.VISIBLE);
                zanwu1_jifen.setVisibility(View.VISIBLE);
                zanwu2_jifen.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==1)
            {
                // One entry: only the first container is shown, and places two and three show
                // their placeholders.
                yincang_jifen.setVisibility(View.VISIBLE);
                zanwu_jifen.setVisibility(View.GONE);
                yincang1_jifen.setVisibility(View.GONE);
                yincang2_jifen.setVisibility(View.GONE);
                zanwu1_jifen.setVisibility(View.VISIBLE);
                zanwu2_jifen.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==2)
            {
                // Two entries: first and second containers shown, only the third place shows its
                // placeholder.
                yincang_jifen.setVisibility(View.VISIBLE);
                yincang1_jifen.setVisibility(View.VISIBLE);
                zanwu_jifen.setVisibility(View.GONE);
                zanwu1_jifen.setVisibility(View.GONE);
                yincang2_jifen.setVisibility(View.GONE);
                zanwu2_jifen.setVisibility(View.VISIBLE);
            }
            else
            {
                // Three or more entries: all containers shown and every placeholder hidden;
                // entries past the third fill no place unless their forder is 1, 2 or 3.
                yincang_jifen.setVisibility(View.VISIBLE);
                yincang1_jifen.setVisibility(View.VISIBLE);
                yincang2_jifen.setVisibility(View.VISIBLE);
                zanwu_jifen.setVisibility(View.GONE);
                zanwu1_jifen.setVisibility(View.GONE);
                zanwu2_jifen.setVisibility(View.GONE);
            }
            // Each entry is placed by forder: 1 fills the plain-named widgets, 2 the 1-suffixed
            // ones, 3 the 2-suffixed ones; any other forder is skipped, and if two entries share a
            // forder the later one stays shown. A place with no matching entry keeps the text and
            // image from the previous reply.
            for(int i=0;i<list1.size();i++)
            {
                if(list1.get(i).optInt("forder")==1)
                {
                    name_jifen.setText(list1.get(i).optString("empName"));
                    bumen_jifen.setText(list1.get(i).optString("orgName"));
                    tianshu1_jifen.setText(list1.get(i).optString("integral")+"分");
                    // Photos load through xUtils into a circular image with GIF animation ignored;
                    // the options are rebuilt for each place with the same settings.
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView38_jifen, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==2)
                {
                    // Names shorter than three characters get 20 pixels of left padding, which
                    // shifts short names and their departments; for example a two-character name
                    // gets 20, a three-character name 0. Both branches set padding, so a value
                    // from an earlier reply does not carry over.
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name1_jifen.setPadding(20,0,0,0);
                        bumen1_jifen.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name1_jifen.setPadding(0,0,0,0);
                        bumen1_jifen.setPadding(0,0,0,0);
                    }
                    name1_jifen.setText(list1.get(i).optString("empName"));
                    bumen1_jifen.setText(list1.get(i).optString("orgName"));
                    tianshu2_jifen.setText(list1.get(i).optString("integral")+"分");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView39_jifen, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==3)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name2_jifen.setPadding(20,0,0,0);
                        bumen2_jifen.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name2_jifen.setPadding(0,0,0,0);
                        bumen2_jifen.setPadding(0,0,0,0);
                    }
                    name2_jifen.setText(list1.get(i).optString("empName"));
                    bumen2_jifen.setText(list1.get(i).optString("orgName"));
                    tianshu3_jifen.setText(list1.get(i).optString("integral")+"分");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView40_jifen, list1.get(i).optString("photo"),options);
                }
            }
        }
        else if(type==1) {
            // Page 0 (saisaidaren): same count rule, with loginDays plus 天 as each place's figure.
            if(list1.size()==0)
            {
                yincang_saisai.setVisibility(View.GONE);
                yincang1_saisai.setVisibility(View.GONE);
                yincang2_saisai.setVisibility(View.GONE);
                zanwu_saisai.setVisibility(View.VISIBLE);
                zanwu1_saisai.setVisibility(View.VISIBLE);
                zanwu2_saisai.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==1)
            {
                yincang_saisai.setVisibility(View.VISIBLE);
                zanwu_saisai.setVisibility(View.GONE);
                yincang1_saisai.setVisibility(View.GONE);
                yincang2_saisai.setVisibility(View.GONE);
                zanwu1_saisai.setVisibility(View.VISIBLE);
                zanwu2_saisai.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==2)
            {
                yincang_saisai.setVisibility(View.VISIBLE);
                yincang1_saisai.setVisibility(View.VISIBLE);
                zanwu_saisai.setVisibility(View.GONE);
                zanwu1_saisai.setVisibility(View.GONE);
                yincang2_saisai.setVisibility(View.GONE);
                zanwu2_saisai.setVisibility(View.VISIBLE);
            }
            else
            {
                yincang_saisai.setVisibility(View.VISIBLE);
                yincang1_saisai.setVisibility(View.VISIBLE);
                yincang2_saisai.setVisibility(View.VISIBLE);
                zanwu_saisai.setVisibility(View.GONE);
                zanwu1_saisai.setVisibility(View.GONE);
                zanwu2_saisai.setVisibility(View.GONE);
            }
            for(int i=0;i<list1.size();i++)
            {
                if(list1.get(i).optInt("forder")==1)
                {
                    name_saisai.setText(list1.get(i).optString("empName"));
                    bumen_saisai.setText(list1.get(i).optString("orgName"));
                    // An entry with loginDays 12 shows 12天; a missing loginDays shows only 天.
                    tianshu1.setText(list1.get(i).optString("loginDays")+"天");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView38_saisai, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==2)
                {
                    // The second place on this page gets no padding adjustment, so it keeps the
                    // padding from its layout whatever the name length.
                    name1_saisai.setText(list1.get(i).optString("empName"));
                    bumen1_saisai.setText(list1.get(i).optString("orgName"));
                    tianshu2.setText(list1.get(i).optString("loginDays")+"天");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView39_saisai, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==3)
                {
                    // Third place pads short names by 20 pixels, as on the jifenpaihang page.
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name2_saisai.setPadding(20,0,0,0);
                        bumen2_saisai.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name2_saisai.setPadding(0,0,0,0);
                        bumen2_saisai.setPadding(0,0,0,0);
                    }
                    name2_saisai.setText(list1.get(i).optString("empName"));
                    bumen2_saisai.setText(list1.get(i).optString("orgName"));
                    tianshu3.setText(list1.get(i).optString("loginDays")+"天");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView40_saisai, list1.get(i).optString("photo"),options);
                }
            }
        }
        else if(type==2)
        {
            // Page 2 (jixiaodaren), the start page; it is the only page whose short-name padding
            // is 30 pixels instead of 20.
            if(list1.size()==0)
            {
                yincang.setVisibility(View.GONE);
                yincang1.setVisibility(View.GONE);
                yincang2.setVisibility(View.GONE);
                zanwu.setVisibility(View.VISIBLE);
                zanwu1.setVisibility(View.VISIBLE);
                zanwu2.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==1)
            {
                yincang.setVisibility(View.VISIBLE);
                zanwu.setVisibility(View.GONE);
                yincang1.setVisibility(View.GONE);
                yincang2.setVisibility(View.GONE);
                zanwu1.setVisibility(View.VISIBLE);
                zanwu2.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==2)
            {
                yincang.setVisibility(View.VISIBLE);
                yincang1.setVisibility(View.VISIBLE);
                zanwu.setVisibility(View.GONE);
                zanwu1.setVisibility(View.GONE);
                yincang2.setVisibility(View.GONE);
                zanwu2.setVisibility(View.VISIBLE);
            }
            else
            {
                yincang.setVisibility(View.VISIBLE);
                yincang1.setVisibility(View.VISIBLE);
                yincang2.setVisibility(View.VISIBLE);
                zanwu.setVisibility(View.GONE);
                zanwu1.setVisibility(View.GONE);
                zanwu2.setVisibility(View.GONE);
            }
            for(int i=0;i<list1.size();i++)
            {
                // First place fills the suffix-less widgets, including the four stat columns.
                if(list1.get(i).optInt("forder")==1)
                {
                    name.setText(list1.get(i).optString("empName"));
                    bumen.setText(list1.get(i).optString("orgName"));
                    // Column order on this page: finish, jsRatio with %, exRatio with %, taskAll.
                    // An entry with jsRatio "85" shows 85% in the second column; a missing jsRatio
                    // shows just %.
                    wanchengshu.setText(list1.get(i).optString("finish"));
                    jishilv.setText(list1.get(i).optString("jsRatio")+"%");
                    pingyoulv.setText(list1.get(i).optString("exRatio")+"%");
                    renwushu.setText(list1.get(i).optString("taskAll"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView38, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==2)
                {
                    // A name of length 2 is shifted right by 30 pixels here; a name of length 3 or
                    // more gets no padding.
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name1.setPadding(30,0,0,0);
                        bumen1.setPadding(30,0,0,0);
                    }
                    else
                    {
                        name1.setPadding(0,0,0,0);
                        bumen1.setPadding(0,0,0,0);
                    }
                    name1.setText(list1.get(i).optString("empName"));
                    bumen1.setText(list1.get(i).optString("orgName"));
                    wanchengshu1.setText(list1.get(i).optString("finish"));
                    jishilv1.setText(list1.get(i).optString("jsRatio")+"%");
                    pingyoulv1.setText(list1.get(i).optString("exRatio")+"%");
                    renwushu1.setText(list1.get(i).optString("taskAll"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView39, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==3)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name2.setPadding(30,0,0,0);
                        bumen2.setPadding(30,0,0,0);
                    }
                    else
                    {
                        name2.setPadding(0,0,0,0);
                        bumen2.setPadding(0,0,0,0);
                    }
                    name2.setText(list1.get(i).optString("empName"));
                    bumen2.setText(list1.get(i).optString("orgName"));
                    wanchengshu11.setText(list1.get(i).optString("finish"));
                    jishilv11.setText(list1.get(i).optString("jsRatio")+"%");
                    pingyoulv11.setText(list1.get(i).optString("exRatio")+"%");
                    renwushu11.setText(list1.get(i).optString("taskAll"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView40, list1.get(i).optString("photo"),options);
                }
            }
        }
        else if(type==3)
        {
            // Page 5 (zhiliangdaren), reached with type 3.
            if(list1.size()==0)
            {
                yincang_zhiliang.setVisibility(View.GONE);
                yincang1_zhiliang.setVisibility(View.GONE);
                yincang2_zhiliang.setVisibility(View.GONE);
                zanwu_zhiliang.setVisibility(View.VISIBLE);
                zanwu1_zhiliang.setVisibility(View.VISIBLE);
                zanwu2_zhiliang.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==1)
            {
                yincang_zhiliang.setVisibility(View.VISIBLE);
                zanwu_zhiliang.setVisibility(View.GONE);
                yincang1_zhiliang.setVisibility(View.GONE);
                yincang2_zhiliang.setVisibility(View.GONE);
                zanwu1_zhiliang.setVisibility(View.VISIBLE);
                zanwu2_zhiliang.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==2)
            {
                yincang_zhiliang.setVisibility(View.VISIBLE);
                yincang1_zhiliang.setVisibility(View.VISIBLE);
                zanwu_zhiliang.setVisibility(View.GONE);
                zanwu1_zhiliang.setVisibility(View.GONE);
                yincang2_zhiliang.setVisibility(View.GONE);
                zanwu2_zhiliang.setVisibility(View.VISIBLE);
            }
            else
            {
                yincang_zhiliang.setVisibility(View.VISIBLE);
                yincang1_zhiliang.setVisibility(View.VISIBLE);
                yincang2_zhiliang.setVisibility(View.VISIBLE);
                zanwu_zhiliang.setVisibility(View.GONE);
                zanwu1_zhiliang.setVisibility(View.GONE);
                zanwu2_zhiliang.setVisibility(View.GONE);
            }
            for(int i=0;i<list1.size();i++)
            {
                if(list1.get(i).optInt("forder")==1)
                {
                    name_zhiliang.setText(list1.get(i).optString("empName"));
                    bumen_zhiliang.setText(list1.get(i).optString("orgName"));
                    // The same column ids carry different fields on this page: exRatio with %,
                    // taskAll, finish, excellent; the id names do not describe the values shown.
                    wanchengshu_zhiliang.setText(list1.get(i).optString("exRatio")+"%");
                    jishilv_zhiliang.setText(list1.get(i).optString("taskAll"));
                    pingyoulv_zhiliang.setText(list1.get(i).optString("finish"));
                    renwushu_zhiliang.setText(list1.get(i).optString("excellent"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView38_zhiliang, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==2)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name1_zhiliang.setPadding(20,0,0,0);
                        bumen1_zhiliang.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name1_zhiliang.setPadding(0,0,0,0);
                        bumen1_zhiliang.setPadding(0,0,0,0);
                    }
                    name1_zhiliang.setText(list1.get(i).optString("empName"));
                    bumen1_zhiliang.setText(list1.get(i).optString("orgName"));
                    wanchengshu1_zhiliang.setText(list1.get(i).optString("exRatio")+"%");
                    jishilv1_zhiliang.setText(list1.get(i).optString("taskAll"));
                    pingyoulv1_zhiliang.setText(list1.get(i).optString("finish"));
                    renwushu1_zhiliang.setText(list1.get(i).optString("excellent"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView39_zhiliang, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==3)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name2_zhiliang.setPadding(20,0,0,0);
                        bumen2_zhiliang.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name2_zhiliang.setPadding(0,0,0,0);
                        bumen2_zhiliang.setPadding(0,0,0,0);
                    }
                    name2_zhiliang.setText(list1.get(i).optString("empName"));
                    bumen2_zhiliang.setText(list1.get(i).optString("orgName"));
                    wanchengshu11_zhiliang.setText(list1.get(i).optString("exRatio")+"%");
                    jishilv11_zhiliang.setText(list1.get(i).optString("taskAll"));
                    pingyoulv11_zhiliang.setText(list1.get(i).optString("finish"));
                    renwushu11_zhiliang.setText(list1.get(i).optString("excellent"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView40_zhiliang, list1.get(i).optString("photo"),options);
                }
            }
        }
        else if(type==4)
        {
            // Page 4 (fendoudaren), reached with type 4.
            if(list1.size()==0)
            {
                yincang_fendou.setVisibility(View.GONE);
                yincang1_fendou.setVisibility(View.GONE);
                yincang2_fendou.setVisibility(View.GONE);
                zanwu_fendou.setVisibility(View.VISIBLE);
                zanwu1_fendou.setVisibility(View.VISIBLE);
                zanwu2_fendou.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==1)
            {
                yincang_fendou.setVisibility(View.VISIBLE);
                zanwu_fendou.setVisibility(View.GONE);
                yincang1_fendou.setVisibility(View.GONE);
                yincang2_fendou.setVisibility(View.GONE);
                zanwu1_fendou.setVisibility(View.VISIBLE);
                zanwu2_fendou.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==2)
            {
                yincang_fendou.setVisibility(View.VISIBLE);
                yincang1_fendou.setVisibility(View.VISIBLE);
                zanwu_fendou.setVisibility(View.GONE);
                zanwu1_fendou.setVisibility(View.GONE);
                yincang2_fendou.setVisibility(View.GONE);
                zanwu2_fendou.setVisibility(View.VISIBLE);
            }
            else
            {
                yincang_fendou.setVisibility(View.VISIBLE);
                yincang1_fendou.setVisibility(View.VISIBLE);
                yincang2_fendou.setVisibility(View.VISIBLE);
                zanwu_fendou.setVisibility(View.GONE);
                zanwu1_fendou.setVisibility(View.GONE);
                zanwu2_fendou.setVisibility(View.GONE);
            }
            for(int i=0;i<list1.size();i++)
            {
                if(list1.get(i).optInt("forder")==1)
                {
                    name_fendou.setText(list1.get(i).optString("empName"));
                    bumen_fendou.setText(list1.get(i).optString("orgName"));
                    // Columns on this page: finish, taskAll, jsfinish, jsRatio with %.
                    wanchengshu_fendou.setText(list1.get(i).optString("finish"));
                    jishilv_fendou.setText(list1.get(i).optString("taskAll"));
                    pingyoulv_fendou.setText(list1.get(i).optString("jsfinish"));
                    renwushu_fendou.setText(list1.get(i).optString("jsRatio")+"%");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView38_fendou, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==2)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name1_fendou.setPadding(20,0,0,0);
                        bumen1_fendou.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name1_fendou.setPadding(0,0,0,0);
                        bumen1_fendou.setPadding(0,0,0,0);
                    }
                    name1_fendou.setText(list1.get(i).optString("empName"));
                    bumen1_fendou.setText(list1.get(i).optString("orgName"));
                    wanchengshu1_fendou.setText(list1.get(i).optString("finish"));
                    jishilv1_fendou.setText(list1.get(i).optString("taskAll"));
                    pingyoulv1_fendou.setText(list1.get(i).optString("jsfinish"));
                    renwushu1_fendou.setText(list1.get(i).optString("jsRatio")+"%");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView39_fendou, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==3)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name2_fendou.setPadding(20,0,0,0);
                        bumen2_fendou.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name2_fendou.setPadding(0,0,0,0);
                        bumen2_fendou.setPadding(0,0,0,0);
                    }
                    name2_fendou.setText(list1.get(i).optString("empName"));
                    bumen2_fendou.setText(list1.get(i).optString("orgName"));
                    wanchengshu11_fendou.setText(list1.get(i).optString("finish"));
                    jishilv11_fendou.setText(list1.get(i).optString("taskAll"));
                    pingyoulv11_fendou.setText(list1.get(i).optString("jsfinish"));
                    renwushu11_fendou.setText(list1.get(i).optString("jsRatio")+"%");
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView40_fendou, list1.get(i).optString("photo"),options);
                }
            }
        }
        else if(type==5)
        {
            // Page 3 (xiaolvdaren), reached with type 5; a type outside 0 to 5 matches no branch,
            // and Analysis then only rebuilds list1.
            if(list1.size()==0)
            {
                yincang_xiaolv.setVisibility(View.GONE);
                yincang1_xiaolv.setVisibility(View.GONE);
                yincang2_xiaolv.setVisibility(View.GONE);
                zanwu_xiaolv.setVisibility(View.VISIBLE);
                zanwu1_xiaolv.setVisibility(View.VISIBLE);
                zanwu2_xiaolv.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==1)
            {
                yincang_xiaolv.setVisibility(View.VISIBLE);
                zanwu_xiaolv.setVisibility(View.GONE);
                yincang1_xiaolv.setVisibility(View.GONE);
                yincang2_xiaolv.setVisibility(View.GONE);
                zanwu1_xiaolv.setVisibility(View.VISIBLE);
                zanwu2_xiaolv.setVisibility(View.VISIBLE);
            }
            else if(list1.size()==2)
            {
                yincang_xiaolv.setVisibility(View.VISIBLE);
                yincang1_xiaolv.setVisibility(View.VISIBLE);
                zanwu_xiaolv.setVisibility(View.GONE);
                zanwu1_xiaolv.setVisibility(View.GONE);
                yincang2_xiaolv.setVisibility(View.GONE);
                zanwu2_xiaolv.setVisibility(View.VISIBLE);
            }
            else
            {
                yincang_xiaolv.setVisibility(View.VISIBLE);
                yincang1_xiaolv.setVisibility(View.VISIBLE);
                yincang2_xiaolv.setVisibility(View.VISIBLE);
                zanwu_xiaolv.setVisibility(View.GONE);
                zanwu1_xiaolv.setVisibility(View.GONE);
                zanwu2_xiaolv.setVisibility(View.GONE);
            }
            for(int i=0;i<list1.size();i++)
            {
                if(list1.get(i).optInt("forder")==1)
                {
                    name_xiaolv.setText(list1.get(i).optString("empName"));
                    bumen_xiaolv.setText(list1.get(i).optString("orgName"));
                    // Columns on this page: jsRatio with %, taskAll, finish, jsfinish.
                    wanchengshu_xiaolv.setText(list1.get(i).optString("jsRatio")+"%");
                    jishilv_xiaolv.setText(list1.get(i).optString("taskAll"));
                    pingyoulv_xiaolv.setText(list1.get(i).optString("finish"));
                    renwushu_xiaolv.setText(list1.get(i).optString("jsfinish"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView38_xiaolv, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==2)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name1_xiaolv.setPadding(20,0,0,0);
                        bumen1_xiaolv.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name1_xiaolv.setPadding(0,0,0,0);
                        bumen1_xiaolv.setPadding(0,0,0,0);
                    }
                    name1_xiaolv.setText(list1.get(i).optString("empName"));
                    bumen1_xiaolv.setText(list1.get(i).optString("orgName"));
                    wanchengshu1_xiaolv.setText(list1.get(i).optString("jsRatio")+"%");
                    jishilv1_xiaolv.setText(list1.get(i).optString("taskAll"));
                    pingyoulv1_xiaolv.setText(list1.get(i).optString("finish"));
                    renwushu1_xiaolv.setText(list1.get(i).optString("jsfinish"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView39_xiaolv, list1.get(i).optString("photo"),options);
                }
                else if(list1.get(i).optInt("forder")==3)
                {
                    if(list1.get(i).optString("empName").length()<3)
                    {
                        name2_xiaolv.setPadding(20,0,0,0);
                        bumen2_xiaolv.setPadding(20,0,0,0);
                    }
                    else
                    {
                        name2_xiaolv.setPadding(0,0,0,0);
                        bumen2_xiaolv.setPadding(0,0,0,0);
                    }
                    name2_xiaolv.setText(list1.get(i).optString("empName"));
                    bumen2_xiaolv.setText(list1.get(i).optString("orgName"));
                    wanchengshu11_xiaolv.setText(list1.get(i).optString("jsRatio")+"%");
                    jishilv11_xiaolv.setText(list1.get(i).optString("taskAll"));
                    pingyoulv11_xiaolv.setText(list1.get(i).optString("finish"));
                    renwushu11_xiaolv.setText(list1.get(i).optString("jsfinish"));
                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
                    x.image().bind(imageView40_xiaolv, list1.get(i).optString("photo"),options);
                }
            }
        }
    }

    /**
     * Posts the ranking request for the current type and routes the reply to Analysis. The request
     * is asynchronous, so quick tab changes can leave several in flight; the captured requestType
     * lets only the reply for the still-selected type reach the views.
     */
    public void daren()
    {
        JSONObject js_request0 = new JSONObject();
        // companyId comes from the same config preferences as isAdmin; when the key is absent the
        // request carries 0.
        SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        int companyId = sp.getInt("companyId", 0);
        // Snapshot of type at send time, compared in onSuccess with the live field. Example: a
        // type-2 request is sent, then the user taps xiaolvdaren (type 5) before it answers; the
        // late reply has requestType 2, not 5, and is dropped.
        final int requestType = type;
        try {
            // put with a non-null key and an int value does not throw, but JSONObject.put declares
            // JSONException, so the catch is required to compile.
            js_request0.put("companyId", companyId);
            js_request0.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the App.jiekou base followed by leaderboard/honorRank; the body holds
        // companyId and type, for example companyId 7 and type 2.
        RequestParams params = new RequestParams(App.jiekou + "leaderboard/honorRank");
        // Sends the serialized object as a JSON body rather than as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request0.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String success) {
                Log.i("chenggong", success.toString());
                try {
                    // Dismissed before parsing, so a JSONException or a non-200 code still
                    // removes the dialog.
                    progressDialog.dismiss();
                    JSONObject result = new JSONObject(success);
                    Integer code1 = result.optInt("code");
                    // Only code 200 renders, and only while the requested tab is still selected.
                    // A missing "code" reads as 0, and any other code leaves the tab views as
                    // they were.
                    if(code1==200 && requestType==type)
                    {
                        // Views already written before a JSONException in Analysis stay updated.
                        Analysis(success);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // On failure the views keep whatever they showed before; only the dialog is dealt
                // with.
                Log.i("shibai", error.toString());
                try {
                    // The dismiss is delayed by 1.5 seconds instead of running at once.
                    Runnable runnobble=new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    };
                    // A Handler made with the no-argument constructor binds to the Looper of the
                    // thread running onError, and the runnable runs on that thread.
                    Handler hander =new Handler();
                    hander.postDelayed(runnobble, 1500);
                }catch(NullPointerException e1)
                {
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Builds the pages, mirrors page changes into type and the tab bar, and installs an adapter
     * over the fixed page list.
     */
    private void initViewPager(){
        // getData both assigns viewList itself and returns it; it also binds every page's widget
        // fields.
        viewList = getData();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                        // Same page-to-type mapping as the tab listener. This only sets type and
                        // checks the button; the fetch comes from the tab listener that the check
                        // triggers. When the button is already checked, as when a tap moved the
                        // pager, no listener fires and no second request is sent.
                        switch (position) {
                            case 0:
                                type=1;
                                saisaidaren.setChecked(true);
                                break;
                            case 1:
                                type=0;
                                jifenpaihang.setChecked(true);
                                break;
                            case 2:
                                type=2;
                                jixiaodaren.setChecked(true);
                                break;
                            case 3:
                                type=5;
                                xiaolvdaren.setChecked(true);
                                break;
                            case 4:
                                type=4;
                                fendoudaren.setChecked(true);
                                break;
                            case 5:
                                type=3;
                                zhiliangdaren.setChecked(true);
                                break;
                        }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the page count of 6, so every page stays attached and the fields bound
        // in getData keep pointing at views that remain in the pager.
        mViewPager.setOffscreenPageLimit(viewList.size());
        // Adapter over fixed View instances: instantiateItem attaches the stored view and returns
        // it as the page key, and isViewFromObject compares by identity.
        mViewPager.setAdapter(mAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so adding a page here depends on destroyItem
                // having removed it earlier; with the offscreen limit above, each page is added
                // once.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Six, the number of views getData adds.
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        // true makes the pager draw pages from last to first while the transformer runs.
        mViewPager.setPageTransformer(true, new ScaleInTransformer());
    }
    /**
     * Returns the rdo dimension of whichever tab button is checked, in pixels as getDimension
     * gives them, or 0 when no button is checked.
     */
    private float getCurrentCheckedRadioLeft() {
        if(saisaidaren.isChecked())
        {
            return getResources().getDimension(R.dimen.rdo1);
        }else if(jifenpaihang.isChecked()) {
            return getResources().getDimension(R.dimen.rdo2);
        }else if(jixiaodaren.isChecked()){
            return getResources().getDimension(R.dimen.rdo3);
        }else if(xiaolvdaren.isChecked()){
            return getResources().getDimension(R.dimen.rdo4);
        }else if(fendoudaren.isChecked()){
            return getResources().getDimension(R.dimen.rdo5);
        }else if(zhiliangdaren.isChecked()){
            return getResources().getDimension(R.dimen.rdo6);
        }
        return 0;
    }


    /**
     * Inflates the six page layouts in pager order and binds each page's widgets to its own field
     * group. All layouts use the same ids (zanwu, yincang, name, chakan and others), so each
     * lookup is made on that page's root, not on the fragment view, to keep the groups apart. Each
     * page's chakan button gets a handler that opens that page's detail activity.
     */
    public List<View> getData() {
        // Replaces viewList directly as well as returning it, so initViewPager's assignment points
        // at the same list.
        viewList = new ArrayList<>();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Page 0 (saisaidaren), inflated without a parent; the pager adapter attaches it later.
        View tab01 = mInflater.inflate(R.layout.tab_saisaidaren, null);
               zanwu_saisai=(TextView)tab01.findViewById(R.id.zanwu);
               zanwu1_saisai=(TextView)tab01.findViewById(R.id.zanwu1);
               zanwu2_saisai=(TextView)tab01.findViewById(R.id.zanwu2);
               yincang_saisai=(RelativeLayout)tab01.findViewById(R.id.yincang);
               yincang1_saisai=(RelativeLayout)tab01.findViewById(R.id.yincang1);
               yincang2_saisai=(RelativeLayout)tab01.findViewById(R.id.yincang2);
               // tianshu1 to tianshu3 receive loginDays for first to third place on this page.
               tianshu1=(TextView)tab01.findViewById(R.id.tianshu1);
               tianshu2=(TextView)tab01.findViewById(R.id.tianshu2);
               tianshu3=(TextView)tab01.findViewById(R.id.tianshu3);
               imageView38_saisai=(ImageView)tab01.findViewById(R.id.imageView38);
               imageView39_saisai=(ImageView)tab01.findViewById(R.id.imageView39);
               imageView40_saisai=(ImageView)tab01.findViewById(R.id.imageView40);
               name_saisai=(TextView)tab01.findViewById(R.id.name);
               name1_saisai=(TextView)tab01.findViewById(R.id.name1);
               name2_saisai=(TextView)tab01.findViewById(R.id.name2);
               bumen_saisai=(TextView)tab01.findViewById(R.id.bumen);
               bumen1_saisai=(TextView)tab01.findViewById(R.id.bumen1);
               bumen2_saisai=(TextView)tab01.findViewById(R.id.bumen2);
               chakan_saisai=(Button)tab01.findViewById(R.id.chakan);
               // Opens the detail activity with a bare Intent; no ranking data is passed along,
               // and the same holds for the other pages' buttons.
               chakan_saisai.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Intent intent=new Intent(getActivity(),SaisaidarenActivity.class);
                       startActivity(intent);
                   }
               });

        // Page 1 (jifenpaihang); here tianshu1 to tianshu3 receive integral instead of loginDays.
        View tab02 = mInflater.inflate(R.layout.tab_jifendaren, null);

               zanwu_jifen=(TextView)tab02.findViewById(R.id.zanwu);
               zanwu1_jifen=(TextView)tab02.findViewById(R.id.zanwu1);
               zanwu2_jifen=(TextView)tab02.findViewById(R.id.zanwu2);
               yincang_jifen=(RelativeLayout)tab02.findViewById(R.id.yincang);
               yincang1_jifen=(RelativeLayout)tab02.findViewById(R.id.yincang1);
               yincang2_jifen=(RelativeLayout)tab02.findViewById(R.id.yincang2);

               tianshu1_jifen=(TextView)tab02.findViewById(R.id.tianshu1);
               tianshu2_jifen=(TextView)tab02.findViewById(R.id.tianshu2);
               tianshu3_jifen=(TextView)tab02.findViewById(R.id.tianshu3);
               imageView38_jifen=(ImageView)tab02.findViewById(R.id.imageView38);
               imageView39_jifen=(ImageView)tab02.findViewById(R.id.imageView39);
               imageView40_jifen=(ImageView)tab02.findViewById(R.id.imageView40);
               name_jifen=(TextView)tab02.findViewById(R.id.name);
               name1_jifen=(TextView)tab02.findViewById(R.id.name1);
               name2_jifen=(TextView)tab02.findViewById(R.id.name2);
               bumen_jifen=(TextView)tab02.findViewById(R.id.bumen);
               bumen1_jifen=(TextView)tab02.findViewById(R.id.bumen1);
               bumen2_jifen=(TextView)tab02.findViewById(R.id.bumen2);
               // Like counts and icons of this page are hidden right after lookup, and nothing in
               // this class shows them again.
               zanshu=(TextView)tab02.findViewById(R.id.zanshu);
               zanshu1=(TextView)tab02.findViewById(R.id.zanshu1);
               zanshu2=(TextView)tab02.findViewById(R.id.zanshu2);
               zanshu.setVisibility(View.GONE);
               zanshu1.setVisibility(View.GONE);
               zanshu2.setVisibility(View.GONE);
               zan=(ImageView)tab02.findViewById(R.id.zan);
               zan1=(ImageView)tab02.findViewById(R.id.zan1);
               zan2=(ImageView)tab02.findViewById(R.id.zan2);
               zan.setVisibility(View.GONE);
               zan1.setVisibility(View.GONE);
               zan2.setVisibility(View.GONE);
               chakan_jifen=(Button)tab02.findViewById(R.id.chakan);
               chakan_jifen.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Intent intent=new Intent(getActivity(),PaihangActivity.class);
                       startActivity(intent);
                   }
               });

        // Page 2, the start page, bound to the suffix-less fields that Analysis fills for type 2.
        View tab03 = mInflater.inflate(R.layout.tab_jixiaodaren, null);
               zanwu=(TextView)tab03.findViewById(R.id.zanwu);
               zanwu1=(TextView)tab03.findViewById(R.id.zanwu1);
               zanwu2=(TextView)tab03.findViewById(R.id.zanwu2);
               yincang=(RelativeLayout)tab03.findViewById(R.id.yincang);
               yincang1=(RelativeLayout)tab03.findViewById(R.id.yincang1);
               yincang2=(RelativeLayout)tab03.findViewById(R.id.yincang2);
               imageView38=(ImageView)tab03.findViewById(R.id.imageView38);
               imageView39=(ImageView)tab03.findViewById(R.id.imageView39);
               imageView40=(ImageView)tab03.findViewById(R.id.imageView40);
               name=(TextView)tab03.findViewById(R.id.name);
               name1=(TextView)tab03.findViewById(R.id.name1);
               name2=(TextView)tab03.findViewById(R.id.name2);
               bumen=(TextView)tab03.findViewById(R.id.bumen);
               bumen1=(TextView)tab03.findViewById(R.id.bumen1);
               bumen2=(TextView)tab03.findViewById(R.id.bumen2);
               wanchengshu=(TextView)tab03.findViewById(R.id.wanchengshu);
               jishilv=(TextView)tab03.findViewById(R.id.jishilv);
               pingyoulv=(TextView)tab03.findViewById(R.id.pingyoulv);
               renwushu=(TextView)tab03.findViewById(R.id.renwushu);
               wanchengshu1=(TextView)tab03.findViewById(R.id.wanchengshu1);
               jishilv1=(TextView)tab03.findViewById(R.id.jishilv1);
               pingyoulv1=(TextView)tab03.findViewById(R.id.pingyoulv1);
               renwushu1=(TextView)tab03.findViewById(R.id.renwushu1);
               wanchengshu11=(TextView)tab03.findViewById(R.id.wanchengshu11);
               jishilv11=(TextView)tab03.findViewById(R.id.jishilv11);
               pingyoulv11=(TextView)tab03.findViewById(R.id.pingyoulv11);
               renwushu11=(TextView)tab03.findViewById(R.id.renwushu11);
               chakan=(Button)tab03.findViewById(R.id.chakan);
               chakan.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Intent intent=new Intent(getActivity(),JixiaodarenActivity.class);
                       startActivity(intent);
                   }
               });

        // Page 3 (xiaolvdaren), filled by Analysis for type 5.
        View tab04 = mInflater.inflate(R.layout.tab_xiaolvdaren, null);

                zanwu_xiaolv=(TextView)tab04.findViewById(R.id.zanwu);
                zanwu1_xiaolv=(TextView)tab04.findViewById(R.id.zanwu1);
                zanwu2_xiaolv=(TextView)tab04.findViewById(R.id.zanwu2);
                yincang_xiaolv=(RelativeLayout)tab04.findViewById(R.id.yincang);
                yincang1_xiaolv=(RelativeLayout)tab04.findViewById(R.id.yincang1);
                yincang2_xiaolv=(RelativeLayout)tab04.findViewById(R.id.yincang2);
                imageView38_xiaolv=(ImageView)tab04.findViewById(R.id.imageView38);
                imageView39_xiaolv=(ImageView)tab04.findViewById(R.id.imageView39);
                imageView40_xiaolv=(ImageView)tab04.findViewById(R.id.imageView40);
                name_xiaolv=(TextView)tab04.findViewById(R.id.name);
                name1_xiaolv=(TextView)tab04.findViewById(R.id.name1);
                name2_xiaolv=(TextView)tab04.findViewById(R.id.name2);
                bumen_xiaolv=(TextView)tab04.findViewById(R.id.bumen);
                bumen1_xiaolv=(TextView)tab04.findViewById(R.id.bumen1);
                bumen2_xiaolv=(TextView)tab04.findViewById(R.id.bumen2);
                wanchengshu_xiaolv=(TextView)tab04.findViewById(R.id.wanchengshu);
                jishilv_xiaolv=(TextView)tab04.findViewById(R.id.jishilv);
                pingyoulv_xiaolv=(TextView)tab04.findViewById(R.id.pingyoulv);
                renwushu_xiaolv=(TextView)tab04.findViewById(R.id.renwushu);
                wanchengshu1_xiaolv=(TextView)tab04.findViewById(R.id.wanchengshu1);
                jishilv1_xiaolv=(TextView)tab04.findViewById(R.id.jishilv1);
                pingyoulv1_xiaolv=(TextView)tab04.findViewById(R.id.pingyoulv1);
                renwushu1_xiaolv=(TextView)tab04.findViewById(R.id.renwushu1);
                wanchengshu11_xiaolv=(TextView)tab04.findViewById(R.id.wanchengshu11);
                jishilv11_xiaolv=(TextView)tab04.findViewById(R.id.jishilv11);
                pingyoulv11_xiaolv=(TextView)tab04.findViewById(R.id.pingyoulv11);
                renwushu11_xiaolv=(TextView)tab04.findViewById(R.id.renwushu11);
                chakan_xiaolv=(Button)tab04.findViewById(R.id.chakan);
                chakan_xiaolv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getActivity(),XiaolvdarenActivity.class);
                        startActivity(intent);
                    }
                });

        // Page 4 (fendoudaren), filled by Analysis for type 4.
        View tab05 = mInflater.inflate(R.layout.tab_fendoudaren, null);

                zanwu_fendou=(TextView)tab05.findViewById(R.id.zanwu);
                zanwu1_fendou=(TextView)tab05.findViewById(R.id.zanwu1);
                zanwu2_fendou=(TextView)tab05.findViewById(R.id.zanwu2);
                yincang_fendou=(RelativeLayout)tab05.findViewById(R.id.yincang);
                yincang1_fendou=(RelativeLayout)tab05.findViewById(R.id.yincang1);
                yincang2_fendou=(RelativeLayout)tab05.findViewById(R.id.yincang2);
                imageView38_fendou=(ImageView)tab05.findViewById(R.id.imageView38);
                imageView39_fendou=(ImageView)tab05.findViewById(R.id.imageView39);
                imageView40_fendou=(ImageView)tab05.findViewById(R.id.imageView40);
                name_fendou=(TextView)tab05.findViewById(R.id.name);
                name1_fendou=(TextView)tab05.findViewById(R.id.name1);
                name2_fendou=(TextView)tab05.findViewById(R.id.name2);
                bumen_fendou=(TextView)tab05.findViewById(R.id.bumen);
                bumen1_fendou=(TextView)tab05.findViewById(R.id.bumen1);
                bumen2_fendou=(TextView)tab05.findViewById(R.id.bumen2);
                wanchengshu_fendou=(TextView)tab05.findViewById(R.id.wanchengshu);
                jishilv_fendou=(TextView)tab05.findViewById(R.id.jishilv);
                pingyoulv_fendou=(TextView)tab05.findViewById(R.id.pingyoulv);
                renwushu_fendou=(TextView)tab05.findViewById(R.id.renwushu);
                wanchengshu1_fendou=(TextView)tab05.findViewById(R.id.wanchengshu1);
                jishilv1_fendou=(TextView)tab05.findViewById(R.id.jishilv1);
                pingyoulv1_fendou=(TextView)tab05.findViewById(R.id.pingyoulv1);
                renwushu1_fendou=(TextView)tab05.findViewById(R.id.renwushu1);
                wanchengshu11_fendou=(TextView)tab05.findViewById(R.id.wanchengshu11);
                jishilv11_fendou=(TextView)tab05.findViewById(R.id.jishilv11);
                pingyoulv11_fendou=(TextView)tab05.findViewById(R.id.pingyoulv11);
                renwushu11_fendou=(TextView)tab05.findViewById(R.id.renwushu11);
                chakan_fendou=(Button)tab05.findViewById(R.id.chakan);
                chakan_fendou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getActivity(),FendoudarenActivity.class);
                        startActivity(intent);
                    }
                });

        // Page 5 (zhiliangdaren), filled by Analysis for type 3.
        View tab06 = mInflater.inflate(R.layout.tab_zhiliangdaren, null);
                zanwu_zhiliang=(TextView)tab06.findViewById(R.id.zanwu);
                zanwu1_zhiliang=(TextView)tab06.findViewById(R.id.zanwu1);
                zanwu2_zhiliang=(TextView)tab06.findViewById(R.id.zanwu2);
                yincang_zhiliang=(RelativeLayout)tab06.findViewById(R.id.yincang);
                yincang1_zhiliang=(RelativeLayout)tab06.findViewById(R.id.yincang1);
                yincang2_zhiliang=(RelativeLayout)tab06.findViewById(R.id.yincang2);
                imageView38_zhiliang=(ImageView)tab06.findViewById(R.id.imageView38);
                imageView39_zhiliang=(ImageView)tab06.findViewById(R.id.imageView39);
                imageView40_zhiliang=(ImageView)tab06.findViewById(R.id.imageView40);
                name_zhiliang=(TextView)tab06.findViewById(R.id.name);
                name1_zhiliang=(TextView)tab06.findViewById(R.id.name1);
                name2_zhiliang=(TextView)tab06.findViewById(R.id.name2);
                bumen_zhiliang=(TextView)tab06.findViewById(R.id.bumen);
                bumen1_zhiliang=(TextView)tab06.findViewById(R.id.bumen1);
                bumen2_zhiliang=(TextView)tab06.findViewById(R.id.bumen2);
                wanchengshu_zhiliang=(TextView)tab06.findViewById(R.id.wanchengshu);
                jishilv_zhiliang=(TextView)tab06.findViewById(R.id.jishilv);
                pingyoulv_zhiliang=(TextView)tab06.findViewById(R.id.pingyoulv);
                renwushu_zhiliang=(TextView)tab06.findViewById(R.id.renwushu);
                wanchengshu1_zhiliang=(TextView)tab06.findViewById(R.id.wanchengshu1);
                jishilv1_zhiliang=(TextView)tab06.findViewById(R.id.jishilv1);
                pingyoulv1_zhiliang=(TextView)tab06.findViewById(R.id.pingyoulv1);
                renwushu1_zhiliang=(TextView)tab06.findViewById(R.id.renwushu1);
                wanchengshu11_zhiliang=(TextView)tab06.findViewById(R.id.wanchengshu11);
                jishilv11_zhiliang=(TextView)tab06.findViewById(R.id.jishilv11);
                pingyoulv11_zhiliang=(TextView)tab06.findViewById(R.id.pingyoulv11);
                renwushu11_zhiliang=(TextView)tab06.findViewById(R.id.renwushu11);

                chakan_zhiliang=(Button)tab06.findViewById(R.id.chakan);
               chakan_zhiliang.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        Intent intent=new Intent(getActivity(),ZhiliangdarenActivity.class);
                        startActivity(intent);
                    }
             });
        // Add order fixes the page index: tab01 is page 0 through tab06 as page 5. Both listeners
        // pair index with type, so reordering here without updating both switches would show one
        // page while fetching another page's type.
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab03);
        viewList.add(tab04);
        viewList.add(tab05);
        viewList.add(tab06);
        // The same list object that is now in viewList; initViewPager reads its size for the
        // offscreen limit and the adapter count.
        return viewList;
    }
}
