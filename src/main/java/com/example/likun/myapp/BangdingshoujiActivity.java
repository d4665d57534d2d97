/*
 * Lets the user enter a new phone number, checks it locally, asks for confirmation in a popup, and
 * then sends it to the server's change-phone endpoint. A click on huoqu checks that the field is
 * not empty and passes isPhoneNumberValid, then builds the popup with initPopuptWindow1 and shows
 * it. The popup's confirm button opens a progress dialog and calls getFromServer. Its callback
 * closes the dialog, and on success it also closes the popup and opens GenghuanwanchengActivity
 * with the number. The window is dimmed while the popup is open and goes back to full opacity when
 * it is dismissed.
 */
package com.example.likun.myapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.likun.App;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BangdingshoujiActivity extends AutoLayoutActivity {
    private TextView text_fanhui;
    private EditText ed_phone;
    private TextView huoqu;
    /**
     * Replaced by a new PopupWindow on every valid click; the request callback dismisses whichever
     * popup is current at that moment.
     */
    private PopupWindow popWin;
    /**
     * Created only when the confirm button is pressed, so it already exists before any request
     * callback runs; onError still checks it for null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdingshouji);
        inview();

    }

    private void inview() {
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        text_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        huoqu = (TextView) findViewById(R.id.huoqu);
        huoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = ed_phone.getText().toString();
                // An empty field is rejected before the format check, so the regex never sees an
                // empty string.
                if (ed_phone.getText().toString().equals("")) {
                    Toast.makeText(BangdingshoujiActivity.this, "号码不能为空 ",
                            Toast.LENGTH_SHORT).show();
                } else if (!isPhoneNumberValid(phoneNumber)){
                    Toast.makeText(BangdingshoujiActivity.this, "手机号格式不正确 ",
                            Toast.LENGTH_SHORT).show();
                }else {
                    // Each valid click builds a new popup, which is shown vertically centred in
                    // the clicked view's window.
                    initPopuptWindow1();
                    popWin.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
                }

            }
        });
    }


    /**
     * Sets the window's alpha from 0.0 (transparent) to 1.0 (opaque); called with 0.6 to dim the
     * screen behind the popup and with 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    protected void initPopuptWindow1() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View popupWindow_view = mLayoutInflater.inflate(R.layout.pop_queding1, null,
                false);
        // The last argument makes the popup focusable, so its views can receive key and
        // input-method events.
        popWin = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //		将键盘顶上去
        popWin.setAnimationStyle(R.style.PopupAnimation);

        popWin.update();
        // The dimming set here is undone only by poponDismissListener, so the popup must be closed
        // through dismiss() for the window to brighten again.
        backgroundAlpha(0.6f);
        popWin.setOnDismissListener(new poponDismissListener());
        Button quxiao = (Button) popupWindow_view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        TextView yuju = (TextView)popupWindow_view.findViewById(R.id.yuju);
        yuju.setText("手机号码为员工登录赛赛账号和绑定账户安全的重要保障，更换后将导致账号变更并且需要重新验证身份，确认更换手机号码吗？");
        Button queding = (Button) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = ProgressDialog.show(BangdingshoujiActivity.this, "", "正在加载中...");
                getFromServer();
            }
        });

    }
    /**
     * Posts {"phone": field text} as a JSON body to App.jiekou + "employee/changePhoneSend".
     */
    public void getFromServer() {


        JSONObject js_request = new JSONObject();
        try {
            js_request.put("phone",ed_phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(App.jiekou + "employee/changePhoneSend");
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("chenggong", responseInfo.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.getInt("code");
                    String msgCode = jsonObject.optString("msgCode");
                    String msg = jsonObject.optString("msg");
                    // Only code 200 counts as sent; the number passed to the next screen is read
                    // from the field again, not taken from the request body.
                    if (code == 200) {
                        progressDialog.dismiss();
                        popWin.dismiss();
                        Toast.makeText(BangdingshoujiActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BangdingshoujiActivity.this, GenghuanwanchengActivity.class);
                        intent.putExtra("phone", ed_phone.getText().toString());
                        startActivity(intent);
                    } else {
                        // For any other code, when msgCode is "300" the server's msg text is shown
                        // as it is; every other value shows a generic failure toast.
                        if (msgCode.equals("300")) {
                            Toast.makeText(BangdingshoujiActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BangdingshoujiActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("shibai", ex.toString());
                // Network or HTTP failures also leave the popup open, so the user can confirm
                // again or cancel.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Returns true only for exactly 11 characters that match a listed prefix followed by eight
     * digits. For 13812345678 the length is 11, "138" matches 13[0-9] and 12345678 fills \d{8}, so
     * the result is true; 15412345678 is false because 15[0-35-9] excludes 4.
     */
    public boolean isPhoneNumberValid(String phoneNumber)
    {
        boolean isValid = false;
        if(phoneNumber.length() != 11)
        {
            return false;
        }
        String expression = "^((13[0-9])|(15[0-35-9])|(166)|(18[0-35-9])|(17[0-8])|(147)|(19[0-9]))\\d{8}$";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if(matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Restores full window opacity whenever the popup closes, whether by the cancel button or by
     * the dismiss after a successful request.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
}
