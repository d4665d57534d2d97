package com.example.likun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stub server in-process for one test, on a port of its own, with App.jiekou pointed at it. */
public class Fuwu {

    public static StubServer qidong() throws Exception {
        StubServer server = new StubServer(0);
        App.jiekou = server.url();
        return server;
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
}
