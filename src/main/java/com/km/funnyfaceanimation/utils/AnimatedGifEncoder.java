/*
 * Callers use the encoder in a fixed order: setRepeat, then start, then addFrame once per frame,
 * then finish. The first addFrame writes the file header, sized to that frame, together with any
 * looping extension. Every frame, that one included, then writes its control block, descriptor,
 * palette and LZW data. finish appends the trailer and closes the stream. The bit buffer and the
 * 255-byte block are shared state that carries partial output from writeCode through writeByte to
 * flushBlock.
 */
package com.km.funnyfaceanimation.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Writes frames as an animated GIF89a: each frame an image of its own with a colour table of at
 * most 256 of its colours, LZW coded and shown for the on-screen step of 100 ms. Writing stops at
 * the first I/O error; a null stream writes nothing.
 */
public class AnimatedGifEncoder {
    /**
     * Written into each frame's graphic control extension.
     */
    private static final int FRAME_DELAY = 10; // hundredths of a second
    /**
     * GIF LZW codes have at most 12 bits, so there are 4096 of them; when the table fills,
     * writeLzw clears it and starts over.
     */
    private static final int MAX_CODE = 4096;
    private OutputStream out;
    /**
     * While negative, no looping extension is written. setRepeat must come before the first
     * addFrame, because the extension goes out with the header.
     */
    private int repeat = -1;
    /**
     * Set once the header is out; finish writes the trailer only then, so a run with no frames
     * gets no trailer.
     */
    private boolean started;
    /**
     * Code bits not yet making up a whole byte, lowest first, and how many of them there are.
     */
    private int bitBuffer, bitCount;
    /**
     * One data sub-block; GIF sub-blocks carry at most 255 bytes after their length byte.
     */
    private final byte[] block = new byte[255];
    private int blockSize;

