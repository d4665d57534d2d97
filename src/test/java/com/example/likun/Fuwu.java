package com.example.likun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.likun.fragment.DaichuliFragmentTest;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The stub server in-process for one test, on a port of its own, with App.jiekou pointed at it. */
public class Fuwu {

    public static StubServer qidong() throws Exception {
        StubServer server = new StubServer(0);
        App.jiekou = server.url();
        return server;
    }

    /** Signs the member in as the login screen leaves it: "config" prefs with id, company 1001, isAdmin, realName (null: none). */
    public static void denglu(int id, int isAdmin, String realName) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("id", id).putInt("companyId", 1001).putInt("isAdmin", isAdmin).putString("realName", realName).commit();
    }

    /** Waits for a dialog that asks the user (not a loading or date dialog) to show, and hands it back. */
    public static AlertDialog tanchuang() throws InterruptedException {
        dengdai(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) && !(dialog instanceof DatePickerDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the main looper (where xUtils answers) until the condition holds; fails after thirty seconds. */
    public static void dengdai(BooleanSupplier tiaojian) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tiaojian.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Pulls the list up, as a user loads more, and lets the answer arrive. */
    public static void shangla(PullToRefreshLayout refresh) throws Exception {
        Field listener = PullToRefreshLayout.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PullToRefreshLayout.OnPullListener) listener.get(refresh)).onLoadMore(refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        DaichuliFragmentTest.dengyihui();
    }

    /** The control shows on the screen, with a size above 0 (xianshi), and says what it is: a word or an image. */
    public static void kanjian(View view) {
        xianshi(view);
        assertTrue(shuo(view));
    }

    /** The view shows on the screen, once scrolled to as a user would, with a size above 0. */
    public static void xianshi(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0);
    }

    /**
     * The control shows (xianshi) and says in a word what it is: its own text or hint, or the word over it in its
     * FrameLayout or beside it in a pair. Hands back that word.
     */
    public static String ciyu(View view) {
        xianshi(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() == null) {
                return text.getText().toString();
            }
            return text.getHint().toString();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof android.widget.FrameLayout || parent.getChildCount() == 2) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View other = parent.getChildAt(i);
                if (other != view && other instanceof TextView && other.isShown() && ((TextView) other).getText().length() > 0) {
                    return ((TextView) other).getText().toString();
                }
            }
        }
        throw new AssertionError("no word");
    }

    private static boolean shuo(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0);
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shuo(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
