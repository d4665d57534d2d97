/*
 * Adds editing entry points to the task details from Renwuxiangqing1. It keeps the task object
 * parsed most recently by Analysis and passes its fields to edit screens built by dakai, which
 * adds the "id" extra from this screen's intent. A receiver registered for "shuaxin" in onCreate
 * calls the inherited getFromServer again, and onDestroy unregisters it, so the registration lasts
 * exactly as long as the screen.
 */
package com.example.likun.myapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情, as the pending lists, the task search, RenwuActivity and the delay alarms open it ("id", "tag"): the
 * details of Renwuxiangqing1, whose deliverable, points, participants and servers rows and 打赏 open their edit
 * screens. Those answer with the "shuaxin" broadcast, on which the details reload.
 */
public class Renwuxiangqing extends Renwuxiangqing1 {
    /**
     * Starts as an empty object, so a row tapped before the first load sends "" for every field.
     */
    private JSONObject renwu = new JSONObject();    //最近一次加载的任务

    private BroadcastReceiver shuaxin = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getFromServer is inherited from Renwuxiangqing1. Any broadcast with the action
            // "shuaxin" reaches this receiver while the screen exists.
            getFromServer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(shuaxin, new IntentFilter("shuaxin"));

        //交付物
        findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the current deliverable as "name1" and its title as "text".
                startActivity(dakai(Jiaofujianxiugai.class).putExtra("name1", renwu.optString("deliver")).putExtra("text", "相关交付"));
            }
        });
        //分数
        findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // optString turns the numeric rewardScore into text, e.g. 5 becomes "5".
                startActivity(dakai(Jifenxiugai.class).putExtra("name1", renwu.optString("rewardScore")).putExtra("text", "奖励积分"));
            }
        });
        //参与人
        findViewById(R.id.textView41).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Participants and servers open the same Canyurentianjia screen. out "1" selects
                // participants, and "buf" carries the current list from the task.
                startActivity(dakai(Canyurentianjia.class).putExtra("out", "1").putExtra("responsible", renwu.optString("responsible"))
                        .putExtra("buf", renwu.optString("participates")));
            }
        });
        //服务对象
        findViewById(R.id.fuwuduixiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // out "11" marks the servers list. The responsible person is passed just as for
                // participants.
                startActivity(dakai(Canyurentianjia.class).putExtra("out", "11").putExtra("responsible", renwu.optString("responsible"))
                        .putExtra("buf", renwu.optString("servers")));
            }
        });
        //打赏
        View dashang = findViewById(R.id.dashang);
        dashang.setVisibility(View.VISIBLE);
        dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(dakai(DashangduixiangActivity.class));
            }
        });
    }

    /*任务详情：记下任务本身，供各入口带上*/
    @Override
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        // Reads the nested taskInfo.taskInfo object before the base class parses the same string.
        // If it is missing, the JSONException propagates before the base parsing runs, and renwu
        // keeps its last value.
        renwu = new JSONObject(jsonStr).getJSONObject("taskInfo").getJSONObject("taskInfo");
        return super.Analysis(jsonStr);
    }

    /*打开一个修改页，带上任务 id*/
    private Intent dakai(Class<?> yemian) {
        // The "id" is taken from this screen's intent each time, and is null if that intent had
        // none.
        return new Intent(this, yemian).putExtra("id", getIntent().getStringExtra("id"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Without it the receiver would stay registered
        // after the screen is destroyed.
        unregisterReceiver(shuaxin);
        super.onDestroy();
    }
}
