/*
 * Decodes a GIF byte stream into a list of full-size ARGB frames, each with its display time. read
 * parses the header and global color table, then loops over blocks. A graphic control extension
 * sets dispose, transparency and delay for the next image only. Each image descriptor goes to
 * readImage, which LZW-decodes its indexes with decodeLzw, paints them onto the shared canvas,
 * turns the canvas into a frame and then applies the disposal. The canvas carries over between
 * images, so later frames are drawn over earlier ones.
 */
package com.example.likun.tools;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 解码：把 GIF87a/GIF89a 流解成一帧帧完整画面（已按处置方式叠好）和每帧的停留时间。
 */
public class GifHelper {

    /**
     * 一帧：整张画面和它停留的毫秒数。
     */
    public static class GifFrame {
        public Bitmap image;
        public int delay;

        public GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    private InputStream in;
    private int width;
    private int height;
    /**
     * Global color table as opaque ARGB; stays null when the header flags none.
     */
    private int[] gct;
    /**
     * width*height ARGB pixels in row-major order, kept across images so each frame builds on the
     * previous one.
     */
    private int[] canvas;
    private final List<GifFrame> frames = new ArrayList<GifFrame>();

    // 图形控制扩展：只管紧跟着的那一帧
    private int dispose;
    private boolean transparency;
    private int transIndex;
    private int delay;

