/*
 * Shows a login ranking of employees for the companyId stored in the "config" preferences.
 * onCreate shows a progress dialog and binds the views, then saisaidaren posts the companyId to
 * leaderboard/loginRank. On success the dialog is dismissed and Analysis collects each object of
 * loginRank.emps into a list handed to MyAdapter. getView fills one row per employee and, for rows
 * whose forder is 1, 2 or 3, also fills the activity's podium photo and name views, so the podium
 * is filled in only as those rows are drawn. On a failed request the dialog is dismissed and a
 * toast shown 1500 ms later.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SaisaidarenActivity extends AppCompatActivity {
    private TextView text_fanhui,diyiname,diername,disanname;
    private ListView list;
    private MyAdapter adapter;
    private ImageView imageView38,imageView39,imageView40;
    /**
     * Holds the parsed rows. It stays null until the first successful parse, and each parse
     * replaces it with a new list.
     */
    private List<JSONObject> list1=null;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before the layout is set. It is dismissed only in onSuccess or in
        // the delayed runnable in onError, so the cancel path leaves it showing.
        progressDialog=ProgressDialog.show(this,"","正在加载中...");
        setContentView(R.layout.activity_saisaidaren);
        intview();
        saisaidaren();
    }

    private void intview() {
        imageView38= (ImageView) findViewById(R.id.imageView38);
        imageView39= (ImageView) findViewById(R.id.imageView39);
        imageView40= (ImageView) findViewById(R.id.imageView40);
        diyiname= (TextView) findViewById(R.id.diyiname);
        diername= (TextView) findViewById(R.id.diername);
        disanname= (TextView) findViewById(R.id.disanname);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        list= (ListView) findViewById(R.id.list);
        // The adapter starts with an empty list, so the ListView shows no rows until Analysis
        // supplies data.
        adapter=new MyAdapter(SaisaidarenActivity.this);

        list.setAdapter(adapter);


    }

    //解析登录排行
    public List<JSONObject> Analysis(String jsonStr) throws JSONException {
        list1 = new ArrayList<JSONObject>();

        JSONObject js = new JSONObject(jsonStr);
        // getJSONObject and getJSONArray throw JSONException when loginRank or emps is missing.
        // saisaidaren catches it and the adapter keeps its old data.
        JSONObject js1 = js.getJSONObject("loginRank");
        JSONArray ja=js1.getJSONArray("emps");
        for (int i = 0; i < ja.length(); i++) {
            JSONObject name = ja.getJSONObject(i);
            // getInt throws if an entry lacks a numeric empId. That aborts the whole parse before
            // setdata, so no rows are shown, not just the bad one.
            int empId = name.getInt("empId");
            String photo = name.optString("photo");
            String empName = name.optString("empName");
            String orgName = name.optString("orgName");
            String loginDays = name.optString("loginDays");
            String forder = name.optString("forder");
            list1.add(name);
        }
        // Passes the same list object that is also kept in list1, and triggers a redraw of the
        // rows.
        adapter.setdata(list1);

        return list1;
    }
    //登录排行请求
    public void saisaidaren(){
        JSONObject js_request = new JSONObject();
        SharedPreferences preferences = getSharedPreferences("config", getApplicationContext().MODE_PRIVATE);
        final int companyId=preferences.getInt("companyId",0);
        try {
            js_request.put("companyId",companyId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou+"leaderboard/loginRank");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Log.i("chenggong",o.toString());

                try {
                    // Dismissing before parsing closes the dialog even when Analysis throws.
                    progressDialog.dismiss();
                    Analysis(o);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai",throwable.toString());
                Handler handler=new Handler();
                Runnable runnable=new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(SaisaidarenActivity.this, "网络错误！", Toast.LENGTH_LONG).show();
                    }
                };
                // Waits 1500 ms, then dismisses the dialog and shows the network error toast, so
                // the loading dialog stays up that long after the failure.
                handler.postDelayed(runnable,1500);

            }
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Binds each ranking JSONObject to a pai_listitem1 row, reading photo, forder, empName,
     * orgName and loginDays by key.
     */
    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<JSONObject> arrayList=new ArrayList<JSONObject>();
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list reference and asks the ListView to redraw.
         */
        public void setdata(List<JSONObject> list){
            arrayList=list;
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
            // getItem always returns null and getItemId always 0, so ListView callbacks that look
            // up the row item get no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;

            // A new row is inflated and its child views looked up once. Recycled rows reuse the
            // ViewHolder stored in the tag.
            if(convertView== null){
                holder=new ViewHolder();
                convertView=mInflater.inflate(R.layout.pai_listitem1,null);
                holder.textView= (TextView) convertView.findViewById(R.id.textView);
                holder.name= (TextView) convertView.findViewById(R.id.name);
                holder.tian= (TextView) convertView.findViewById(R.id.tian);
                holder.bumen= (TextView) convertView.findViewById(R.id.bumen);
                holder.tianshu= (TextView) convertView.findViewById(R.id.tianshu);
                holder.lianxu= (TextView) convertView.findViewById(R.id.lianxu);
                holder.paizi= (ImageView) convertView.findViewById(R.id.paizi);
                holder.imageView37= (ImageView) convertView.findViewById(R.id.imageView37);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
                try {
                    String photo = arrayList.get(position).optString("photo");
                    // An empty or missing photo shows the moren80 drawable. Otherwise the image is
                    // loaded from the URL as a circle with GIF animation ignored.
                    if (photo.equals("")){
                        holder.imageView37.setImageResource(R.drawable.moren80);
                    }else {
                        ImageOptions imageOptions = new ImageOptions.Builder().setIgnoreGif(true)
                                .setCircular(true).build();
                        x.image().bind(holder.imageView37, photo, imageOptions);
                    }
                    for (int i=0; i < arrayList.size(); i++) {
                        // forder picks the podium slot. For example, forder 2 sets imageView39,
                        // diername and the yin1 badge, while 1 and 3 use jin1 and tong1. getInt
                        // throws if forder is missing or not a number, and the catch below then
                        // skips the text fields for this row.
                        if (arrayList.get(position).getInt("forder") == 1) {
                            String photo1 = arrayList.get(position).optString("photo");
                            if (photo1.equals("")){
                                imageView38.setImageResource(R.drawable.moren80);
                            }else {
                                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                                        .setCircular(true).build();
                                x.image().bind(imageView38, photo1, options);
                            }
                            diyiname.setText(arrayList.get(position).optString("empName"));
                            holder.paizi.setVisibility(View.VISIBLE);
                            holder.paizi.setImageResource(R.drawable.jin1);
                        }else if (arrayList.get(position).getInt("forder") == 2) {
                    {
                                String photo2 = arrayList.get(position).optString("photo");
                                if (photo2.equals("")){
                                    imageView39.setImageResource(R.drawable.moren80);
                                }else {
                                    ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                                            .setCircular(true).build();
                                    x.image().bind(imageView39, photo2, options);
                                }

                                diername.setText(arrayList.get(position).optString("empName"));
                                holder.paizi.setVisibility(View.VISIBLE);
                                holder.paizi.setImageResource(R.drawable.yin1);
                            }
                        }else if(arrayList.get(position).getInt("forder") == 3) {
                        {
                            String photo3 = arrayList.get(position).optString("photo");
                            if (photo3.equals("")){
                                imageView40.setImageResource(R.drawable.moren80);
                            }else {
                                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
                                        .setCircular(true).build();
                                x.image().bind(imageView40, photo3, options);
                            }
                                disanname.setText(arrayList.get(position).optString("empName"));
                                holder.paizi.setVisibility(View.VISIBLE);
                                holder.paizi.setImageResource(R.drawable.tong1);
                            }
                        }else {
                            // Ranks other than 1 to 3 hide the badge and show the rank text
                            // instead.
                            holder.paizi.setVisibility(View.GONE);
                            holder.textView.setVisibility(View.VISIBLE);

                        }
                    }
                     // The rank is shown as text, for example "4". getString throws when a key is
                     // missing, which leaves later fields of this row unset.
                     holder.textView.setText(arrayList.get(position).getString("forder"));
                     holder.name.setText(arrayList.get(position).getString("empName"));
                     holder.bumen.setText(arrayList.get(position).getString("orgName"));
                     holder.tianshu.setText(arrayList.get(position).getString("loginDays"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            return convertView;
        }


    }
    /**
     * Holds the child views found once per inflated row, so getView does not search them again.
     */
    public final class ViewHolder{
        public TextView textView;
        public TextView name;
        public TextView tian;
        public TextView lianxu;
        public TextView bumen;
        public TextView tianshu;
        private ImageView paizi,imageView37;
    }
}
