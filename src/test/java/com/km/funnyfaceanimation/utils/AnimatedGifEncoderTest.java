package com.km.funnyfaceanimation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
public class AnimatedGifEncoderTest {

    /** 100x100 pixels of 200 colours in random order, so the LZW table fills and restarts. */
    private static Bitmap noise(long seed) {
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                int i = random.nextInt(200);
                bitmap.setPixel(x, y, Color.rgb(i % 8 * 32, i / 8 % 8 * 32, i / 64 * 64));
            }
        }
        return bitmap;
    }

    @Test
    public void writesLoopingGifWhoseFramesComeBackExactly() throws Exception {
        Bitmap[] frames = {noise(1), noise(2)};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setRepeat(0);
        encoder.start(out);
        for (Bitmap frame : frames) {
            encoder.addFrame(frame);
        }
        encoder.finish();

        byte[] gif = out.toByteArray();
        assertTrue(new String(gif, StandardCharsets.ISO_8859_1).startsWith("GIF89a"));
        assertTrue(new String(gif, StandardCharsets.ISO_8859_1).contains("NETSCAPE2.0\u0003\u0001\u0000\u0000"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
        assertEquals(2, reader.getNumImages(true));
        for (int i = 0; i < 2; i++) {
            BufferedImage read = reader.read(i);
            for (int y = 0; y < 100; y++) {
                for (int x = 0; x < 100; x++) {
                    assertEquals(frames[i].getPixel(x, y), read.getRGB(x, y));
                }
            }
        }
    }

    @Test
    public void nullStreamWritesNothingAndDoesNotThrow() {
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setRepeat(0);
        encoder.start(null);
        encoder.addFrame(noise(3));
        encoder.finish();
    }

    @Test
    public void cropCutsEdgesWhollyOfTheColourOnly() {
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int y = 5; y < 25; y++) {
            for (int x = 10; x < 30; x++) {
                bitmap.setPixel(x, y, x == 20 ? Color.BLACK : Color.WHITE);
            }
        }
        bitmap.setPixel(12, 30, Color.RED);
        Bitmap cropped = SaveTask.cropSavingImageByColor(bitmap, Color.BLACK);
        assertEquals(20, cropped.getWidth());
        assertEquals(26, cropped.getHeight());
        assertEquals(Color.WHITE, cropped.getPixel(0, 0));
        assertEquals(Color.RED, cropped.getPixel(2, 25));

        Bitmap black = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        assertSame(black, SaveTask.cropSavingImageByColor(black, Color.BLACK));
    }
}
