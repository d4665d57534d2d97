/*
 * Shows three intro pages in a ViewPager together with a circular countdown control, and each exit
 * path starts LoginActivity and finishes. The "tag" extra, read on every resume, decides whether
 * the control is hidden with its click cleared (tag 1) or shown and restarted. The exits are the
 * end of countdown 1, a click on the control, and a tap on the image on the third page.
 */
package com.example.likun.myapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.likun.View.CircleTextProgressbar;

import java.util.ArrayList;
import java.util.List;

public class YingdaoActivity extends AppCompatActivity {

    private List<View> viewList;
    private ViewPager mPager;
    private CircleTextProgressbar mTvSkip;
    /**
     * The what value 1 matches the id given to setCountdownProgressListener below, and progress 0
     * is the point where it leads to LoginActivity. finish() does not return early, so
     * mTvSkip.stop() still runs afterwards.
     */
    private CircleTextProgressbar.OnCountdownProgressListener progressListener=new CircleTextProgressbar.OnCountdownProgressListener() {
        @Override
        public void onProgress(int what, int progress) {
            if (what == 1 && progress == 0) {
                Intent intent = new Intent(YingdaoActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                mTvSkip.stop();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yingdao);
        mTvSkip= (CircleTextProgressbar) findViewById(R.id.tv_red_skip);
        /** * 外圆和内圆颜色自定义 */
        mTvSkip.setOutLineColor(Color.TRANSPARENT);
        // Inner fill and progress colors; the outline is transparent, so only these two colors and
        // a 3-wide progress line show.
        mTvSkip.setInCircleColor(Color.parseColor("#909090"));
        mTvSkip.setProgressColor(Color.parseColor("#1b96f5"));
        mTvSkip.setProgressLineWidth(3);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingdaoActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                mTvSkip.stop();
            }
        });
        // The id 1 here must match the what == 1 check in progressListener.
        mTvSkip.setCountdownProgressListener(1,progressListener);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        initViewPager();
    }
    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("tag");
        // With tag 1 the control is hidden and its click listener is replaced by one that does
        // nothing. Any other number makes it visible again and calls reStart on each resume.
        if (Integer.valueOf(stringExtra)==1){
            mTvSkip.setVisibility(View.GONE);
            mTvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            mTvSkip.setVisibility(View.VISIBLE);
            mTvSkip.reStart();
        }

    }
    private void initViewPager() {
        //用适配器来绑定数据
        viewList = getData();
        // The adapter shares the same list object that getData stored in viewList.
        mPager.setAdapter(new MyViewPagerAdapter(viewList));
    }
    public List<View> getData(){
        // The field is replaced on each call, and getData also returns it.
        viewList=new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The pages are inflated without a parent; MyViewPagerAdapter adds them to the pager when
        // needed.
        View tab01 = mInflater.inflate(R.layout.yindao1, null);
        View tab02 = mInflater.inflate(R.layout.yindao2, null);
        View tab03 = mInflater.inflate(R.layout.yindao3, null);
        // The image on the third page is a third way to reach LoginActivity, besides the countdown
        // and the skip control.
        ImageView yindaoFasong1=(ImageView) tab03.findViewById(R.id.imageView);
        yindaoFasong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingdaoActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                mTvSkip.stop();
            }
        });
        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab03);
        return viewList;
    }
    /**
     * Reuses the same View objects for the pager's whole life. instantiateItem adds the stored
     * view and returns it as the page key, isViewFromObject compares by identity, and destroyItem
     * removes the view so it can be added again later.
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
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
}