    /** How often the animation plays again, 0 for ever; without it, it plays once. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void start(OutputStream os) {
        // A null stream leaves out null, so addFrame and finish then do nothing.
        out = os == null ? null : new BufferedOutputStream(os);
    }

    public void addFrame(Bitmap bitmap) {
        if (out == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] palette = new int[256];
        byte[] indexed = quantize(pixels, palette);
        try {
            // The logical screen takes the first frame's size. Every frame is placed at 0,0 with
            // its own size.
            if (!started) {
                writeString("GIF89a");
                writeShort(width);
                writeShort(height);
                out.write(new byte[]{0, 0, 0}); // no global colour table
                // NETSCAPE2.0 application extension: a block of size 11 holding the identifier,
                // then a 3-byte sub-block with id 1 and the little-endian repeat count, then a
                // terminator.
                if (repeat >= 0) {
                    out.write(new byte[]{0x21, (byte) 0xFF, 11});
                    writeString("NETSCAPE2.0");
                    out.write(new byte[]{3, 1});
                    writeShort(repeat);
                    out.write(0);
                }
                started = true;
            }
            // Graphic control extension: packed byte 0 means no transparency and no disposal; then
            // come the delay, transparent index 0 and the terminator.
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
            writeShort(FRAME_DELAY);
            out.write(new byte[]{0, 0});
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            // The flag bit plus size field 7 gives 2^(7+1) = 256 entries. All 256 are written, and
            // entries left unfilled stay 0.
            out.write(0x87); // local colour table of 256 entries
            for (int color : palette) {
                // The byte casts keep only the low 8 bits of each shift, so alpha is dropped.
                out.write(new byte[]{(byte) (color >> 16), (byte) (color >> 8), (byte) color});
            }
            writeLzw(indexed);
        } catch (IOException e) {
            // After an error out is dropped, so later addFrame and finish calls write nothing.
            out = null;
        }
    }

    public void finish() {
        if (out == null) {
            return;
        }
        try {
            if (started) {
                // GIF trailer byte.
                out.write(0x3B);
            }
            out.close();
        } catch (IOException e) {
            // the file stays as far as it was written
        }
        out = null;
    }

    /**
     * Fills the palette with the average colours of the frame's most used colour cells (five bits
     * a channel), and gives each pixel the index of the nearest palette colour.
     */
    private static byte[] quantize(int[] pixels, int[] palette) {
        // One cell per 15-bit colour, 32768 in all. The red, green and blue totals of cell c sit
        // at sums[3c] through sums[3c+2].
        final int[] counts = new int[1 << 15];
        long[] sums = new long[3 << 15];
        for (int p : pixels) {
            int cell = cell(p);
            counts[cell]++;
            sums[cell * 3] += (p >> 16) & 0xFF;
            sums[cell * 3 + 1] += (p >> 8) & 0xFF;
            sums[cell * 3 + 2] += p & 0xFF;
        }
        List<Integer> cells = new ArrayList<Integer>();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                cells.add(i);
            }
        }
        Collections.sort(cells, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return counts[b] - counts[a];
            }
        });
        // With fewer than 256 used cells only that many entries are filled, and nearestColor looks
        // at no more than those.
        int size = Math.min(palette.length, cells.size());
        for (int i = 0; i < size; i++) {
            int c = cells.get(i);
            // Each entry is its cell's average colour; for example, two pixels with red 200 and
            // 210 give red 205.
            palette[i] = (int) (sums[c * 3] / counts[c]) << 16 | (int) (sums[c * 3 + 1] / counts[c]) << 8
                    | (int) (sums[c * 3 + 2] / counts[c]);
        }
        // Every pixel of a cell gets the same index, so the nearest search runs once for each
        // cell, and -1 marks a cell not yet searched.
        int[] nearest = new int[1 << 15];
        Arrays.fill(nearest, -1);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = cell(pixels[i]);
            if (nearest[c] < 0) {
                nearest[c] = nearestColor(pixels[i], palette, size);
            }
            indexed[i] = (byte) nearest[c];
        }
        return indexed;
    }

    private static int cell(int color) {
        // Keeps the top five bits of each channel. For example, 0xFFFF8000 (red 255, green 128,
        // blue 0) gives 0x7C00 | 0x200 | 0 = 0x7E00.
        return (color >> 9 & 0x7C00) | (color >> 6 & 0x3E0) | (color >> 3 & 0x1F);
    }

    /**
     * Linear search by squared RGB distance; on a tie the lower index stays.
     */
    private static int nearestColor(int color, int[] palette, int size) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            int dr = ((color >> 16) & 0xFF) - ((palette[i] >> 16) & 0xFF);
            int dg = ((color >> 8) & 0xFF) - ((palette[i] >> 8) & 0xFF);
            int db = (color & 0xFF) - (palette[i] & 0xFF);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** LZW codes the indexes with 8 bit roots, in data sub-blocks. */
    private void writeLzw(byte[] indexed) throws IOException {
        // With 8-bit roots, codes 0 to 255 are the indexes themselves, 256 is clear and 257 is end
        // of information, so new strings start at 258.
        final int clear = 256;
        final int end = 257;
        out.write(8);
        // Maps a string, keyed as its prefix code shifted left 8 bits and or'd with the next
        // index, to its code.
        HashMap<Integer, Integer> codes = new HashMap<Integer, Integer>();
        int next = end + 1;
        int codeSize = 9;
        writeCode(clear, codeSize);
        int prefix = indexed[0] & 0xFF;
        for (int i = 1; i < indexed.length; i++) {
            int k = indexed[i] & 0xFF;
            Integer code = codes.get(prefix << 8 | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            // The string extended by k is unknown, so the longest known string goes out and the
            // extension becomes the next code.
            writeCode(prefix, codeSize);
            if (next < MAX_CODE) {
                codes.put(prefix << 8 | k, next++);
                // The width grows by one bit once next passes 1 << codeSize, up to 12 bits.
                if (next > 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // Table full: a clear code at the current width resets both sides to code 258 and
                // 9 bits, and the string just emitted is not added.
                writeCode(clear, codeSize);
                codes.clear();
                next = end + 1;
                codeSize = 9;
            }
            prefix = k;
        }
        writeCode(prefix, codeSize);
        writeCode(end, codeSize);
        // A partial last byte is padded with zero bits; the buffer is then reset for the next
        // frame.
        if (bitCount > 0) {
            writeByte(bitBuffer);
        }
        bitBuffer = 0;
        bitCount = 0;
        // Sends the last partial sub-block, then a zero-length block that ends the image data.
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        // Packs codes lowest bit first. For example, with 3 bits pending, a 9-bit code fills bits
        // 3 to 11, one byte goes out and 4 bits stay.
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == block.length) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
            blockSize = 0;
        }
    }

    private void writeShort(int value) throws IOException {
        // Little-endian, as every GIF integer is.
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Writes only the low byte of each char.
            out.write(s.charAt(i));
        }
    }
}
