/*
 * Shows a company's or a department's target completion rates as four percentage labels and four
 * rotating needle images, and lets the user change the department and the date range. On creation,
 * intview binds the widgets and click handlers, and getFromServer posts the companyId to
 * home/targetData; Analysis then fills the name, the date range and the gauges. Picking a
 * department (onActivityResult) or confirming a date range in the popup sends a new request, and
 * the reply is parsed by Analysis or by Analysis1, which updates only the rates and needles. The
 * fields id, id1, the date strings and the popup's date views are shared state that every
 * detail-screen click copies into its Intent extras.
 */
package com.example.likun.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.BumenXiangxiActivity;
import com.example.likun.myapp.ShouyeBumenActivity;
import com.example.likun.myapp.YanchibaojingrenwuActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MubiaoshujuFragment extends Fragment {
	private View view;
	private RadioGroup radioGroup;
	private PopupWindow popWin;
	/**
	 * Four needle images, one per rate; both Analysis methods rotate them. The other three images
	 * are click targets.
	 */
	private ImageView zhizhen, zhizhen1, zhizhen2, zhizhen3, quanbu, shezhi,
			fanhui;
	/**
	 * baifenbi1..4 show the finance, client, interior and study rates in that order. bumen shows
	 * the selected name, and kaishi shows the range as "yyyy.MM.dd~yyyy.MM.dd".
	 */
	private TextView baifenbi1, baifenbi2, baifenbi3, baifenbi4, bumen, kaishi,
			caiwu, kehu, neibu, xuexi;
	/**
	 * Start- and end-date views inside the popup. They stay null until initPopuptWindow first
	 * runs, and every click handler branches on that null.
	 */
	private TextView shijian1, jiezhi2;
	/**
	 * Replaced with a new empty list by each parse and returned unchanged. Nothing is ever added
	 * to it.
	 */
	private List<JSONObject> list1 = null;
	private FragmentManager manager;
	private FragmentTransaction tran;
	/**
	 * Scope mode: 2 means company-wide, and 1 means the department whose id is in id1. Starts at 2
	 * because the first load sends only companyId.
	 */
	private int id = 2;
	/**
	 * Request body built up by the popup's confirm button and posted by getFromServer1. Keys put
	 * on one confirm stay in the object for later confirms.
	 */
	private JSONObject js_request = new JSONObject();
	/**
	 * Department-scoped request body filled in onActivityResult and posted by shuaxin.
	 */
	private JSONObject js_request0 = new JSONObject();
	/**
	 * beginDate and shijian hold the server's range start and the dotted "start~end" label text.
	 * They supply the date extras until the popup has been opened once.
	 */
	private String beginDate, shijian;
	/**
	 * Server range end, passed as the "jieshu" extra while shijian1 is still null.
	 */
	private String beginDate1;
	/**
	 * Department id returned from ShouyeBumenActivity. It is 0 until a result arrives, and the
	 * confirm button only sends it when it is non-zero.
	 */
	private int id1;
	/**
	 * Last date chosen in either picker. monthOfYear is stored as given, so January is 0.
	 */
	private int mYear, mMonth, mDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.mubiaoshuju_fragment, container, false);
		// 初始化variable
		intview();
		// The request is asynchronous, and its callback writes into the views bound by intview.
		// intview must therefore run first, or Analysis would dereference null views.
		getFromServer();
		// 获得manager对象
		manager = getActivity().getSupportFragmentManager();
		// 开始一个事务
		tran = manager.beginTransaction();
		// 获取radiogroup对象
		radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		// 设置点击radiobutton的时候切换页面
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each tab replaces the host activity's R.id.content container with a new
						// fragment. Choosing the target tab again builds a new
						// MubiaoshujuFragment, which reloads from the server with id reset to 2.
						switch (checkedId) {
						case R.id.renwu:
							RenwuFragment fragment1 = new RenwuFragment();
							Bundle bundle = new Bundle();
							// RenwuFragment gets its "tag" argument as the string "0".
							bundle.putString("tag", String.valueOf(0));
							fragment1.setArguments(bundle);
							tran = manager.beginTransaction();
							tran.replace(R.id.content, fragment1);
							// The checked id already equals checkedId here, so this check does not
							// change the selection.
							radioGroup.check(R.id.renwu);
							tran.commit();
							break;
						case R.id.mubiao:
							tran = manager.beginTransaction();
							tran.replace(R.id.content, new MubiaoshujuFragment());
							radioGroup.check(R.id.mubiao);
							tran.commit();
							break;
						case R.id.xiangmu:
							tran = manager.beginTransaction();
							tran.replace(R.id.content,
									new XiangmubaobiaoFragment());
							radioGroup.check(R.id.xiangmu);
							tran.commit();
							break;
						}
					}
				});

		return view;
	}

	private void intview() {
		// 获得控件对象
		fanhui = (ImageView) view.findViewById(R.id.fanhui);
		// The back icon starts YanchibaojingrenwuActivity as a new screen rather than finishing
		// this one.
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						YanchibaojingrenwuActivity.class);
				startActivity(intent);
			}
		});
		kaishi = (TextView) view.findViewById(R.id.kaishi);
		zhizhen = (ImageView) view.findViewById(R.id.zhizhen);
		zhizhen1 = (ImageView) view.findViewById(R.id.zhizhen1);
		zhizhen2 = (ImageView) view.findViewById(R.id.zhizhen2);
		zhizhen3 = (ImageView) view.findViewById(R.id.zhizhen3);
		quanbu = (ImageView) view.findViewById(R.id.quanbu);
		quanbu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				// Company mode sends type "2" only, and department mode sends type "1" plus orgId.
				// Any other id value sends neither.
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(0));
				// If the popup was never opened, the dates come from the last server reply.
				// Otherwise they come from the popup's views, which hold dash-separated dates.
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				// The overall icon sends tag "2". The category labels and percentages send tag
				// "0".
				intent.putExtra("tag", String.valueOf(2));
				startActivity(intent);

			}
		});
		bumen = (TextView) view.findViewById(R.id.bumen);
		bumen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到部门页面
				Intent intent = new Intent(getActivity(),
						ShouyeBumenActivity.class);
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));

				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				// Request code 1 is the only case handled in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		caiwu = (TextView) view.findViewById(R.id.caiwu);
		kehu = (TextView) view.findViewById(R.id.kehu);
		neibu = (TextView) view.findViewById(R.id.neibu);
		xuexi = (TextView) view.findViewById(R.id.xuexi);
		// The classify extra maps the category labels to 0 for finance, 1 for client, 2 for
		// interior and 3 for study. Each percentage label below uses the same code as its
		// category.
		caiwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(0));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);
			}
		});
		kehu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(1));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);
			}
		});
		neibu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(2));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);
			}
		});
		xuexi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(3));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);
			}
		});
		baifenbi1 = (TextView) view.findViewById(R.id.baifenbi1);
		baifenbi2 = (TextView) view.findViewById(R.id.baifenbi2);
		baifenbi3 = (TextView) view.findViewById(R.id.baifenbi3);
		baifenbi4 = (TextView) view.findViewById(R.id.baifenbi4);
		// The percentage labels open the same detail screen as the matching category label above,
		// with the same classify value.
		baifenbi1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(0));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);
			}
		});
		baifenbi2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(1));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);
			}
		});
		baifenbi3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(2));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);
			}
		});
		baifenbi4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BumenXiangxiActivity.class);
				if (id == 2) {
					intent.putExtra("type", String.valueOf(2));
				} else if (id == 1) {
					intent.putExtra("type", String.valueOf(1));
					intent.putExtra("orgId", String.valueOf(id1));
				}
				intent.putExtra("classify", String.valueOf(3));
				if (shijian1 == null) {
					intent.putExtra("kaishi", String.valueOf(beginDate));
					intent.putExtra("jieshu", String.valueOf(beginDate1));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				} else {
					intent.putExtra("kaishi",
							String.valueOf(shijian1.getText().toString()));
					intent.putExtra("jieshu",
							String.valueOf(jiezhi2.getText().toString()));
					intent.putExtra("kaishi1", String.valueOf(kaishi.getText()
							.toString()));
				}
				intent.putExtra("name", String.valueOf(bumen.getText()
						.toString()));
				intent.putExtra("tag", String.valueOf(0));
				startActivity(intent);

			}
		});
		shezhi = (ImageView) view.findViewById(R.id.shezhi);
		shezhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopuptWindow();
				// A new popup is built on each click, so its date views restart from the current
				// kaishi text and shijian1/jiezhi2 are rebound to the new views.
				popWin.showAtLocation(v, Gravity.CENTER_VERTICAL, 0, 0);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a back press, leaves the fragment unchanged.
		if (data != null) {
			// 说明有数据返回
			switch (requestCode) {
			// 切换到二级页面的数据
			case 1:
				Bundle MarsBuddle = data.getExtras();
				String empId1 = MarsBuddle.getString("id");
				// Integer.valueOf throws NumberFormatException if "id" or "biaoshi" is missing or
				// not numeric. The returning activity must therefore always supply both.
				id1 = Integer.valueOf(empId1);
				String biaoshi1 = MarsBuddle.getString("biaoshi");
				int biaoshi = Integer.valueOf(biaoshi1);
				String name = MarsBuddle.getString("name");
				String kaishi1 = MarsBuddle.getString("kaishi1");
				String kai = MarsBuddle.getString("kaishi");
				String jieshu = MarsBuddle.getString("jieshu");
				// The label and name are set from the result before any reload. In company mode,
				// Analysis later overwrites both from the server reply.
				kaishi.setText(kaishi1);
				bumen.setText(name);
				// biaoshi 2 switches back to company scope with a plain companyId request. Any
				// other value selects department scope using id1 and the returned date range.
				if (biaoshi == 2) {
					id = 2;
					getFromServer();
				} else {
					id = 1;
					// A companyId missing from the "config" preferences is sent as 0.
					int companyId = getActivity().getSharedPreferences(
							"config", Context.MODE_PRIVATE).getInt("companyId",
							0);
					try {
						js_request0.put("companyId", companyId);
						js_request0.put("id", id1);
						js_request0.put("beginDate", kai);
						js_request0.put("endDate", jieshu);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// shuaxin sends js_request0 and parses with Analysis1, so the name and range
					// labels keep the values set above.
					shuaxin();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Parses a full reply: targetData.name goes into bumen, targetData.dateMap into the range
	 * fields and label, and targetData.reachRate into the rates and needles. getJSONObject throws
	 * JSONException when targetData or reachRate is absent, and the reply must carry dateMap.
	 */
	public List<JSONObject> Analysis(String jsonStr) throws JSONException {
		list1 = new ArrayList<JSONObject>();
		JSONObject root = new JSONObject(jsonStr); // 根节点
		JSONObject orgInfo = root.getJSONObject("targetData"); // 获取orgInfo
		String name = orgInfo.optString("name"); // 获取名称
		bumen.setText(name);
		JSONObject orgInfo1 = orgInfo.optJSONObject("dateMap"); // 获取日期范围
		// optString returns "" for a missing key, so an absent date yields an empty string rather
		// than null.
		beginDate = orgInfo1.optString("beginDate");
		beginDate1 = orgInfo1.optString("endDate");
		String newStr2 = beginDate.replaceAll("-", ".");
		String newStr3 = beginDate1.replaceAll("-", ".");
		// Dashes become dots. A server pair "yyyy-MM-dd" and "yyyy-MM-dd" becomes
		// "yyyy.MM.dd~yyyy.MM.dd", 21 characters with "~" at index 10, and initPopuptWindow slices
		// the label by those positions.
		shijian = newStr2 + "~" + newStr3;
		kaishi.setText(newStr2 + "~" + newStr3);
		// 进行变量的定义
		int neibu1;
		int kehu1;
		int xuexi1;
		int caiwu1;
		JSONObject orgs1 = orgInfo.getJSONObject("reachRate");
		neibu1 = orgs1.optInt("interior");
		kehu1 = orgs1.optInt("client");
		xuexi1 = orgs1.optInt("study");
		caiwu1 = orgs1.optInt("finance");
		// optInt returns 0 for a missing rate, so a missing rate shows "0%" and its needle returns
		// to 0 degrees.
		baifenbi1.setText((String.valueOf(caiwu1 + "%")));
		baifenbi2.setText(String.valueOf(kehu1 + "%"));
		baifenbi3.setText(String.valueOf(neibu1 + "%"));
		baifenbi4.setText(String.valueOf(xuexi1 + "%"));
		// Final copies let the delayed Runnable read the rates after this method has returned.
		final int zhuanwan = caiwu1;
		final int zhuanwan0 = kehu1;
		final int zhuanwan1 = neibu1;
		final int zhuanwan2 = xuexi1;
		// 指针旋转动画
		RotateAnimation animation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		// The first stage sweeps every needle from 0 to 180 degrees over two seconds. The pivot
		// sits at 85% of the image width and 67% of its height, which is where the needle rotates.
		RotateAnimation animation1 = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		RotateAnimation animation2 = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		RotateAnimation animation3 = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		animation.setDuration(2000);// 设置持续时间
		animation1.setDuration(2000);// 设置持续时间
		animation2.setDuration(2000);// 设置持续时间
		animation3.setDuration(2000);// 设置持续时间
		// setAnimation only attaches the animation. It starts when the view is next drawn.
		zhizhen.setAnimation(animation);
		zhizhen1.setAnimation(animation1);
		zhizhen2.setAnimation(animation2);
		zhizhen3.setAnimation(animation3);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The second stage starts at 180 and ends at rate × 1.8 degrees, mapping 0–100%
				// onto a half turn. A rate of 75 ends at 135 degrees, so the needle swings back 45
				// degrees; a rate of 100 stays at 180. Rates above 100 would turn past 180.
				RotateAnimation animation = new RotateAnimation(180,
						zhuanwan * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				RotateAnimation animation1 = new RotateAnimation(180,
						zhuanwan0 * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				RotateAnimation animation2 = new RotateAnimation(180,
						zhuanwan1 * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				RotateAnimation animation3 = new RotateAnimation(180,
						zhuanwan2 * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				animation.setDuration(2000);// 设置持续时间
				animation1.setDuration(2000);// 设置持续时间
				animation2.setDuration(2000);// 设置持续时间
				animation3.setDuration(2000);// 设置持续时间
				// fillAfter keeps the needle at its final angle once the animation ends. The first
				// stage lacks it, so that stage would snap back without this second one.
				animation.setFillAfter(true);
				animation1.setFillAfter(true);
				animation2.setFillAfter(true);
				animation3.setFillAfter(true);
				zhizhen.setAnimation(animation);
				zhizhen1.setAnimation(animation1);
				zhizhen2.setAnimation(animation2);
				zhizhen3.setAnimation(animation3);
			}
		};
		// The two-second delay matches the first stage's duration, so the second stage picks up at
		// 180 degrees. The Handler posts to the looper of the thread that calls this method.
		new Handler().postDelayed(runnable, 2000);
		// Always an empty list.
		return list1;
	}

	/**
	 * Same rate and needle handling as Analysis, but it leaves the name, the stored dates and the
	 * range label untouched. Callers that change the range set the label themselves.
	 */
	public List<JSONObject> Analysis1(String jsonStr) throws JSONException {
		list1 = new ArrayList<JSONObject>();
		JSONObject root = new JSONObject(jsonStr); // 根节点
		JSONObject orgInfo = root.getJSONObject("targetData"); // 获取orgInfo
		// 进行变量的定义
		int neibu1;
		int kehu1;
		int xuexi1;
		int caiwu1;
		JSONObject orgs1 = orgInfo.getJSONObject("reachRate");
		neibu1 = orgs1.optInt("interior");
		kehu1 = orgs1.optInt("client");
		xuexi1 = orgs1.optInt("study");
		caiwu1 = orgs1.optInt("finance");
		baifenbi1.setText((String.valueOf(caiwu1 + "%")));
		baifenbi2.setText(String.valueOf(kehu1 + "%"));
		baifenbi3.setText(String.valueOf(neibu1 + "%"));
		baifenbi4.setText(String.valueOf(xuexi1 + "%"));
		final int zhuanwan = caiwu1;
		final int zhuanwan0 = kehu1;
		final int zhuanwan1 = neibu1;
		final int zhuanwan2 = xuexi1;
		// 指针旋转动画
		RotateAnimation animation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		RotateAnimation animation1 = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		RotateAnimation animation2 = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		RotateAnimation animation3 = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF,
				0.67f);
		animation.setDuration(2000);// 设置持续时间
		animation1.setDuration(2000);// 设置持续时间
		animation2.setDuration(2000);// 设置持续时间
		animation3.setDuration(2000);// 设置持续时间
		zhizhen.setAnimation(animation);
		zhizhen1.setAnimation(animation1);
		zhizhen2.setAnimation(animation2);
		zhizhen3.setAnimation(animation3);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				RotateAnimation animation = new RotateAnimation(180,
						zhuanwan * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				RotateAnimation animation1 = new RotateAnimation(180,
						zhuanwan0 * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				RotateAnimation animation2 = new RotateAnimation(180,
						zhuanwan1 * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				RotateAnimation animation3 = new RotateAnimation(180,
						zhuanwan2 * 1.8f, Animation.RELATIVE_TO_SELF, 0.85f,
						Animation.RELATIVE_TO_SELF, 0.67f);
				animation.setDuration(2000);// 设置持续时间
				animation1.setDuration(2000);// 设置持续时间
				animation2.setDuration(2000);// 设置持续时间
				animation3.setDuration(2000);// 设置持续时间
				animation.setFillAfter(true);
				animation1.setFillAfter(true);
				animation2.setFillAfter(true);
				animation3.setFillAfter(true);
				zhizhen.setAnimation(animation);
				zhizhen1.setAnimation(animation1);
				zhizhen2.setAnimation(animation2);
				zhizhen3.setAnimation(animation3);
			}
		};
		new Handler().postDelayed(runnable, 2000);
		return list1;
	}

	/**
	 * Posts the department-scoped body from onActivityResult. js_request0 must be filled before
	 * this is called.
	 */
	public void shuaxin() {

		// 加载的对象
		RequestParams params = new RequestParams(App.jiekou + "home/targetData");
		// 添加json内容
		params.setAsJsonContent(true);
		// 将json内容放到body中
		params.setBodyContent(js_request0.toString());

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures and cancellations are only logged or ignored, so the screen keeps its
				// previous values.
				Log.i("shibai1", ex.toString());
			}

			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					// 调用Analysis方法进行解析
					Analysis1(responseInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Initial company-wide load with only companyId, leaving the date range to the server. The
	 * reply goes through Analysis, so it also resets the name, the stored dates and the range
	 * label.
	 */
	public void getFromServer() {
		// This local object shadows the js_request field, so earlier popup input is not sent.
		JSONObject js_request = new JSONObject();
		int companyId = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE).getInt("companyId", 0);
		try {
			js_request.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 加载的对象
		RequestParams params = new RequestParams(App.jiekou + "home/targetData");
		// 添加json内容
		params.setAsJsonContent(true);
		// 将json内容放到body中
		params.setBodyContent(js_request.toString());

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
			}

			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					// 调用Analysis方法进行解析
					Analysis(responseInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Posts the field js_request as prepared by the popup's confirm button in department mode, and
	 * parses with Analysis1.
	 */
	public void getFromServer1() {
		// 加载的对象
		RequestParams params = new RequestParams(App.jiekou + "home/targetData");
		// 添加json内容
		params.setAsJsonContent(true);
		// 将json内容放到body中
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai1", ex.toString());
			}

			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					// 调用Analysis方法进行解析
					Analysis1(responseInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Company-wide request for the popup's chosen range. Analysis then rewrites the label from the
	 * server's dateMap.
	 */
	public void getFromServer2() {
		// 加载的对象
		JSONObject js_request = new JSONObject();
		int companyId = getActivity().getSharedPreferences("config",
				Context.MODE_PRIVATE).getInt("companyId", 0);
		try {
			js_request.put("companyId", companyId);
			// Reads the popup's views, so this is only valid after initPopuptWindow has bound
			// shijian1 and jiezhi2.
			js_request.put("beginDate", shijian1.getText().toString());
			js_request.put("endDate", jiezhi2.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou + "home/targetData");
		// 添加json内容
		params.setAsJsonContent(true);
		// 将json内容放到body中
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai1", ex.toString());
			}

			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					// 调用Analysis方法进行解析
					Analysis(responseInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Sets the host window's alpha; 1.0 is opaque. It is used to dim the screen behind the popup.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	protected void initPopuptWindow() {
		// 获取popwindow的布局控件
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View popupWindow_view = layoutInflater.inflate(R.layout.popwin_shijian,
				null, false);
		// 创建popwindow对象，参数里面的属性改变弹出框的变化
		popWin = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable and the window is dimmed to 0.7 while it shows. The dismiss
		// listener restores full opacity however the popup closes.
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 设置popwindow的属性
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置popwindow的动画效果
		popWin.setAnimationStyle(R.style.PopupAnimation);
		// 刷新popwindow状态
		popWin.update();
		// 设置popwindow的获取焦点
		popWin.setFocusable(true);
		// 设置背景半透明
		backgroundAlpha(0.7f);
		// 创建popwindow的消失事件
		popWin.setOnDismissListener(new poponDismissListener1());
		// 获取popwindow布局控件
		Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});
		Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
		// The confirm button writes companyId and the chosen dates into js_request, adds id only
		// in department mode with a known department, then picks the request by mode.
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int companyId = getActivity().getSharedPreferences("config",
						Context.MODE_PRIVATE).getInt("companyId", 0);
				try {
					if (id1 != 0) {
						if (id == 1) {
							js_request.put("id", id1);
						}
					}
					js_request.put("companyId", companyId);
					js_request.put("beginDate", shijian1.getText().toString());
					js_request.put("endDate", jiezhi2.getText().toString());

					if (id == 2) {
						getFromServer2();
					} else {
						// Department mode refreshes only the rates, so the range label is rebuilt
						// here from the picked dashed dates, turned back into dotted form.
						String out = shijian1.getText().toString()
								.replaceAll("-", ".");
						String out1 = jiezhi2.getText().toString()
								.replaceAll("-", ".");
						kaishi.setText(out + "~" + out1);
						getFromServer1();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissal fires poponDismissListener1, which restores the window alpha.
				popWin.dismiss();
			}
		});
		shijian1 = (TextView) popupWindow_view.findViewById(R.id.shijian1);
		// The range label is turned back into dashes and its first 10 characters become the start
		// date. This needs the label to already hold a full "yyyy.MM.dd~yyyy.MM.dd" range, or
		// substring throws.
		shijian1
				.setText(kaishi.getText().toString().replace(".", "-")
						.substring(0, 10));
		// Year, month and day are read at fixed offsets 0–4, 5–7 and 8–10 of "yyyy-MM-dd". The
		// month is passed to the picker as yue - 1 because DatePickerDialog months start at 0.
		int nian = Integer.parseInt(shijian1.getText().toString()
				.substring(0, 4));
		int yue = Integer.parseInt(shijian1.getText().toString()
				.substring(5, 7));
		int ri = Integer.parseInt(shijian1.getText().toString()
				.substring(8, 10));
		RelativeLayout kai = (RelativeLayout) popupWindow_view
				.findViewById(R.id.shijian);
		// The start picker opens at the date parsed when the popup was built, and its result is
		// written back to shijian1.
		kai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 以对话框的形式显示出一个日期选择对话框
				DatePickerDialog dialog = new DatePickerDialog(
						getActivity(), new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								// The month is shifted back to 1-based, and month and day are
								// zero-padded to two digits, so March 5 becomes "-03-05". This
								// keeps the text at the same fixed width the substring parsing and
								// the server expect.
								shijian1.setText(new StringBuilder()
										.append(mYear)
										.append("-")
										.append((mMonth + 1) < 10 ? "0"
												+ (mMonth + 1) : (mMonth + 1))
										.append("-")
										.append((mDay < 10) ? "0" + mDay
												: mDay));
							}

						}, nian, yue - 1, ri);
				// 显示日期对话框
				dialog.show();
			}
		});
		jiezhi2 = (TextView) popupWindow_view.findViewById(R.id.jiezhi2);
		// Characters 11–21 of the label, right after "~", are the end date. They are parsed the
		// same way as the start date for the end picker.
		jiezhi2.setText(kaishi.getText().toString().replace(".", "-")
				.substring(11, 21));
		int nian1 = Integer.parseInt(jiezhi2.getText().toString()
				.substring(0, 4));
		int yue1 = Integer.parseInt(jiezhi2.getText().toString()
				.substring(5, 7));
		int ri1 = Integer.parseInt(jiezhi2.getText().toString()
				.substring(8, 10));
		RelativeLayout jiezhi = (RelativeLayout) popupWindow_view
				.findViewById(R.id.jiezhi);
		jiezhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 以对话框的形式显示出一个日期选择对话框
				DatePickerDialog dialog = new DatePickerDialog(
						getActivity(), new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								jiezhi2.setText(new StringBuilder()
										.append(mYear)
										.append("-")
										.append((mMonth + 1) < 10 ? "0"
												+ (mMonth + 1) : (mMonth + 1))
										.append("-")
										.append((mDay < 10) ? "0" + mDay
												: mDay));
							}

						}, nian1, yue1 - 1, ri1);
				// 显示日期对话框
				dialog.show();
			}
		});
	}

	// 菜单可见性变化时同步显示或隐藏视图
	@Override
	public void setMenuVisibility(boolean menuVisibile) {
		super.setMenuVisibility(menuVisibile);
		// getView is null before onCreateView and after the view is destroyed. The view is hidden
		// with GONE whenever the hosting pager or manager marks this fragment's menu invisible.
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisibile ? View.VISIBLE : View.GONE);
		}
	}

	// popWindow消失监听方法
	class poponDismissListener1 implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Runs on every dismissal, whether from cancel, confirm or a touch outside, so the dim
			// set in initPopuptWindow is always undone.
			backgroundAlpha(1.0f);
		}

	}
}
