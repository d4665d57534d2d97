/*
 * Shows a searchable list of items fetched from the "home/alarmDatas" endpoint, filtered by the
 * text in the search box. A search key press, pull-to-refresh, load-more and an "account0"
 * broadcast all call yanchirenwusousuo1, which posts the request; on code 200 daiwanchengjiexi
 * rebuilds list1 and hands the same list to MyAdapter. list1 is shared state: row clicks, avatar
 * clicks, the popup and getFromServer12 all index into it by position, so a successful fetch must
 * come first. initPopuptWindow4 gathers completion fields that getFromServer12 posts to
 * "task/finish" before the list is refetched or edited.
 */
package com.example.likun.myapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullToRefreshLayout.OnPullListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class YanchixiangmusousuoActivity extends Activity{

	private TextView text_fanhui;
	private ListViewForScrollView list;
	private MyAdapter adapter;
	/**
	 * Items from the last successful parse; null until then. Each parse assigns a new list, and
	 * the adapter holds this same object after setdata, so removing from it also changes what the
	 * adapter shows.
	 */
	private List<JSONObject> list1 = null;
	private MyReceiver mMyReceiver;
	private PopupWindow popWin;
	/**
	 * Shown by the popup's submit button and dismissed in getFromServer12's callbacks or on failed
	 * validation.
	 */
	private ProgressDialog progressDialog;
	/**
	 * These three popup fields are assigned in initPopuptWindow4 and read later by
	 * getFromServer12, so the popup must be built before a submission.
	 */
	private EditText mubiao;
	private EditText renwu;
	private EditText jiaofu;
	private EditText ed;
	/**
	 * Starts at 0 and becomes 2 once any item has been parsed; getFromServer12 refetches while it
	 * is below 3 and otherwise removes the submitted item locally.
	 */
	private int out;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yanchixiangmu);
		// Declared final so the search action below can make the refresh layout visible.
		final PullToRefreshLayout pop=(PullToRefreshLayout) findViewById(R.id.refresh_view);	  										//设置下拉刷新代码
		pop.setOnPullListener(new OnPullListener() {																			//设置下拉刷新的监听器
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// The fetch runs 300 ms later on this thread's looper. refreshFinish is called as
				// soon as the asynchronous request is started, not when its response arrives.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						yanchirenwusousuo1();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 300);
			}
			@SuppressLint("HandlerLeak")
			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Load-more does no paging: it reloads the whole list with the same search text
				// after 200 ms.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						yanchirenwusousuo1();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}.sendEmptyMessageDelayed(0, 200);
			}
		});
		text_fanhui = (TextView)findViewById(R.id.text_fanhui);
		text_fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
			}
		});
		list = (ListViewForScrollView)findViewById(R.id.list);
		adapter = new MyAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YanchixiangmusousuoActivity.this,XiangmuxiangqingActivity.class);
				// The logged-in user's id, 0 when none is stored.
				SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
				int id1 = sharedPreferences.getInt("id", 0);
				try {
					// tag is 1 when the user is the item's auditor. If "auditor" or "id" is
					// missing, getInt throws and the intent is still started without those extras.
					if(id1 == list1.get(position).getInt("auditor")){
						intent.putExtra("tag", String.valueOf(1));
					}else{
						intent.putExtra("tag", String.valueOf(0));
					}
					intent.putExtra("id", String.valueOf(list1.get(position).getInt("id")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("biaoshi", String.valueOf(2));
				intent.putExtra("pos", String.valueOf(0));
				startActivity(intent);
			}
		});
		ed = (EditText)findViewById(R.id.ed);
		ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action triggers a fetch; returning false lets the editor
				// keep its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm =(InputMethodManager)ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// The refresh layout and list are made visible on the first search.
					pop.setVisibility(View.VISIBLE);
					list.setVisibility(View.VISIBLE);
					yanchirenwusousuo1();
				}
				return false;
			}
		});
		registerMyReceiver();
	}
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired. The
	 * priority only affects ordered broadcasts.
	 */
	public void registerMyReceiver() {		 																	  //广播接收器
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("account0");
		registerReceiver(mMyReceiver, filter);
	}


	@Override
	public void onDestroy() {
		unregisterReceiver(mMyReceiver);//移除广播接收器
		super.onDestroy();
	}

	/**
	 * pos indexes list1. The popup is focusable so its edit texts accept input, and the window is
	 * dimmed to 0.6 until poponDismissListener restores it.
	 */
	protected void initPopuptWindow4(final int pos) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupWindow_view = inflater.inflate(R.layout.pingjia2, null, false);
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setAnimationStyle(R.style.PopupAnimation); 															  //添加动画
		popWin.update();
		backgroundAlpha(0.6f);
		popWin.setOnDismissListener(new poponDismissListener());
		mubiao = (EditText)popupWindow_view.findViewById(R.id.dabiao);
		// The target field is shown only for a positive "value"; optDouble gives NaN when the key
		// is missing, and NaN > 0 is false, so the field is hidden.
		if(list1.get(pos).optDouble("value")>0){
			mubiao.setVisibility(View.VISIBLE);
		}else{
			mubiao.setVisibility(View.GONE);
		}
		renwu = (EditText)popupWindow_view.findViewById(R.id.edtext);
		jiaofu = (EditText)popupWindow_view.findViewById(R.id.edtext1);
		// Both fields are prefilled from the item, which lets getFromServer12 detect whether the
		// deliverable changed.
		jiaofu.setText(list1.get(pos).optString("deliver"));
		mubiao.setText(list1.get(pos).optString("relValue"));
		ImageView btn_Cancel = (ImageView)popupWindow_view.findViewById(R.id.chexiao);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});
		Button wancheng = (Button)popupWindow_view.findViewById(R.id.wancheng);
		wancheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before validation, so the empty-target path must dismiss it
				// itself. Otherwise it is dismissed in getFromServer12's callbacks.
				progressDialog = ProgressDialog.show(YanchixiangmusousuoActivity.this, "", "正在加载中...");
				// Uses the same test as the field's visibility, so the target value is required
				// only when the field is shown.
				if(list1.get(pos).optDouble("value")>0){
					if(mubiao.getText().toString().equals("")){
						Toast.makeText(YanchixiangmusousuoActivity.this, "达标值不能为空", Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}else{
						getFromServer12(pos);
						popWin.dismiss();
					}
				}else{
					getFromServer12(pos);
					popWin.dismiss();
				}
			}
		});
	}
	/**
	 * Changes the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
	 */
	public void backgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; 																						 //0.0-1.0
		getWindow().setAttributes(lp);
	}

	@SuppressLint("SimpleDateFormat")
	class poponDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder{
		public TextView text_name;
		public ImageView renwu;
		public TextView fenlei;
		public TextView text_shijian;
		public TextView text_xiangqing;
		public TextView text_bumen;
		public TextView shenhe;
		public TextView tianshu;
		public TextView shijian;
		public TextView dabiaozhi;
		public TextView youxianji;
		public ImageView imageButton2;																				//个人头像
		public ImageView shenhetu;																					//待审核图片
		public ImageView weikaishibg;																				//未开始进度条位置的背景
		public ImageView yijiezhibg;																				//已截止进度条背景
		public ImageView hongqi;																					//红旗标志
		public ImageView sanjiao;																					//进度条小三角
		public TextView kaishishijian;																				//起止时间
		public TextView jiezhiriqi;
		public TextView dangqianriqi;
		public TextView jihuariqi;
		public TextView dangqianriqi1;
		public TextView jihuariqi1;
		public TextView dangqianriqi2;
		public TextView jihuariqi2;
		public View weikaishi;																						//未开始
		public View yijiezhi;																						//已截止
		public View dangqianjindu;																					//当前进度条
		public View jihuajindu;																						//计划进度条
		public View jiezhijindu;																					//截止进度条
	}

	/**
	 * Binds list1 items to rows. Status decides which labels and progress bars appear.
	 */
	public class MyAdapter extends BaseAdapter {																//数据适配器
		private LayoutInflater mInflater;
		private List<JSONObject> arrayList;
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			arrayList = new ArrayList<JSONObject>();
		}
		/**
		 * Keeps the caller's list object rather than a copy, then redraws.
		 */
		public void setdata(List<JSONObject> list1){
			this.arrayList = list1;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_xiangmu_item, null);
				holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
				holder.renwu = (ImageView)convertView.findViewById(R.id.renwu);
				holder.fenlei = (TextView)convertView.findViewById(R.id.fenlei);
				holder.text_shijian = (TextView)convertView.findViewById(R.id.text_shijian);
				holder.text_xiangqing = (TextView)convertView.findViewById(R.id.text_xiangqing);
				holder.text_bumen = (TextView)convertView.findViewById(R.id.text_bumen);
				holder.shenhe = (TextView)convertView.findViewById(R.id.shenhe);
				holder.tianshu = (TextView)convertView.findViewById(R.id.tianshu);
				holder.shijian = (TextView)convertView.findViewById(R.id.shijian);
				holder.dabiaozhi = (TextView)convertView.findViewById(R.id.dabiaozhi);
				holder.youxianji = (TextView)convertView.findViewById(R.id.youxianji);
				holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
				holder.shenhetu = (ImageView)convertView.findViewById(R.id.shenhetu);
				holder.weikaishibg = (ImageView)convertView.findViewById(R.id.weikaishibg);	
				holder.yijiezhibg = (ImageView)convertView.findViewById(R.id.yijiezhibg);	
				holder.hongqi = (ImageView)convertView.findViewById(R.id.hongqi);	
				holder.sanjiao = (ImageView)convertView.findViewById(R.id.sanjiao);
				holder.kaishishijian = (TextView)convertView.findViewById(R.id.kaishishijian);
				holder.jiezhiriqi = (TextView)convertView.findViewById(R.id.jiezhiriqi);
				holder.dangqianriqi = (TextView)convertView.findViewById(R.id.dangqianriqi);
				holder.jihuariqi = (TextView)convertView.findViewById(R.id.jihuariqi);
				holder.dangqianriqi1 = (TextView)convertView.findViewById(R.id.dangqianriqi1);
				holder.jihuariqi1 = (TextView)convertView.findViewById(R.id.jihuariqi1);
				holder.dangqianriqi2 = (TextView)convertView.findViewById(R.id.dangqianriqi2);
				holder.jihuariqi2 = (TextView)convertView.findViewById(R.id.jihuariqi2);
				holder.weikaishi = convertView.findViewById(R.id.weikaishi);
				holder.yijiezhi = convertView.findViewById(R.id.yijiezhi);
				holder.dangqianjindu = convertView.findViewById(R.id.dangqianjindu);
				holder.jihuajindu = convertView.findViewById(R.id.jihuajindu);
				holder.jiezhijindu = convertView.findViewById(R.id.jiezhijindu);
				// The listener is attached once per inflated row, so it looks up the row's current
				// position with getPositionForView instead of capturing position, which would go
				// stale when the row is reused.
				holder.imageButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YanchixiangmusousuoActivity.this,GerenxinxiActivity.class);
						try {
							intent.putExtra("id", String.valueOf(list1.get(list.getPositionForView(v)).getInt("responsible")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			try {
				String photo = arrayList.get(position).optString("photo");
				// optString returns "" for a missing key, which shows the default avatar.
				if(photo.equals("")){
					holder.imageButton2.setImageResource(R.drawable.moren80);
				}else{
					ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
					x.image().bind(holder.imageButton2, photo, options);
				}
				holder.text_shijian.setText(arrayList.get(position).optString("beginTime")+"~"+arrayList.get(position).optString("endTime"));
				holder.text_name.setText(arrayList.get(position).optString("realName"));
				// Values other than 1 and 2 leave the text as it was.
				int classify = arrayList.get(position).optInt("projLevel");
				if (classify == 1) {
					holder.fenlei.setText("公司级");
				} else if (classify == 2) {
					holder.fenlei.setText("部门级");
				}
				// Priorities 1, 2 and 3 map to low, medium and high; 0 (also the value for a
				// missing key) and any other value show "无" in grey.
				int priority = arrayList.get(position).optInt("priority");
				if(priority==1){
					holder.youxianji.setText("低");
					holder.youxianji.setTextColor(Color.parseColor("#4c8aff"));
				}else if(priority==2){
					holder.youxianji.setText("中");
					holder.youxianji.setTextColor(Color.parseColor("#ffc60f"));
				}else if(priority==3){
					holder.youxianji.setText("高");
					holder.youxianji.setTextColor(Color.parseColor("#ff0000"));
				}else{
					holder.youxianji.setText("无");
					holder.youxianji.setTextColor(Color.parseColor("#343434"));
				}
				holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
				// getInt throws when "status" is missing, which skips the rest of the binding and
				// returns a partly bound row.
				int status = arrayList.get(position).getInt("status");
				String kaishi = arrayList.get(position).optString("beginTime");
				// Dropping the first five characters of a "yyyy-MM-dd" value and turning dashes
				// into dots leaves "MM.dd" followed by any time part. Values of five characters or
				// fewer leave the label unchanged.
				if(kaishi.length()>5){
					kaishi = kaishi.substring(5).replaceAll("-", ".");
					holder.kaishishijian.setText("项目开始 "+kaishi);
				}
				String jieshu = arrayList.get(position).optString("endTime");
				if(jieshu.length()>5){
					jieshu = jieshu.substring(5).replaceAll("-", ".");
					holder.jiezhiriqi.setText("项目截止 "+jieshu);
				}
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				int width = display.getWidth();
				// The full bar track is 88.2% of the screen width in pixels; for example, 1080 px
				// gives 952.
				final int view = (int) (width*0.882);
				// Statuses 0, 1, 3 and 5 show the not-started placeholder and hide every bar and
				// date label.
				if (status == 0 || status == 1 || status == 3 || status == 5) {
					holder.weikaishi.setVisibility(View.VISIBLE);
					holder.weikaishibg.setVisibility(View.VISIBLE);
					holder.yijiezhi.setVisibility(View.GONE);
					holder.yijiezhibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);
					holder.jihuajindu.setVisibility(View.GONE);
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);
					holder.jihuariqi.setVisibility(View.GONE);
					holder.dangqianriqi1.setVisibility(View.GONE);
					holder.jihuariqi1.setVisibility(View.GONE);
					holder.dangqianriqi2.setVisibility(View.GONE);
					holder.jihuariqi2.setVisibility(View.GONE);
				}else if (status == 4) {
					holder.yijiezhi.setVisibility(View.VISIBLE);
					holder.yijiezhibg.setVisibility(View.VISIBLE);
					holder.weikaishi.setVisibility(View.GONE);
					holder.weikaishibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);
					holder.jihuajindu.setVisibility(View.GONE);
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);
					holder.jihuariqi.setVisibility(View.GONE);
					holder.dangqianriqi1.setVisibility(View.GONE);
					holder.jihuariqi1.setVisibility(View.GONE);
					holder.dangqianriqi2.setVisibility(View.GONE);
					holder.jihuariqi2.setVisibility(View.GONE);
				} else {
					holder.yijiezhibg.setVisibility(View.GONE);
					holder.weikaishibg.setVisibility(View.GONE);
					holder.yijiezhi.setVisibility(View.GONE);
					holder.weikaishi.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.VISIBLE);
					holder.jihuajindu.setVisibility(View.VISIBLE);
					holder.jiezhijindu.setVisibility(View.VISIBLE);
					holder.hongqi.setVisibility(View.VISIBLE);
					holder.sanjiao.setVisibility(View.VISIBLE);
					// zongshu is the planned length in days and is the divisor for every bar width
					// below. Same-day begin and end, or unparsable dates, give 0, which counts as
					// one day.
					int zongshu = getDateDays(arrayList.get(position).optString("endTime"), arrayList.get(position).optString("beginTime"));
					if (zongshu == 0) {
						zongshu = 1;
					}
					// shiji counts days from begin to "processTime" and jihua from begin to
					// "currentTime"; dates that cannot be parsed count as 0.
					int shiji = getDateDays(arrayList.get(position).optString("processTime"), arrayList.get(position).optString("beginTime"));
					int jihua = getDateDays(arrayList.get(position).optString("currentTime"), arrayList.get(position).optString("beginTime"));
					// Whichever bar is shorter is brought to the front so the longer one does not
					// cover it.
					if(shiji>jihua){																				//计划与实际进度哪一个在前
						View parentView = (View) holder.jihuajindu.getParent();
						holder.jihuajindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					}else{
						View parentView = (View) holder.dangqianjindu.getParent();
						holder.dangqianjindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					}
					// With view 952, zongshu 10, shiji 3 and jihua 5, the widths are 285, 476 and
					// 952. The third always equals view, the full track.
					holder.dangqianjindu.getLayoutParams().width = shiji*view/zongshu;
					holder.jihuajindu.getLayoutParams().width = jihua*view/zongshu;
					holder.jiezhijindu.getLayoutParams().width = zongshu*view/zongshu;
					// The label variant depends on the actual bar's width: 25 px or less uses
					// dangqianriqi1, the full track or more uses dangqianriqi2, and anything in
					// between uses dangqianriqi. With the 285 px example, the in-between variant
					// is used.
					if(holder.dangqianjindu.getLayoutParams().width <= 25){
						holder.dangqianriqi1.setVisibility(View.VISIBLE);
						holder.dangqianriqi.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						String jindu = arrayList.get(position).optString("processTime");
						if(jindu.length()>5){
							jindu = jindu.substring(5).replaceAll("-", ".");
							holder.dangqianriqi1.setText("实际进度"+jindu);
						}
					}else if(holder.dangqianjindu.getLayoutParams().width >= zongshu*view/zongshu){
						holder.dangqianriqi2.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi.setVisibility(View.GONE);
						String jindu = arrayList.get(position).optString("processTime");
						if(jindu.length()>5){
							jindu = jindu.substring(5).replaceAll("-", ".");
							holder.dangqianriqi2.setText("实际进度"+jindu);
						}
					}else{
						holder.dangqianriqi.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						String jindu = arrayList.get(position).optString("processTime");
						if(jindu.length()>5){
							jindu = jindu.substring(5).replaceAll("-", ".");
							holder.dangqianriqi.setText("实际进度"+jindu);
						}
					}
					// The same choice for the planned bar uses a 50 px threshold; 476 px picks
					// jihuariqi.
					if(holder.jihuajindu.getLayoutParams().width <= 50){
						holder.jihuariqi1.setVisibility(View.VISIBLE);
						holder.jihuariqi2.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						String jihua1 = arrayList.get(position).optString("currentTime");
						if(jihua1.length()>5){
							jihua1 = jihua1.substring(5).replaceAll("-", ".");
							holder.jihuariqi1.setText("计划进度"+jihua1);
						}
					}else if(holder.jihuajindu.getLayoutParams().width >= zongshu*view/zongshu){
						holder.jihuariqi2.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						String jihua2 = arrayList.get(position).optString("currentTime");
						if(jihua2.length()>5){
							jihua2 = jihua2.substring(5).replaceAll("-", ".");
							holder.jihuariqi2.setText("计划进度"+jihua2);
						}
					}else{
						holder.jihuariqi.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi2.setVisibility(View.GONE);
						String jihua3 = arrayList.get(position).optString("currentTime");
						if(jihua3.length()>5){
							jihua3 = jihua3.substring(5).replaceAll("-", ".");
							holder.jihuariqi.setText("计划进度"+jihua3);
						}
					}
				}
				// The non-short-circuit | evaluates both comparisons, which gives the same result
				// for booleans.
				if(status == 1 | status == 0){
					holder.renwu.setVisibility(View.VISIBLE);
				}else{
					holder.renwu.setVisibility(View.INVISIBLE);
				}
				SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
				final int id = sharedPreferences.getInt("id", 0);
				// Status labels: 0 awaiting acceptance, 1 awaiting review, 2 in progress, 3
				// rejected, 4 ended, 5 cancelled; other values leave them unchanged.
				if (status == 0) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.weijieshou1);
					holder.shenhe.setText("待接受");
					holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
				} else if (status == 1) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.cheng1);
					holder.shenhe.setText("待审核");
					holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
				} else if (status == 2) {
					holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
					holder.shenhe.setText("进行中");
					holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
					holder.dabiaozhi.setVisibility(View.VISIBLE);
						// Shows the "okrs" count. The listener is set on every bind, so the
						// captured position always matches the row as currently bound.
						final int value = arrayList.get(position).optInt("okrs");
						holder.dabiaozhi.setText("WBS："+value);
						holder.dabiaozhi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(YanchixiangmusousuoActivity.this,WbsActivity.class);
								intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
								startActivity(intent);
							}
						});
				} else if (status == 3) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.yanchi1);
					holder.shenhe.setText("驳回");
					holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
				}else if (status == 4) {
					holder.dabiaozhi.setVisibility(View.VISIBLE);
					final int value = arrayList.get(position).optInt("okrs");
					holder.dabiaozhi.setText("WBS："+value);
					holder.dabiaozhi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(YanchixiangmusousuoActivity.this,WbsActivity.class);
							intent.putExtra("id", String.valueOf(arrayList.get(position).optInt("id")));
							startActivity(intent);
						}
					});
					holder.shijian.setVisibility(View.VISIBLE);
					holder.tianshu.setVisibility(View.VISIBLE);
					holder.tianshu.setText("已截止");
					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
				}else if (status == 5) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.quxiao1);
					holder.shenhe.setText("取消");
					holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
				}
				// laveDay is the number of remaining days. For status 2, a negative value shows as
				// a delay: -3 becomes "3" after the minus sign is stripped.
				int laveDay = arrayList.get(position).optInt("laveDay");
				if (status == 2) {
					holder.shenhetu.setVisibility(View.VISIBLE);
					holder.shenhe.setVisibility(View.VISIBLE);
					holder.shijian.setVisibility(View.VISIBLE);
					holder.tianshu.setVisibility(View.VISIBLE);
					if (laveDay == 0) {
						holder.shijian.setText("剩余");
						holder.tianshu.setText(String.valueOf(0)+"天");
					} else if (laveDay>0) {
						holder.shijian.setText("剩余");
						holder.tianshu.setText(String.valueOf(laveDay)+"天");
					}else{
						holder.shijian.setText("延迟");
						holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
					}
				} else if(status == 4){
					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
					holder.shijian.setText("已截止");
					holder.tianshu.setVisibility(View.GONE);
				}else{
					holder.shenhetu.setVisibility(View.VISIBLE);
					holder.shenhe.setVisibility(View.VISIBLE);
					holder.shijian.setVisibility(View.INVISIBLE);
					holder.tianshu.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Expects {"result":{"list":[...]}}; a missing key throws JSONException to the caller. list1
	 * is replaced before parsing starts.
	 */
	public List<JSONObject> daiwanchengjiexi(String json) throws JSONException {   								//下拉刷新解析
		list1 = new ArrayList<JSONObject>();
		JSONObject jsonObject = new JSONObject(json);
		JSONObject orgInfo = jsonObject.getJSONObject("result");
		JSONArray orgs1 = orgInfo.getJSONArray("list");
		for (int i = 0; i < orgs1.length(); i++) {
			JSONObject object = orgs1.getJSONObject(i);
			object.optInt("status");
			object.optInt("laveDay");
			object.optInt("id");
			object.optInt("companyId");
			object.optInt("responsible");
			object.optInt("projLevel");
			object.optInt("delayMark");
			object.optInt("okrs");
			object.optInt("priority");
			object.optInt("auditor");
			object.optString("realName");
			object.optString("photo");
			object.optString("beginTime");
			object.optString("processTime");
			object.optString("description");
			object.optString("endTime");
			object.optString("name");

			out = 2;
			list1.add(object);
		}
		// The adapter receives this same list object, so later edits to list1 show up after
		// notifyDataSetChanged.
		adapter.setdata(list1);   
		return list1;
	}
	/**
	 * Created with the activity's looper, so messages posted from worker threads refresh the
	 * adapter on the main thread; only what == 1 does anything.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
				default:break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
				
			}
		}
	};	

	
	@SuppressLint("SimpleDateFormat") 																	//项目工作
	public void yanchirenwusousuo1(){ 
		String url = App.jiekou + "home/alarmDatas";
		JSONObject js_request0 = new JSONObject();
		SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
		int id = config.getInt("id", 0);
		try {
			js_request0.put("clientId",id);
			js_request0.put("type",1);
			// An empty box sends "" as the name, the same value the other branch would send.
			if(ed.getText().toString().length() == 0)
			{
				js_request0.put("name","");
			}else{
				js_request0.put("name", String.valueOf(ed.getText().toString()));
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams param = new RequestParams(url);
		param.setAsJsonContent(true); 														// 设置是否是json方式提交参数.
		param.setBodyContent(js_request0.toString()); 							// 设置json内容.
		x.http().post(param,new Callback.CommonCallback<String>() {					//post请求
			@Override
			public void onSuccess(String result) {
				Log.i("chenggong", result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						daiwanchengjiexi(result);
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
			public void onCancelled(CancelledException cex) {}
			@Override
			public void onFinished() {}
		});
	}
	/**
	 * js_request5 is built for each submission, so no key from an earlier submission is
	 * carried over. relValue is sent only when the item has a positive target value. deliver
	 * is sent when cleared, or when it differs from the item's current value.
	 */
	public void getFromServer12(final int pos){
		// relValue is parsed with Double.valueOf, so the target field must hold a number when it
		// is shown.
		String url = App.jiekou + "task/finish";
		JSONObject js_request5 = new JSONObject();
		try {
			if(list1.get(pos).optDouble("value")>0){
				js_request5.put("relValue", Double.valueOf(mubiao.getText().toString()));
			}
			// explanation is always sent, as "" when the field is empty.
			if(renwu.getText().toString().equals("")){
				js_request5.put("explanation", "");
			}else{
				js_request5.put("explanation", renwu.getText().toString());
			}
			if(jiaofu.getText().toString().equals("")){
				js_request5.put("deliver", "");
			}else if(list1.get(pos).optString("deliver")!=null && !list1.get(pos).optString("deliver").equals(jiaofu.getText().toString())){
				js_request5.put("deliver", jiaofu.getText().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams param = new RequestParams(url);								//请求网络(post方式)
		param.setAsJsonContent(true); 																// 设置是否是json方式提交参数.
		param.setBodyContent(js_request5.toString()); 										// 设置json内容.
		Log.i("sss", js_request5.toString());
		x.http().post(param,new Callback.CommonCallback<String>() {						//post请求
			@Override
			public void onSuccess(String result) {
				Log.i("chenggong", result.toString());
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt throws when "code" is missing; the catch below still dismisses the
					// dialog.
					int code = jsonObject.getInt("code");
					final String msg = jsonObject.optString("msg");
					// Success and failure both refresh the list; failure also shows the server's
					// msg.
					if(code==200){
						progressDialog.dismiss();
						if(out<3){
							yanchirenwusousuo1();
						}else{
							list1.remove(pos);
						}
						// The worker thread only posts message 1, so notifyDataSetChanged runs on
						// the handler's main thread.
						new Thread(new Runnable() {
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					}else{
						progressDialog.dismiss();
						Toast.makeText(YanchixiangmusousuoActivity.this,msg,Toast.LENGTH_LONG).show();
						if(out<3){
							yanchirenwusousuo1();
						}else{
							list1.remove(pos);
						}
						new Thread(new Runnable() {
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
				progressDialog.dismiss();
			}
			@Override
			public void onCancelled(CancelledException cex) {}
			@Override
			public void onFinished() {}
		});
	}

	@SuppressLint("SimpleDateFormat")
	public static int getDateDays(String date1, String date2) {   									//计算两个日期相差天数
		date1 = date1.split(" ")[0];
		date2 = date2.split(" ")[0];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date dateBegin = null;
		int days = 0;
		try {
			date = sdf.parse(date1);
			dateBegin = sdf.parse(date2);
			days = (int) ((date.getTime() - dateBegin.getTime()) / 1000 / 60//计算相差多少天
					/ 60 / 24);
		} catch (Exception e) {
		}
		return days;
	}
	/**
	 * Any broadcast with the "account0" action reruns the search using the text currently in the
	 * box.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("account0".equals(intent.getAction())) {
				new Thread(new Runnable() {
					public void run() {
						yanchirenwusousuo1();
					}
				}).start();
			}
		}
	}
}
