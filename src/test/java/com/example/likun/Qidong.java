/*
 * Visits up to ten screens in one Robolectric run. Each screen gets up to 200 steps of 100 ms of
 * looper time plus 20 ms of real sleep. A screen's turn ends as soon as it starts another
 * activity, whose intent builds the next screen. text flattens each window's view tree into one
 * printed line.
 */
package com.example.likun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), not a test: starts the manifest's launcher against the stub server that
 * App.jiekou points at, grants the permissions a user grants, follows each screen that opens, prints
 * its name and visible text, and saves a PNG of the last one to target/qidong.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Qidong {

    @Test
    public void qidong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions from the manifest. It is null when the
        // manifest asks for none, hence the check.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // the device's own id, which the splash reads
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // The launcher intent names the first screen; every later screen comes from the activity
        // the one before it started.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        Dialog shown = null;
        // The cap of 10 screens ends the run even if two screens keep starting each other.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the activity through create, start and resume and makes its window
            // visible, so the decor view can be measured and drawn.
            screen = Robolectric.buildActivity(cls, intent).setup().get();
            intent = null;
            // let the screen run for up to 20 s of its time, with real time for the server's answers
            for (int step = 0; step < 200 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // getNextStartedActivity consumes the recorded intent, so each started screen is
                // taken once, and a non-null result ends this screen's wait.
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("== " + cls.getSimpleName());
            System.out.println(text(screen.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is new since the last report and still showing is printed, so one
            // left open over several screens appears once.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("-- dialog: " + text(dialog.getWindow().getDecorView()));
            }
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling white first gives transparent areas a white background in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The path is relative to the working directory, and try-with-resources closes the file
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/qidong.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/qidong.png");
    }

    /**
     * Flattens a view tree depth-first: each text view's text, an empty EditText's hint in
     * brackets, or another view's content description in angle brackets, each followed by " | ". A
     * view that is not VISIBLE gives an empty string, which also drops all of its children. For
     * example, a layout holding a TextView "OK" and an empty EditText hinted "Name" gives "OK |
     * [Name] | ".
     */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                shown = "[" + ((EditText) view).getHint() + "]";
            }
            if (shown.length() > 0) {
                all.append(shown).append(" | ");
            }
        } else if (view.getContentDescription() != null) {
            all.append("<").append(view.getContentDescription()).append("> | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
