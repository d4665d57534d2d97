/*
 * Builds the search bar in code, with no layout file: an editable box that takes all the width
 * left over, and a cancel label on its right. A text watcher shows the label only while the box
 * holds at least one character. Screens reach the box through getEditor for their own search
 * listeners, and learn of a cancel through setCancelSearchLayout.
 */
package com.example.likun.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar of the staff and list screens: a one-line search box whose keyboard key is
 * "search", and a "取消" button, shown while the box holds text, that empties the box, closes the
 * keyboard and tells the OnCancelSearchLayout.
 */
public class SearchBarLayout extends LinearLayout {

    public interface OnCancelSearchLayout {
        void OnCancel();
    }

    private final EditText editor;
    private final TextView cancel;
    private OnCancelSearchLayout onCancelSearchLayout;

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        // 8dp at the sides and half that, 4dp, above and below.
        setPadding(pad, pad / 2, pad, pad / 2);

        editor = new EditText(context);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.parseColor("#EEEEEE"));
        box.setCornerRadius(dp(16));
        editor.setBackground(box);
        editor.setPadding(dp(10), dp(6), dp(10), dp(6));
        // The system search icon is drawn at the start of the box.
        editor.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        editor.setHint("搜索");
        editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editor.setSingleLine(true);
        editor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 lets the box fill whatever width the cancel label leaves.
        addView(editor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cancel.setPadding(pad, pad, 0, pad);
        // GONE rather than invisible, so the box has the full width until text is typed.
        cancel.setVisibility(GONE);
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cancel.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires the watcher with length 0, which hides this label again.
                // Focus is cleared and the keyboard closed through the box's window token before
                // the callback runs.
                editor.setText("");
                editor.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                if (onCancelSearchLayout != null) {
                    onCancelSearchLayout.OnCancel();
                }
            }
        });
    }

    public EditText getEditor() {
        return editor;
    }

    public void setCancelSearchLayout(OnCancelSearchLayout onCancelSearchLayout) {
        this.onCancelSearchLayout = onCancelSearchLayout;
    }

    /**
     * Converts dp to pixels for this screen, dropping the fraction.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
