/*
 * Hosts the main screen's bottom tabs and shows each tab's fragment in R.id.content. onCreate
 * reads the "tag" extra to choose the first tab and builds that fragment's arguments from the
 * intent. Later tab taps go through the RadioGroup listener with default arguments. xianshi marks
 * a tab as checked and then calls huan, which creates a new fragment on each switch and replaces
 * whatever was shown.
 */
package com.example.likun.myapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.example.likun.fragment.DaichuliFragment;
import com.example.likun.fragment.GerenFragment;
import com.example.likun.fragment.PaiFragment;
import com.example.likun.fragment.RenwuFragment;
import com.example.likun.fragment.XiangmuguangliFragment;
import com.zhy.autolayout.AutoLayoutActivity;

/*
* 主界面：底部的各个页签，内容放在 R.id.content 里
* tag: 0 首页, 1 待处理, 2 项目, 3 排行, 4 我的(home), 7 我的(剩余时间), 8 首页(剩余时间)
*/

public class ListViewActivity extends AutoLayoutActivity {

    private RadioGroup yeqian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        yeqian = (RadioGroup) findViewById(R.id.yeqian);
        String tag = getIntent().getStringExtra("tag");
        // No tag means the home tab. A tag that is not a number makes Integer.valueOf throw, so
        // callers must send digits.
        int out = tag == null ? 0 : Integer.valueOf(tag);
        Bundle bundle = new Bundle();
        if (out == 0 || out == 8) {
            // Tags 0 and 8 both open the home tab; the fragment gets "tag" "1" for 8 and "0" for
            // 0, along with the remaining-time extras.
            bundle.putString("tag", out == 8 ? "1" : "0");
            bundle.putString("effectiveDate", getIntent().getStringExtra("effectiveDate"));
            bundle.putString("surplusDay", getIntent().getStringExtra("surplusDay"));
            xianshi(R.id.shouye, bundle);
        } else if (out == 1) {
            xianshi(R.id.daichuli, bundle);
        } else if (out == 2) {
            xianshi(R.id.xiangmu, bundle);
        } else if (out == 3) {
            xianshi(R.id.paihang, bundle);
        } else {
            // Every tag not matched above (4, 7 or any other number) opens the "mine" tab. "home"
            // becomes "2" for tag 7; otherwise it is the caller's "home" extra if present, else
            // "0". For example, tag "4" with no "home" extra gives "0".
            bundle.putString("home", out == 7 ? "2" : getIntent().hasExtra("home") ? getIntent().getStringExtra("home") : "0");
            bundle.putString("effectiveDate", getIntent().getStringExtra("effectiveDate"));
            bundle.putString("surplusDay", getIntent().getStringExtra("surplusDay"));
            xianshi(R.id.wode, bundle);
        }
        // The listener is attached only after the first xianshi, so that call's check does not
        // fire it; huan runs once, with the arguments built above.
        yeqian.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "0");
                // A tab picked by hand always opens in its default mode, whatever extras started
                // the activity.
                bundle.putString("home", "0");
                huan(checkedId, bundle);
            }
        });
    }

    //选中页签并显示它的页面
    private void xianshi(int id, Bundle bundle) {
        yeqian.check(id);
        huan(id, bundle);
    }

    private void huan(int id, Bundle bundle) {
        Fragment fragment;
        // The home tab falls through to the final else, so any id not matched here, R.id.shouye
        // included, shows RenwuFragment.
        if (id == R.id.daichuli) {
            fragment = new DaichuliFragment();
        } else if (id == R.id.xiangmu) {
            fragment = new XiangmuguangliFragment();
        } else if (id == R.id.paihang) {
            fragment = new PaiFragment();
        } else if (id == R.id.wode) {
            fragment = new GerenFragment();
        } else {
            fragment = new RenwuFragment();
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
