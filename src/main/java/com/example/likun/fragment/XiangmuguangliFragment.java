package com.example.likun.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.example.likun.R;
import com.example.likun.myapp.GerenxinxiActivity;
import com.example.likun.myapp.JiechuguanlianActivity;
import com.example.likun.myapp.ListViewForScrollView;
import com.example.likun.myapp.SousuoxiangmuActivity;
import com.example.likun.myapp.WbsActivity;
import com.example.likun.myapp.XiangmuxiangqingActivity;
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

public class XiangmuguangliFragment extends Fragment {

	private ViewPager mPager;
	private TextView spinner;
	private MyAdapter adapter;
	private FragmentTransaction tran;
	private MyAdapter1 adapter1;
	private MyAdapter2 adapter2;
	private RadioGroup mGroup;
	private RadioButton tab_quanbu, quanbu_shuzi, jinxing_shuzi, wancheng_shuzi;
	private RadioButton tab_jinxing;
	private RadioButton tab_wancheng;
	private EditText edtext, edtext1, edtext2, renwu;
	private TextView text, text1;
	private EditText jiaofu;
	private TextView text2;
	private ListViewForScrollView listview1;
	private FragmentManager manager;
	private ListViewForScrollView listview2;
	private ListViewForScrollView listview3;
	private List<JSONObject> list1 = null;
	private List<View> viewList;
	private JSONObject js_request = new JSONObject();
	private JSONObject js_request1 = new JSONObject();
	private View view, view1, view3, view4;
	private PopupWindow popWin;
	private ImageView paixu, imageView33;
	private ImageButton image_sousuo, fanhui;
	private int id, out1, out, biaoshi;
	private PullToRefreshLayout pop;
	private ImageView imageView34, imageView35, imageView36;
	private String empName, reachRate;
	private MyReceiver mMyReceiver;
	private ProgressDialog progressDialog;
	private RadioGroup radioGroup;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				adapter2.notifyDataSetChanged();
				break;
			}

		}
	};
	private JSONObject quanxian = new JSONObject();
	private int flag = 1, sort = 0, type = 0;
	private int posss;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = ProgressDialog.show(getActivity(), "", "正在加载中...");
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_xiangmuguangli, null, false);
		intview();
		return view;
	}

	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("account1");
		filter.addAction("account2");
		filter.addAction("account3");

		getActivity().registerReceiver(mMyReceiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}

	private void intview() {
		fanhui = (ImageButton) view.findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
				getActivity().finish();
			}
		});
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mPager.setOffscreenPageLimit(3);
		mGroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
		quanbu_shuzi = (RadioButton) view.findViewById(R.id.quanbu_shuzi);
		jinxing_shuzi = (RadioButton) view.findViewById(R.id.jinxing_shuzi);
		wancheng_shuzi = (RadioButton) view.findViewById(R.id.wancheng_shuzi);
		tab_quanbu = (RadioButton) view.findViewById(R.id.tab_quanbu);
		tab_jinxing = (RadioButton) view.findViewById(R.id.tab_jinxing);
		tab_wancheng = (RadioButton) view.findViewById(R.id.tab_wancheng);
		radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);

		mGroup.check(R.id.tab_quanbu);
		initViewPager(); // 初始化viewpager
		view1 = view.findViewById(R.id.view);
		view3 = view.findViewById(R.id.view1);
		view4 = view.findViewById(R.id.view3);
		view1.setVisibility(View.VISIBLE);
		view3.setVisibility(View.INVISIBLE);
		view4.setVisibility(View.INVISIBLE);

		mGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_quanbu:
					mPager.setCurrentItem(0); // 切换到指定的页面
					type = 0;
					// 请求数据 -- 全部条目
					xiangmuliebiao();
					view1.setVisibility(View.VISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.INVISIBLE);
					break;
				case R.id.tab_jinxing:
					mPager.setCurrentItem(1);
					type = 1;
					// 请求数据 -- 进行中条目
					xiangmuliebiao();
					view1.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.VISIBLE);
					view4.setVisibility(View.INVISIBLE);
					break;
				case R.id.tab_wancheng:
					mPager.setCurrentItem(2);
					type = 2;
					// 请求数据 -- 已完成条目
					xiangmuliebiao();
					view1.setVisibility(View.INVISIBLE);
					view3.setVisibility(View.INVISIBLE);
					view4.setVisibility(View.VISIBLE);
					break;

				}
			}
		});
		manager = getActivity().getSupportFragmentManager();
		tran = manager.beginTransaction();
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.renwu:// 切换到发布任务界面
					Fragment fragment1 = new FabuFragment();
					Bundle bundle = new Bundle();
					bundle.putString("tag", String.valueOf(0));
					fragment1.setArguments(bundle);
					tran = manager.beginTransaction();
					tran.replace(R.id.content, fragment1);
					radioGroup.check(R.id.renwu);
					tran.commit();
					break;
				case R.id.mubiao: // 切换到目标管理

					panduan();

					break;
				case R.id.xiangmu:// 切换到项目管理
					tran = manager.beginTransaction();
					tran.replace(R.id.content, new XiangmuguangliFragment());
					tran.commit();
					break;

				}
			}
		});
		spinner = (TextView) view.findViewById(R.id.spinner_text);
		spinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopuptWindow1();
				popWin.showAsDropDown(v);
				spinner.setBackgroundColor(-1);
				Drawable drawable = getResources().getDrawable(R.drawable.shang);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				spinner.setCompoundDrawables(null, null, drawable, null);
			}
		});
		image_sousuo = (ImageButton) view.findViewById(R.id.image_sousuo);
		image_sousuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SousuoxiangmuActivity.class);
				startActivity(intent);
			}
		});

		xiangmuliebiao();
		registerMyReceiver();
	}

	public void panduan() {
		JSONObject js_request = new JSONObject();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		int id = sharedPreferences.getInt("id", 0);
		try {
			js_request.put("clientId", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou
				+ "target/roleCheck");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					JSONObject userInfo = jsonObject.getJSONObject("empRole");
					int roleType = userInfo.optInt("roleType");
					if (roleType == 0) {
						MubiaoFragment fragment = new MubiaoFragment();
						Bundle bundle = new Bundle();
						bundle.putString("tag", String.valueOf(0));
						fragment.setArguments(bundle);
						tran = manager.beginTransaction();
						tran.replace(R.id.content, fragment);
						tran.commitAllowingStateLoss();
						radioGroup.check(R.id.mubiao);
					} else {
						MubiaoFragment fragment = new MubiaoFragment();
						Bundle bundle = new Bundle();
						bundle.putString("tag", String.valueOf(1));
						fragment.setArguments(bundle);
						tran = manager.beginTransaction();
						tran.replace(R.id.content, fragment);
						tran.commitAllowingStateLoss();
						radioGroup.check(R.id.mubiao);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	// 显示筛选项目的popuptWindow
	protected void initPopuptWindow1() {

		View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.spinner, null, false);
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		popWin.setFocusable(true);
		backgroundAlpha(0.7f);
		popWin.setOnDismissListener(new poponDismissListener());
		spinner.setBackgroundColor(0);
		Drawable drawable = getResources().getDrawable(R.drawable.sanjiaoxia1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		spinner.setCompoundDrawables(null, null, drawable, null);

		popWin.dismiss();
		RelativeLayout zhixing = (RelativeLayout) popupWindow_view
				.findViewById(R.id.zhixing);
		ImageView imageView = (ImageView) popupWindow_view
				.findViewById(R.id.gou1);
		ImageView imageView1 = (ImageView) popupWindow_view
				.findViewById(R.id.gou2);
		ImageView imageView2 = (ImageView) popupWindow_view
				.findViewById(R.id.gou3);
		if (spinner.getText().toString().equals("我执行的")) {
			imageView.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
		} else {
			imageView1.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.INVISIBLE);
		}

		// 切换向我执行的项目
		zhixing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				spinner.setText("我执行的");
				Drawable drawable = getResources().getDrawable(R.drawable.sanjiaoxia1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				spinner.setCompoundDrawables(null, null, drawable, null);
				spinner.setBackgroundColor(Color.parseColor("#edeff0"));

				popWin.dismiss();
				xiangmuliebiao();
			}
		});

		// 切换向我分派的项目
		RelativeLayout fenpai = (RelativeLayout) popupWindow_view
				.findViewById(R.id.fenpai);
		fenpai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				spinner.setText("我分派的");
				Drawable drawable = getResources().getDrawable(R.drawable.sanjiaoxia1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				spinner.setCompoundDrawables(null, null, drawable, null);
				spinner.setBackgroundColor(Color.parseColor("#edeff0"));

				popWin.dismiss();
				xiangmuliebiao();
			}
		});
		// 隐藏第三个选项
		RelativeLayout fuwuwode = (RelativeLayout) popupWindow_view
				.findViewById(R.id.fuwuwode);
		fuwuwode.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);

		popupWindow_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popWin != null && popWin.isShowing()) {
					spinner.setBackgroundColor(0);
					Drawable drawable = getResources().getDrawable(
							R.drawable.sanjiaoxia1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					spinner.setCompoundDrawables(null, null, drawable, null);
					spinner.setBackgroundColor(Color.parseColor("#edeff0"));
					popWin.dismiss();
				} else {
					popWin.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
					return true;
				}
				return false;
			}
		});
	}

	protected void initPopuptWindow2(final int position) {
		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pingjia, null, false);
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		popWin.setOnDismissListener(new poponDismissListener());
		// 关闭按钮
		ImageView btn_Cancel = (ImageView) popupWindow_view
				.findViewById(R.id.chexiao);
		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});
		edtext = (EditText) popupWindow_view.findViewById(R.id.edtext);
		// 接受
		Button jieshou = (Button) popupWindow_view.findViewById(R.id.jieshou);
		jieshou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(getActivity(), "", "正在加载中...");
				getFromServer8(position);
				popWin.dismiss();
			}
		});

		// 拒绝
		final Button jujue = (Button) popupWindow_view.findViewById(R.id.jujue);

		edtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtext.getText().toString().trim();
				if (str != null) {
					jujue.setBackgroundResource(R.drawable.kedianji);
					jujue.setClickable(true);
					jujue.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							progressDialog = ProgressDialog.show(
									getActivity(), "", "正在加载中...");
							getFromServer9(position);
							popWin.dismiss();
						}
					});
					if (str.equals("")) {
						jujue.setBackgroundResource(R.drawable.bukedianji);
						jujue.setClickable(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	protected void initPopuptWindow3(final int position) {
		// 获取自定义布局文件的视图
		View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.pingjia11, null, false);
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		popWin.setOnDismissListener(new poponDismissListener());
		// 关闭按钮
		ImageView btn_Cancel = (ImageView) popupWindow_view
				.findViewById(R.id.chexiao);
		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});
		edtext1 = (EditText) popupWindow_view.findViewById(R.id.edtext1);
		// 通过
		Button tongguo = (Button) popupWindow_view.findViewById(R.id.tongguo);
		tongguo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(getActivity(), "", "正在加载中...");

				getFromServer10(position);
				popWin.dismiss();
			}
		});

		// 不通过
		final Button butongguo = (Button) popupWindow_view
				.findViewById(R.id.butongguo);

		edtext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edtext1.getText().toString().trim();
				if (str != null) {
					butongguo.setBackgroundResource(R.drawable.kedianji);
					butongguo.setClickable(true);
					butongguo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							progressDialog = ProgressDialog.show(
									getActivity(), "", "正在加载中...");

							getFromServer11(position);
							popWin.dismiss();
						}
					});
					if (str.equals("")) {
						butongguo.setBackgroundResource(R.drawable.bukedianji);
						butongguo.setClickable(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initViewPager() {
		viewList = getData(); // 获取要分页显示的数据
		mPager.setAdapter(new MyViewPagerAdapter(viewList)); // 设置填充ViewPager页面的适配器
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) { // ViewPager的滑动事件
				switch (position) {
				case 0:
					tab_quanbu.setChecked(true);
					quanbu_shuzi.setChecked(true);
					type = 0;
					break;
				case 1:
					tab_jinxing.setChecked(true);
					jinxing_shuzi.setChecked(true);
					type = 1;
					break;
				case 2:
					tab_wancheng.setChecked(true);
					wancheng_shuzi.setChecked(true);
					type = 2;
					break;

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	public List<View> getData() {
		viewList = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View tab01 = mInflater.inflate(R.layout.activity_tab_quanbu, null);
		pop = (PullToRefreshLayout) tab01.findViewById(R.id.refresh_view);
		pop.setOnPullListener(new OnPullListener() {

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("config", Context.MODE_PRIVATE);
						int id = sharedPreferences.getInt("id", 0);
						int companyId = sharedPreferences
								.getInt("companyId", 0);
						try {
							// 配置post请求的参数
							js_request.put("pageNum", out);
							out++;
							js_request.put("clientId", id);
							js_request.put("companyId", companyId);
							js_request.put("type", type);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						jiazaixiangmuliebiao();

						pullToRefreshLayout.loadmoreFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 100);

			}

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {

					@Override
					public void handleMessage(Message msg) {
						xiangmuliebiao();
						pullToRefreshLayout.refreshFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 200);
			}

		});
		listview1 = (ListViewForScrollView) tab01.findViewById(R.id.list_quanbu);
		adapter = new MyAdapter(getActivity());
		listview1.setAdapter(adapter);
		listview1.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), XiangmuxiangqingActivity.class);
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("config", Context.MODE_PRIVATE);
				int id1 = sharedPreferences.getInt("id", 0);
				if (spinner.getText().toString().equals("我执行的")) {
					if (list1.get(position).optInt("auditor") == id1) {// 我是审核人
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(1));
					} else {
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(0));
					}
					intent.putExtra("biaoshi", String.valueOf(2));
				} else if (spinner.getText().toString().equals("我分派的")) {
					if (list1.get(position).optInt("auditor") == id1) {// 我是审核人
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(1));
					} else {
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(0));
					}
					intent.putExtra("biaoshi", String.valueOf(2));
				}
				posss = position;
				intent.putExtra("pos", String.valueOf(1));
				startActivity(intent);
			}

		});
		text = (TextView) tab01.findViewById(R.id.text);
		View tab02 = mInflater.inflate(R.layout.activity_tab_jinxing, null);
		PullToRefreshLayout pop1 = (PullToRefreshLayout) tab02
				.findViewById(R.id.refresh_view);
		pop1.setOnPullListener(new OnPullListener() {

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("config", Context.MODE_PRIVATE);
						int id = sharedPreferences.getInt("id", 0);
						int companyId = sharedPreferences
								.getInt("companyId", 0);
						try {
							// 配置post请求的参数
							js_request.put("pageNum", out);
							out++;
							js_request.put("clientId", id);
							js_request.put("companyId", companyId);
							js_request.put("type", type);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						jiazaixiangmuliebiao();
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 100);

			}

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

				// 下拉刷新操作
				new Handler() {

					@Override
					public void handleMessage(Message msg) {
						xiangmuliebiao();
						pullToRefreshLayout.refreshFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 200);
			}

		});
		listview2 = (ListViewForScrollView) tab02.findViewById(R.id.list_jinxing);
		adapter1 = new MyAdapter1(getActivity());
		listview2.setAdapter(adapter1);
		listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						XiangmuxiangqingActivity.class);
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("config", Context.MODE_PRIVATE);
				int id1 = sharedPreferences.getInt("id", 0);
				if (spinner.getText().toString().equals("我执行的")) {
					if (list1.get(position).optInt("auditor") == id1) {// 我是审核人
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(1));
					} else {
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(0));
					}
					intent.putExtra("biaoshi", String.valueOf(2));
				} else if (spinner.getText().toString().equals("我分派的")) {
					if (list1.get(position).optInt("auditor") == id1) {// 我是审核人
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(1));
					} else {
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(0));
					}
					intent.putExtra("biaoshi", String.valueOf(2));
				}
				posss = position;
				intent.putExtra("pos", String.valueOf(2));
				startActivity(intent);
			}
		});
		text1 = (TextView) tab02.findViewById(R.id.text1);
		View tab04 = mInflater.inflate(R.layout.activity_tab_wancheng, null);
		PullToRefreshLayout pop2 = (PullToRefreshLayout) tab04
				.findViewById(R.id.refresh_view);
		pop2.setOnPullListener(new OnPullListener() {

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("config", Context.MODE_PRIVATE);
						int id = sharedPreferences.getInt("id", 0);
						int companyId = sharedPreferences
								.getInt("companyId", 0);
						try {
							// 配置post请求的参数
							js_request.put("pageNum", out);
							out++;
							js_request.put("clientId", id);
							js_request.put("companyId", companyId);
							js_request.put("type", type);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						jiazaixiangmuliebiao();
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 100);

			}

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

				// 下拉刷新操作
				new Handler() {

					@Override
					public void handleMessage(Message msg) {
						xiangmuliebiao();
						pullToRefreshLayout.refreshFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 200);
			}

		});
		listview3 = (ListViewForScrollView) tab04.findViewById(R.id.list_wancheng);
		adapter2 = new MyAdapter2(getActivity());
		listview3.setAdapter(adapter2);
		listview3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						XiangmuxiangqingActivity.class);
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("config", Context.MODE_PRIVATE);
				int id1 = sharedPreferences.getInt("id", 0);
				if (spinner.getText().toString().equals("我执行的")) {
					if (list1.get(position).optInt("auditor") == id1) {// 我是审核人
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(1));
					} else {
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(0));
					}
					intent.putExtra("biaoshi", String.valueOf(2));
				} else if (spinner.getText().toString().equals("我分派的")) {
					if (list1.get(position).optInt("auditor") == id1) {// 我是审核人
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(1));
					} else {
						intent.putExtra("id",
								String.valueOf(list1.get(position).optInt("id")));
						intent.putExtra("tag", String.valueOf(0));
					}
					intent.putExtra("biaoshi", String.valueOf(2));
				}
				posss = position;
				intent.putExtra("pos", String.valueOf(3));
				startActivity(intent);
			}
		});
		text2 = (TextView) tab04.findViewById(R.id.text2);

		viewList.add(tab01);
		viewList.add(tab02);
		viewList.add(tab04);

		return viewList;
	}

	// ViewPager的适配器
	private class MyViewPagerAdapter extends PagerAdapter {

		private List<View> viewList; // 声明一个View类型的集合

		public MyViewPagerAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position); // 即为XML布局文件
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position)); // 从container中删除第position个XML布局文件
		}

	}

	/*
	 * 计算两个日期相差的天数
	 */
	public static int getDateDays(String dete1, String date2) {
		dete1 = dete1.split(" ")[0];
		date2 = date2.split(" ")[0];
		SimpleDateFormat myforma = new SimpleDateFormat("yyyy-MM-dd");
		int days = 0;
		try {
			Date date = myforma.parse(dete1);
			Date dateBegin = myforma.parse(date2);
			long diff = (date.getTime() - dateBegin.getTime()) / 1000;
			days = (int) ((diff / 60) / 60 / 24);
		} catch (Exception e) {
		}
		return days;

	}

	public void quanxian(final int position) {
		RequestParams params = new RequestParams(App.jiekou + "target/tasks");
		params.setAsJsonContent(true);
		params.setBodyContent(quanxian.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.optInt("code");
					String msg = jsonObject.optString("msg");
					if (code == 200) {
						if (flag == 1) {
							Intent intent = new Intent(getActivity(),
									JiechuguanlianActivity.class);
							intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
							startActivity(intent);
						} else if (flag == 2) {
							Intent intent = new Intent(getActivity(),
									JiechuguanlianActivity.class);

							intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));
							startActivity(intent);
						} else if (flag == 3) {
							Intent intent = new Intent(getActivity(),
									JiechuguanlianActivity.class);
							intent.putExtra("id", String.valueOf(list1.get(position).optInt("id")));

							startActivity(intent);
						}
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});

	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<JSONObject> arrayList;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			arrayList = new ArrayList<JSONObject>();

		}

		public void setdata(List<JSONObject> list1) {
			arrayList = list1;
			notifyDataSetChanged();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_xiangmu_item,
						null);
				holder.text_name = (TextView) convertView
						.findViewById(R.id.text_name);
				holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
				holder.fenlei = (TextView) convertView.findViewById(R.id.fenlei);
				holder.text_shijian = (TextView) convertView
						.findViewById(R.id.text_shijian);
				holder.text_xiangqing = (TextView) convertView
						.findViewById(R.id.text_xiangqing);
				holder.text_bumen = (TextView) convertView
						.findViewById(R.id.text_bumen);
				holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
				holder.tianshu = (TextView) convertView
						.findViewById(R.id.tianshu);
				holder.shijian = (TextView) convertView
						.findViewById(R.id.shijian);
				holder.dabiaozhi = (TextView) convertView
						.findViewById(R.id.dabiaozhi);
				holder.youxianji = (TextView) convertView.findViewById(R.id.youxianji);

				holder.imageButton2 = (ImageView) convertView
						.findViewById(R.id.imageButton2);
				holder.shenhetu = (ImageView) convertView
						.findViewById(R.id.shenhetu);
				holder.weikaishibg = (ImageView) convertView.findViewById(R.id.weikaishibg);
				holder.yijiezhibg = (ImageView) convertView.findViewById(R.id.yijiezhibg);
				holder.hongqi = (ImageView) convertView.findViewById(R.id.hongqi);
				holder.sanjiao = (ImageView) convertView.findViewById(R.id.sanjiao);
				holder.kaishishijian = (TextView) convertView
						.findViewById(R.id.kaishishijian);
				holder.jiezhiriqi = (TextView) convertView
						.findViewById(R.id.jiezhiriqi);
				holder.dangqianriqi = (TextView) convertView
						.findViewById(R.id.dangqianriqi);
				holder.jihuariqi = (TextView) convertView
						.findViewById(R.id.jihuariqi);
				holder.dangqianriqi1 = (TextView) convertView
						.findViewById(R.id.dangqianriqi1);
				holder.jihuariqi1 = (TextView) convertView
						.findViewById(R.id.jihuariqi1);
				holder.dangqianriqi2 = (TextView) convertView
						.findViewById(R.id.dangqianriqi2);
				holder.jihuariqi2 = (TextView) convertView
						.findViewById(R.id.jihuariqi2);
				holder.weikaishi = convertView.findViewById(R.id.weikaishi);
				holder.yijiezhi= convertView.findViewById(R.id.yijiezhi);
				holder.dangqianjindu = convertView
						.findViewById(R.id.dangqianjindu);
				holder.jihuajindu = convertView
						.findViewById(R.id.jihuajindu);
				holder.jiezhijindu = convertView
						.findViewById(R.id.jiezhijindu);
				// 头像
				holder.imageButton2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								GerenxinxiActivity.class);
						try {
							intent.putExtra(
									"id",
									String.valueOf(arrayList.get(listview1.getPositionForView(v))
											.getInt("responsible")));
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
				if (photo.equals("")) {
					holder.imageButton2.setImageResource(R.drawable.moren80);
				} else {
					ImageOptions options = new ImageOptions.Builder()
							.setIgnoreGif(true).setCircular(true).build();
					x.image().bind(holder.imageButton2, photo, options);
				}
				// 起止时间
				holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));
				// 项目负责人
				holder.text_name.setText(arrayList.get(position).optString("realName"));
				// 项目名
				holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
				// 类型
				int classify = arrayList.get(position).optInt("projLevel");
				if (classify == 1) {
					holder.fenlei.setText("公司级");
				} else if (classify == 2) {
					holder.fenlei.setText("部门级");
				}

				// 优先级数值
				int youxianji = arrayList.get(position).optInt("priority");
				if (youxianji == 1) {
					holder.youxianji.setText("低");
					holder.youxianji.setTextColor(Color.parseColor("#4c8aff"));
				} else if (youxianji == 2) {
					holder.youxianji.setText("中");
					holder.youxianji.setTextColor(Color.parseColor("#ffc60f"));
				} else if (youxianji == 3) {
					holder.youxianji.setText("高");
					holder.youxianji.setTextColor(Color.parseColor("#ff0000"));
				} else {
					holder.youxianji.setText("无");
					holder.youxianji.setTextColor(Color.parseColor("#343434"));
				}

				int status = arrayList.get(position).getInt("status");
				// 推进图1
				String kaishi = arrayList.get(position).optString("beginTime");
				if (kaishi.length() > 5) {
					holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
				}
				String jieshu = arrayList.get(position).optString("endTime");
				if (jieshu.length() > 5) {
					holder.jiezhiriqi.setText("项目截止 " + jieshu.substring(5).replaceAll("-", "."));
				}


				WindowManager wm = getActivity().getWindowManager();
				int width = wm.getDefaultDisplay().getWidth();
				int w = (int) (width * 0.882);
				if (status == 0 || status == 1
						|| status == 3 || status == 5) {
					holder.weikaishi.setVisibility(View.VISIBLE);
					holder.weikaishibg.setVisibility(View.VISIBLE);
					holder.yijiezhi.setVisibility(View.GONE);
					holder.yijiezhibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);// 当前进度
					holder.jihuajindu.setVisibility(View.GONE);//计划进度
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);// 当前时间
					holder.jihuariqi.setVisibility(View.GONE);
					holder.dangqianriqi1.setVisibility(View.GONE);
					holder.jihuariqi1.setVisibility(View.GONE);
					holder.dangqianriqi2.setVisibility(View.GONE);
					holder.jihuariqi2.setVisibility(View.GONE);
				} else if (status == 4) {
					holder.yijiezhi.setVisibility(View.VISIBLE);
					holder.yijiezhibg.setVisibility(View.VISIBLE);
					holder.weikaishi.setVisibility(View.GONE);
					holder.weikaishibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);
					holder.jihuajindu.setVisibility(View.GONE);
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);// 当前时间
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
					int zongshu = getDateDays(arrayList.get(position).optString("endTime"),
							arrayList.get(position).optString("beginTime"));
					int shiji = getDateDays(arrayList.get(position).optString("processTime"),
							arrayList.get(position).optString("beginTime"));
					int jihua = getDateDays(arrayList.get(position).optString("currentTime"),
							arrayList.get(position).optString("beginTime"));
					if (shiji > jihua) {
						View parentView = (View) holder.jihuajindu.getParent();
						holder.jihuajindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					} else {
						View parentView = (View) holder.dangqianjindu.getParent();
						holder.dangqianjindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					}
					// 起止同一天时避免除以零
					if (zongshu == 0) {
						zongshu = 1;
					}
					holder.dangqianjindu.getLayoutParams().width = shiji * w / zongshu;
					holder.jihuajindu.getLayoutParams().width = jihua * w / zongshu;
					holder.jiezhijindu.getLayoutParams().width = zongshu * w / zongshu;

					if (holder.dangqianjindu.getLayoutParams().width <= 25) {
						holder.dangqianriqi1.setVisibility(View.VISIBLE);
						holder.dangqianriqi.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi1.setText("实际进度"
									+ arrayList.get(position).optString("processTime")
											.substring(5).replaceAll("-", "."));
						}
					} else if (holder.dangqianjindu.getLayoutParams().width >= zongshu * w
							/ zongshu) {
						holder.dangqianriqi2.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi2.setText("实际进度"
									+ arrayList.get(position).optString("processTime")
											.substring(5).replaceAll("-", "."));
						}
					} else {
						holder.dangqianriqi.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi.setText("实际进度"
									+ arrayList.get(position).optString("processTime")
											.substring(5).replaceAll("-", "."));
						}
					}

					if (holder.jihuajindu.getLayoutParams().width <= 50) {
						holder.jihuariqi1.setVisibility(View.VISIBLE);
						holder.jihuariqi2.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi1.setText("计划进度"
									+ arrayList.get(position).optString("currentTime")
											.substring(5).replaceAll("-", "."));
						}
					} else if (holder.jihuajindu.getLayoutParams().width >= zongshu * w
							/ zongshu) {
						holder.jihuariqi2.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi2.setText("计划进度"
									+ arrayList.get(position).optString("currentTime")
											.substring(5).replaceAll("-", "."));
						}
					} else {
						holder.jihuariqi.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi.setText("计划进度"
									+ arrayList.get(position).optString("currentTime")
											.substring(5).replaceAll("-", "."));
						}
					}
				}
				if (status == 1 | status == 0) {
					holder.renwu.setVisibility(View.VISIBLE);
				} else {
					holder.renwu.setVisibility(View.INVISIBLE);
				}

				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("config", Context.MODE_PRIVATE);
				int id = sharedPreferences.getInt("id", 0);
				// 前面小图标根据状态变换
				if (status == 0) {
					holder.dabiaozhi.setVisibility(View.GONE);// 大标志
					holder.shenhetu.setImageResource(R.drawable.weijieshou1);
					holder.shenhe.setText("待接受");
					holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
					if (arrayList.get(position).optInt("responsible") == id) {
						holder.renwu.setImageResource(R.drawable.jieshouxiangmu);
					} else {
						holder.renwu.setVisibility(View.GONE);
					}
					// 接受或拒绝项目
					holder.renwu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							initPopuptWindow2(position);
							popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("config", Context.MODE_PRIVATE);
							int id = sharedPreferences.getInt("id", 0);
							String realName1 = sharedPreferences.getString("realName", "");
							try {
								js_request.put("companyId", list1.get(position).getInt("companyId"));
								js_request.put("projectId", list1.get(position).getInt("id"));
								js_request.put("opEmpName", realName1);
								js_request.put("clientId", id);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								js_request.put("companyId", list1.get(position).getInt("companyId"));
								js_request.put("projectId", list1.get(position).getInt("id"));
								js_request.put("opEmpName", realName1);
								js_request.put("clientId", id);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} else if (status == 1) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.cheng1);
					holder.shenhe.setText("待审核");
					holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
					if (arrayList.get(position).optInt("auditor") == id) {
						holder.renwu.setImageResource(R.drawable.shenhexiangmu);
					} else {
						holder.renwu.setVisibility(View.GONE);
					}
					// 审核项目
					holder.renwu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							initPopuptWindow3(position);
							popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
							SharedPreferences sharedPreferences = getActivity()
									.getSharedPreferences("config", Context.MODE_PRIVATE);
							int id = sharedPreferences.getInt("id", 0);
							String realName1 = sharedPreferences.getString("realName", "");
							try {
								js_request.put("companyId", list1.get(position).getInt("companyId"));
								js_request.put("projectId", list1.get(position).getInt("id"));
								js_request.put("opEmpName", realName1);
								js_request.put("clientId", id);
								js_request.put("checkMark", 1);
								if (edtext1.getText().toString().equals("")) {
									js_request.put("reason", "null");
								} else {
									js_request.put("reason", edtext1.getText().toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								js_request1.put("companyId", list1.get(position).getInt("companyId"));
								js_request1.put("projectId", list1.get(position).getInt("id"));
								js_request1.put("opEmpName", realName1);
								js_request1.put("clientId", id);
								js_request1.put("checkMark", 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} else if (status == 2) {
					holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
					holder.shenhe.setText("进行中");
					holder.shenhe.setTextColor(getResources()
							.getColor(R.color.jingxingzhong));
					holder.dabiaozhi.setVisibility(View.VISIBLE);
					int okrs = arrayList.get(position).optInt("okrs");
					holder.dabiaozhi.setText("WBS：" + okrs);
					holder.dabiaozhi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WbsActivity.class);
							intent.putExtra("id",
									String.valueOf(arrayList.get(position).optInt("id")));
							startActivity(intent);

						}
					});
				} else if (status == 3) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.yanchi1);
					holder.shenhe.setText("驳回");
					holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
				} else if (status == 4) {
					holder.dabiaozhi.setVisibility(View.VISIBLE);
					int okrs = arrayList.get(position).optInt("okrs");
					holder.dabiaozhi.setText("WBS：" + okrs);
					holder.dabiaozhi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WbsActivity.class);
							intent.putExtra("id",
									String.valueOf(arrayList.get(position).optInt("id")));
							startActivity(intent);

						}
					});
					holder.shijian.setVisibility(View.VISIBLE);
					holder.tianshu.setVisibility(View.VISIBLE);
					holder.tianshu.setText("已截止");
					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
				} else if (status == 5) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.quxiao1);
					holder.shenhe.setText("取消");
					holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
				}

				// 倒计时天数
				int time = arrayList.get(position).getInt("laveDay");

				if (status == 2) {
					holder.shenhetu.setVisibility(View.VISIBLE);
					holder.shenhe.setVisibility(View.VISIBLE);
					holder.shijian.setVisibility(View.VISIBLE);
					holder.tianshu.setVisibility(View.VISIBLE);
					if (time == 0) {// 临近截止时间最后一天
						holder.shijian.setText("剩余");
						String data = String.valueOf(time) + "天";
						holder.tianshu.setText(data);
					} else if (time > 0) {
						holder.shijian.setText("剩余");
						String data = String.valueOf(time) + "天";
						holder.tianshu.setText(data);
					} else {
						holder.shijian.setText("延迟");
						String data = String.valueOf(time);
						String data1 = data.substring(1) + "天";
						holder.tianshu.setText(data1);
					}
				} else if (status == 4) {
					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
					// 倒计时天数
					holder.shijian.setText("已截止");
					holder.tianshu.setVisibility(View.GONE);
				} else {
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

	private class MyAdapter1 extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<JSONObject> arrayList = new ArrayList<JSONObject>();

		public MyAdapter1(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		public void setdata(List<JSONObject> list1) {
			arrayList = list1;
			notifyDataSetChanged();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_xiangmu_item,
						null);
				holder.text_name = (TextView) convertView
						.findViewById(R.id.text_name);
				holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
				holder.text_shijian = (TextView) convertView
						.findViewById(R.id.text_shijian);
				holder.fenlei = (TextView) convertView.findViewById(R.id.fenlei);
				holder.text_xiangqing = (TextView) convertView
						.findViewById(R.id.text_xiangqing);
				holder.text_bumen = (TextView) convertView
						.findViewById(R.id.text_bumen);
				holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
				holder.tianshu = (TextView) convertView
						.findViewById(R.id.tianshu);
				holder.shijian = (TextView) convertView
						.findViewById(R.id.shijian);
				holder.dabiaozhi = (TextView) convertView
						.findViewById(R.id.dabiaozhi);
				holder.youxianji = (TextView) convertView.findViewById(R.id.youxianji);
				holder.imageButton2 = (ImageView) convertView
						.findViewById(R.id.imageButton2);
				holder.shenhetu = (ImageView) convertView
						.findViewById(R.id.shenhetu);
				holder.weikaishibg = (ImageView) convertView.findViewById(R.id.weikaishibg);
				holder.yijiezhibg = (ImageView) convertView.findViewById(R.id.yijiezhibg);
				holder.hongqi = (ImageView) convertView.findViewById(R.id.hongqi);
				holder.sanjiao = (ImageView) convertView.findViewById(R.id.sanjiao);
				holder.kaishishijian = (TextView) convertView
						.findViewById(R.id.kaishishijian);
				holder.jiezhiriqi = (TextView) convertView
						.findViewById(R.id.jiezhiriqi);
				holder.dangqianriqi = (TextView) convertView
						.findViewById(R.id.dangqianriqi);
				holder.jihuariqi = (TextView) convertView
						.findViewById(R.id.jihuariqi);
				holder.dangqianriqi1 = (TextView) convertView
						.findViewById(R.id.dangqianriqi1);
				holder.jihuariqi1 = (TextView) convertView
						.findViewById(R.id.jihuariqi1);
				holder.dangqianriqi2 = (TextView) convertView
						.findViewById(R.id.dangqianriqi2);
				holder.jihuariqi2 = (TextView) convertView
						.findViewById(R.id.jihuariqi2);
				holder.weikaishi = convertView.findViewById(R.id.weikaishi);
				holder.yijiezhi= convertView.findViewById(R.id.yijiezhi);
				holder.dangqianjindu = convertView
						.findViewById(R.id.dangqianjindu);
				holder.jihuajindu = convertView
						.findViewById(R.id.jihuajindu);
				holder.jiezhijindu = convertView
						.findViewById(R.id.jiezhijindu);
				// 头像
				holder.imageButton2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								GerenxinxiActivity.class);
						try {
							intent.putExtra(
									"id",
									String.valueOf(arrayList.get(listview2.getPositionForView(v))
											.getInt("responsible")));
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
				if (photo.equals("")) {
					holder.imageButton2.setImageResource(R.drawable.moren80);
				} else {
					ImageOptions options = new ImageOptions.Builder()
							.setIgnoreGif(true).setCircular(true).build();
					x.image().bind(holder.imageButton2, photo, options);
				}
				// 起止时间
				holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~" + arrayList.get(position).optString("endTime"));

				// 项目负责人
				holder.text_name.setText(arrayList.get(position).optString("realName"));

				// 项目名
				holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
				// 类型
				int classify = arrayList.get(position).optInt("projLevel");
				if (classify == 1) {
					holder.fenlei.setText("公司级");
				} else if (classify == 2) {
					holder.fenlei.setText("部门级");
				}
				// 优先级数值
				int youxianji = arrayList.get(position).optInt("priority");
				if (youxianji == 1) {
					holder.youxianji.setText("低");
					holder.youxianji.setTextColor(Color.parseColor("#4c8aff"));
				} else if (youxianji == 2) {
					holder.youxianji.setText("中");
					holder.youxianji.setTextColor(Color.parseColor("#ffc60f"));
				} else if (youxianji == 3) {
					holder.youxianji.setText("高");
					holder.youxianji.setTextColor(Color.parseColor("#ff0000"));
				} else {
					holder.youxianji.setText("无");
					holder.youxianji.setTextColor(Color.parseColor("#343434"));
				}


				int status = arrayList.get(position).getInt("status");
				// 推进图
				String kaishi = arrayList.get(position).optString("beginTime");
				if (kaishi.length() > 5) {
					holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
				}
				String jieshu = arrayList.get(position).optString("endTime");
				if (jieshu.length() > 5) {
					holder.jiezhiriqi.setText("项目截止 "
							+ jieshu.substring(5).replaceAll("-", "."));
				}


				WindowManager wm = getActivity().getWindowManager();
				int width = wm.getDefaultDisplay().getWidth();
				int w = (int) (width * 0.882);
				if (status == 0 || status == 1
						|| status == 3 || status == 5) {
					holder.weikaishi.setVisibility(View.VISIBLE);
					holder.weikaishibg.setVisibility(View.VISIBLE);
					holder.yijiezhi.setVisibility(View.GONE);
					holder.yijiezhibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);// 当前进度
					holder.jihuajindu.setVisibility(View.GONE);//计划进度
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);// 当前时间
					holder.jihuariqi.setVisibility(View.GONE);
					holder.dangqianriqi1.setVisibility(View.GONE);
					holder.jihuariqi1.setVisibility(View.GONE);
					holder.dangqianriqi2.setVisibility(View.GONE);
					holder.jihuariqi2.setVisibility(View.GONE);
				} else if (status == 4) {
					holder.yijiezhi.setVisibility(View.VISIBLE);
					holder.yijiezhibg.setVisibility(View.VISIBLE);
					holder.weikaishi.setVisibility(View.GONE);
					holder.weikaishibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);
					holder.jihuajindu.setVisibility(View.GONE);
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);// 当前时间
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
					int zongshu = getDateDays(arrayList.get(position).optString("endTime"),
							arrayList.get(position).optString("beginTime"));
					int shiji = getDateDays(arrayList.get(position).optString("processTime"),
							arrayList.get(position).optString("beginTime"));
					int jihua = getDateDays(arrayList.get(position).optString("currentTime"),
							arrayList.get(position).optString("beginTime"));
					if (shiji > jihua) {
						View parentView = (View) holder.jihuajindu.getParent();
						holder.jihuajindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					} else {
						View parentView = (View) holder.dangqianjindu.getParent();
						holder.dangqianjindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					}
					// 起止同一天时避免除以零
					if (zongshu == 0) {
						zongshu = 1;
					}
					holder.dangqianjindu.getLayoutParams().width = shiji * w / zongshu;
					holder.jihuajindu.getLayoutParams().width = jihua * w / zongshu;
					holder.jiezhijindu.getLayoutParams().width = zongshu * w / zongshu;

					if (holder.dangqianjindu.getLayoutParams().width <= 25) {
						holder.dangqianriqi1.setVisibility(View.VISIBLE);
						holder.dangqianriqi.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi1.setText("实际进度"
									+ arrayList.get(position).optString("processTime")
											.substring(5).replaceAll("-", "."));
						}
					} else if (holder.dangqianjindu.getLayoutParams().width >= zongshu * w
							/ zongshu) {
						holder.dangqianriqi2.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi2.setText("实际进度"
									+ arrayList.get(position).optString("processTime")
											.substring(5).replaceAll("-", "."));
						}
					} else {
						holder.dangqianriqi.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi.setText("实际进度"
									+ arrayList.get(position).optString("processTime")
											.substring(5).replaceAll("-", "."));
						}
					}

					if (holder.jihuajindu.getLayoutParams().width <= 50) {
						holder.jihuariqi1.setVisibility(View.VISIBLE);
						holder.jihuariqi2.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi1.setText("计划进度"
									+ arrayList.get(position).optString("currentTime")
											.substring(5).replaceAll("-", "."));
						}
					} else if (holder.jihuajindu.getLayoutParams().width >= zongshu * w
							/ zongshu) {
						holder.jihuariqi2.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi2.setText("计划进度"
									+ arrayList.get(position).optString("currentTime")
											.substring(5).replaceAll("-", "."));
						}
					} else {
						holder.jihuariqi.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi.setText("计划进度"
									+ arrayList.get(position).optString("currentTime")
											.substring(5).replaceAll("-", "."));
						}
					}
				}

				if (status == 1 | status == 0) {
					holder.renwu.setVisibility(View.VISIBLE);
				} else {
					holder.renwu.setVisibility(View.INVISIBLE);
				}
				// 前面小图标根据状态变换
				if (status == 0) {
					holder.dabiaozhi.setVisibility(View.GONE);// 大标志
					holder.shenhetu.setImageResource(R.drawable.weijieshou1);
					holder.shenhe.setText("待接受");
					holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
				} else if (status == 1) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.cheng1);
					holder.shenhe.setText("待审核");
					holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
					holder.renwu.setImageResource(R.drawable.shenhemubiao);

				} else if (status == 2) {
					holder.dabiaozhi.setVisibility(View.VISIBLE);
					int okrs = arrayList.get(position).optInt("okrs");
					holder.dabiaozhi.setText("WBS：" + okrs);
					holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
					holder.shenhe.setText("进行中");
					holder.shenhe.setTextColor(getResources()
							.getColor(R.color.jingxingzhong));
					holder.dabiaozhi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WbsActivity.class);
							intent.putExtra("id",
									String.valueOf(arrayList.get(position).optInt("id")));
							startActivity(intent);

						}
					});
				} else if (status == 3) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.yanchi1);
					holder.shenhe.setText("驳回");
					holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
					holder.renwu.setVisibility(View.INVISIBLE);
				} else if (status == 4) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shijian.setText("已截止");
					holder.tianshu.setVisibility(View.GONE);
					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
				} else if (status == 5) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.quxiao1);
					holder.shenhe.setText("取消");
					holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
				}
				// 倒计时天数
				int time = arrayList.get(position).getInt("laveDay");

				if (status == 2) {
					holder.shijian.setVisibility(View.VISIBLE);
					holder.tianshu.setVisibility(View.VISIBLE);
					if (time == 0) {// 临近截止时间最后一天
						holder.shijian.setText("剩余");
						String data = String.valueOf(time) + "天";
						holder.tianshu.setText(data);
					} else if (time > 0) {
						holder.shijian.setText("剩余");
						String data = String.valueOf(time) + "天";
						holder.tianshu.setText(data);
					} else {
						holder.shijian.setText("延迟");
						String data = String.valueOf(time);
						String data1 = data.substring(1) + "天";
						holder.tianshu.setText(data1);
					}
				} else {
					holder.shijian.setVisibility(View.INVISIBLE);
					holder.tianshu.setVisibility(View.INVISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	private class MyAdapter2 extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<JSONObject> arrayList = new ArrayList<JSONObject>();

		public MyAdapter2(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		public void setdata(List<JSONObject> list1) {
			arrayList = list1;
			notifyDataSetChanged();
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_xiangmu_item, null);
				holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
				holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
				holder.text_shijian = (TextView) convertView.findViewById(R.id.text_shijian);
				holder.fenlei = (TextView) convertView.findViewById(R.id.fenlei);
				holder.text_xiangqing = (TextView) convertView.findViewById(R.id.text_xiangqing);
				holder.text_bumen = (TextView) convertView.findViewById(R.id.text_bumen);
				holder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
				holder.tianshu = (TextView) convertView.findViewById(R.id.tianshu);
				holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
				holder.dabiaozhi = (TextView) convertView.findViewById(R.id.dabiaozhi);
				holder.youxianji = (TextView) convertView.findViewById(R.id.youxianji);
				holder.imageButton2 = (ImageView) convertView.findViewById(R.id.imageButton2);
				holder.shenhetu = (ImageView) convertView.findViewById(R.id.shenhetu);
				holder.weikaishibg = (ImageView) convertView.findViewById(R.id.weikaishibg);
				holder.yijiezhibg = (ImageView) convertView.findViewById(R.id.yijiezhibg);
				holder.hongqi = (ImageView) convertView.findViewById(R.id.hongqi);
				holder.sanjiao = (ImageView) convertView.findViewById(R.id.sanjiao);
				holder.kaishishijian = (TextView) convertView.findViewById(R.id.kaishishijian);
				holder.jiezhiriqi = (TextView) convertView.findViewById(R.id.jiezhiriqi);
				holder.dangqianriqi = (TextView) convertView.findViewById(R.id.dangqianriqi);
				holder.jihuariqi = (TextView) convertView.findViewById(R.id.jihuariqi);
				holder.dangqianriqi1 = (TextView) convertView.findViewById(R.id.dangqianriqi1);
				holder.jihuariqi1 = (TextView) convertView.findViewById(R.id.jihuariqi1);
				holder.dangqianriqi2 = (TextView) convertView.findViewById(R.id.dangqianriqi2);
				holder.jihuariqi2 = (TextView) convertView.findViewById(R.id.jihuariqi2);
				holder.weikaishi = convertView.findViewById(R.id.weikaishi);
				holder.yijiezhi= convertView.findViewById(R.id.yijiezhi);
				holder.dangqianjindu = convertView.findViewById(R.id.dangqianjindu);
				holder.jihuajindu = convertView.findViewById(R.id.jihuajindu);
				holder.jiezhijindu = convertView.findViewById(R.id.jiezhijindu);
				// 头像
				holder.imageButton2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), GerenxinxiActivity.class);
						try {
							intent.putExtra("id", String.valueOf(arrayList.get(listview3.getPositionForView(v)).getInt("responsible")));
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
				if (photo.equals("")) {
					holder.imageButton2.setImageResource(R.drawable.moren80);
				} else {
					ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
					x.image().bind(holder.imageButton2, photo, options);
				}
				// 起止时间
				holder.text_shijian.setText(arrayList.get(position).optString("beginTime") + "~"
						+ arrayList.get(position).optString("endTime"));
				// 项目负责人
				holder.text_name.setText(arrayList.get(position).optString("realName"));
				// 项目名
				holder.text_xiangqing.setText(arrayList.get(position).getString("name"));
				// 类型
				int classify = arrayList.get(position).optInt("projLevel");
				if (classify == 1) {
					holder.fenlei.setText("公司级");
				} else if (classify == 2) {
					holder.fenlei.setText("部门级");
				}
				// 优先级数值
				int youxianji = arrayList.get(position).optInt("priority");
				if (youxianji == 1) {
					holder.youxianji.setText("低");
					holder.youxianji.setTextColor(Color.parseColor("#4c8aff"));
				} else if (youxianji == 2) {
					holder.youxianji.setText("中");
					holder.youxianji.setTextColor(Color.parseColor("#ffc60f"));
				} else if (youxianji == 3) {
					holder.youxianji.setText("高");
					holder.youxianji.setTextColor(Color.parseColor("#ff0000"));
				} else {
					holder.youxianji.setText("无");
					holder.youxianji.setTextColor(Color.parseColor("#343434"));
				}

				int status = arrayList.get(position).getInt("status");
				// 推进图
				String kaishi = arrayList.get(position).optString("beginTime");
				if (kaishi.length() > 5) {
					holder.kaishishijian.setText("项目开始 " + kaishi.substring(5).replaceAll("-", "."));
				}
				String jieshu = arrayList.get(position).optString("endTime");
				if (jieshu.length() > 5) {
					holder.jiezhiriqi.setText("项目截止 " + jieshu.substring(5).replaceAll("-", "."));
				}


				WindowManager wm = getActivity().getWindowManager();
				int width = wm.getDefaultDisplay().getWidth();
				int w = (int) (width * 0.882);
				if (status == 0 || status == 1
						|| status == 3 || status == 5) {
					holder.weikaishi.setVisibility(View.VISIBLE);
					holder.weikaishibg.setVisibility(View.VISIBLE);
					holder.yijiezhi.setVisibility(View.GONE);
					holder.yijiezhibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);// 当前进度
					holder.jihuajindu.setVisibility(View.GONE);//计划进度
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);// 当前时间
					holder.jihuariqi.setVisibility(View.GONE);
					holder.dangqianriqi1.setVisibility(View.GONE);
					holder.jihuariqi1.setVisibility(View.GONE);
					holder.dangqianriqi2.setVisibility(View.GONE);
					holder.jihuariqi2.setVisibility(View.GONE);
				} else if (status == 4) {
					holder.yijiezhi.setVisibility(View.VISIBLE);
					holder.yijiezhibg.setVisibility(View.VISIBLE);
					holder.weikaishi.setVisibility(View.GONE);
					holder.weikaishibg.setVisibility(View.GONE);
					holder.dangqianjindu.setVisibility(View.GONE);
					holder.jihuajindu.setVisibility(View.GONE);
					holder.jiezhijindu.setVisibility(View.GONE);
					holder.hongqi.setVisibility(View.GONE);
					holder.sanjiao.setVisibility(View.GONE);
					holder.dangqianriqi.setVisibility(View.GONE);// 当前时间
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
					int zongshu = getDateDays(arrayList.get(position).optString("endTime"),
							arrayList.get(position).optString("beginTime"));
					int shiji = getDateDays(arrayList.get(position).optString("processTime"),
							arrayList.get(position).optString("beginTime"));
					int jihua = getDateDays(arrayList.get(position).optString("currentTime"),
							arrayList.get(position).optString("beginTime"));
					if (shiji > jihua) {
						View parentView = (View) holder.jihuajindu.getParent();
						holder.jihuajindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					} else {
						View parentView = (View) holder.dangqianjindu.getParent();
						holder.dangqianjindu.bringToFront();
						parentView.requestLayout();
						parentView.invalidate();
					}
					// 起止同一天时避免除以零
					if (zongshu == 0) {
						zongshu = 1;
					}
					holder.dangqianjindu.getLayoutParams().width = shiji * w / zongshu;
					holder.jihuajindu.getLayoutParams().width = jihua * w / zongshu;
					holder.jiezhijindu.getLayoutParams().width = zongshu * w / zongshu;

					if (holder.dangqianjindu.getLayoutParams().width <= 25) {
						holder.dangqianriqi1.setVisibility(View.VISIBLE);
						holder.dangqianriqi.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi1.setText("实际进度"
									+ arrayList.get(position).optString("processTime").substring(5)
											.replaceAll("-", "."));
						}
					} else if (holder.dangqianjindu.getLayoutParams().width >= zongshu * w
							/ zongshu) {
						holder.dangqianriqi2.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi2.setText("实际进度"
									+ arrayList.get(position).optString("processTime").substring(5)
											.replaceAll("-", "."));
						}
					} else {
						holder.dangqianriqi.setVisibility(View.VISIBLE);
						holder.dangqianriqi1.setVisibility(View.GONE);
						holder.dangqianriqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("processTime").length() > 5) {
							holder.dangqianriqi.setText("实际进度"
									+ arrayList.get(position).optString("processTime").substring(5)
											.replaceAll("-", "."));
						}
					}

					if (holder.jihuajindu.getLayoutParams().width <= 50) {
						holder.jihuariqi1.setVisibility(View.VISIBLE);
						holder.jihuariqi2.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi1.setText("计划进度"
									+ arrayList.get(position).optString("currentTime").substring(5)
											.replaceAll("-", "."));
						}
					} else if (holder.jihuajindu.getLayoutParams().width >= zongshu * w
							/ zongshu) {
						holder.jihuariqi2.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi2.setText("计划进度"
									+ arrayList.get(position).optString("currentTime").substring(5)
											.replaceAll("-", "."));
						}
					} else {
						holder.jihuariqi.setVisibility(View.VISIBLE);
						holder.jihuariqi1.setVisibility(View.GONE);
						holder.jihuariqi2.setVisibility(View.GONE);
						if (arrayList.get(position).optString("currentTime").length() > 5) {
							holder.jihuariqi.setText("计划进度"
									+ arrayList.get(position).optString("currentTime").substring(5)
											.replaceAll("-", "."));
						}
					}
				}
				if (status == 1 | status == 0) {
					holder.renwu.setVisibility(View.VISIBLE);
				} else {
					holder.renwu.setVisibility(View.INVISIBLE);
				}

				// 前面小图标根据状态变换
				if (status == 0) {
					holder.dabiaozhi.setVisibility(View.GONE);// 大标志
					holder.shenhetu.setImageResource(R.drawable.weijieshou1);
					holder.shenhe.setText("待接受");
					holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
				} else if (status == 1) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.cheng1);
					holder.shenhe.setText("待审核");
					holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
				} else if (status == 2) {
					holder.dabiaozhi.setVisibility(View.VISIBLE);
					int okrs = arrayList.get(position).optInt("okrs");
					holder.dabiaozhi.setText("WBS：" + okrs);
					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
					holder.dabiaozhi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WbsActivity.class);
							intent.putExtra("id",
									String.valueOf(arrayList.get(position).optInt("id")));
							startActivity(intent);

						}
					});
				} else if (status == 3) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.yanchi1);
					holder.shenhe.setText("驳回");
					holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
				} else if (status == 4) {
					holder.dabiaozhi.setVisibility(View.VISIBLE);
					int okrs = arrayList.get(position).optInt("okrs");
					holder.dabiaozhi.setText("WBS：" + okrs);
					holder.dabiaozhi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WbsActivity.class);
							intent.putExtra("id",
									String.valueOf(arrayList.get(position).optInt("id")));
							startActivity(intent);

						}
					});
					// 倒计时天数
					holder.shijian.setText("已截止");
					holder.tianshu.setVisibility(View.GONE);

					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
				} else if (status == 5) {
					holder.dabiaozhi.setVisibility(View.GONE);
					holder.shenhetu.setImageResource(R.drawable.quxiao1);
					holder.shenhe.setText("取消");
					holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
				}

				// 倒计时天数
				int time = arrayList.get(position).optInt("laveDay");
				if (status == 2) {
					holder.shenhetu.setVisibility(View.VISIBLE);
					holder.shenhe.setVisibility(View.VISIBLE);
					holder.shijian.setVisibility(View.VISIBLE);
					holder.tianshu.setVisibility(View.VISIBLE);
					if (time == 0) {// 临近截止时间最后一天
						holder.shijian.setText("剩余");
						String data = String.valueOf(time) + "天";
						holder.tianshu.setText(data);
					} else if (time > 0) {
						holder.shijian.setText("剩余");
						String data = String.valueOf(time) + "天";
						holder.tianshu.setText(data);
					} else {
						holder.shijian.setText("延迟");
						String data = String.valueOf(time);
						String data1 = data.substring(1) + "天";
						holder.tianshu.setText(data1);
					}
				} else if (status == 4) {
					holder.shenhetu.setVisibility(View.GONE);
					holder.shenhe.setVisibility(View.GONE);
					// 倒计时天数
					holder.shijian.setText("已截止");
					holder.tianshu.setVisibility(View.GONE);
				} else {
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

	public List<JSONObject> jiexi(String jsonStr) throws JSONException {
		list1 = new ArrayList<JSONObject>();
		JSONObject jsonObject = new JSONObject(jsonStr);
		JSONObject orgInfo = jsonObject.getJSONObject("list");
		if (type == 0) {
			JSONObject orgInfo1 = orgInfo.optJSONObject("countProject");
			String all = orgInfo1.optString("all");
			quanbu_shuzi.setText(all);
			String processing = orgInfo1.optString("processing");
			jinxing_shuzi.setText(processing);
			String finish = orgInfo1.optString("closing");
			wancheng_shuzi.setText(finish);
		}
		JSONArray orgs1;
		if (spinner.getText().toString().equals("我执行的")) {
			orgs1 = orgInfo.getJSONArray("exeProject");
		} else {
			orgs1 = orgInfo.getJSONArray("assProject");
		}
		if (orgs1.length() == 0) {
			if (type == 0) {
				text.setVisibility(View.VISIBLE);
				listview1.setVisibility(View.GONE);
			} else if (type == 1) {
				text1.setVisibility(View.VISIBLE);
				listview2.setVisibility(View.GONE);
			} else if (type == 2) {
				text2.setVisibility(View.VISIBLE);
				listview3.setVisibility(View.GONE);
			}
		} else {// 有数据的时候不显示
			if (type == 0) {
				listview1.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
			} else if (type == 1) {
				listview2.setVisibility(View.VISIBLE);
				text1.setVisibility(View.GONE);
			} else if (type == 2) {
				listview3.setVisibility(View.VISIBLE);
				text2.setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < orgs1.length(); i++) {
			JSONObject name = orgs1.getJSONObject(i);
			name.optInt("status");
			name.optInt("laveDay");
			name.optInt("id");
			name.optInt("companyId");
			name.optInt("responsible");
			name.optInt("projLevel");
			name.optInt("delayMark");
			name.optInt("okrs");
			name.optInt("priority");
			name.optInt("auditor");
			name.optString("realName");
			name.optString("photo");
			name.optString("beginTime");
			name.optString("processTime");
			name.optString("description");
			name.optString("endTime");
			name.optString("name");
			out = 2;
			list1.add(name);
		}
		if (type == 0) {
			adapter.setdata(list1);
		} else if (type == 1) {
			adapter1.setdata(list1);
		} else if (type == 2) {
			adapter2.setdata(list1);
		}
		return list1;
	}

	// json请求数据
	public void xiangmuliebiao() {
		JSONObject js_request0 = new JSONObject();
		// 从SP中获取用户ID和CompanyID
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		int id = sharedPreferences.getInt("id", 0);
		int companyId = sharedPreferences.getInt("companyId", 0);

		try {
			// 配置post请求的参数
			js_request0.put("clientId", id);
			js_request0.put("companyId", companyId);
			js_request0.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params;
		if (spinner.getText().toString().equals("我执行的")) {
			params = new RequestParams(App.jiekou + "project/myExe");
		} else {
			params = new RequestParams(App.jiekou + "project/myAss");
		}
		params.setAsJsonContent(true);
		params.setBodyContent(js_request0.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						progressDialog.dismiss();
						jiexi(responseInfo);

					} else {
						progressDialog.dismiss();
						Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
				try {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_LONG).show();
						}
					};
					Handler handler = new Handler();
					handler.postDelayed(runnable, 1500);
				} catch (NullPointerException e) {
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	public List<JSONObject> jiexi1(String jsonStr) throws JSONException {

		JSONObject jsonObject = new JSONObject(jsonStr);
		JSONObject orgInfo = jsonObject.getJSONObject("list");
		JSONArray orgs1;
		if (spinner.getText().toString().equals("我执行的")) {
			orgs1 = orgInfo.getJSONArray("exeProject");
		} else {
			orgs1 = orgInfo.getJSONArray("assProject");
		}
		for (int i = 0; i < orgs1.length(); i++) {
			JSONObject name = orgs1.getJSONObject(i);
			name.optInt("status");
			name.optInt("laveDay");
			name.optInt("id");
			name.optInt("companyId");
			name.optInt("responsible");
			name.optInt("projLevel");
			name.optInt("delayMark");
			name.optInt("okrs");
			name.optInt("priority");
			name.optInt("auditor");
			name.optString("realName");
			name.optString("photo");
			name.optString("beginTime");
			name.optString("processTime");
			name.optString("description");
			name.optString("endTime");
			name.optString("name");
			list1.add(name);
		}
		if (type == 0) {
			adapter.setdata(list1);
		} else if (type == 1) {
			adapter1.setdata(list1);
		} else if (type == 2) {
			adapter2.setdata(list1);
		}
		return list1;
	}

	public void jiazaixiangmuliebiao() {
		RequestParams params;
		if (spinner.getText().toString().equals("我执行的")) {
			params = new RequestParams(App.jiekou + "project/myExe");
		} else {
			params = new RequestParams(App.jiekou + "project/myAss");
		}
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						jiexi1(responseInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1);
		}
	}

	public class ViewHolder {
		public TextView text_name;
		public ImageView renwu;
		public TextView text_shijian;
		public TextView fenlei;
		public TextView text_xiangqing;
		public TextView text_bumen;
		public TextView shenhe;
		public TextView tianshu;
		public TextView shijian;
		public TextView dabiaozhi;
		public ImageView imageButton2;
		public ImageView shenhetu;
		public ImageView weikaishibg;
		public ImageView yijiezhibg;
		public ImageView hongqi;
		public ImageView sanjiao;
		public TextView kaishishijian;
		public TextView jiezhiriqi;
		public TextView dangqianriqi;
		public TextView jihuariqi;
		public TextView dangqianriqi1;
		public TextView jihuariqi1;
		public TextView dangqianriqi2;
		public TextView jihuariqi2;
		public View weikaishi,yijiezhi;
		public View dangqianjindu;
		public View jihuajindu;
		public View jiezhijindu;
		public TextView youxianji;
	}

	public void getFromServer8(final int position) {
		// 配置post请求的URL和参数
		RequestParams params = new RequestParams(App.jiekou + "project/accept");

		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if (code == 200) {
						progressDialog.dismiss();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();

					} else {
						progressDialog.dismiss();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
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
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
				progressDialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

		});
	}

	public void getFromServer9(final int position) {
		try {
			js_request.put("reason", edtext.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 配置post请求的URL和参数
		RequestParams params = new RequestParams(App.jiekou + "project/refuse");

		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if (code == 200) {
						progressDialog.dismiss();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					} else {
						progressDialog.dismiss();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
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
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
				progressDialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

		});
	}

	public void getFromServer10(final int position) {
		try {
			if (edtext1.getText().toString().equals("")) {
				js_request.put("reason", "null");
			} else {
				js_request.put("reason", edtext1.getText().toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 配置post请求的URL和参数
		RequestParams params = new RequestParams(App.jiekou + "project/check");

		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if (code == 200) {
						progressDialog.dismiss();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					} else {
						progressDialog.dismiss();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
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
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
				progressDialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

		});
	}

	public void getFromServer11(final int position) {
		try {
			js_request1.put("reason", edtext1.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 配置post请求的URL和参数
		RequestParams params = new RequestParams(App.jiekou + "project/check");

		params.setAsJsonContent(true);
		params.setBodyContent(js_request1.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if (code == 200) {
						progressDialog.dismiss();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						}).start();
					} else {
						progressDialog.dismiss();
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(position);
						}
						new Thread(new Runnable() {

							@Override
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
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("shibai", ex.toString());
				progressDialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

		});
	}

	/**
	 * 更新接受拒绝状态时的实时刷新
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("account1".equals(intent.getAction())) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(posss);
						}
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				});
			} else if ("account2".equals(intent.getAction())) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(posss);
						}
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				});
			} else if ("account3".equals(intent.getAction())) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (out < 3) {
							xiangmuliebiao();
						} else {
							list1.remove(posss);
						}
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				});
			}
		}
	}

}
