package com.example.likun.myapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DaichulirenwusousuoActivity extends Activity{

	private MyAdapter adapter;
	private ListViewForScrollView list;
	private List<JSONObject> list1 = null;
	private TextView text_fanhui;
	private EditText ed;
	private JSONObject js_request0 = new JSONObject();
	private JSONObject js_request = new JSONObject();
	private JSONObject js_request1 = new JSONObject();
	private JSONObject js_request2 = new JSONObject();
	private JSONObject js_request3 = new JSONObject();
	private JSONObject js_request4 = new JSONObject();
	private JSONObject js_request5 = new JSONObject();
	private JSONObject js_request7 = new JSONObject();
	private PopupWindow popWin;
	private EditText edtext;
	private EditText edtext1;
	private EditText edtext2;
		private int out;
        private ProgressDialog progressDialog;
        private EditText mubiao;
        private EditText ed_jifen;
        private int flag = 1;
        private ImageView imageView33;
        private ImageView imageView34;
        private ImageView imageView35;
        private ImageView imageView36;
        private String excellent;
        private String good;
        private String qualified;
        private String improved;
        private EditText renwu;
        private EditText jiaofu;
        private MyReceiver mMyReceiver;
        private int starLevel1 = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_daichulirenwu);
	
	final PullToRefreshLayout pop = (PullToRefreshLayout) findViewById(R.id.refresh_view);
	pop.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// The Handler is created on the UI thread, so getFromServer and refreshFinish run
			// there after 300 ms. Success is reported without waiting for the request to answer.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					getFromServer();
					pullToRefreshLayout
							.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 300); 
		}
	
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

			// Runs on the UI thread after 200 ms. loadmoreFinish is reported as success before
			// xiala's reply arrives.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Paging body: clientId and companyId come from the "config" preferences (0
					// when absent), plus type 0 and the current search text.
					SharedPreferences sharedPreferences = getSharedPreferences(
							"config", Context.MODE_PRIVATE);
					int id = sharedPreferences.getInt("id",0);
					int companyId = sharedPreferences.getInt("companyId",0);
					try {
						// The page number is put before out is incremented. After a search that
						// returned rows, out is 2, so this pull requests page 2 and the next one
						// requests page 3.
						js_request1.put("pageNum", out);
						out++;
						js_request1.put("clientId",id);
						js_request1.put("type", 0);
						js_request1.put("companyId",companyId);
						js_request1.put("name", String.valueOf(ed.getText().toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					xiala();
					pullToRefreshLayout
							.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}.sendEmptyMessageDelayed(0, 200);
		}
	});
	text_fanhui = (TextView) findViewById(R.id.text_fanhui);
	text_fanhui.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onBackPressed();
			finish();
			}
		});
	list = (ListViewForScrollView) findViewById(R.id.list);
	adapter = new MyAdapter(this);
	list.setAdapter(adapter);
	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
        @Override  
        public void onItemClick(AdapterView<?> parent, View view, int position,long itemId) {  
        	Intent intent = new Intent(DaichulirenwusousuoActivity.this, Renwuxiangqing.class);
         	SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
    		int id = sharedPreferences.getInt("id",0);
    		try {
				// Tag "1" is sent when the current user is the task's auditor, and "0" otherwise.
				// pos is always "0" here. If a JSONException occurs, the remaining extras are
				// skipped, but the detail screen still starts.
				if(id == list1.get(position).getInt("auditor")){
					intent.putExtra("tag", String.valueOf(1));
				}else{
					intent.putExtra("tag", String.valueOf(0));
				}
				intent.putExtra("id", String.valueOf(list1.get(position).getInt("id")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	intent.putExtra("pos", String.valueOf(0));
         	startActivity(intent);
         	}  
    	});
	ed = (EditText) findViewById(R.id.ed);
	ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	    @Override
	      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		    // Only the keyboard's search action starts a query. Returning false leaves the event
		    // to default handling as well.
		    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			    // 隐藏软键盘
			   InputMethodManager imm = (InputMethodManager) ed.getContext()
			    .getSystemService(INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(
				  getCurrentFocus().getWindowToken(),
				   InputMethodManager.HIDE_NOT_ALWAYS);
			      pop.setVisibility(View.VISIBLE);
			      list.setVisibility(View.VISIBLE);
			      getFromServer();
		    }
		    return false;
			  }
		   });
           // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
           // this activity.
           registerMyReceiver();
	}

	public void registerMyReceiver() {  
	    mMyReceiver = new MyReceiver();  
	    IntentFilter filter = new IntentFilter();  
	    // Priority 1000 only affects delivery order for ordered broadcasts.
	    filter.setPriority(1000);  
	    filter.addAction("account0");  
	    registerReceiver(mMyReceiver, filter);  
	}
	@Override
	public void onDestroy() {
	   // Balances the single registration made in onCreate.
	   unregisterReceiver(mMyReceiver);
	   super.onDestroy();
	   }

	/**
	 * Adapter over task JSON objects. Rows use list_quanbu_item and cache their views in a
	 * ViewHolder.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<JSONObject>arrayList = new ArrayList<JSONObject>();
		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * setdata keeps the passed list itself rather than a copy, so list1 in the activity and
		 * arrayList here are one object. shuaxin appends to list1, and the click handlers index
		 * list1 by adapter position; both depend on this sharing.
		 */
		public void setdata(List<JSONObject> list1){
			this.arrayList = list1;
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
				convertView = mInflater.inflate(R.layout.list_quanbu_item, null);
				holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
				holder.renwu = (ImageView) convertView.findViewById(R.id.renwu);
				holder.text_shijian = (TextView)convertView.findViewById(R.id.text_shijian);
				holder.textView2 = (TextView)convertView.findViewById(R.id.textView2);
				holder.jiangli = (TextView)convertView.findViewById(R.id.jiangli);
                holder.quanzhong = (TextView) convertView.findViewById(R.id.quanzhong);
                holder.mubiao = (TextView) convertView.findViewById(R.id.mubiao);
                holder.yincang = (TextView) convertView.findViewById(R.id.yincang);
                holder.text_xiangqing = (TextView)convertView.findViewById(R.id.text_xiangqing);
                holder.shenhe = (TextView)convertView.findViewById(R.id.shenhe);
                holder.tianshu = (TextView)convertView.findViewById(R.id.tianshu);
                holder.shijian = (TextView)convertView.findViewById(R.id.shijian);
                holder.imageButton2 = (ImageView)convertView.findViewById(R.id.imageButton2);
                holder.shenhetu = (ImageView)convertView.findViewById(R.id.shenhetu);
                holder.biaoshi = (ImageView) convertView.findViewById(R.id.biaoshi);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}	
			
			try {
			// yincang is hidden on every row.
			holder.yincang.setVisibility(View.GONE);
            String photo = arrayList.get(position).optString("photo");
            // An empty photo gets the default avatar. Any other value is loaded through xUtils as
            // a circle, with GIFs shown as still images.
            if(photo.equals("")){
                holder.imageButton2.setImageResource(R.drawable.moren80);
            }else{
            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true)
            		.setCircular(true)   //设置圆形显示
                    .build();
            x.image().bind(holder.imageButton2, photo,options);
            }
                holder.jiangli.setText("奖励： "+arrayList.get(position).optString("rewardScore"));
                holder.textView2.setText("达标值： "+arrayList.get(position).optString("relValue"));
                if(arrayList.get(position).optString("targetName").equals("")){
                		holder.mubiao.setText("暂无关联目标");
                		holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
                }else{
                		holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
                    holder.mubiao.setText(arrayList.get(position).optString("targetName"));
                }
                // This block overrides the targetName result above. When both rel names are empty,
                // the placeholder is shown. Otherwise the marker shows a project when relTargetId
                // is empty and a target when it is not, each with the matching rel name.
                boolean relTargetName = arrayList.get(position).optString("relTargetName").equals("") ;
                boolean relProjectName = arrayList.get(position).optString("relProjectName").equals("");
                if(relTargetName & relProjectName){
                    holder.mubiao.setText("暂无关联目标");
                    holder.mubiao.setTextColor(getResources().getColor(R.color.divider));
				}else{
					holder.biaoshi.setVisibility(View.VISIBLE);
					if (arrayList.get(position).optString("relTargetId") == null ||arrayList.get(position).optString("relTargetId").equals("")) {
						holder.biaoshi.setImageResource(R.drawable.xiangmup);
	                    holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
	                    holder.mubiao.setText(arrayList.get(position).optString("relProjectName"));
					}else{
						holder.biaoshi.setImageResource(R.drawable.mubiaog);
						holder.mubiao.setTextColor(getResources().getColor(R.color.mubiao));
						holder.mubiao.setText(arrayList.get(position).optString("relTargetName"));
					}
				}
                String out = arrayList.get(position).optString("hours");
                // hours is expected to contain a decimal point. When the last character is "0",
                // only the whole part is shown, so "8.0" appears as 8. "7.5" is shown as given.
                String intNumber = out.indexOf(".") < 0 ? out : out.substring(0, out.indexOf("."));
                String sub = out.indexOf(".") < 0 ? "" : out.substring(out.length()-1,out.length());
                if(sub.equals("0")){
                    holder.quanzhong.setText("工时(h): "+intNumber);
                }else{
                    holder.quanzhong.setText("工时(h): "+arrayList.get(position).optString("hours"));
                }
			holder.text_shijian.setText(arrayList.get(position).getString("beginTime") + "~" + arrayList.get(position).getString("endTime"));
            holder.text_name.setText(arrayList.get(position).optString("realName"));
            holder.text_xiangqing.setText(arrayList.get(position).optString("name"));
			final int status = arrayList.get(position).getInt("status");
			// Rows are recycled, so the action icon is hidden first. It is shown again below only
			// for the user who may act: the responsible person for statuses 0 and 2, the auditor
			// for 1 and 3.
			holder.renwu.setVisibility(View.INVISIBLE); 
			SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
			final int id = sharedPreferences.getInt("id",0);
			// Status codes handled here: 0 待接受, 1 待审核, 2 进行中, 3 待评价, 4 驳回, 5 已完成, 6 取消. Only 0 to
			// 3 get an action icon and a click handler.
			if(status == 0){//待接受
			    if (list1.get(position).optInt("responsible") == id) {
                    holder.renwu.setVisibility(View.VISIBLE);
                    }
             holder.shenhetu.setImageResource(R.drawable.weijieshou1);
             holder.shenhe.setText("待接受");
             holder.shenhe.setTextColor(getResources().getColor(R.color.huangse));
             holder.renwu.setImageResource(R.drawable.jieshourenwu);
             // Both outcome bodies are filled when the icon is tapped, before any popup button is
             // pressed. The popup then sends js_request to accept or js_request2 to refuse. Both
             // are activity fields, so the last tapped task's values overwrite the keys.
             holder.renwu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				initPopuptWindow2(position);   //接受
                popWin.showAtLocation(view, Gravity.CENTER, 0, 0);
                SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
                int id = sharedPreferences.getInt("id",0);
                String realName = sharedPreferences.getString("realName", "");
				try {
					js_request.put("companyId", list1.get(position).getInt("companyId"));
					js_request.put("taskId", list1.get(position).getInt("id"));
					js_request.put("opEmpName", realName);
					js_request.put("clientId", id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					js_request2.put("companyId", list1.get(position).getInt("companyId"));
					js_request2.put("taskId", list1.get(position).getInt("id"));
					js_request2.put("opEmpName", realName);
					js_request2.put("clientId", id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
				});
          }else if (status == 1) {
            if (list1.get(position).optInt("auditor") == id) {
                holder.renwu.setVisibility(View.VISIBLE);
                }
             holder.shenhetu.setImageResource(R.drawable.cheng1);
             holder.shenhe.setText("待审核");
             holder.shenhe.setTextColor(getResources().getColor(R.color.shenhe));
             holder.renwu.setImageResource(R.drawable.shenherenwu);
             // Pass and fail bodies are built here. edtext1 is read right after initPopuptWindow3
             // bound it to the new popup, so evaluate holds what that field contains on opening,
             // or the string "null" when it is empty. The star level and the fail reason are added
             // only when the request is sent.
             holder.renwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                initPopuptWindow3(position);
                popWin.showAtLocation(view, Gravity.CENTER, 0, 0);    //审核
                SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
                int id = sharedPreferences.getInt("id",0);
                String realName = sharedPreferences.getString("realName", "");
                try {
                    js_request3.put("companyId", list1.get(position).getInt("companyId"));
                    js_request3.put("taskId", list1.get(position).getInt("id"));
                    js_request3.put("opEmpName", realName);
                    js_request3.put("clientId", id);
                    js_request3.put("checkMark", 1);
                    if(edtext1.getText().toString().equals("")){
                    	js_request3.put("evaluate","null");
                    }else{
                    	js_request3.put("evaluate", edtext1.getText().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    js_request4.put("companyId", list1.get(position).getInt("companyId"));
                    js_request4.put("taskId", list1.get(position).getInt("id"));
                    js_request4.put("opEmpName", realName);
                    js_request4.put("clientId", id);
                    js_request4.put("checkMark", 0);
                    } catch (JSONException e) {
                     e.printStackTrace();
                     }
                 }
            });
          }else if (status == 2) {  //进行中
            if (list1.get(position).optInt("responsible") == id) {
                holder.renwu.setVisibility(View.VISIBLE);
                }
                holder.shenhetu.setImageResource(R.drawable.jingxingzhong1);
                holder.shenhe.setText("进行中");
                holder.shenhe.setTextColor(getResources().getColor(R.color.jingxingzhong));
                holder.renwu.setImageResource(R.drawable.wanchengrenwu);
                holder.renwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initPopuptWindow4(position);    //完成任务
                    popWin.showAtLocation(view, Gravity.CENTER, 0, 0);
                    SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id",0);
                    String realName = sharedPreferences.getString("realName", "");
                    try {
                        js_request5.put("companyId",list1.get(position).getInt("companyId"));
                        js_request5.put("taskId",list1.get(position).getInt("id"));
                        js_request5.put("opEmpName", realName);
                        js_request5.put("clientId", id);
                     } catch (JSONException e) {
                        e.printStackTrace();
                      }
                 }
            });
          }else if(status == 3){//待评价
                if (list1.get(position).optInt("auditor") == id) {
                    holder.renwu.setVisibility(View.VISIBLE);
                    }
                    holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                    holder.shenhe.setText("待评价");
                    holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
                    holder.renwu.setImageResource(R.drawable.pingjiarenwu);
                    // chaxun is asynchronous. excellent, good, qualified and improved are set only
                    // once its response is parsed, while the popup opens at once.
                    holder.renwu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    chaxun();  //积分查询
                    initPopuptWindow5(position);   //评价
                    popWin.showAtLocation(view, Gravity.CENTER, 0, 0);   
                    SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
                    int id = sharedPreferences.getInt("id",0);
                    String realName = sharedPreferences.getString("realName", "");
                    // js_request1 is also the load-more body, so keys from paging and from
                    // evaluation accumulate in one object.
                    try {
                        js_request1.put("companyId", list1.get(position).getInt("companyId"));
                        js_request1.put("taskId", list1.get(position).getInt("id"));
                        js_request1.put("opEmpName", realName);
                        js_request1.put("clientId", id);
                        js_request1.put("assessMark", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        js_request7.put("companyId", list1.get(position).getInt("companyId"));
                        js_request7.put("taskId", list1.get(position).getInt("id"));
                        js_request7.put("opEmpName", realName);
                        js_request7.put("clientId", id);
                        js_request7.put("assessMark", 0);
                        // getFromServer14 reads edtext2 again when it sends this object.
                        js_request7.put("evaluate", edtext2.getText().toString());
                        } catch (JSONException e) {
                         e.printStackTrace();
                         }
                     }
                });
          }else if(status == 4){ //驳回
               holder.shenhetu.setImageResource(R.drawable.yanchi1);
                holder.shenhe.setText("驳回");
                holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
          }else if(status == 5){
                holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
                holder.shenhe.setText("已完成");
                holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
          }else if(status == 6){ //取消
                holder.shenhetu.setImageResource(R.drawable.quxiao1);
                holder.shenhe.setText("取消");
                holder.shenhe.setTextColor(getResources().getColor(R.color.quxiao));
            }
            //进行中、待评价、已完成时显示时间
            if (status == 2 | status == 3|status== 5) {
                holder.shijian.setVisibility(View.VISIBLE);
                holder.tianshu.setVisibility(View.VISIBLE);
            }else{
                holder.shijian.setVisibility(View.INVISIBLE);
                holder.tianshu.setVisibility(View.INVISIBLE);
            }
                int laveDay = arrayList.get(position).getInt("laveDay");
                // laveDay counts remaining days, and a negative value means overdue. substring(1)
                // drops the minus sign: -2 shows 延迟 2天, and -5 shows 延迟 5天(严重延误). -3 itself is not
                // counted as serious.
                if(laveDay >=0 ){//laveday为整数，逾期为负数
                	holder.shijian.setText("剩余");
                	holder.tianshu.setText(String.valueOf(laveDay)+"天");
                }else if(laveDay < -3){//laveday为负数，逾期  -laveday  负数不显示"-"
                	holder.shijian.setText("延迟");
                	holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天(严重延误)");
                }else{
                	holder.shijian.setText("延迟");
                	holder.tianshu.setText(String.valueOf(laveDay).substring(1)+"天");
                }
                int delayDay = arrayList.get(position).optInt("delayDay");
                // Completed tasks are redrawn from delayDay, overriding the status look and the
                // laveDay text set above. delayDay 3 shows 延迟 3天完成 in the delay color. 0 or less
                // shows normal completion with the time views hidden.
                if(status == 5 ){//已完成，按延迟天数区分
                	holder.shenhetu.setImageResource(R.drawable.yanchi1);
    				holder.shenhe.setText("已完成");
    				holder.shenhe.setTextColor(getResources().getColor(R.color.yanchi));
    				if(delayDay > 0){
                    	holder.shijian.setText("延迟");
                    	holder.tianshu.setText(String.valueOf(delayDay)+"天完成");
    				}else{
    					holder.shenhetu.setImageResource(R.drawable.yiwancheng1);
    					holder.shenhe.setText("已完成");
    					holder.shenhe.setTextColor(getResources().getColor(R.color.yiwancheng));
    					holder.shijian.setVisibility(View.INVISIBLE);
    	                holder.tianshu.setVisibility(View.INVISIBLE);
    				}
                }	
		} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}		
	}	
	public class ViewHolder {
		public TextView text_name;
		public ImageView renwu;
		public TextView text_shijian;
		public TextView textView2;
		public TextView jiangli;
        public TextView quanzhong;
        public TextView mubiao;
        public TextView yincang;
        public TextView text_xiangqing;
        public TextView shenhe;
        public TextView tianshu;
        public TextView shijian;
        public ImageView imageButton2;
        public ImageView shenhetu;
        public ImageView biaoshi;
	}
	
	/**
	 * Dims the activity window behind a popup: 0.6 while it is open, and poponDismissListener
	 * restores 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		/*背景变暗*/
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Every popup gets this listener, so the window is undimmed however the popup is dismissed.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}
	
	/**
	 * Accept/refuse popup. Each call replaces popWin with a new PopupWindow and rebinds edtext to
	 * this popup's field, which getFromServer9 reads as the refusal reason.
	 */
	protected void initPopuptWindow2(final int position) {  //接受或拒绝任务
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia, null, false);
		// The last argument makes the popup focusable so its edit texts can take keyboard input.
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  //键盘弹起以达到评论与键盘同时存在的效果
	    popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		popWin.setOnDismissListener(new poponDismissListener());
		ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWin.dismiss();
				}	
			});
		edtext = (EditText)popupWindow_view.findViewById(R.id.edtext);
		Button jieshou =(Button)popupWindow_view.findViewById(R.id.jieshou);
		jieshou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		        // getFromServer8's onSuccess dismisses this dialog for any response code.
		        progressDialog = ProgressDialog.show(DaichulirenwusousuoActivity.this, "", "正在加载中...");
				getFromServer8(position);
	            popWin.dismiss();
			}
		});
		final Button jujue =(Button)popupWindow_view.findViewById(R.id.jujue);
		edtext.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            String str = edtext.getText().toString().trim();
	            if (str != null) {
	                jujue.setBackgroundResource(R.drawable.kedianji);
	                jujue.setClickable(true);
	                // The listener is set again on every text change. The disabling below must
	                // follow it, because setOnClickListener turns clicking back on.
	                jujue.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                        progressDialog = ProgressDialog.show(DaichulirenwusousuoActivity.this, "", "正在加载中...");
	            			getFromServer9(position);
	                        popWin.dismiss();
	                    }
	                });
	                // Text is trimmed first, so whitespace-only input such as "  " leaves the
	                // refuse button disabled.
	                if(str.equals("")){
	                    jujue.setBackgroundResource(R.drawable.bukedianji);
	                    jujue.setClickable(false);
	                }
	            }
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    });
	}	
	
	/**
	 * Audit popup. starLevel1 starts at the task's level and each star tap sets it.
	 * getFromServer10 sends it as "level" on pass.
	 */
	protected void initPopuptWindow3(final int position) {  //定义审核
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia1, null, false);
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  //键盘弹起以达到评论与键盘同时存在的效果
	    popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		popWin.setOnDismissListener(new poponDismissListener());
		ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWin.dismiss();
				}	
			});
		final ImageView yi = (ImageView) popupWindow_view.findViewById(R.id.yi);
		final ImageView er = (ImageView) popupWindow_view.findViewById(R.id.er);
		final ImageView san = (ImageView) popupWindow_view.findViewById(R.id.san);
		final ImageView si = (ImageView) popupWindow_view.findViewById(R.id.si);
		final ImageView wu = (ImageView) popupWindow_view.findViewById(R.id.wu);
		final TextView yixing = (TextView) popupWindow_view.findViewById(R.id.yixing);
		final TextView erxing = (TextView) popupWindow_view.findViewById(R.id.erxing);
		final TextView sanxing = (TextView) popupWindow_view.findViewById(R.id.sanxing);
		final TextView sixing = (TextView) popupWindow_view.findViewById(R.id.sixing);
		final TextView wuxing = (TextView) popupWindow_view.findViewById(R.id.wuxing);
	        // Levels 1 to 5 fill that many stars. Any other value leaves all five empty.
	        if(list1.get(position).optInt("level") == 1){
	            starLevel1 = 1;
	    		yi.setImageResource(R.drawable.rsnsel4);
	    		er.setImageResource(R.drawable.morenxingxing);
	    		san.setImageResource(R.drawable.morenxingxing);
	    		si.setImageResource(R.drawable.morenxingxing);
	    		wu.setImageResource(R.drawable.morenxingxing);
	    	}else if(list1.get(position).optInt("level") == 2){
	            starLevel1 = 2;
	    		yi.setImageResource(R.drawable.rsnsel4);
	    		er.setImageResource(R.drawable.rsnsel3);
	    		san.setImageResource(R.drawable.morenxingxing);
	    		si.setImageResource(R.drawable.morenxingxing);
	    		wu.setImageResource(R.drawable.morenxingxing);
	    	}else if(list1.get(position).optInt("level") == 3){
	            starLevel1 = 3;
	    		yi.setImageResource(R.drawable.rsnsel4);
	    		er.setImageResource(R.drawable.rsnsel3);
	    		san.setImageResource(R.drawable.rsnsel2);
	    		si.setImageResource(R.drawable.morenxingxing);
	    		wu.setImageResource(R.drawable.morenxingxing);
	    	}else if(list1.get(position).optInt("level") == 4){
	            starLevel1 = 4;
	    		yi.setImageResource(R.drawable.rsnsel4);
	    		er.setImageResource(R.drawable.rsnsel3);
	    		san.setImageResource(R.drawable.rsnsel2);
	    		si.setImageResource(R.drawable.rsnsel1);
	    		wu.setImageResource(R.drawable.morenxingxing);
	    	}else if(list1.get(position).optInt("level") == 5){
	            starLevel1 = 5;
	    		yi.setImageResource(R.drawable.rsnsel4);
	    		er.setImageResource(R.drawable.rsnsel3);
	    		san.setImageResource(R.drawable.rsnsel2);
	    		si.setImageResource(R.drawable.rsnsel1);
	    		wu.setImageResource(R.drawable.rsnsel);
	    	}else{
	    		starLevel1 = 0;
	    		yi.setImageResource(R.drawable.morenxingxing);
	    		er.setImageResource(R.drawable.morenxingxing);
	    		san.setImageResource(R.drawable.morenxingxing);
	    		si.setImageResource(R.drawable.morenxingxing);
	    		wu.setImageResource(R.drawable.morenxingxing);
	    	}
			yi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    starLevel1 = 1;
					yi.setImageResource(R.drawable.rsnsel4);
		    		er.setImageResource(R.drawable.morenxingxing);
		    		san.setImageResource(R.drawable.morenxingxing);
		    		si.setImageResource(R.drawable.morenxingxing);
		    		wu.setImageResource(R.drawable.morenxingxing);
		    		yixing.setVisibility(View.VISIBLE);
		    		// The tapped star's label gets a 3 s fade from full to 10% opacity and is
		    		// hidden when the fade ends. The other labels are hidden at once.
		    		Animation mShowAction = new AlphaAnimation(1, 0.1f);
		            mShowAction.setDuration(3000);
		            mShowAction.setFillAfter( false );
		            yixing.setAnimation(mShowAction);
		            mShowAction.setAnimationListener(new Animation.AnimationListener() {
		                @Override
                        public void onAnimationStart(Animation animation) {

                        }
		                @Override
                        public void onAnimationEnd(Animation animation) {
                            yixing.setVisibility(View.INVISIBLE);
	                    }
		                @Override
                        public void onAnimationRepeat(Animation animation) {
	                    	
	                    }
	                });
		            erxing.setVisibility(View.INVISIBLE);
		            sanxing.setVisibility(View.INVISIBLE);
		            sixing.setVisibility(View.INVISIBLE);
		            wuxing.setVisibility(View.INVISIBLE);
				}
			});
			er.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    starLevel1 = 2;
					yi.setImageResource(R.drawable.rsnsel4);
		    		er.setImageResource(R.drawable.rsnsel3);
		    		san.setImageResource(R.drawable.morenxingxing);
		    		si.setImageResource(R.drawable.morenxingxing);
		    		wu.setImageResource(R.drawable.morenxingxing);
		    		yixing.setVisibility(View.INVISIBLE);
		    		erxing.setVisibility(View.VISIBLE);
		    		Animation mShowAction = new AlphaAnimation(1, 0.1f);
		            mShowAction.setDuration(3000);
		            mShowAction.setFillAfter( false );
		            erxing.setAnimation(mShowAction);
		            mShowAction.setAnimationListener(new Animation.AnimationListener() {
		                @Override
                        public void onAnimationStart(Animation animation) {

                        }
		                @Override
                        public void onAnimationEnd(Animation animation) {
	                    	erxing.setVisibility(View.INVISIBLE);
	                    }
		                @Override
                        public void onAnimationRepeat(Animation animation) {
		                	
	                    }
	                });
					sanxing.setVisibility(View.INVISIBLE);
					sixing.setVisibility(View.INVISIBLE);
				    wuxing.setVisibility(View.INVISIBLE);
				}
			});
			san.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    starLevel1 = 3;
					yi.setImageResource(R.drawable.rsnsel4);
		    		er.setImageResource(R.drawable.rsnsel3);
		    		san.setImageResource(R.drawable.rsnsel2);
		    		si.setImageResource(R.drawable.morenxingxing);
		    		wu.setImageResource(R.drawable.morenxingxing);
		    		yixing.setVisibility(View.INVISIBLE);
		    		erxing.setVisibility(View.INVISIBLE);
		    		sanxing.setVisibility(View.VISIBLE);
		    		Animation mShowAction = new AlphaAnimation(1, 0.1f);
		            mShowAction.setDuration(3000);
		            mShowAction.setFillAfter( false );
		            sanxing.setAnimation(mShowAction);
		            mShowAction.setAnimationListener(new Animation.AnimationListener() {
		                @Override
                        public void onAnimationStart(Animation animation) {

                        }
		                @Override
                        public void onAnimationEnd(Animation animation) {
		                	sanxing.setVisibility(View.INVISIBLE);
	                    }
		                @Override
                        public void onAnimationRepeat(Animation animation) {
		                	
	                    }
	                });
					sixing.setVisibility(View.INVISIBLE);
					wuxing.setVisibility(View.INVISIBLE);
				}
			});
			si.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    starLevel1 = 4;
					yi.setImageResource(R.drawable.rsnsel4);
		    		er.setImageResource(R.drawable.rsnsel3);
		    		san.setImageResource(R.drawable.rsnsel2);
		    		si.setImageResource(R.drawable.rsnsel1);
		    		wu.setImageResource(R.drawable.morenxingxing);
		    		yixing.setVisibility(View.INVISIBLE);
		    		erxing.setVisibility(View.INVISIBLE);
		    		sanxing.setVisibility(View.INVISIBLE);
		    		sixing.setVisibility(View.VISIBLE);
		    		Animation mShowAction = new AlphaAnimation(1, 0.1f);
		            mShowAction.setDuration(3000);
		            mShowAction.setFillAfter( false );
		            sixing.setAnimation(mShowAction);
		            mShowAction.setAnimationListener(new Animation.AnimationListener() {
		                @Override
                        public void onAnimationStart(Animation animation) {

                        }
		                @Override
                        public void onAnimationEnd(Animation animation) {
	                    	sixing.setVisibility(View.INVISIBLE);
	                    }
		                @Override
                        public void onAnimationRepeat(Animation animation) {
		                	
	                    }
	                });
					wuxing.setVisibility(View.INVISIBLE);
				}
			});
			wu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    starLevel1 = 5;
					yi.setImageResource(R.drawable.rsnsel4);
		    		er.setImageResource(R.drawable.rsnsel3);
		    		san.setImageResource(R.drawable.rsnsel2);
		    		si.setImageResource(R.drawable.rsnsel1);
		    		wu.setImageResource(R.drawable.rsnsel);
		    		yixing.setVisibility(View.INVISIBLE);
		    		erxing.setVisibility(View.INVISIBLE);
		    		sanxing.setVisibility(View.INVISIBLE);
		    		sixing.setVisibility(View.INVISIBLE);
		    		wuxing.setVisibility(View.VISIBLE);
		    		Animation mShowAction = new AlphaAnimation(1, 0.1f);
		            mShowAction.setDuration(3000);
		            mShowAction.setFillAfter( false );
		            wuxing.setAnimation(mShowAction);
		            mShowAction.setAnimationListener(new Animation.AnimationListener() {
		                @Override
                        public void onAnimationStart(Animation animation) {

                        }
		                @Override
                        public void onAnimationEnd(Animation animation) {
	                    	wuxing.setVisibility(View.INVISIBLE);
	                    }
		                @Override
                        public void onAnimationRepeat(Animation animation) {
		                	   
	                    }
	                });
				}
			});
		edtext1 = (EditText)popupWindow_view.findViewById(R.id.edtext1);
		Button tongguo =(Button)popupWindow_view.findViewById(R.id.tongguo);
		tongguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				progressDialog = ProgressDialog.show(DaichulirenwusousuoActivity.this, "", "正在加载中...");
				getFromServer10(position);
            	popWin.dismiss();
			}
		});
		final Button butongguo =(Button)popupWindow_view.findViewById(R.id.butongguo);
		edtext1.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            String str = edtext1.getText().toString().trim();
	            if (str != null) {
	                butongguo.setBackgroundResource(R.drawable.kedianji);
	                butongguo.setClickable(true);
	                // Setting a click listener makes a view clickable again, so the
	                // setClickable(false) for blank text has to stay after this call. Before the
	                // first keystroke the button has no listener, so tapping it sends nothing.
	                butongguo.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    progressDialog = ProgressDialog.show(DaichulirenwusousuoActivity.this, "", "正在加载中...");
	            		getFromServer111(position);
	                    popWin.dismiss();
	                    }
	                });
	                if(str.equals("")){
	                    butongguo.setBackgroundResource(R.drawable.bukedianji);
	                    butongguo.setClickable(false);
	                }
	            }
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }
	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    });
	}	
	
	/**
	 * Finish-task popup. A positive "value" on the task shows the 达标值 field, and on submit that
	 * field must not be empty.
	 */
	protected void initPopuptWindow4(final int pos) {  //完成任务
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia2, null, false);
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  //键盘弹起以达到评论与键盘同时存在的效果
	    popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		popWin.setOnDismissListener(new poponDismissListener());
        mubiao = (EditText)popupWindow_view.findViewById(R.id.dabiao);
        if(list1.get(pos).optDouble("value") > 0){
            mubiao.setVisibility(View.VISIBLE);
        }else{
            mubiao.setVisibility(View.GONE);
        }
        renwu = (EditText)popupWindow_view.findViewById(R.id.edtext);
        // Fields are prefilled from the task's explanation, deliver and relValue.
        renwu.setText(list1.get(pos).optString("explanation"));
        jiaofu = (EditText)popupWindow_view.findViewById(R.id.edtext1);
        jiaofu.setText(list1.get(pos).optString("deliver"));
        mubiao.setText(list1.get(pos).optString("relValue"));
		ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
				}	
			});
		Button wancheng =(Button)popupWindow_view.findViewById(R.id.wancheng);
		wancheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is shown before validation and dismissed again when the value is
				// empty, so the popup stays open for correction.
				progressDialog = ProgressDialog.show(DaichulirenwusousuoActivity.this, "", "正在加载中...");
				if(list1.get(pos).optDouble("value") > 0) {
                    if (mubiao.getText().toString().equals("")) {
                        Toast.makeText(DaichulirenwusousuoActivity.this, "达标值不能为空", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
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
	 * Evaluation popup. flag 1 means the score field may still be filled by the grade buttons.
	 * flag 2 means its text no longer matches a preset and is left alone.
	 */
	protected void initPopuptWindow5(final int position) {  //评价任务
		flag = 1;
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.pingjia3, null, false);
		popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  //键盘弹起以达到评论与键盘同时存在的效果
	    popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		popWin.setAnimationStyle(R.style.PopupAnimation);
		popWin.update();
		backgroundAlpha(0.6f);
		popWin.setOnDismissListener(new poponDismissListener());
		ImageView btn_Cancel = (ImageView) popupWindow_view.findViewById(R.id.chexiao);
		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popWin.dismiss();
				}	
			});
		edtext2 = (EditText)popupWindow_view.findViewById(R.id.edtext2);
		ed_jifen = (EditText)popupWindow_view.findViewById(R.id.jifen);
		ed_jifen.setSelection(ed_jifen.getText().length()); 
		// When a task already has a nonzero rewardScore, that score is shown and the grade buttons
		// never overwrite it.
		if(list1.get(position).optInt("rewardScore") != 0){
			ed_jifen.setText(list1.get(position).optString("rewardScore"));
		}
		imageView33 = (ImageView) popupWindow_view.findViewById(R.id.imageView33);
        imageView34 = (ImageView) popupWindow_view.findViewById(R.id.imageView34);
        imageView35 = (ImageView) popupWindow_view.findViewById(R.id.imageView35);
        imageView36 = (ImageView) popupWindow_view.findViewById(R.id.imageView36);
        ed_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher is attached when the field is clicked, not at creation, and each
                // click adds another one. Empty text sets flag 1, any other text sets 2.
                ed_jifen.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(ed_jifen.getText().toString().equals("")){
                            flag = 1;
                        }else{
                            flag = 2;
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });

        imageView33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                // Example: rewardScore is 0 and flag is 1, and tapping this button writes
                // excellent into the field. If a watcher is attached, setText sets flag 2. The
                // comparison that follows sets flag back to 1 because the text equals excellent,
                // so a later grade tap can still replace it. Once the text differs from the
                // preset, flag 2 keeps it.
                if(flag == 1){
                	if(list1.get(position).optInt("rewardScore") == 0){
                		ed_jifen.setText(excellent);
                	}
                    if(excellent!=null && !excellent.equals(ed_jifen.getText().toString())){
                        flag = 2;
                    }else{
                        flag = 1;
                    }
                }
                 // Tags 1 to 4 on imageView33 to imageView36 are the degree values. A tag stays
                 // set after another grade is chosen, but degree holds the last one tapped.
                 imageView33.setTag(1);
                 imageView33.setImageResource(R.drawable.youziu);
                 imageView34.setImageResource(R.drawable.lianghao1);
                 imageView35.setImageResource(R.drawable.hege1);
                 imageView36.setImageResource(R.drawable.daigaijin1);
                 try {
                    js_request1.put("degree",imageView33.getTag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        imageView34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                if(flag == 1){
                	if(list1.get(position).optInt("rewardScore") == 0){
                		ed_jifen.setText(good);
                		}
                    if(good!=null && !good.equals(ed_jifen.getText().toString())){
                        flag = 2;
                    }else{
                    	flag = 1;
                    }
                }
                     imageView34.setTag(2);
                     imageView33.setImageResource(R.drawable.youxiu1);
                     imageView34.setImageResource(R.drawable.lianghao);
                     imageView35.setImageResource(R.drawable.hege1);
                     imageView36.setImageResource(R.drawable.daigaijin1);
                     try {
                        js_request1.put("degree",imageView34.getTag());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            imageView35.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                    if(flag == 1){
                    	if(list1.get(position).optInt("rewardScore") == 0){
                    		ed_jifen.setText(qualified);
                    		}
                        if(qualified!=null && !qualified.equals(ed_jifen.getText().toString())){
                            flag = 2;
                        }else{
                        	flag = 1;
                        }
                    }
                         imageView35.setTag(3);
                         imageView33.setImageResource(R.drawable.youxiu1);
                         imageView34.setImageResource(R.drawable.lianghao1);
                         imageView35.setImageResource(R.drawable.hege);
                         imageView36.setImageResource(R.drawable.daigaijin1);
                         try {
                            js_request1.put("degree",imageView35.getTag());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            });
            imageView36.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(ed_jifen.getWindowToken(), 0);
                    if(flag == 1){
                    	if(list1.get(position).optInt("rewardScore") == 0){
                    		ed_jifen.setText(improved);
                    		}
                        if(improved!=null && !improved.equals(ed_jifen.getText().toString())){
                            flag = 2;
                        }else{
                        	flag = 1;
                        }
                    }
                         imageView36.setTag(4);
                         imageView33.setImageResource(R.drawable.youxiu1);
                         imageView34.setImageResource(R.drawable.lianghao1);
                         imageView35.setImageResource(R.drawable.hege1);
                         imageView36.setImageResource(R.drawable.daigaijin);
                         try {
                            js_request1.put("degree",imageView36.getTag());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            });
		Button pingjia =(Button)popupWindow_view.findViewById(R.id.pingjia);
		pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // At least one grade must have been tapped. Tags are set only by the grade
                // buttons, and the popup's views are new each time it opens.
                if(imageView33.getTag()==null & imageView34.getTag()==null & imageView35.getTag()==null &imageView36.getTag()==null){
                    Toast.makeText(DaichulirenwusousuoActivity.this, "评分不能为空", Toast.LENGTH_LONG).show();
                }else{
					progressDialog = ProgressDialog.show(DaichulirenwusousuoActivity.this, "", "正在加载中...");
                    try {
                        js_request1.put("evaluate",edtext2.getText().toString());
                        // An empty score sends 0. Otherwise the text is parsed with
                        // Integer.valueOf, so "10" sends 10.
                        if(ed_jifen.getText().toString().equals("")){
                            js_request1.put("rewardScore",0);
                        }else{
                            js_request1.put("rewardScore",Integer.valueOf(ed_jifen.getText().toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
				getFromServer13(position);  //评分
				popWin.dismiss();
                }
			}
		});
		// pingjia1 sends js_request7 (assessMark 0) through getFromServer14. It is enabled only
		// while edtext2 holds non-blank text.
		final Button pingjia1 =(Button)popupWindow_view.findViewById(R.id.pingjia1);
		edtext2.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            String str = edtext2.getText().toString().trim();
	            if (str != null) {
	            	pingjia1.setBackgroundResource(R.drawable.kedianji);
	            	pingjia1.setClickable(true);
	            	pingjia1.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    progressDialog = ProgressDialog.show(DaichulirenwusousuoActivity.this, "", "正在加载中...");
	            		getFromServer14(position);
	                    popWin.dismiss();
	                    }
	                });
	                if(str.equals("")){
	                	pingjia1.setBackgroundResource(R.drawable.bukedianji);
	                	pingjia1.setClickable(false);
	                }
	            }
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }
	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    });
	}
	
	/**
	 * Parses a response shaped {"list":{"list":[task, ...]}} into a new list1, which replaces the
	 * earlier results, and hands it to the adapter. Each task needs integer status, laveDay, id,
	 * companyId and responsible. getInt throws on a missing one, and adapter.setdata is then not
	 * reached.
	 */
	public List<JSONObject> Analysis( String jsonStr) throws JSONException {
		list1 = new ArrayList<JSONObject>();

		JSONObject jsonObject = new JSONObject(jsonStr);
		JSONObject jsonObject1 = jsonObject.optJSONObject("list");
		JSONArray orgInfo = jsonObject1.getJSONArray("list");

		for (int i = 0; i < orgInfo.length(); ++i) {
			JSONObject name = orgInfo.getJSONObject(i);

			int status = name.getInt("status");
			int laveDay = name.getInt("laveDay");
			int id1 = name.getInt("id");
			int companyId = name.getInt("companyId");
			int responsible = name.getInt("responsible");
            String realName = name.optString("realName");
            String beginTime = name.optString("beginTime");
            String explanation = name.optString("explanation");
            String rewardScore = name.optString("rewardScore");
            String description = name.optString("description");
            String endTime = name.optString("endTime");
            String  hours = name.optString("hours");
            String photo = name.optString("photo");
			list1.add(name);
		    // out becomes 2 only when the first page has at least one item. Load-more then sends
		    // pageNum 2 and increments it, so each later pull asks for page 3, 4 and so on. With
		    // an empty result out keeps its earlier value, which is 0 at start.
		    out = 2;
		    }
			adapter.setdata(list1);
			return list1;
	}
	
	/**
	 * A new search builds a fresh body on each call, and its result replaces list1 through
	 * Analysis.
	 */
	public void getFromServer() {
		JSONObject js_request = new JSONObject();
		SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
		int id = sharedPreferences.getInt("id",0);
		int companyId = sharedPreferences.getInt("companyId",0);
		try {
			js_request.put("clientId", id);
			js_request.put("companyId", companyId);
			js_request.put("type", 0);
			js_request.put("name", String.valueOf(ed.getText().toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou + "task/sreachWaitHandlingDatas");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
			Log.i("chenggong", responseInfo.toString());
			try {
				Analysis(responseInfo);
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
	 * Appends the next page to list1 instead of replacing it. list1 is created only by Analysis,
	 * so a search must have completed before load-more results can be added.
	 */
	public List<JSONObject> shuaxin( String jsonStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonStr);
		JSONObject jsonObject1 = jsonObject.optJSONObject("list");
		JSONArray orgInfo = jsonObject1.getJSONArray("list");

		for (int i = 0; i < orgInfo.length(); ++i) {
			JSONObject name = orgInfo.getJSONObject(i);

			int status = name.getInt("status");
			int laveDay = name.getInt("laveDay");
			int id = name.getInt("id");
			int companyId = name.getInt("companyId");
			int responsible = name.getInt("responsible");
            String realName = name.optString("realName");
            String beginTime = name.optString("beginTime");
            String rewardScore = name.optString("rewardScore");
            String description = name.optString("description");
            String explanation = name.optString("explanation");
            String endTime = name.optString("endTime");
            String  weight = name.optString("weight");
            String photo = name.optString("photo");
			list1.add(name);
	    }
	    adapter.setdata(list1);
		return list1;
	}
	
	/**
	 * Sends js_request1 as filled by onLoadMore. shuaxin appends the results.
	 */
	public void  xiala() {
		RequestParams params = new RequestParams(App.jiekou + "task/sreachWaitHandlingDatas");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request1.toString());
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					shuaxin(responseInfo);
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
	 * Response handling shared by all task actions: code 200 reloads the list. Any other code
	 * shows msg as a toast and reloads as well, so after a parsable reply the list is fetched
	 * again.
	 */
	public void getFromServer8(final int position) {
		RequestParams params = new RequestParams(App.jiekou + "task/accept");  //任务接受
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
			Log.i("chenggong", responseInfo.toString());
			try {
				JSONObject jsonObject = new JSONObject(responseInfo);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.optString("msg");
				if(code == 200){
				progressDialog.dismiss();
				getFromServer();
				}else{
                    progressDialog.dismiss();
                    Toast.makeText(DaichulirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                    getFromServer();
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
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}		
		});
	}
	
	/**
	 * The refusal reason is read from edtext at send time. The rest of js_request2 was filled when
	 * the row icon was tapped.
	 */
	public void getFromServer9(int position) {
		try {
			js_request2.put("evaluate", edtext.getText().toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou +"task/refuse");  //任务拒绝
		params.setAsJsonContent(true);
		params.setBodyContent(js_request2.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if(code == 200){
						progressDialog.dismiss();
						getFromServer();
					}else{
                        progressDialog.dismiss();
                        Toast.makeText(DaichulirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}
	
	/**
	 * level is read at send time, so the server gets the last star tapped before pass was pressed.
	 */
	public void getFromServer10(int position) {
		try {
			js_request3.put("level",starLevel1);
			js_request3.put("evaluate", edtext1.getText().toString().equals("") ? "null" : edtext1.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou +"task/check");   //任务通过
		params.setAsJsonContent(true);
		params.setBodyContent(js_request3.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if(code == 200){
						progressDialog.dismiss();
						getFromServer();
					}else{
                        progressDialog.dismiss();
                        Toast.makeText(DaichulirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}
	
	/**
	 * The same task/check endpoint handles a pass. checkMark 0 here and 1 in js_request3 tell the
	 * two apart, and the reason from edtext1 replaces the evaluate value put at opening.
	 */
	public void getFromServer111(int position) {
		try {
			js_request4.put("evaluate", edtext1.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou	+ "task/check");  //任务不通过
		params.setAsJsonContent(true);
		params.setBodyContent(js_request4.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if(code == 200){
						progressDialog.dismiss();
						getFromServer();
					}else{
                        progressDialog.dismiss();
                        Toast.makeText(DaichulirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
	 * relValue is parsed with Double.valueOf; a text that is not a number shows a Toast and sends nothing.
	 * performance is always put ("" when empty). deliver is put as "" when cleared, put when it
	 * differs from the stored value, and not put when unchanged.
	 */
	public void getFromServer12(int pos) {
		try {
            js_request5.remove("relValue");
            js_request5.remove("deliver");
            if(list1.get(pos).optDouble("value") > 0){
                js_request5.put("relValue",Double.valueOf(mubiao.getText().toString()));
            }
            if(renwu.getText().toString().equals("")){
                js_request5.put("performance","");
            }else{
                js_request5.put("performance", renwu.getText().toString());
            }
            if(jiaofu.getText().toString().equals("")){
                js_request5.put("deliver","");
            }else{
                if(list1.get(pos).optString("deliver") != null && !list1.get(pos).optString("deliver").equals(jiaofu.getText().toString())){
                    js_request5.put("deliver",jiaofu.getText().toString());
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			Toast.makeText(DaichulirenwusousuoActivity.this,"达标值格式不正确",Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			return;
		}
		RequestParams params = new RequestParams(App.jiekou	+ "task/finish");  //完成任务
		params.setAsJsonContent(true);
		params.setBodyContent(js_request5.toString());
		Log.i("sss1",js_request5.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if(code == 200){
						progressDialog.dismiss();
						getFromServer();
					}else{
                        progressDialog.dismiss();
                        Toast.makeText(DaichulirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
			}

		});
	}
	
	/**
	 * Posts js_request1 to task/assess, carrying assessMark 1, degree, rewardScore and evaluate.
	 */
	public void getFromServer13(int pos) {
		RequestParams params = new RequestParams(App.jiekou	+ "task/assess");  //评分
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
					if(code == 200){
						progressDialog.dismiss();
						getFromServer();
					}else{
                        progressDialog.dismiss();
                        Toast.makeText(DaichulirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});
	}
	
	/**
	 * Same endpoint as getFromServer13, but sends js_request7 with assessMark 0.
	 */
	public void getFromServer14(int pos) {
		try {
			js_request7.put("evaluate", edtext2.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou	+ "task/assess");  //评分
		params.setAsJsonContent(true);
		params.setBodyContent(js_request7.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("chenggong", responseInfo.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.optString("msg");
					if(code == 200){
						progressDialog.dismiss();
						getFromServer();
					}else{
                        progressDialog.dismiss();
                        Toast.makeText(DaichulirenwusousuoActivity.this, msg, Toast.LENGTH_LONG).show();
                        getFromServer();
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
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});
	}
	
	/**
	 * Expects {"taskSet":{"attrs":{...}}}. A missing grade key becomes "".
	 */
	public void jifenchaxun(String jsonStr) throws JSONException {
		JSONObject js = new JSONObject(jsonStr);
		JSONObject js1 = js.optJSONObject("taskSet");
		JSONObject js2 = js1.optJSONObject("attrs");
		excellent= js2.optString("excellent");
        good= js2.optString("good");
        qualified= js2.optString("qualified");
        improved= js2.optString("improved");
	}

	
	/**
	 * Fetches the company's preset score for each grade, using companyId from "config".
	 */
	public void chaxun() {
		JSONObject js_request = new JSONObject();
		SharedPreferences sharedPreferences = getSharedPreferences("config",Context.MODE_PRIVATE);
		int companyId = sharedPreferences.getInt("companyId",0);
		try {
			js_request.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams(App.jiekou+ "task/toTaskSetPage");
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				Log.i("responseInfo", responseInfo.toString());
				try {
					jifenchaxun(responseInfo);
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

	
	   public class MyReceiver extends BroadcastReceiver {  
	        @Override  
	        public void onReceive( final Context context, Intent intent) {   
	            // An "account0" broadcast reloads the search results. getFromServer is started
	            // from a new thread, so the search field is read off the UI thread.
	            if ("account0".equals(intent.getAction())) { 
	            	new Thread(new Runnable(){
	        	    	@Override
	        			public void run() {
	        	    		getFromServer();
	        	    		}
	        	    	}).start();
	            }
	        }
	    }
      }