    /**
     * 读完整个流。流坏了或提前结束时，返回已经解出来的帧。
     */
    public GifFrame[] read(InputStream is) {
        in = new BufferedInputStream(is);
        try {
            String id = "";
            // The six signature bytes are GIF plus a version, and only the GIF prefix is checked.
            for (int i = 0; i < 6; i++) {
                id += (char) readByte();
            }
            if (!id.startsWith("GIF")) {
                return new GifFrame[0];
            }
            width = readShort();
            height = readShort();
            int packed = readByte();
            readByte(); // 背景色索引：处置方式 2 清成透明，用不到
            readByte(); // 像素宽高比
            if ((packed & 0x80) != 0) {
                // The low three bits n give 2^(n+1) colors: n = 7 means 256 entries and n = 0
                // means 2.
                gct = readColorTable(2 << (packed & 7));
            }
            canvas = new int[width * height];
            boolean done = false;
            while (!done) {
                int code = readByte();
                if (code == 0x2C) {
                    readImage();
                } else if (code == 0x21) {
                    if (readByte() == 0xF9) {
                        readByte(); // 块长 4
                        int p = readByte();
                        dispose = (p >> 2) & 7;
                        transparency = (p & 1) != 0;
                        // The delay field counts hundredths of a second, so a value of 5 becomes
                        // 50 ms.
                        delay = readShort() * 10;
                        transIndex = readByte();
                        readByte(); // 块结束
                    } else {
                        // Other extensions, such as comment or application blocks, are skipped by
                        // reading past their sub-blocks.
                        readBlocks();
                    }
                } else {
                    done = true; // 0x3B 结尾，或读不下去了
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frames.toArray(new GifFrame[frames.size()]);
    }

    private void readImage() throws IOException {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        // A local table, when flagged, replaces the global one for this image only.
        int[] act = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : gct;
        int minCodeSize = readByte();
        byte[] indices = decodeLzw(minCodeSize, readBlocks(), iw * ih);
        // With no table at all, every index is out of range below, so the image leaves the canvas
        // unchanged.
        if (act == null) {
            act = new int[0];
        }

        // Disposal 3 restores what was under the image, so the canvas is saved before drawing.
        int[] saved = dispose == 3 ? canvas.clone() : null;
        for (int row = 0, pass = 0, inc = 8, line = 0; row < ih; row++) {
            int y = row;
            if (interlace) {
                // 隔行：第 0、4、2、1 行起，步长 8、8、4、2
                while (line >= ih && pass < 3) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    inc = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                y = line;
                line += inc;
            }
            y += iy;
            // Rows below the logical screen are dropped, and the inner loop likewise stops at the
            // right edge instead of wrapping.
            if (y >= height) {
                continue;
            }
            for (int x = 0; x < iw && ix + x < width; x++) {
                int index = indices[row * iw + x] & 0xff;
                // Transparent indexes and indexes beyond the table leave the canvas pixel as it
                // was, so the earlier frame shows through.
                if ((transparency && index == transIndex) || index >= act.length) {
                    continue;
                }
                canvas[y * width + ix + x] = act[index];
            }
        }
        // A zero or absent delay is shown for 100 ms.
        int frameDelay = delay > 0 ? delay : 100;
        frames.add(new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), frameDelay));

        // 下一帧之前按这一帧的处置方式收拾画面
        if (dispose == 2) {
            for (int y = iy; y < iy + ih && y < height; y++) {
                for (int x = ix; x < ix + iw && x < width; x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (dispose == 3) {
            canvas = saved;
        }
        // These are reset so the control values apply only to the image that followed them.
        dispose = 0;
        transparency = false;
        delay = 0;
    }

    /**
     * Unpacks variable-width codes, least significant bit first, into npix color indexes; any part
     * not decoded stays 0. Codes below clear stand for themselves, clear resets the table and code
     * width, and end stops. Each new code is an earlier code plus one suffix byte. A string is
     * rebuilt by walking prefixes into stack, which is then emitted in reverse.
     */
    private byte[] decodeLzw(int minCodeSize, byte[] data, int npix) {
        byte[] out = new byte[npix];
        // Outside 1..11 the clear code would not fit the 4096-entry table, so the image comes back
        // as all index 0.
        if (minCodeSize < 1 || minCodeSize > 11) {
            return out;
        }
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        // For minCodeSize 2, clear is 4, end is 5, the first new code is 6, and codes start 3 bits
        // wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        for (int c = 0; c < clear; c++) {
            suffix[c] = (byte) c;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int avail = clear + 2;
        int old = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int pos = 0;
        int op = 0;
        while (op < npix) {
            while (bits < codeSize && pos < data.length) {
                datum |= (data[pos++] & 0xff) << bits;
                bits += 8;
            }
            if (bits < codeSize) {
                break;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                avail = clear + 2;
                old = -1;
                continue;
            }
            // A code above the next free slot cannot be decoded, so decoding stops there.
            if (code == end || code > avail) {
                break;
            }
            // The first code after a clear must be a literal; it is written directly and starts
            // the chain.
            if (old == -1) {
                if (code >= clear) {
                    break;
                }
                out[op++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int inCode = code;
            int sp = 0;
            // A code equal to avail names the string being defined right now: the previous string
            // plus its own first byte.
            if (code >= avail) {
                stack[sp++] = (byte) first;
                code = old;
            }
            while (code > clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[sp++] = (byte) first;
            if (avail < 4096) {
                prefix[avail] = (short) old;
                suffix[avail] = (byte) first;
                avail++;
                // Codes widen once the next free code reaches a power of two: with codeSize 3,
                // avail 8 makes codes 4 bits and the mask 15. The table stops at 4096 entries,
                // which is 12 bits.
                if ((avail & codeMask) == 0 && avail < 4096) {
                    codeSize++;
                    codeMask += avail;
                }
            }
            old = inCode;
            // Output stops at npix, and any extra pixels are dropped.
            while (sp > 0 && op < npix) {
                out[op++] = stack[--sp];
            }
        }
        return out;
    }

    private int[] readColorTable(int ncolors) throws IOException {
        int[] tab = new int[ncolors];
        for (int i = 0; i < ncolors; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            // Each entry is alpha 0xff followed by r, g, b, so bytes 255, 0, 0 give 0xffff0000.
            tab[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return tab;
    }

    /** 读一串数据子块，直到长度为 0 的结束块。 */
    private byte[] readBlocks() throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int size;
        while ((size = readByte()) > 0) {
            for (int i = 0; i < size; i++) {
                data.write(readByte());
            }
        }
        return data.toByteArray();
    }

    private int readShort() throws IOException {
        // Little-endian: bytes 0x40 then 0x01 give 320.
        return readByte() | (readByte() << 8);
    }

    private int readByte() throws IOException {
        int b = in.read();
        // Throwing here is how a truncated file ends decoding; read catches it.
        if (b < 0) {
            throw new IOException("GIF 数据不完整");
        }
        return b;
    }
}
