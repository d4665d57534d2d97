/*
 * HttpUtil calls exactly one of these per request.
 */
package com.example.likun.utils;

/**
 * HttpUtil 的回调，请求读完后在主线程里调用。
 */
public interface HttpCallBackListener {

    void onFinish(String response);

    void onError(Exception e);
}
