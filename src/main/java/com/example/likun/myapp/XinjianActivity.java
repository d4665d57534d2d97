/*
 * Lets the user create a folder, or edit a folder or file record, by collecting a name and an
 * access setting, confirming in a popup, then POSTing a JSON TestBean on a worker thread. The
 * numeric string extra "out" picks the mode. With 3 or 2, the existing record is first fetched
 * from file/fileInfo or file/dirInfo and prefilled by Analysis1 or Analysis11. On save, 2 posts to
 * file/editDir, 3 to file/editFile, and anything else to file/addDir. The selection lists are
 * shared fields filled by onActivityResult or the Analysis methods and read by the adapters and
 * request builders. The Handler turns message codes 1–4 into toasts and closes the screen on
 * success.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XinjianActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private Button baocun;
    private EditText name;
    private ImageView ca;
    private ImageView shang;
    private ImageView shang1;
    private ImageView shang2;
    private ImageView shang3;
    private TextView kejianshezhi;
    private TextView xianzhishezhi;
    private EditText ed_daan;
    private EditText ed_wenti;
    private EditText ed_mima;
    private ScrollView scrollView;
    private CheckBox checkbox;
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    private RelativeLayout kejianyincang;
    private RelativeLayout xianzhiyincang;
    private RelativeLayout huidayincang;
    private RelativeLayout mimayincang;
    /**
     * adapter, list and grid belong to the panel opened by checkbox. adapter1, list1 and grid1
     * belong to the panel opened by checkbox3. Each list shows bumenname entries and each grid
     * shows cityList entries.
     */
    private MyAdapter adapter;
    private MyAdapter1 adapter1;
    private ListViewForScrollView list;
    private GridView grid;
    private ListViewForScrollView list1;
    private GridView grid1;
    private RadioGroup radiogroup;
    /**
     * Set by the radio group listener: 0 for suoyou, 1 for yuangong, 2 for guanliyuan, 3 for
     * zidingyi. It is copied unchanged into TestBean.access. Only the value 3 makes the save path
     * validate the checkboxes and attach a list. It starts at 0 until a radio button is checked.
     */
    private int access=0;
    /**
     * bumenname and bumenid are paired by index, and so are yuangongname, yuangongid and
     * yuangongphoto. All five are replaced as a group by onActivityResult or by
     * Analysis1/Analysis11. They go back to WenjianjiagouActivity as extras when the settings text
     * is tapped, so the picker can start from the current selection.
     */
    private ArrayList<String> bumenname;
    private ArrayList<String> yuangongname;
    private ArrayList<Integer> bumenid;
    private ArrayList<Integer> yuangongid;
    private ArrayList<String> yuangongphoto;
    private TextView text;
    /**
     * Built with one CityItem per yuangong entry, in the same order as the yuangong lists. Its
     * size sets the width and column count in setGridView and setGridView1, and both grid adapters
     * hold this same list reference.
     */
    private List<CityItem> cityList = null;
    private CityItem item;
    /**
     * Holds the classify value of the last aps entry seen by Analysis1/Analysis11, because each
     * loop pass overwrites it. Afterwards, 0 fills the checkbox panel and 1 fills the checkbox3
     * panel. Any other value skips building the selection lists.
     */
    private int labelId1;
    /**
     * 0 until a picker result arrives or a record is prefilled, then 1. While it is 0, checking
     * checkbox or checkbox3 opens WenjianjiagouActivity at once with no extras. Once it is 1, the
     * picker opens only from the settings text, which passes the current lists. In create mode it
     * also lets a panel reuse the lists already picked.
     */
    private int dataLoaded=0;
    /**
     * The Bean2 entries sent as TestBean.list in custom mode. It is rebuilt from a picker result
     * or a prefilled record. At send time the question and password branches replace it with a
     * fresh one-entry list, so after such a send it no longer holds the earlier selection.
     */
    private ArrayList<Bean2> li;
    /**
     * A new PopupWindow is created on every accepted save tap. The handler and the cancel button
     * dismiss whichever one this field refers to last.
     */
    private PopupWindow popWin;
    private ProgressDialog progressDialog;

    /**
     * Written by a worker thread before it posts its message, then read by the handler. It holds
     * the body's "msgCode" as a string, which is "" when the key is absent or when the request
     * threw. The handler compares it with "300" to choose the failure toast.
     */
    private String msgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and inview must run before the record fetch. When the prefill
        // arrives, the radio and checkbox listeners are then already attached and react to the
        // programmatic checks.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xinjian);
        inview();
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        // Integer.valueOf throws NumberFormatException when the "out" extra is missing or not
        // numeric. Callers must therefore always pass it as a digit string; inview,
        // initPopuptWindow, xinjian and the Analysis methods parse it the same way.
        int out= Integer.valueOf(out1);
        // Only 3 and 2 start a prefill fetch and retitle the screen. For any other value the title
        // keeps its layout text and the form starts empty.
        if (out == 3) {
            bianjichaxun();
            text.setText("编辑文件");
        } else if (out == 2) {
            bianjichaxun1();
            text.setText("编辑文件夹");
        }
    }

    private void inview() {
        text=(TextView)findViewById(R.id.text);
        text_fanhui=(TextView)findViewById(R.id.text_fanhui);
        kejianshezhi=(TextView)findViewById(R.id.kejianshezhi);
        xianzhishezhi=(TextView)findViewById(R.id.xianzhishezhi);
        // The back text runs the normal back handling and then calls finish, so the activity
        // closes without saving.
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XinjianActivity.this.onBackPressed();
                XinjianActivity.this.finish();
            }
        });
        list=(ListViewForScrollView)findViewById(R.id.list);
        adapter=new MyAdapter(this);
        list.setAdapter(adapter);
        grid=(GridView)findViewById(R.id.grid);
        list1=(ListViewForScrollView)findViewById(R.id.list1);
        adapter1=new MyAdapter1(this);
        list1.setAdapter(adapter1);
        grid1=(GridView)findViewById(R.id.grid1);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        radiogroup=(RadioGroup)findViewById(R.id.radiogroup);
        // Only the zidingyi button shows the scroll view with the four checkbox panels. The other
        // three hide it but leave the checkbox states and lists untouched, and the save path
        // ignores them unless access is 3.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.yuangong:
                        access=1;
                        scrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.guanliyuan:
                        access=2;
                        scrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.suoyou:
                        access=0;
                        scrollView.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.zidingyi:
                        access=3;
                        scrollView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        shang=(ImageView)findViewById(R.id.shang);
        shang1=(ImageView)findViewById(R.id.shang1);
        shang2=(ImageView)findViewById(R.id.shang2);
        shang3=(ImageView)findViewById(R.id.shang3);
        kejianyincang=(RelativeLayout)findViewById(R.id.kejianyincang);
        xianzhiyincang=(RelativeLayout)findViewById(R.id.xianzhiyincang);
        huidayincang=(RelativeLayout)findViewById(R.id.huidayincang);
        mimayincang=(RelativeLayout)findViewById(R.id.mimayincang);
        ed_daan=(EditText)findViewById(R.id.ed_daan);
        ed_wenti=(EditText)findViewById(R.id.ed_wenti);
        ed_mima=(EditText)findViewById(R.id.ed_mima);
        checkbox=(CheckBox)findViewById(R.id.checkbox);
        checkbox1=(CheckBox)findViewById(R.id.checkbox1);
        checkbox2=(CheckBox)findViewById(R.id.checkbox2);
        checkbox3=(CheckBox)findViewById(R.id.checkbox3);
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        // The value is read again into a final local so the checkbox listeners below can capture
        // it. In those listeners, only out 1 (create) reuses previously picked lists when a panel
        // is reopened.
        final int out= Integer.valueOf(out1);
        // The four checkboxes behave like expandable, mutually exclusive sections. Checking one
        // unchecks the other three, turns its arrow up and shows its panel. This one also wires
        // the kejianshezhi text to the picker with request code 0. Unchecking hides the panel,
        // restores the arrow and turns the text into a no-op.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    // In create mode, after the user picked in the checkbox3 panel and then
                    // switched here, the same bumenname and cityList are shown in this panel.
                    // dataLoaded becomes 1 in create mode only in onActivityResult, which builds
                    // cityList in the same call, so cityList is set when this runs.
                    if(out==1&&dataLoaded==1){
                        adapter.setdata(bumenname);
                        setGridView(cityList.size());
                    }
                    // Each setChecked(false) fires that box's listener only if it was checked. The
                    // false branches only hide panels and never check or uncheck other boxes, so
                    // the calls do not cascade back here.
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    shang.setImageResource(R.drawable.arrowup);
                    kejianyincang.setVisibility(View.VISIBLE);
                    kejianshezhi.setClickable(true);
                    kejianshezhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The current selection lists go to the picker as extras, so it can
                            // open with them preselected. The result comes back in
                            // onActivityResult under request code 0, which stamps classify 0 on
                            // the rebuilt li.
                            Intent intent =new Intent(XinjianActivity.this,WenjianjiagouActivity.class);
                            intent.putIntegerArrayListExtra("bumenid",bumenid);
                            intent.putStringArrayListExtra("bumenname",bumenname);
                            intent.putIntegerArrayListExtra("yuangongid",yuangongid);
                            intent.putStringArrayListExtra("yuangongname",yuangongname);
                            intent.putStringArrayListExtra("yuangongphoto",yuangongphoto);
                            startActivityForResult(intent,0);
                        }
                    });
                    // With nothing picked or loaded yet, the picker opens as soon as the box is
                    // checked, without extras. Because the Analysis methods set dataLoaded to 1
                    // before checking boxes, a prefill does not open the picker.
                    if(dataLoaded==0){
                        Intent intent =new Intent(XinjianActivity.this,WenjianjiagouActivity.class);
                        startActivityForResult(intent,0);
                    }
                }else {
                    kejianshezhi.setClickable(false);
                    // An empty listener replaces the picker launcher, so a tap on the hidden text
                    // does nothing even if the view gets clicked.
                    kejianshezhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    shang.setImageResource(R.drawable.arrow1);
                    kejianyincang.setVisibility(View.GONE);
                }
            }
        });
        // Question-and-answer section: it only toggles huidayincang and the arrow. Its fields are
        // read at save time into a classify 3 Bean2.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    shang1.setImageResource(R.drawable.arrowup);
                    checkbox.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    huidayincang.setVisibility(View.VISIBLE);
                }else{
                    shang1.setImageResource(R.drawable.arrow1);
                    huidayincang.setVisibility(View.GONE);
                }
            }
        });
        // Password section: it toggles mimayincang. ed_mima is read at save time into a classify 2
        // Bean2.
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    shang2.setImageResource(R.drawable.arrowup);
                    checkbox.setChecked(false);
                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                    mimayincang.setVisibility(View.VISIBLE);
                }else{
                    shang2.setImageResource(R.drawable.arrow1);
                    mimayincang.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors the checkbox listener for the second selection panel, using adapter1, grid1,
        // xianzhishezhi and request code 1. onActivityResult stamps classify 1 on the entries it
        // builds for this panel.
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    if(out==1&&dataLoaded==1){
                        adapter1.setdata(bumenname);
                        setGridView1(cityList.size());
                    }
                    shang3.setImageResource(R.drawable.arrowup);
                    checkbox.setChecked(false);
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    xianzhiyincang.setVisibility(View.VISIBLE);
                    xianzhishezhi.setClickable(true);
                    xianzhishezhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent =new Intent(XinjianActivity.this,WenjianjiagouActivity.class);
                            intent.putIntegerArrayListExtra("bumenid",bumenid);
                            intent.putStringArrayListExtra("bumenname",bumenname);
                            intent.putIntegerArrayListExtra("yuangongid",yuangongid);
                            intent.putStringArrayListExtra("yuangongname",yuangongname);
                            intent.putStringArrayListExtra("yuangongphoto",yuangongphoto);
                            startActivityForResult(intent,1);
                        }
                    });
                    if(dataLoaded==0) {
                        Intent intent = new Intent(XinjianActivity.this, WenjianjiagouActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }else {
                    xianzhishezhi.setClickable(false);
                    xianzhishezhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    shang3.setImageResource(R.drawable.arrow1);
                    xianzhiyincang.setVisibility(View.GONE);
                }
            }
        });
        name=(EditText)findViewById(R.id.name);
        baocun=(Button)findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty name is rejected; a name of only spaces passes. No popup
                // is created on rejection.
                if(name.getText().toString().equals("")) {
                    Toast.makeText(XinjianActivity.this, "文件夹不能为空 ", Toast.LENGTH_SHORT).show();
                }else {
                    // Only custom mode is validated further. For access 0–2 the confirmation popup
                    // opens directly, and the request builders attach no list.
                    if (access == 3) {
                        if (checkbox.isChecked() == false &&
                                checkbox1.isChecked() == false &&
                                checkbox2.isChecked() == false &&
                                checkbox3.isChecked() == false) {
                            Toast.makeText(XinjianActivity.this, "请选择一项权限 ", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The else-if chain checks only the first checked box. Because
                            // checking one box unchecks the others, normally at most one is
                            // checked here.
                            if (checkbox.isChecked() == true) {
                                // The non-short-circuit & evaluates both counts, and the save is
                                // blocked only when both the list and the grid are empty.
                                // grid.getCount() is 0 while no grid adapter has been set yet. For
                                // example, one bumen and no yuangong gives 1 and 0, so the save
                                // continues.
                                if (adapter.getCount() == 0 & grid.getCount() == 0) {
                                    Toast.makeText(XinjianActivity.this, "请选择可见部门或者员工", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (checkbox1.isChecked() == true) {
                                if (ed_wenti.getText().toString().equals("")) {
                                    Toast.makeText(XinjianActivity.this, "请输入问题", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (ed_daan.getText().toString().equals("")) {
                                    Toast.makeText(XinjianActivity.this, "请输入答案", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (checkbox2.isChecked() == true) {
                                if (ed_mima.getText().toString().equals("")) {
                                    Toast.makeText(XinjianActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (checkbox3.isChecked() == true) {
                                if (adapter1.getCount() == 0 & grid1.getCount() == 0) {
                                    Toast.makeText(XinjianActivity.this, "请选择限制部门或者员工", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }

                    // The request does not start here. It starts only when the user confirms in
                    // the popup, which is centred over the whole window.
                    initPopuptWindow();
                    popWin.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
      });
        ca=(ImageView)findViewById(R.id.ca);
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name.setText("");
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ca.setVisibility(View.VISIBLE);
                }else{
                    ca.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The window alpha applies to the whole activity window, so 0.6 dims everything behind the
        // popup. poponDismissListener sets it back to 1 whenever the popup closes, whether from
        // quxiao, the handler or the system.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    protected void initPopuptWindow() {
        // Builds the confirmation popup from pop_queding. It is full width, as tall as its
        // content, and focusable, and it allows the soft keyboard, resizing content for it. The
        // prompt text follows the same "out" mapping that queding uses to choose the request.
        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.pop_queding, null, false);

        popWin = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setAnimationStyle(R.style.PopupAnimation);
        // update applies the settings above to the new popup. backgroundAlpha then dims the
        // screen, and the dismiss listener is attached so the dimming is undone however the popup
        // goes away.
        popWin.update();
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());

        Button quxiao=(Button)popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        TextView yuju=(TextView)popupWindow_view.findViewById(R.id.yuju);
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        final int out= Integer.valueOf(out1);
        // 2 and 3 get edit prompts; every other value, 1 included, gets the create prompt,
        // matching the xinjian fallback below.
        if (out == 2) {
            yuju.setText("你确定要编辑文件夹吗？");
        } else if (out == 3) {
            yuju.setText("你确定要编辑文件吗？");
        }else {
            yuju.setText("你确定要创建文件夹吗？");
        }
        Button queding=(Button)popupWindow_view.findViewById(R.id.queding);
        // Confirming shows a progress dialog and starts one background request. The popup stays up
        // until the handler dismisses it along with the dialog. A second tap starts another
        // request and replaces the progressDialog field, and the handler dismisses only the dialog
        // the field refers to last.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = ProgressDialog.show(XinjianActivity.this, "",
                        "正在加载中...");
                if (out == 2) {
                    bianji();
                } else if (out == 3) {
                    bianjiwenjian();
                }else {
                    xinjian();
                }
            }
        });
    }
    /**
     * This POSTs a JSON TestBean to App.jiekou + "file/addDir" on a new thread. A body "code" of
     * 200 sends message 2, any other code sends message 1. A non-200 HTTP status or any exception
     * also sends message 1.
     */
    public void xinjian() {
        // The request runs on its own thread because Android forbids network I/O on the main
        // thread. All results reach the UI only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL m = null;
                HttpURLConnection urlConnection = null;
                OutputStream out = null;
                BufferedWriter writer = null;
                String path = App.jiekou+"file/addDir";
                TestBean bean = new TestBean();
                try {
                    m = new URL(path);
                    urlConnection = (HttpURLConnection) m.openConnection();
                    //设置请求的超时时间
                    urlConnection.setConnectTimeout(3000);
                    // Connect and read each time out after 3000 ms. A timeout throws into the
                    // catch block and is reported like any other failure, with message 1 and an
                    // empty msgCode.
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    //设置请求的方式
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    //连接
                    urlConnection.connect();
                    // The saved "id" and "companyId" come from the "config" preferences and fall
                    // back to 0 when they are absent.
                    SharedPreferences share = getSharedPreferences("config", MODE_PRIVATE);
                    int id = share.getInt("id",0);
                    int companyId=share.getInt("companyId",0);
                    Intent intent = getIntent();
                    String out1 = intent.getStringExtra("out");
                    int out2= Integer.valueOf(out1);
                    bean.setClientId(id);
                    bean.setCompanyId(companyId);
                    bean.setAccess(access);
                    bean.setName(name.getText().toString());
                    // An "out" of 1 marks a top-level folder, so parentId is -1. Any other value
                    // that reaches xinjian needs the "name" and "id" extras, and "id" must parse
                    // as an integer, or the catch reports a failure.
                    if (out2 == 1) {
                        bean.setParentId(-1);
                    } else {
                        String name= intent.getStringExtra("name");
                        String id1=intent.getStringExtra("id");
                        int id2 = Integer.valueOf(id1);
                        bean.setParentName(name);
                        bean.setParentId(id2);
                    }
                    // list is only set in custom mode. For access 0, 1 and 2 it stays null, and
                    // Gson leaves null fields out of the JSON by default. Question and answer go
                    // as classify 3 and a password as classify 2. checkbox and checkbox3 reuse li
                    // as filled by onActivityResult or by the Analysis methods, as classify 0 and 1.
                    if (access == 3) {
                        if (checkbox1.isChecked()==true) {
                            // Each send builds a fresh one-entry list, so repeated saves do not
                            // stack entries. Example: question "q" and answer "a" give list
                            // [{classify 3, question "q", answer "a"}].
                            li= new ArrayList<>();
                            Bean2 m1 = new Bean2();
                            m1.setQuestion(ed_wenti.getText().toString());
                            m1.setAnswer(ed_daan.getText().toString());
                            m1.setClassify(3);
                            li.add(m1);
                            bean.setList(li);
                        }else if (checkbox.isChecked()==true){
                            // Example: li built under request code 1 as [{objType 0, objId 5,
                            // classify 1}] is sent here as [{objType 0, objId 5, classify 0}] once
                            // checkbox is the checked box. Entries are modified in place, so li
                            // keeps classify 0 afterwards.
                            if (li != null) {
                                for (Bean2 b : li) {
                                    b.setClassify(0);
                                }
                            }
                            bean.setList(li);
                        } else if (checkbox2.isChecked()==true){
                            li= new ArrayList<>();
                            Bean2 m1 = new Bean2();
                            m1.setPassword(ed_mima.getText().toString());
                            m1.setClassify(2);
                            li.add(m1);
                            bean.setList(li);
                        } else if (checkbox3.isChecked()==true){
                            if (li != null) {
                                for (Bean2 b : li) {
                                    b.setClassify(1);
                                }
                            }
                            bean.setList(li);
                        }
                    }
                    Gson gson = new Gson();
                    // Gson writes the TestBean fields by their declared names. The int fields are
                    // always present, with 0 when unset, while parentName and list appear only
                    // when non-null.
                    String json = gson.toJson(bean);
                    //最重要的一点：向服务器投递数据
                    out = urlConnection.getOutputStream();
                    // The writer is flushed before the underlying stream is closed. Without the
                    // flush, buffered JSON characters could be lost and the server would receive a
                    // truncated body.
                    writer = new BufferedWriter(new OutputStreamWriter(out));
                    writer.write(json);
                    writer.flush();
                    out.close();
                    writer.close();
                    // Only HTTP 200 has its body read. Other statuses go to the catch block,
                    // which reports a failure to the handler.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuffer sbf = new StringBuffer();
                        String temp = null;
                        // readLine drops the line breaks, so the lines are joined directly. That
                        // does not affect JSON parsing of the body.
                        while ((temp = reader.readLine()) != null) {
                            sbf.append(temp);
                        }
                        inputStream.close();
                        reader.close();
                        Log.i("chenggong", sbf.toString());
                        JSONObject object = null;
                        object = new JSONObject(sbf.toString());
                        // getInt throws when "code" is missing or not a number, so such a body
                        // goes to the catch and counts as a failure. msgCode is stored before the
                        // message is sent, so the handler reads this response's value.
                        int code = object.getInt("code");
                        msgCode =object.optString("msgCode");
                        if(code==200){
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    } else {
                        throw new Exception("HTTP " + responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The reset keeps the handler from reusing a "300" left by an earlier attempt,
                    // so a network failure always shows the generic failure toast.
                    msgCode = "";
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } finally {
                    urlConnection.disconnect();
                }
            }
        }).start();
    }
    /**
     * Same request flow as xinjian, but sent to file/editDir with the record id from the "id"
     * extra and clientId. companyId and parentId stay 0, and parentName is left out. Success posts
     * message 4 and any failure posts 3, so the handler shows the edit toasts.
     */
    public void bianji() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL m = null;
                HttpURLConnection urlConnection = null;
                OutputStream out = null;
                BufferedWriter writer = null;
                String path = App.jiekou+"file/editDir";
                TestBean bean = new TestBean();
                try {
                    m = new URL(path);
                    urlConnection = (HttpURLConnection) m.openConnection();
                    //设置请求的超时时间
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    //设置请求的方式
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    //连接
                    urlConnection.connect();
                    SharedPreferences share = getSharedPreferences("config", MODE_PRIVATE);
                    int id =share.getInt("id",0);
                    Intent intent = getIntent();
                    String id1 = intent.getStringExtra("id");
                    int id2 = Integer.valueOf(id1);
                    bean.setId(id2);
                    bean.setClientId(id);
                    bean.setAccess(access);
                    bean.setName(name.getText().toString());
                    // li is sent as stored, with no restamping. Its classify values come from the
                    // request code of the last picker result (0 or 1) or from the server values
                    // copied in Analysis11.
                    if (access == 3) {
                        if (checkbox1.isChecked()==true) {
                            li= new ArrayList<>();
                            Bean2 m1 = new Bean2();
                            m1.setQuestion(ed_wenti.getText().toString());
                            m1.setAnswer(ed_daan.getText().toString());
                            m1.setClassify(3);
                            li.add(m1);
                            bean.setList(li);
                        } else if (checkbox.isChecked()==true){
                            bean.setList(li);
                        } else if (checkbox2.isChecked()==true){
                            li= new ArrayList<>();
                            Bean2 m1 = new Bean2();
                            m1.setPassword(ed_mima.getText().toString());
                            m1.setClassify(2);
                            li.add(m1);
                            bean.setList(li);
                        } else if (checkbox3.isChecked()==true){
                            bean.setList(li);
                        }
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(bean);
                    //最重要的一点：向服务器投递数据
                    out = urlConnection.getOutputStream();
                    writer = new BufferedWriter(new OutputStreamWriter(out));
                    writer.write(json);
                    writer.flush();
                    out.close();
                    writer.close();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuffer sbf = new StringBuffer();
                        String temp = null;
                        while ((temp = reader.readLine()) != null) {
                            sbf.append(temp);
                        }
                        inputStream.close();
                        reader.close();
                        Log.i("chenggong", sbf.toString());
                        JSONObject object = null;
                        object = new JSONObject(sbf.toString());
                        int code = object.getInt("code");
                        msgCode =object.optString("msgCode");
                        if(code==200){
                            Message message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } else {
                        throw new Exception("HTTP " + responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgCode = "";
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                } finally {

                    urlConnection.disconnect();

                }
            }
        }).start();
    }
    /**
     * Identical to bianji apart from the file/editFile endpoint. It reuses message codes 3 and 4,
     * so file and folder edits share the same toasts and success path.
     */
    public void bianjiwenjian() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL m = null;
                HttpURLConnection urlConnection = null;
                OutputStream out = null;
                BufferedWriter writer = null;
                String path = App.jiekou+"file/editFile";
                TestBean bean = new TestBean();
                try {
                    m = new URL(path);
                    urlConnection = (HttpURLConnection) m.openConnection();
                    //设置请求的超时时间
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    //设置请求的方式
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    //连接
                    urlConnection.connect();
                    SharedPreferences share = getSharedPreferences("config", MODE_PRIVATE);
                    int id =share.getInt("id",0);
                    Intent intent = getIntent();
                   String id1 = intent.getStringExtra("id");
                    int id2 = Integer.valueOf(id1);
                    bean.setId(id2);
                    bean.setClientId(id);
                    bean.setAccess(access);
                    bean.setName(name.getText().toString());
                    if (access == 3) {
                        if (checkbox1.isChecked()==true) {
                            li= new ArrayList<>();
                            Bean2 m1 = new Bean2();
                            m1.setQuestion(ed_wenti.getText().toString());
                            m1.setAnswer(ed_daan.getText().toString());
                            m1.setClassify(3);
                            li.add(m1);
                            bean.setList(li);
                        } else if (checkbox.isChecked()==true){
                            bean.setList(li);
                        } else if (checkbox2.isChecked()==true){
                            li= new ArrayList<>();
                            Bean2 m1 = new Bean2();
                            m1.setPassword(ed_mima.getText().toString());
                            m1.setClassify(2);
                            li.add(m1);
                            bean.setList(li);
                        } else if (checkbox3.isChecked()==true){
                            bean.setList(li);
                        }
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(bean);
                    //最重要的一点：向服务器投递数据
                    out = urlConnection.getOutputStream();
                    writer = new BufferedWriter(new OutputStreamWriter(out));
                    writer.write(json);
                    writer.flush();
                    out.close();
                    writer.close();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuffer sbf = new StringBuffer();
                        String temp = null;
                        while ((temp = reader.readLine()) != null) {
                            sbf.append(temp);
                        }
                        inputStream.close();
                        reader.close();
                        Log.i("chenggong", sbf.toString());
                        JSONObject object = null;
                        object = new JSONObject(sbf.toString());
                        int code = object.getInt("code");
                        msgCode = object.optString("msgCode");
                        if (code == 200) {
                            Message message = new Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } else {
                        throw new Exception("HTTP " + responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msgCode = "";
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                } finally {
                    urlConnection.disconnect();
                }
            }
        }).start();
    }
    /**
     * Fetches the file record to prefill the form. Example: extra "id" "42" posts the JSON body
     * {"id":42} to file/fileInfo. A successful body goes to Analysis1, where a JSONException is
     * only printed and leaves the form partly filled. A request error is only logged, leaving the
     * form empty and dataLoaded at 0.
     */
    public void bianjichaxun(){
        JSONObject js_request = new JSONObject();
    Intent intent = getIntent();
    String out1 = intent.getStringExtra("id");
    int id = Integer.valueOf(out1);
    try {
        js_request.put("id",id);
    } catch (JSONException e1) {
        e1.printStackTrace();
    }
    org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou+"file/fileInfo");
    params.setAsJsonContent(true);
    params.setBodyContent(js_request.toString());
    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String s) {
            Log.i("chenggong", s.toString());
            try {
                Analysis1(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onError(Throwable throwable, boolean b) {
            Log.i("shibai", throwable.toString());
        }
        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException e) {
        }
        @Override
        public void onFinished() {
        }
    });
}
    /**
     * Folder counterpart of bianjichaxun: it posts the same {"id": n} body to file/dirInfo and
     * hands a successful body to Analysis11. Errors are logged only.
     */
    public void bianjichaxun1(){
        JSONObject js_request = new JSONObject();
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("id");
        int id = Integer.valueOf(out1);
        try {
            js_request.put("id",id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(App.jiekou+"file/dirInfo");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("chenggong", s.toString());
                try {
                    Analysis11(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("shibai", throwable.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * The raw aps objects from the latest Analysis call, kept so the second pass can read objType,
     * objId, name, realName, photo and classify per entry.
     */
    private List<JSONObject> list2 =null;
    public void Analysis1(String jsonStr) throws JSONException {
        // The body must contain fileInfo with objects fi and aps; a missing key throws before any
        // view changes. Only fi's name and access affect the form here, and only when "out" is 3.
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonObject = json.getJSONObject("fileInfo");
        JSONObject fi =jsonObject.getJSONObject("fi");
        String newName=fi.optString("newName");
        String fileFormat=fi.optString("fileFormat");
        String fileSize=fi.optString("fileSize");
        String name1=fi.optString("name");
        String remark=fi.optString("remark");
        int classify=fi.optInt("classify");
        int id=fi.optInt("id");
        int dirId=fi.optInt("dirId");
        int companyId=fi.optInt("companyId");
        int category=fi.optInt("category");
        int createBy=fi.optInt("createBy");
        // This local shadows the access field. The field is still updated, because
        // radiogroup.check fires the radio listener whenever the checked id changes, which also
        // shows or hides the scroll view. A value outside 0–3 checks nothing and leaves the field
        // as it was.
        final int access=fi.optInt("access");
        int dfType=fi.optInt("dfType");
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        final int out= Integer.valueOf(out1);
        if (out == 3) {
            // dataLoaded must be 1 before the checkboxes are checked below. Otherwise the checkbox
            // and checkbox3 listeners would open WenjianjiagouActivity as soon as the saved record
            // is applied.
            dataLoaded=1;
            if (access == 0) {
                radiogroup.check(R.id.suoyou);
            } else if (access == 1) {
                radiogroup.check(R.id.yuangong);
            } else if (access == 2) {
                radiogroup.check(R.id.guanliyuan);
            } else if (access == 3) {
                radiogroup.check(R.id.zidingyi);
            }
            name.setText(name1);
        }
        JSONArray jsonArray1=jsonObject.getJSONArray("aps");
        list2=new ArrayList<JSONObject>();
        // Each aps entry checks the box matching its classify and fills the password or question
        // fields. Checking a box already checked fires nothing. When entries carry different
        // classify values, each later check unchecks the earlier box through its listener, so the
        // last entry's section stays open.
        for (int i = 0; i < jsonArray1.length(); i++) {
            final JSONObject name = jsonArray1.getJSONObject(i);
            String answer=name.optString("answer");
            String question=name.optString("question");
            String name2=name.optString("name");
            String password=name.optString("password");
            String photo=name.optString("photo");
            int classify1=name.optInt("classify");
            labelId1=name.optInt("classify");
            int dfId=name.optInt("dfId");
            int objId=name.optInt("objId");
            int id1=name.optInt("id");
            int objType=name.optInt("objType");
            int companyId1=name.optInt("companyId");
            int type=name.optInt("type");
            list2.add(name);
            if (classify1 == 0) {
                checkbox.setChecked(true);
            }else if (classify1 == 1) {
                checkbox3.setChecked(true);
            }else if (classify1 == 2) {
                checkbox2.setChecked(true);
                ed_mima.setText(password);
            }else if (classify1 == 3) {
                checkbox1.setChecked(true);
                ed_wenti.setText(question);
                ed_daan.setText(answer);
            }
        }
        // Example: aps [{classify 1, objType 0, objId 4, name "A"}, {classify 1, objType 1, objId
        // 8, realName "B", photo "p"}] gives bumenname ["A"], bumenid [4], cityList with one item
        // "B", and li with two entries of classify 1. Then setGridView1(1) runs and adapter1 shows
        // "A". An empty aps skips this block.
        if(labelId1 == 0||labelId1 == 1 ){
            if(list2.size()!=0) {
                bumenname = new ArrayList<String>();
                yuangongname = new ArrayList<String>();
                yuangongphoto = new ArrayList<String>();
                cityList = new ArrayList<CityItem>();
                bumenid = new ArrayList<Integer>();
                yuangongid = new ArrayList<Integer>();
                li = new ArrayList<Bean2>();
                for (int i = 0; i < list2.size(); i++) {
                    // objType 0 entries are read as bumen entries with "name". Every other objType
                    // is read as a yuangong entry with "realName" and "photo". All entries also go
                    // into li with their server classify.
                    if (list2.get(i).optInt("objType") == 0) {
                        bumenname.add(list2.get(i).optString("name"));
                        bumenid.add(list2.get(i).optInt("objId"));
                        Bean2 bean = new Bean2();
                        bean.setObjType(list2.get(i).optInt("objType"));
                        bean.setObjId(list2.get(i).optInt("objId"));
                        bean.setClassify(list2.get(i).optInt("classify"));
                        li.add(bean);
                    } else {
                        item = new CityItem();
                        item.setCityName(list2.get(i).optString("realName"));
                        item.setPhoto(list2.get(i).optString("photo"));
                        item.setEmpId(list2.get(i).optInt("objId"));
                        yuangongid.add(list2.get(i).optInt("objId"));
                        yuangongname.add(list2.get(i).optString("realName"));
                        yuangongphoto.add(list2.get(i).optString("photo"));
                        cityList.add(item);
                        Bean2 bean = new Bean2();
                        bean.setObjType(list2.get(i).optInt("objType"));
                        bean.setObjId(list2.get(i).optInt("objId"));
                        bean.setClassify(list2.get(i).optInt("classify"));
                        li.add(bean);
                    }
                }
                if(labelId1 == 0){
                    setGridView(cityList.size());
                    adapter.setdata(bumenname);
                }else {
                    setGridView1(cityList.size());
                    adapter1.setdata(bumenname);
                }
            }
        }
    }
    /**
     * Same prefill as Analysis1, but it reads dirInfo.di and dirInfo.aps and applies name and
     * access only when "out" is 2. The list-building pass, including the labelId1 choice between
     * the two panels, matches Analysis1.
     */
    public void Analysis11(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        JSONObject jsonObject = json.getJSONObject("dirInfo");
        JSONObject fi =jsonObject.getJSONObject("di");
        String newName=fi.optString("newName");
        String fileFormat=fi.optString("fileFormat");
        String fileSize=fi.optString("fileSize");
        String name1=fi.optString("name");
        String remark=fi.optString("remark");
        int classify=fi.optInt("classify");
        int id=fi.optInt("id");
        int dirId=fi.optInt("dirId");
        int companyId=fi.optInt("companyId");
        int category=fi.optInt("category");
        int createBy=fi.optInt("createBy");
        final int access=fi.optInt("access");
        int dfType=fi.optInt("dfType");
        Intent intent = getIntent();
        String out1 = intent.getStringExtra("out");
        final int out= Integer.valueOf(out1);
        if (out == 2) {
            dataLoaded=1;
            if (access == 0) {
                radiogroup.check(R.id.suoyou);
            } else if (access == 1) {
                radiogroup.check(R.id.yuangong);
            } else if (access == 2) {
                radiogroup.check(R.id.guanliyuan);
            } else if (access == 3) {
                radiogroup.check(R.id.zidingyi);
            }
            name.setText(name1);
        }
        JSONArray jsonArray1=jsonObject.getJSONArray("aps");
        list2=new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray1.length(); i++) {
            final JSONObject name = jsonArray1.getJSONObject(i);
            String answer=name.optString("answer");
            String question=name.optString("question");
            String name2=name.optString("name");
            String password=name.optString("password");
            String photo=name.optString("photo");
            int classify1=name.optInt("classify");
            labelId1=name.optInt("classify");
            int dfId=name.optInt("dfId");
            int objId=name.optInt("objId");
            int id1=name.optInt("id");
            int objType=name.optInt("objType");
            int companyId1=name.optInt("companyId");
            int type=name.optInt("type");
            list2.add(name);
            if (classify1 == 0) {
                checkbox.setChecked(true);
            }else if (classify1 == 1) {
                checkbox3.setChecked(true);
            }else if (classify1 == 2) {
                checkbox2.setChecked(true);
                ed_mima.setText(password);
            }else if (classify1 == 3) {
                checkbox1.setChecked(true);
                ed_wenti.setText(question);
                ed_daan.setText(answer);
            }
        }
        // As in Analysis1, 0 fills the first panel and 1 takes the else branch and fills adapter1
        // and grid1.
        if(labelId1 == 0||labelId1 == 1 ){
            if(list2.size()!=0) {
                bumenname = new ArrayList<String>();
                cityList = new ArrayList<CityItem>();
                bumenid = new ArrayList<Integer>();
                yuangongname = new ArrayList<String>();
                yuangongphoto = new ArrayList<String>();
                yuangongid = new ArrayList<Integer>();
                li = new ArrayList<Bean2>();
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).optInt("objType") == 0) {
                        bumenname.add(list2.get(i).optString("name"));
                        bumenid.add(list2.get(i).optInt("objId"));
                        Bean2 bean = new Bean2();
                        bean.setObjType(list2.get(i).optInt("objType"));
                        bean.setObjId(list2.get(i).optInt("objId"));
                        bean.setClassify(list2.get(i).optInt("classify"));
                        li.add(bean);
                    } else {
                        item = new CityItem();
                        item.setCityName(list2.get(i).optString("realName"));
                        item.setPhoto(list2.get(i).optString("photo"));
                        item.setEmpId(list2.get(i).optInt("objId"));
                        yuangongid.add(list2.get(i).optInt("objId"));
                        yuangongname.add(list2.get(i).optString("realName"));
                        yuangongphoto.add(list2.get(i).optString("photo"));
                        cityList.add(item);
                        Bean2 bean = new Bean2();
                        bean.setObjType(list2.get(i).optInt("objType"));
                        bean.setObjId(list2.get(i).optInt("objId"));
                        bean.setClassify(list2.get(i).optInt("classify"));
                        li.add(bean);
                    }
                }
            if(labelId1 == 0){
                setGridView(cityList.size());
                adapter.setdata(bumenname);
            }else {
                setGridView1(cityList.size());
                adapter1.setdata(bumenname);
            }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the picker closes without setting a result, leaves every list
        // unchanged. resultCode is not checked. The request code tells which panel launched the
        // picker: 0 for checkbox and 1 for checkbox3.
        if (data != null){
            switch (requestCode) {
                case 0:
                    // li is rebuilt with bumen entries first, then yuangong entries, all with
                    // classify 0. Example: bumenid [5] and yuangongid [7, 9] give [{0,5,0},
                    // {1,7,0}, {1,9,0}] as (objType, objId, classify).
                    li = new ArrayList<Bean2>();
                    dataLoaded=1;
                    Bundle bundle2 = data.getExtras();
                    bumenname = bundle2.getStringArrayList("bumenname");
                    bumenid = bundle2.getIntegerArrayList("bumenid");
                    for(int i=0;i<bumenid.size();i++){
                        Bean2 bean=new Bean2();
                        bean.setObjType(0);
                        bean.setObjId(bumenid.get(i));
                        bean.setClassify(0);
                        li.add(bean);
                    }
                    adapter.setdata(bumenname);
                    yuangongphoto = bundle2.getStringArrayList("yuangongphoto");
                    yuangongname = bundle2.getStringArrayList("yuangongname");
                    yuangongid = bundle2.getIntegerArrayList("yuangongid");
                    cityList = new ArrayList<CityItem>();
                    // The loop runs over yuangongname.size() and indexes yuangongphoto and
                    // yuangongid with the same i. The picker must therefore return the three
                    // yuangong lists with equal lengths and matching order.
                    for (int i=0;i<yuangongname.size();i++) {
                        item = new CityItem();
                        item.setCityName(yuangongname.get(i));
                        item.setPhoto(yuangongphoto.get(i));
                        item.setEmpId(yuangongid.get(i));
                        cityList.add(item);
                    }
                    for (int i=0;i<yuangongid.size();i++) {
                        Bean2 bean=new Bean2();
                        bean.setObjType(1);
                        bean.setObjId(yuangongid.get(i));
                        bean.setClassify(0);
                        li.add(bean);
                    }
                    setGridView(cityList.size());
                    break;
                case 1:
                    // Same rebuild as case 0, but every Bean2 gets classify 1, and the result goes
                    // to adapter1 and grid1 for the checkbox3 panel.
                    li = new ArrayList<Bean2>();
                    dataLoaded=1;
                    Bundle bundle3 = data.getExtras();
                    bumenname = bundle3.getStringArrayList("bumenname");
                    bumenid = bundle3.getIntegerArrayList("bumenid");
                    for(int i=0;i<bumenid.size();i++){
                        Bean2 bean=new Bean2();
                        bean.setObjType(0);
                        bean.setObjId(bumenid.get(i));
                        bean.setClassify(1);
                        li.add(bean);
                    }
                    adapter1.setdata(bumenname);
                    yuangongphoto = bundle3.getStringArrayList("yuangongphoto");
                    yuangongname = bundle3.getStringArrayList("yuangongname");
                    yuangongid = bundle3.getIntegerArrayList("yuangongid");
                    cityList = new ArrayList<CityItem>();
                    for (int i=0;i<yuangongname.size();i++) {
                        item = new CityItem();
                        item.setCityName(yuangongname.get(i));
                        item.setPhoto(yuangongphoto.get(i));
                        item.setEmpId(yuangongid.get(i));
                        cityList.add(item);
                    }
                    for (int i=0;i<yuangongid.size();i++) {
                        Bean2 bean=new Bean2();
                        bean.setObjType(1);
                        bean.setObjId(yuangongid.get(i));
                        bean.setClassify(1);
                        li.add(bean);
                    }
                    setGridView1(cityList.size());
                    break;
            }
        }
    }
    private void setGridView(int size1) {
        int size = size1;
        int length =100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Lays the grid out as a single row with one column per item. Example: size 3 at density
        // 2.0 gives a grid width of 3*100*2 = 600 px and a column width of 100*2/2 = 100 px. A
        // size of 0 gives a zero-width grid with 0 columns.
        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) (length*density/2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        grid.setLayoutParams(params);
        grid.setColumnWidth(itemWidth);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(size);

        // A new adapter is created on each call, and it holds the current cityList reference.
        // Rebuilding cityList elsewhere therefore shows up only after this method runs again.
        GridViewAdapter gridViewAdapter = new GridViewAdapter(getApplicationContext(), cityList);
        grid.setAdapter(gridViewAdapter);
    }

    /**
     * Shows the cityList entries in grid. It keeps the list reference given to it, getItem returns
     * null, and getItemId returns the position, so callers cannot read items back through the
     * adapter.
     */
    public class GridViewAdapter extends BaseAdapter
    {
        private List<CityItem> list = new ArrayList<CityItem>();
        private Context context;


        private LayoutInflater mInflater;

        public GridViewAdapter(Context _context, List<CityItem> _list)
        {
            super();
            list = _list;
            context = _context;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            return list.size();
        }

        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            // Inflates gridview1 only when no view is offered for reuse, storing the holder in the
            // tag. Recycled views get new text and a new image on each call.
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.gridview1, null);
                holder.tvCity = (TextView) convertView.findViewById(R.id.name);
                holder.im=(ImageView)convertView.findViewById(R.id.photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            CityItem city = list.get(position);
            holder.tvCity.setText(city.getCityName());
            String photo = city.getPhoto();
            // The xUtils image loader loads the photo value into the ImageView, cropped to a
            // circle and with GIF animation ignored.
            ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(holder.im, photo, options);
            return convertView;
        }
    }
    /**
     * View holder shared by GridViewAdapter and GridViewAdapter1, since both inflate gridview1
     * with the same name and photo views.
     */
    public class ViewHolder1{
        public TextView tvCity;
        public ImageView im;
    }

    /**
     * One selected yuangong entry for the grids. The display name comes from "realName" or a
     * picker name, the photo value is handed to the image loader, and empId holds the objId.
     */
    public class CityItem {
        private String cityName;
        private int empId;
        private String photo;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getEmpId() {
            return empId;
        }

        public void setEmpId(int empId) {
            this.empId = empId;
        }
    }

    private void setGridView1(int size1) {
        int size = size1;
        int length =100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Same sizing as setGridView, applied to grid1 with GridViewAdapter1. Example: size 2 at
        // density 1.5 gives a width of 300 px and a column width of 75 px.
        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) (length*density/2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        grid1.setLayoutParams(params);
        grid1.setColumnWidth(itemWidth);
        grid1.setStretchMode(GridView.NO_STRETCH);
        grid1.setNumColumns(size);

        GridViewAdapter1 gridViewAdapter1 = new GridViewAdapter1(getApplicationContext(), cityList);
        grid1.setAdapter(gridViewAdapter1);
    }

    /**
     * Same behaviour as GridViewAdapter, used for grid1 in the checkbox3 panel.
     */
    public class GridViewAdapter1 extends BaseAdapter
    {
        List<CityItem> list = new ArrayList<CityItem>();
        Context context;

        private LayoutInflater mInflater;

        public GridViewAdapter1(Context _context, List<CityItem> _list)
        {
            super();
            list = _list;
            context = _context;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            return list.size();
        }

        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1;
            if (convertView == null) {
                holder1 = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.gridview1, null);
                holder1.tvCity = (TextView) convertView.findViewById(R.id.name);
                holder1.im=(ImageView)convertView.findViewById(R.id.photo);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }

            CityItem city = list.get(position);
            holder1.tvCity.setText(city.getCityName());
            String photo = city.getPhoto();
           ImageOptions options = new ImageOptions.Builder().setIgnoreGif(true).setCircular(true).build();
            x.image().bind(holder1.im, photo, options);
            return convertView;
        }
    }
    /**
     * Shows bumenname entries in list. setdata stores the given list reference rather than a copy
     * and calls notifyDataSetChanged. getItem returns null and getItemId returns 0, so only the
     * row views reflect the data.
     */
    private class MyAdapter extends BaseAdapter {
        private List<String> arrayList=new ArrayList<>();
        private LayoutInflater mInflater;
        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( ArrayList<String> list1){
            arrayList=list1;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered. Otherwise it inflates list_wenjian_item
            // and keeps the holder in the tag. The badge text is set only for non-empty names, so
            // a recycled row showing an empty name keeps its previous badge text.
            ViewHolder holder=null;
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_wenjian_item, null);
                holder.bumen = (TextView)convertView.findViewById(R.id.bumen);
                holder.imageView39=(TextView)convertView.findViewById(R.id.imageView39);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.bumen.setText(arrayList.get(position).toString());
            String bumenText = holder.bumen.getText().toString();
            if(bumenText.length()!=0) {
                // first (up to) two characters of the department name
                holder.imageView39.setText(bumenText.substring(0, Math.min(2, bumenText.length())));
            }
            return convertView;
        }

    }
    /**
     * Same behaviour as MyAdapter, bound to list1 for the checkbox3 panel.
     */
    private class MyAdapter1 extends BaseAdapter {
        private List<String> arrayList=new ArrayList<>();
        private LayoutInflater mInflater;
        public MyAdapter1(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }
        public void setdata( ArrayList<String> list1){
            arrayList=list1;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_wenjian_item, null);
                holder.bumen = (TextView)convertView.findViewById(R.id.bumen);
                holder.imageView39=(TextView)convertView.findViewById(R.id.imageView39);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.bumen.setText(arrayList.get(position).toString());
            String bumenText = holder.bumen.getText().toString();
            if(bumenText.length()!=0) {
                // first (up to) two characters of the department name
                holder.imageView39.setText(bumenText.substring(0, Math.min(2, bumenText.length())));
            }
            return convertView;
        }

    }

    /**
     * Row holder shared by MyAdapter and MyAdapter1, caching the name view and the badge TextView
     * taken from each list_wenjian_item row.
     */
    public final class ViewHolder {
        public TextView bumen;
        public TextView imageView39;
    }
    /**
     * Request body for all three save endpoints, serialized by Gson from its package-private
     * fields. xinjian sets clientId, companyId, access, name and either parentId -1 or parentName
     * and parentId. The edit requests set id, clientId, access and name. toString leaves out
     * access and id.
     */
    class TestBean {
        int clientId;
        int access;
        int id;
        int companyId;
        int parentId;
        String parentName;
        List<Bean2> list;

        public int getAccess() {
            return access;
        }

        public void setAccess(int access) {
            this.access = access;
        }

        public int getClientId() {
            return clientId;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Bean2> getList() {
            return list;
        }

        public void setList(List<Bean2> list) {
            this.list = list;
        }

        String name;
        @Override
        public String toString() {
            return "bean{" +
                    "clientId=" + clientId +
                    ", parentId=" + parentId +
                    ", parentName='" + parentName + '\'' +
                    ", companyId=" + companyId +
                    ", name=" + name +
                    ", list=" + list +
                    '}';
        }
    }
    /**
     * One access entry. Classify 0 or 1 entries carry objType (0 for bumen, 1 for yuangong) and
     * objId. Classify 2 carries password, and classify 3 carries question and answer. Unset
     * strings stay null and Gson leaves them out, while unset ints are written as 0.
     */
    public class Bean2{
        private int classify;
        private int objType;
        private int objId;
        private String password;
        private String question;
        private String answer;
        @Override
        public String toString() {
            return "{" +
                    "classify=" + classify +
                    ", objType=" + objType +
                    ", objId=" + objId +
                    ", password='" + password + '\'' +
                    ", question='" + question + '\'' +
                    ", answer='" + answer + '\'' +
                    '}';
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }

        public int getObjType() {
            return objType;
        }

        public void setObjType(int objType) {
            this.objType = objType;
        }

        public int getObjId() {
            return objId;
        }

        public void setObjId(int objId) {
            this.objId = objId;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. This
     * field is set during activity construction on the main thread, so toasts, dialogs and finish
     * run there. Codes 1 and 3 are failures, 2 and 4 successes; 3 and 4 come from both edit
     * requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msgCode is "" or a server value at this point, never null, because every
                    // request path sets it before sending. "300" gets its own toast; any other
                    // value gets the generic one.
                    if(msgCode.equals("300")) {
                        Toast.makeText(XinjianActivity.this, "操作失败,该目录下已经存在相应名称！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(XinjianActivity.this, "创建失败！", Toast.LENGTH_LONG).show();
                    }
                    // popWin and progressDialog were both set by the confirmation path before the
                    // thread started, so both exist when a message arrives.
                    popWin.dismiss();
                    progressDialog.dismiss();
                    break;
                case 2:
                    popWin.dismiss();
                    progressDialog.dismiss();
                    Toast.makeText(XinjianActivity.this, "创建成功！", Toast.LENGTH_LONG).show();
                    // On success, an implicit broadcast with action "wenjianshuaxin" and no extras
                    // is sent before the activity finishes. Receivers registered for that action
                    // can then refresh.
                    Intent intent = new Intent("wenjianshuaxin");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 3:
                    if(msgCode.equals("300")) {
                        Toast.makeText(XinjianActivity.this, "操作失败,该目录下已经存在相应名称！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(XinjianActivity.this,"修改失败！", Toast.LENGTH_LONG).show();
                    }
                    popWin.dismiss();
                    progressDialog.dismiss();
                    break;
                case 4:
                    popWin.dismiss();
                    progressDialog.dismiss();
                    Toast.makeText(XinjianActivity.this,"修改成功！", Toast.LENGTH_LONG).show();
                    // Same success path as code 2 after an edit. The broadcast and finish follow
                    // the dismissals, so the dimmed background is restored before the screen
                    // closes.
                    Intent intent1 = new Intent("wenjianshuaxin");
                    sendBroadcast(intent1);
                    finish();
                    break;
            }
        }
    };
    /**
     * 弹出层消失事件监听
     *
     *
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full window opacity after the popup closes, undoing the 0.6 dimming from
            // initPopuptWindow.
            backgroundAlpha(1f);
        }

    }
}
