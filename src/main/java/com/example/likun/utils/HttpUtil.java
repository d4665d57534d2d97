/*
 * Runs one GET per call on a new thread and reads the whole body as UTF-8. It then posts either
 * the text or the exception to the main looper through a Handler.
 */
package com.example.likun.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 GET 请求：在新线程里读完整个回答，再回到主线程交给 listener（回调里可以直接弹 Toast）。
 */
public class HttpUtil {

    public static void sendHttpRequest(final String address, final HttpCallBackListener listener) {
        // The Handler is bound to the main looper, so sendHttpRequest may be called from any
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    // getInputStream throws for HTTP error statuses such as 404, and that path
                    // ends in onError.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    final StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line body arrives joined into one
                        // line.
                        response.append(line);
                    }
                    reader.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(response.toString());
                        }
                    });
                } catch (final Exception e) {
                    // Any failure ends up here, including a malformed address or an 8-second
                    // connect or read timeout; e is final so the posted Runnable can use it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                } finally {
                    // connection is still null if the URL could not be built, so it is checked
                    // before disconnecting.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
