/*
 * Shows and edits a company's assessment-time settings: start and end day, self-evaluation days,
 * cycle (monthly, quarterly or half-yearly), a day interval and a month extent. onCreate wires the
 * views, enables editing only when the stored isAdmin flag equals 2, then loads current values
 * with getFromServer0. Each picker is a bottom PopupWindow built fresh into the shared popWin
 * field; its ListView adapter writes the chosen row into a TextView and into out, dayInterval or
 * extent. getFromServer reads those views and fields back into a JSON body and posts it, closing
 * the screen when the reply code is 200.
 */
package com.example.likun.myapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShezhishijianActivity extends AutoLayoutActivity{
	private TextView text_fanhui;
	private TextView textView56;
	private TextView textView57;
	private TextView textView53;
	private TextView textView55;
	private TextView ri;
	private TextView yue;
	private TextView baocun;
	private TextView kaohe;
	private RelativeLayout zhouqi;
	private RelativeLayout qujian;
	private RelativeLayout riqujian;
	private View vier;

	private MyAdapter adapter;
	private MyAdapter1 adapter1;
	private MyAdapter2 adapter2;
	/**
	 * Holds whichever popup was built last, because every initPopuptWindow method assigns a new
	 * instance here; the dismiss calls in the adapters and item handlers act on that latest one.
	 */
	private PopupWindow popWin;
	/**
	 * Row sources for MyAdapter, MyAdapter1 and MyAdapter2. Each is filled just before its adapter
	 * is created, since the adapters read these fields in getCount and getView.
	 */
	private List<Map<String, Object>> data;
	private List<Map<String, Object>> data1;
	private List<Map<String, Object>> data2;
	/**
	 * Which day field MyAdapter writes into: 1 for textView53 (begin day), 2 for textView55 (end
	 * day), 3 for textView56 and 4 for textView57 (self-evaluation days).
	 */
	private int out;
	/**
	 * Index into dayRanges. It is set from the server in getFromServer0 or from the picked row in
	 * MyAdapter1, and is sent as-is in the save request.
	 */
	private int dayInterval;
	/**
	 * Indexes quarterRanges when the cycle is quarterly and halfYearRanges when it is half-yearly;
	 * it is reset to 0 whenever either of those cycles is picked.
	 */
	private int extent;  //周期区间
	/**
	 * Texts for the day picker; the chosen text itself is what lands in the day fields and is
	 * later parsed with Integer.valueOf.
	 */
	private static String[] dayNumbers = {
			"1", "2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19",
			"20","21","22","23","24","25","26","27","28","29","30"
	};
	/**
	 * The list position of a range is the dayInterval value. Index i reads "(i+1)日—i日", except
	 * that index 0 reads "1日—31日", so picking row 2 stores 2 and shows "3日—2日".
	 */
	private static String[] dayRanges = {
			"1日—31日", "2日—1日", "3日—2日", "4日—3日","5日—4日","6日—5日","7日—6日","8日—7日","9日—8日",
			"10日—9日","11日—10日","12日—11日","13日—12日","14日—13日","15日—14日","16日—15日","17日—16日","18日—17日",
			"19日—18日","20日—19日","21日—20日","22日—21日","23日—22日","24日—23日","25日—24日","26日—25日","27日—26日",
			"28日—27日","29日—28日","30日—29日","31日—30日"
	};
	/**
	 * Position here is the extent sent for a half-year cycle, e.g. 3 means "4月—9月".
	 */
	private static String[] halfYearRanges = {
			"1月—6月", "2月—7月", "3月—8月", "4月—9月","5月—10月","6月—11月"
	};
	/**
	 * Position here is the extent sent for a quarterly cycle, e.g. 1 means "2月—4月".
	 */
	private static String[] quarterRanges = {
			"1月—3月", "2月—4月", "3月—5月"
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhishijian);
		vier= findViewById(R.id.vier);
		text_fanhui=(TextView)findViewById(R.id.text_fanhui);
		text_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the screen without saving; any picks made so far exist only in the views
				// and fields.
				onBackPressed();
				  finish();
			}
		});
		textView53 =(TextView)findViewById(R.id.riqi3);
		textView55 =(TextView)findViewById(R.id.riqi4);
		textView56=(TextView)findViewById(R.id.riqi1);
		textView57=(TextView)findViewById(R.id.riqi2);
		kaohe =(TextView)findViewById(R.id.kaohe);
		ri =(TextView)findViewById(R.id.ri);
		yue =(TextView)findViewById(R.id.yue);
		baocun =(TextView)findViewById(R.id.baocun);
		textView53.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// out is only read when a list row is clicked, so setting it here, before the
				// popup is built, decides which day field that row fills.
				out=1;
				initPopuptWindow();
				// initPopuptWindow has just replaced popWin, so this shows the new popup rather
				// than an older one.
				popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		textView55.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				out=2;
				initPopuptWindow();
				popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		textView56.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				out=3;
				initPopuptWindow();
				popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		textView57.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				out=4;
				initPopuptWindow();
				popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves whatever the views and the dayInterval/extent fields hold at this moment.
				getFromServer();
			}
		});

	  zhouqi =(RelativeLayout)findViewById(R.id.zhouqi);
	  zhouqi.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {

					initPopuptWindow4();
					// initPopuptWindow4 also dims the window to 0.8 and wires the three cycle
					// rows.
					popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);
					
				}
	   });
		qujian =(RelativeLayout)findViewById(R.id.qujian);
		qujian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				initPopuptWindow2();
				popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			}
		});
		riqujian =(RelativeLayout)findViewById(R.id.riqujian);
		riqujian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				initPopuptWindow1();
				popWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);

			}
		});

		// Runs after all listeners are set because setOnClickListener makes a view clickable
		// again; disabling first would be undone. For any value other than 2, including the
		// default 0 when the key is missing, the fields are read-only and the save button is
		// hidden.
		SharedPreferences sPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		int isAdmin = sPreferences.getInt("isAdmin", 0);
		if(isAdmin==2){
			textView53.setClickable(true);
			textView55.setClickable(true);
			textView56.setClickable(true);
			textView57.setClickable(true);
			zhouqi.setClickable(true);
			qujian.setClickable(true);
			riqujian.setClickable(true);
			baocun.setVisibility(View.VISIBLE);
		}else{
			textView53.setClickable(false);
			textView55.setClickable(false);
			textView56.setClickable(false);
			textView57.setClickable(false);
			zhouqi.setClickable(false);
			qujian.setClickable(false);
			riqujian.setClickable(false);
			baocun.setVisibility(View.GONE);
		}
		// Fetches the stored settings asynchronously; the views keep their layout text until the
		// reply arrives.
		getFromServer0();
	}
	//修改考核时间
	public void getFromServer() {
		// Builds the update body from SharedPreferences ids and the current view texts; both ids
		// fall back to 0 when not stored.
		JSONObject js_request0 = new JSONObject();
		SharedPreferences sPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		int id = sPreferences.getInt("id",0);
		int companyId = sPreferences.getInt("companyId",0);
		try {
			//id是用户id
			js_request0.put("clientId", id);
			js_request0.put("companyId", companyId);
			// Each day field has to hold whole-number text here. Integer.valueOf throws
			// NumberFormatException for anything else, and the save then stops without a request.
			js_request0.put("beginDay", Integer.valueOf(textView53.getText().toString()));
			js_request0.put("endDay", Integer.valueOf(textView55.getText().toString()));
			js_request0.put("selfEvaBegin", Integer.valueOf(textView56.getText().toString()));
			js_request0.put("selfEvaEnd", Integer.valueOf(textView57.getText().toString()));
			// Maps the cycle label to its code: 月度考核 → 0, 季度考核 → 1, 半年考核 → 2. Any other label
			// sends no cycle key.
			if (kaohe.getText().toString().equals("月度考核")){
				js_request0.put("cycle", 0);

			}else if(kaohe.getText().toString().equals("季度考核")){
				js_request0.put("cycle", 1);

			}else if(kaohe.getText().toString().equals("半年考核")){
				js_request0.put("cycle", 2);
			}
			// extent is only meaningful for quarterly and half-year cycles, so a monthly save
			// omits it even if the field still holds an older value.
			if(kaohe.getText().toString().equals("季度考核")){
				js_request0.put("extent",extent);
			}else if(kaohe.getText().toString().equals("半年考核")){
				js_request0.put("extent",extent);
			}
			// Always sent; if no interval was picked, it is the value loaded by getFromServer0, or
			// 0 before that reply arrives.
			js_request0.put("dayInterval", dayInterval);
		} catch (JSONException e) {
			// A JSONException here is only logged, and the request still goes out with whatever
			// keys were added before it.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		// Posts the body as JSON content through xUtils; the callback runs after the request
		// completes, not inside this method.
		RequestParams params = new RequestParams(App.jiekou + "monthAss/updateAssessSet");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request0.toString());
		Log.i("sss", js_request0.toString());
		// 发送请求
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					String msgCode = jsonObject.optString("msgCode");
					// Success shows a toast and closes the screen. A non-200 code shows the
					// server's msg only when msgCode is "300"; any other reply, or a network
					// error, is just logged.
					if(code==200){
						Toast.makeText(ShezhishijianActivity.this, "修改成功", Toast.LENGTH_LONG).show();
						finish();
					}else if(msgCode.equals("300")){
						Toast.makeText(ShezhishijianActivity.this, msg, Toast.LENGTH_LONG).show();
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
	//查询考核时间
	public void getFromServer0() {
		// Queries by companyId only; the reply fills every field the save request later reads
		// back.
		JSONObject js_request0 = new JSONObject();
		SharedPreferences sPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		int companyId = sPreferences.getInt("companyId",0);
		try {
			js_request0.put("companyId", companyId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou + "monthAss/queryAssessTime");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request0.toString());
		// 发送请求
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo);
					// getJSONObject throws when assessTime is missing, and the catch below then
					// leaves all views unchanged.
					JSONObject jsonObject1 = jsonObject.getJSONObject("assessTime");
					int dayInterval = jsonObject1.optInt("dayInterval");
					// 记住已保存的值,未重新选择时保存也会带上它
					ShezhishijianActivity.this.dayInterval = dayInterval;
					// The stored interval must lie in 0–30 to index dayRanges; e.g. 0 shows
					// "1日—31日".
					ri.setText(dayRanges[dayInterval]);

					// The interval row (qujian) is shown only for quarterly and half-year cycles,
					// matching which cycles send extent on save.
					int cycle = jsonObject1.optInt("cycle");
					if(cycle==0){
						kaohe.setText("月度考核");
						qujian.setVisibility(View.GONE);
					}else if(cycle==1){
						kaohe.setText("季度考核");
						qujian.setVisibility(View.VISIBLE);
					}else if(cycle==2){
						kaohe.setText("半年考核");
						qujian.setVisibility(View.VISIBLE);
					}

					// Stored even for a monthly cycle; in that case no range text is shown and the
					// save omits it.
					int extent = jsonObject1.optInt("extent");
					ShezhishijianActivity.this.extent = extent;
					// Chooses the table by the label just set above, so extent 2 shows "3月—5月" for
					// a quarter but "3月—8月" for a half year.
					if(kaohe.getText().toString().equals("季度考核")){
						yue.setText(quarterRanges[extent]);
					}else if(kaohe.getText().toString().equals("半年考核")){
						yue.setText(halfYearRanges[extent]);
					}

					// optString yields an empty string for absent keys; such a field would make
					// the save stop at Integer.valueOf.
					textView53.setText(jsonObject1.optString("beginDay"));
					textView55.setText(jsonObject1.optString("endDay"));
					textView56.setText(jsonObject1.optString("selfEvaBegin"));
					textView57.setText(jsonObject1.optString("selfEvaEnd"));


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
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Window alpha below 1 dims the whole activity behind a popup; poponDismissListener
		// restores it to 1.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		this.getWindow().setAttributes(lp);
	}

	/**
	 * Builds the day-number picker shared by the four day fields; which field receives the pick
	 * comes from out.
	 */
	protected void initPopuptWindow() {

		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_shijian, null,
				false);
		// 创建PopupWindow实例,宽度铺满,高度自适应
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Focusable full-width popup that lets the soft keyboard resize it; dismissing is left to
		// the wancheng button, a row pick or an outside tap.
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置动画效果,从底部弹出
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		TextView wancheng = (TextView) popupWindow_view.findViewById(R.id.wancheng);
		wancheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();// 关闭PopupWindow
			}
		});
   ListView list = (ListView) popupWindow_view.findViewById(R.id.list);
		// data must be set before the adapter is attached, since MyAdapter reads it for its row
		// count.
		data = getData();
		adapter = new MyAdapter(this);
		list.setAdapter(adapter);
		// 设置消失监听,恢复背景透明度
		popWin.setOnDismissListener(new poponDismissListener());
	}
	/**
	 * Builds the interval picker; a pick updates dayInterval and the ri text through MyAdapter1.
	 */
	protected void initPopuptWindow1() {

		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_riqujian, null,
				false);
		// 创建PopupWindow实例,宽度铺满,高度自适应
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置动画效果,从底部弹出
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		TextView wancheng = (TextView) popupWindow_view.findViewById(R.id.wancheng);
		wancheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();// 关闭PopupWindow
			}
		});
		ListView list = (ListView) popupWindow_view.findViewById(R.id.list);
		data1 = getData1();
		adapter1 = new MyAdapter1(this);
		list.setAdapter(adapter1);
		// 设置消失监听,恢复背景透明度
		popWin.setOnDismissListener(new poponDismissListener());
	}
	/**
	 * Builds the month-range picker from the current cycle label; it reuses the pop_riqujian
	 * layout with the heading changed.
	 */
	protected void initPopuptWindow2() {

		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_riqujian, null,
				false);
		// 创建PopupWindow实例,宽度铺满,高度自适应
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置动画效果,从底部弹出
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		TextView wancheng = (TextView) popupWindow_view.findViewById(R.id.wancheng);
		TextView riqujian= (TextView) popupWindow_view.findViewById(R.id.riqujian);
		// For a monthly label the heading keeps its layout text; the rows are then empty because
		// getData2 adds none.
		if (kaohe.getText().toString().equals("半年考核")){
			riqujian.setText("半年区间");

		}else if(kaohe.getText().toString().equals("季度考核")){
			riqujian.setText("季度区间");

		}
		wancheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();// 关闭PopupWindow
			}
		});
		ListView list = (ListView) popupWindow_view.findViewById(R.id.list);
		data2 = getData2();
		adapter2 = new MyAdapter2(this);
		list.setAdapter(adapter2);
		// 设置消失监听,恢复背景透明度
		popWin.setOnDismissListener(new poponDismissListener());
	}


	/**
	 * Builds the cycle chooser with a check mark on the current cycle; each row sets the label,
	 * shows or hides the range rows and dismisses.
	 */
	protected void initPopuptWindow4() {

		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pop_zhouqi, null,
				false);
		// 创建PopupWindow实例,宽度铺满,高度自适应
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置动画效果
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		// The constructor's final argument already made it focusable; this call repeats that.
		popWin.setFocusable(true);
		backgroundAlpha(0.8f);
		popWin.setOnDismissListener(new poponDismissListener());

		ImageView gou1 = (ImageView) popupWindow_view.findViewById(R.id.gou1);
		ImageView gou2 = (ImageView) popupWindow_view.findViewById(R.id.gou2);
		ImageView gou3 = (ImageView) popupWindow_view.findViewById(R.id.gou3);
		// At most one check mark is visible; an unrecognised label, such as before the server
		// reply, shows none.
		if (kaohe.getText().toString().equals("月度考核")){
			gou1.setVisibility(View.VISIBLE);
			gou2.setVisibility(View.INVISIBLE);
			gou3.setVisibility(View.INVISIBLE);
		}else if (kaohe.getText().toString().equals("季度考核")){
			gou2.setVisibility(View.VISIBLE);
			gou1.setVisibility(View.INVISIBLE);
			gou3.setVisibility(View.INVISIBLE);
		}else if (kaohe.getText().toString().equals("半年考核")){
			gou3.setVisibility(View.VISIBLE);
			gou1.setVisibility(View.INVISIBLE);
			gou2.setVisibility(View.INVISIBLE);
		}else{
			gou1.setVisibility(View.INVISIBLE);
			gou2.setVisibility(View.INVISIBLE);
			gou3.setVisibility(View.INVISIBLE);
		}

		RelativeLayout caiwu = (RelativeLayout) popupWindow_view.findViewById(R.id.caiwu);
		RelativeLayout kehu = (RelativeLayout) popupWindow_view.findViewById(R.id.kehu);
		RelativeLayout liucheng = (RelativeLayout) popupWindow_view.findViewById(R.id.liucheng);

		caiwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Monthly needs no range, so extent is left unchanged here and getFromServer omits
				// it.
				kaohe.setText("月度考核");
				popWin.dismiss();// 关闭PopupWindow
				backgroundAlpha(1.0f);
				qujian.setVisibility(View.GONE);
				vier.setVisibility(View.GONE);
			}
		});

		kehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Switching to quarterly resets the range to its first entry so yue, extent and
				// the label agree; the half-year row does the same with halfYearRanges.
				kaohe.setText("季度考核");
				yue.setText(quarterRanges[0]);
				extent=0;
				popWin.dismiss();// 关闭PopupWindow
				backgroundAlpha(1.0f);
				qujian.setVisibility(View.VISIBLE);
				vier.setVisibility(View.VISIBLE);
			}
		});

		liucheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				kaohe.setText("半年考核");
				yue.setText(halfYearRanges[0]);
				extent=0;
				popWin.dismiss();// 关闭PopupWindow
				backgroundAlpha(1.0f);
				qujian.setVisibility(View.VISIBLE);
				vier.setVisibility(View.VISIBLE);
			}
		});


		// A touch on the popup content dismisses it if showing and returns false so the touch
		// continues to the rows; otherwise it reshows it at the top right and consumes the event.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				boolean result = false;

				if (popWin != null && popWin.isShowing()) {
					popWin.dismiss();
				} else {
					popWin.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
					result = true;
				}
				return result;
			}
		});


	}

	/**
	 * One map per day number under key "shuzi", the key every adapter reads.
	 */
	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> cates = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < dayNumbers.length; i++) {
			Map<String, Object> cate = new HashMap<String, Object>();
			cate.put("shuzi", dayNumbers[i]);
			cates.add(cate);
		}
		return cates;
	}

	/**
	 * Row order equals dayRanges order, which is what lets MyAdapter1 store a row position as
	 * dayInterval.
	 */
	public List<Map<String, Object>> getData1() {
		List<Map<String, Object>> cates = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < dayRanges.length; i++) {
			Map<String, Object> cate = new HashMap<String, Object>();
			cate.put("shuzi", dayRanges[i]);
			cates.add(cate);
		}
		return cates;
	}
	/**
	 * Picks the table by cycle label; a monthly or unknown label yields an empty list.
	 */
	public List<Map<String, Object>> getData2() {
		List<Map<String, Object>> cates = new ArrayList<Map<String, Object>>();
		if(kaohe.getText().toString().equals("半年考核")){
			for (int i = 0; i < halfYearRanges.length; i++) {
				Map<String, Object> cate = new HashMap<String, Object>();
				cate.put("shuzi", halfYearRanges[i]);
				cates.add(cate);
			}
		}else if(kaohe.getText().toString().equals("季度考核")){
			for (int i = 0; i < quarterRanges.length; i++) {
				Map<String, Object> cate = new HashMap<String, Object>();
				cate.put("shuzi", quarterRanges[i]);
				cates.add(cate);
			}
		}

		return cates;
	}


	/**
	 * Lists day numbers from data; a row click copies its text into the field chosen by out and
	 * closes the popup.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
			// takes it back, so findViewById runs only once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_listview, null);
				holder.shuzi = (TextView) convertView.findViewById(R.id.shuzi);
				holder.shijian = (RelativeLayout) convertView.findViewById(R.id.shijian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


           holder.shuzi.setText((String)data.get(position).get("shuzi"));
			// The listener is replaced on every bind so a recycled row acts on the text it now
			// shows, not on an earlier row's.
			holder.shijian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An out outside 1–4 changes nothing and leaves the popup open.
					if (out == 1) {
						textView53.setText(holder.shuzi.getText().toString());
						popWin.dismiss();
					}else if (out == 2){
						textView55.setText(holder.shuzi.getText().toString());
						popWin.dismiss();
					}else if (out == 3){
						textView56.setText(holder.shuzi.getText().toString());
						popWin.dismiss();
					}else if (out == 4){
						textView57.setText(holder.shuzi.getText().toString());
						popWin.dismiss();
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Lists dayRanges; a click stores the row position as dayInterval and shows its text in ri.
	 */
	private class MyAdapter1 extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter1(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data1.size();
		}

		public Object getItem(int position) {
			return data1.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_riqujian, null);
				holder.shuzi = (TextView) convertView.findViewById(R.id.shuzi);
				holder.shijian = (RelativeLayout) convertView.findViewById(R.id.shijian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			holder.shuzi.setText((String)data1.get(position).get("shuzi"));
			holder.shijian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the dayRanges index, e.g. row 4 stores 4 and shows "5日—4日".
					dayInterval=position;
					ri.setText(holder.shuzi.getText().toString());
					popWin.dismiss();
				}
			});

			return convertView;
		}
	}
	/**
	 * Lists the month ranges built by getData2; a click stores the position as extent and shows
	 * the text in yue.
	 */
	private class MyAdapter2 extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter2(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data2.size();
		}

		public Object getItem(int position) {
			return data2.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_riqujian, null);
				holder.shuzi = (TextView) convertView.findViewById(R.id.shuzi);
				holder.shijian = (RelativeLayout) convertView.findViewById(R.id.shijian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			holder.shuzi.setText((String)data2.get(position).get("shuzi"));
			holder.shijian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position indexes whichever table getData2 used, so it is read against the
					// cycle label when saved or loaded.
					extent=position;
					yue.setText(holder.shuzi.getText().toString());
					popWin.dismiss();
				}
			});

			return convertView;
		}
	}
		/**
		 * Cached row views for the three adapters: the number or range text and the clickable row
		 * container.
		 */
		public class ViewHolder {
		public TextView shuzi;
		public RelativeLayout shijian;
	}
	/**
	 * Attached to every picker popup so the dimmed background returns to full opacity however the
	 * popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		// 在dismiss中恢复透明度
		public void onDismiss() {

			backgroundAlpha(1f);
		}
	}

}
