/*
 * Decoding errors give fewer frames instead of an exception. A failed close is only printed, and
 * the decoded frames are still returned.
 */
package com.example.likun.tools;

import java.io.IOException;
import java.io.InputStream;

/**
 * 启动页用的小工具。
 */
public class CommonUtil {

    /**
     * 解出 GIF 的全部帧（带每帧停留时间），读完关掉流。
     */
    public static GifHelper.GifFrame[] getGif(InputStream is) {
        GifHelper.GifFrame[] frames = new GifHelper().read(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frames;
    }
}
