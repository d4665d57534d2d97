/*
 * Shows six swipeable pages in a ViewPager and keeps them in step with a row of six radio buttons
 * inside a horizontal scroll strip. onCreate sets the layout and calls intview, which looks up the
 * views, builds the pager through initViewPager and then wires the radio group. Checking a button
 * moves the pager to the page with the same index, and selecting a page checks the matching
 * button. After each check the strip scrolls to a position derived from the checked button's
 * stored left offset.
 */
package com.example.likun.myapp;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Page views in display order: index i is the page for the i-th radio button, and the adapter
     * adds and removes these same objects.
     */
    private List<View> viewList;
    private RadioButton saisaidaren;
    private RadioButton jifenpaihang;
    private RadioButton jixiaodaren;
    private RadioButton xiaolvdaren;
    private RadioButton fendoudaren;
    private RadioButton zhiliangdaren;
    private RadioGroup mGroup;
    /**
     * Left offset, in pixels from the rdo1 to rdo6 dimensions, of the checked button; it is read
     * right after being set.
     */
    private float mCurrentCheckedRadioLeft;
    private HorizontalScrollView mHorizontalScrollView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        intview();
    }

    private void intview() {
        mGroup=(RadioGroup) findViewById(R.id.radiogroup1);
        mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        saisaidaren = (RadioButton)findViewById(R.id.saisaidaren);
        jifenpaihang = (RadioButton)findViewById(R.id.jifenpaihang);
        jixiaodaren = (RadioButton)findViewById(R.id.jixiaodaren);
        xiaolvdaren = (RadioButton)findViewById(R.id.xiaolvdaren);
        fendoudaren = (RadioButton)findViewById(R.id.fendoudaren);
        zhiliangdaren = (RadioButton)findViewById(R.id.zhiliangdaren);

        initViewPager();
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Button ids map to page indices 0 to 5 in the same order onPageSelected maps them
                // back; any other id leaves the page alone but still rescrolls the strip.
                switch (checkedId)
                {
                    case R.id.saisaidaren:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.jifenpaihang:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.jixiaodaren:
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.xiaolvdaren:
                        mViewPager.setCurrentItem(3);
                        break;
                    case R.id.fendoudaren:
                        mViewPager.setCurrentItem(4);
                        break;
                    case R.id.zhiliangdaren:
                        mViewPager.setCurrentItem(5);
                        break;

                    default:
                        break;
                }
                // Worked case: with the third button checked this is rdo3, and the strip scrolls
                // to rdo3 minus rdo2, so the checked button appears rdo2 pixels from the strip's
                // left edge. For the first button the target can fall below zero, and
                // HorizontalScrollView clamps it to its scroll range. With nothing checked, for
                // instance after clearCheck, this is 0.
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                //根据选中的RadioButton的位置计算出此时HorizontalScrollView应该的偏移量
                mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft- (int) Main2Activity.this.getResources().getDimension(R.dimen.rdo2), 0);
            }


        });

        mViewPager.setPageMargin(40);


    }

    private void initViewPager() {
        viewList = getData();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {

                // Checking a button that is already checked does not fire the group's listener. So
                // when a radio click moved the pager, this call changes nothing and the two
                // listeners do not loop. After a swipe it does fire the listener, which sets the
                // same page again and rescrolls the strip.
                switch (position)
                {
                    case 0:
                        saisaidaren.setChecked(true);
                        break;
                    case 1:
                        jifenpaihang.setChecked(true);
                        break;
                    case 2:
                        jixiaodaren.setChecked(true);
                        break;
                    case 3:
                        xiaolvdaren.setChecked(true);
                        break;
                    case 4:
                        fendoudaren.setChecked(true);
                        break;
                    case 5:
                        zhiliangdaren.setChecked(true);
                        break;

                    default:
                        break;
                }
            }



            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

        });
        // viewPager的预加载
        mViewPager.setOffscreenPageLimit(viewList.size());

        // Pages are keyed by the prebuilt views themselves: instantiateItem attaches and returns
        // the view, destroyItem detaches it, and isViewFromObject matches by identity. Because the
        // offscreen limit equals the page count, every page stays attached once created, so
        // ordinary swiping does not reach destroyItem.
        mViewPager.setAdapter(mAdapter = new PagerAdapter()
        {

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                // A view can have only one parent, so this depends on destroyItem having removed
                // the view before the same position is instantiated again.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object)
            {
                container.removeView((View) object);
            }

            @Override
            public int getCount()
            {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o)
            {
                return view == o;
            }
        });
        // True makes ViewPager draw pages in reverse order; the transformer is called for each
        // visible page as the pager scrolls.
        mViewPager.setPageTransformer(true, new ScaleInTransformer());

    }

    /**
     * Tests the buttons in page order and returns the dimension, in pixels, of the first one
     * checked; returns 0 when none is.
     */
    private float getCurrentCheckedRadioLeft()
    {
               if (saisaidaren.isChecked())
                {
                    return getResources().getDimension(R.dimen.rdo1);
                } else if (jifenpaihang.isChecked())
                {
                    return getResources().getDimension(R.dimen.rdo2);
                } else if (jixiaodaren.isChecked())
                {
                    return getResources().getDimension(R.dimen.rdo3);
                } else if (xiaolvdaren.isChecked())
                {
                    return getResources().getDimension(R.dimen.rdo4);
                } else if (fendoudaren.isChecked())
                {
                    return getResources().getDimension(R.dimen.rdo5);
                }else if (zhiliangdaren.isChecked())
                {
                    return getResources().getDimension(R.dimen.rdo6);
                }
                return 0;
    }
    /**
     * Inflates the same layout six times so that each page gets its own view tree, since one view
     * cannot sit in the pager twice. It also sets the viewList field and returns that same list.
     */
    public List<View> getData() {
        viewList = new ArrayList<View>();
        View tab01, tab02, tab03, tab04,tab05,tab06;


        LayoutInflater mInflater = LayoutInflater.from(this);
        tab01 = mInflater.inflate(R.layout.tab_jixiaodaren, null);
        tab02 = mInflater.inflate(R.layout.tab_jixiaodaren, null);
        tab03 = mInflater.inflate(R.layout.tab_jixiaodaren, null);
        tab04 = mInflater.inflate(R.layout.tab_jixiaodaren, null);
        tab05 = mInflater.inflate(R.layout.tab_jixiaodaren, null);
        tab06 = mInflater.inflate(R.layout.tab_jixiaodaren, null);

        viewList.add(tab01);
        viewList.add(tab02);
        viewList.add(tab03);
        viewList.add(tab04);
        viewList.add(tab05);
        viewList.add(tab06);
        return viewList;

    }

}
