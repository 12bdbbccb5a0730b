/*
 * Robolectric tests for the saved-creations list and the preview screen, using small two-frame
 * GIFs written with the app's own encoder into the folder named after the app on external storage.
 * The list test checks the empty-state message, then two files in different folders, their labels
 * built from the millisecond numbers in the file names, the thumbnails that arrive later and the
 * tap that opens a preview. The preview test checks that both frames play, that sharing offers the
 * GIF through a chooser, and that a missing file leaves an empty viewer without closing the
 * screen.
 */
package com.km.funnyfaceanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.funnyfaceanimation.utils.AnimatedGifEncoder;
import com.km.funnyfaceanimation.utils.Utils;
import com.km.funnyfaceanimation.views.AnimatedGifImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    /** A 30x20 GIF of a red, then a green frame. */
    private static File writeGif(File file) throws Exception {
        // mkdirs creates the app folder and any subfolder so the output stream can open; it does
        // nothing when they already exist.
        file.getParentFile().mkdirs();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        // A repeat count of 0 makes the GIF loop forever.
        encoder.setRepeat(0);
        encoder.start(new FileOutputStream(file));
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            Bitmap frame = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            encoder.addFrame(frame);
        }
        // finish must follow the last frame so the file is complete before a screen reads it.
        encoder.finish();
        return file;
    }

    private static File savedFolder() {
        // The tests expect saved GIFs in this folder: external storage plus the app_name string.
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void listsSavedGifsByDateOrShowsMessage() throws Exception {
        // Started before this test writes any GIF, so the message must show instead of the grid.
        FaceListActivity empty = Robolectric.setupActivity(FaceListActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textview_msg).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.gridview_Images).getVisibility());

        File first = writeGif(new File(savedFolder(), "1400000000000.gif"));
        // The second file lies in a subfolder, so the list is expected to find GIFs in nested
        // folders too.
        File second = writeGif(new File(savedFolder(), "older/1300000000000.gif"));
        // A new activity is needed because the first one read the folder while it was empty.
        FaceListActivity activity = Robolectric.setupActivity(FaceListActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.textview_msg).getVisibility());
        GridView grid = activity.findViewById(R.id.gridview_Images);
        assertEquals(2, grid.getChildCount());
        HashSet<String> labels = new HashSet<String>();
        for (int i = 0; i < 2; i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.textViewImageName)).getText().toString());
            ImageView image = grid.getChildAt(i).findViewById(R.id.webview_gif_viewer_item);
            // The thumbnail arrives later, so this waits up to 200 times 25 ms (5 s), idling the
            // main looper each time so posted results run, until the drawable has the GIF's
            // 30-pixel width.
            for (int wait = 0; wait < 200 && image.getDrawable().getIntrinsicWidth() != 30; wait++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(30, image.getDrawable().getIntrinsicWidth());
        }
        // A set is compared, so the two labels must be present but their order is not checked
        // here.
        assertEquals(new HashSet<String>(Arrays.asList(Utils.getDateFromMilisecond(1400000000000L),
                Utils.getDateFromMilisecond(1300000000000L))), labels);

        // Tapping the first cell's image must start the preview with that file's path in the image
        // extra; either file is accepted as the first.
        grid.getChildAt(0).findViewById(R.id.webview_gif_viewer_item).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(Arrays.asList(first.getPath(), second.getPath()).contains(preview.getStringExtra("image")));
    }

    /**
     * Builds and fully sets up a preview activity with the given path as its image extra.
     */
    private static FacePreviewActivity preview(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePreviewActivity.class).putExtra("image", path);
        return Robolectric.buildActivity(FacePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void previewPlaysEveryFrameAndSharesTheGif() throws Exception {
        File gif = writeGif(new File(savedFolder(), "1400000000000.gif"));
        FacePreviewActivity activity = preview(gif.getPath());
        Drawable drawable = ((AnimatedGifImageView) activity.findViewById(R.id.gif_movie_viewer)).getDrawable();
        // The viewer must already be playing after setup, which requires an animated drawable
        // rather than a still one.
        assertTrue(((AnimatedImageDrawable) drawable).isRunning());
        HashSet<Integer> shown = new HashSet<Integer>();
        Bitmap screen = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // Draws the current frame up to 20 times, 60 ms apart, sampling the centre pixel (15, 10),
        // until both red and green have been seen.
        for (int i = 0; i < 20 && shown.size() < 2; i++) {
            drawable.draw(new Canvas(screen));
            shown.add(screen.getPixel(15, 10));
            Thread.sleep(60);
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(Color.RED, Color.GREEN)), shown);

        activity.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser's EXTRA_INTENT must carry the GIF MIME type and a file URI for the exact
        // saved file.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        assertEquals(Uri.fromFile(gif), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A path with no file leaves the viewer without a drawable, and the activity keeps
        // running.
        FacePreviewActivity missing = preview(new File(savedFolder(), "none.gif").getPath());
        assertNull(((ImageView) missing.findViewById(R.id.gif_movie_viewer)).getDrawable());
        assertFalse(missing.isFinishing());
    }
}
