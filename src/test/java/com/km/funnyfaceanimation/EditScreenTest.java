/*
 * Robolectric tests for the photo editing screen: opening a photo fitted into the drawing view,
 * freehand strokes with chosen colour and brush size plus undo and redo, adding, dragging and
 * deleting text and stickers, stepping sticker frames, and saving the result as a GIF. Each test
 * writes a 200x100 red-and-blue PNG into a temporary folder and starts the editor with its path.
 * Touches are sent as synthetic MotionEvents with explicit times, dialogs are answered through the
 * latest shown dialog, and the main looper is idled so posted work runs before the assertions read
 * the view's rendered bitmap.
 */
package com.km.funnyfaceanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.km.funnyfaceanimation.beans.Constants;
import com.km.funnyfaceanimation.beans.Stickers;
import com.km.funnyfaceanimation.utils.ImageObject;
import com.km.funnyfaceanimation.utils.TextObject;
import com.km.funnyfaceanimation.views.DrawView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
    /**
     * TemporaryFolder gives each test a fresh directory that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 200x100 photo, red on the left half and blue on the right. */
    private String writePhoto() throws Exception {
        // eraseColor leaves the whole photo red; columns 100 to 199 are then painted blue, so the
        // position checks can tell which side of the photo landed where.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < 100; y++) {
            for (int x = 100; x < 200; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded photo keeps exactly RED and BLUE, which the exact
            // pixel assertions rely on.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private EditScreen start(String path) {
        Intent intent = new Intent().putExtra(Constants.EXTRA_FILE_PATH, path);
        EditScreen activity = Robolectric.buildActivity(EditScreen.class, intent).setup().get();
        // Idling runs any work the activity posted during setup before the test reads the view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // The arguments are downTime 0, the given event time, action, x, y and metaState 0; the
        // event is recycled after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A horizontal line from x = 60 to x = 260 at height y, drawn in two moves 10 ms apart; x =
     * 150, which the colour checks sample, lies on it.
     */
    private static void stroke(DrawView view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 60, y, 0);
        touch(view, MotionEvent.ACTION_MOVE, 160, y, 10);
        touch(view, MotionEvent.ACTION_MOVE, 260, y, 20);
        touch(view, MotionEvent.ACTION_UP, 260, y, 30);
    }

    private static int colorAt(DrawView view, float x, float y) {
        // Reads the view's rendered bitmap at view coordinates, dropping any fraction.
        return view.getBitmap().getPixel((int) x, (int) y);
    }

    @Test
    public void opensPhotoFittedAndCentredOrToastsWhenUnreadable() throws Exception {
        EditScreen activity = start(writePhoto());
        DrawView view = activity.findViewById(R.id.drawView);
        Bitmap shown = view.getBitmap();
        // 200x100 fitted into 320x414: 320x160 from y = 127.
        int top = (view.getHeight() - 160) / 2;
        // The inner checks sit one pixel inside the top-left and bottom-right corners of the
        // fitted photo. Rows top - 2 and top + 161 lie two rows outside its 160 rows, so they must
        // show the black background.
        assertEquals(Color.RED, shown.getPixel(5, top + 1));
        assertEquals(Color.BLUE, shown.getPixel(314, top + 158));
        assertEquals(Color.BLACK, shown.getPixel(5, top - 2));
        assertEquals(Color.BLACK, shown.getPixel(314, top + 161));

        // A path with no file must show the unable_to_open toast and leave the editor open.
        EditScreen broken = start(new File(folder.getRoot(), "missing.jpg").getPath());
        assertEquals(broken.getString(R.string.unable_to_open), ShadowToast.getTextOfLatestToast());
        assertFalse(broken.isFinishing());
    }

    @Test
    public void drawsStrokeInChosenColourAndSizeWithUndoRedoAndNotch() throws Exception {
        EditScreen activity = start(writePhoto());
        DrawView view = activity.findViewById(R.id.drawView);
        View mainBar = activity.findViewById(R.id.bottombar1);
        // The drag icon toggles the main bar: the first click hides it and the second shows it
        // again.
        activity.findViewById(R.id.imageView_drag).performClick();
        assertEquals(View.GONE, mainBar.getVisibility());
        activity.findViewById(R.id.imageView_drag).performClick();
        assertEquals(View.VISIBLE, mainBar.getVisibility());

        float y = view.getHeight() / 2f;
        // Entering draw mode and pressing done at once keeps the defaults, so this first stroke
        // must use DEFAULT_DRAW_COLOR.
        activity.findViewById(R.id.tv_drawonimage).performClick();
        activity.findViewById(R.id.tv_done_draw).performClick();
        stroke(view, y - 40);
        assertEquals(Constants.DEFAULT_DRAW_COLOR, colorAt(view, 150, y - 40));

        activity.findViewById(R.id.tv_drawonimage).performClick();
        // Brush size 20 and yellow from the picker are set before done, and done must bring back
        // the bottom bar.
        activity.findViewById(R.id.tv_brush).performClick();
        ((SeekBar) activity.findViewById(R.id.seekbar_brushsize)).setProgress(20);
        activity.findViewById(R.id.tv_color).performClick();
        pickColor(Color.YELLOW);
        activity.findViewById(R.id.tv_done_draw).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottombar).getVisibility());

        stroke(view, y);
        // Yellow at 8 pixels below the line and red photo at 13 pixels below mean that a stroke
        // centred on its line is between about 17 and 25 pixels wide, in line with size 20.
        assertEquals(Color.YELLOW, colorAt(view, 150, y + 8));
        assertEquals(Color.RED, colorAt(view, 150, y + 13));

        // Undo removes the yellow stroke so the red photo shows under it again; redo through the
        // activity's handler must bring the yellow back.
        view.onClickUndo();
        assertEquals(Color.RED, colorAt(view, 150, y));
        activity.onRedoClick(null);
        assertEquals(Color.YELLOW, colorAt(view, 150, y));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void doubleTap(View view, float x, float y, long time) {
        // Two taps 100 ms apart at one point, each with its up event 20 ms after its down; each
        // call gets its own start time so separate double taps in one test stay apart.
        for (long t = time; t <= time + 100; t += 100) {
            touch(view, MotionEvent.ACTION_DOWN, x, y, t);
            touch(view, MotionEvent.ACTION_UP, x, y, t + 20);
        }
    }

    /**
     * Presses a button of the latest dialog, then idles so work posted by its click handler
     * finishes.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Sets the open colour picker's red, green and blue sliders and presses OK. */
    private static void pickColor(int color) {
        // Children 1 to 3 of the picker's first inner group are read as the red, green and blue
        // SeekBars; child 0 is skipped.
        ViewGroup sliders = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // Channel values 0 to 255 go straight into slider progress, e.g. yellow gives 255, 255 and
        // 0.
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            ((SeekBar) sliders.getChildAt(i + 1)).setProgress(channels[i]);
        }
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** The set of pixels that are exactly the colour. */
    private static Set<Integer> pixelsOf(Bitmap bitmap, int color) {
        Set<Integer> found = new HashSet<Integer>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    // The row-major index y * width + x identifies each pixel, so two bitmaps of
                    // the same size can be compared as sets.
                    found.add(y * bitmap.getWidth() + x);
                }
            }
        }
        return found;
    }

    @Test
    public void addsStyledTextOnDoneAndToastsWithoutText() throws Exception {
        EditScreen activity = start(writePhoto());
        DrawView view = activity.findViewById(R.id.drawView);
        activity.findViewById(R.id.tv_addtext).performClick();
        EditText name = activity.findViewById(R.id.editTextEnterName);
        // An empty name must be refused with the please_add_name toast, and nothing may be added
        // to the view.
        name.setText("");
        activity.findViewById(R.id.buttonDoneText).performClick();
        assertEquals(activity.getString(R.string.please_add_name), ShadowToast.getTextOfLatestToast());
        assertTrue(view.getImages().isEmpty());

        activity.findViewById(R.id.tv_addtext).performClick();
        // The reference below is drawn at size 50 in DejaVu Serif, so size position 3 must give 50
        // and the face chosen by label must load that font file.
        name.setText("Hi");
        ((Spinner) activity.findViewById(R.id.spinnerFontSize)).setSelection(3);
        Spinner faces = activity.findViewById(R.id.spinnerFontFace);
        faces.setSelection(((ArrayAdapter<String>) faces.getAdapter()).getPosition("DejaVu Serif"));
        activity.findViewById(R.id.textViewColor).performClick();
        pickColor(Color.WHITE);
        activity.findViewById(R.id.buttonDoneText).performClick();

        TextObject text = (TextObject) view.getImages().get(0);
        // An RGB_565 canvas the size of the view holds only the reference text at the added text's
        // centre; its white pixels must equal the editor's white pixels exactly, which checks
        // font, size, colour and position together.
        Bitmap expected = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        TextObject reference = new TextObject("Hi", "fonts/DejaVuSerif.ttf", 50, Color.WHITE, null,
                activity.getResources(), activity);
        reference.load(activity.getResources(), text.getCenterX(), text.getCenterY(), null);
        reference.draw(new Canvas(expected));
        Set<Integer> white = pixelsOf(expected, Color.WHITE);
        // More than 100 white pixels keeps an empty reference from making the equality pass
        // trivially.
        assertTrue(white.size() > 100);
        assertEquals(white, pixelsOf(view.getBitmap(), Color.WHITE));
    }

    @Test
    public void dragsTextAndDeletesItOnlyWhenDoubleTapIsConfirmed() throws Exception {
        EditScreen activity = start(writePhoto());
        DrawView view = activity.findViewById(R.id.drawView);
        activity.findViewById(R.id.tv_addtext).performClick();
        // Pressing done without typing must still add text, so the field is expected to start with
        // non-empty text.
        activity.findViewById(R.id.buttonDoneText).performClick();
        TextObject text = (TextObject) view.getImages().get(0);
        // Dragging from the text's centre by (40, 30) must move its centre by exactly that amount.
        float x = text.getCenterX() + 40;
        float y = text.getCenterY() + 30;
        touch(view, MotionEvent.ACTION_DOWN, x - 40, y - 30, 0);
        touch(view, MotionEvent.ACTION_MOVE, x, y, 50);
        touch(view, MotionEvent.ACTION_UP, x, y, 100);
        assertEquals(x, text.getCenterX(), 0.01f);
        assertEquals(y, text.getCenterY(), 0.01f);

        // The first double tap is declined with the negative button and the text stays; the
        // second, a second later, is confirmed and removes it.
        doubleTap(view, x, y, 1000);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, view.getImages().size());
        doubleTap(view, x, y, 2000);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(view.getImages().isEmpty());
    }

    private ImageObject addSticker(EditScreen activity, int icon) {
        // Opening the strip, closing it with done and opening it again checks that reopening does
        // not duplicate icons: one child per STICKER_IC_ARRAY entry.
        activity.findViewById(R.id.tv_stickers).performClick();
        activity.findViewById(R.id.imageView_done).performClick();
        activity.findViewById(R.id.tv_stickers).performClick();
        LinearLayout strip = activity.findViewById(R.id.linearLayout_stickers);
        assertEquals(Stickers.STICKER_IC_ARRAY.length, strip.getChildCount());
        strip.getChildAt(icon).performClick();
        DrawView view = activity.findViewById(R.id.drawView);
        // The newest sticker is taken as the last item in the view's list.
        return (ImageObject) view.getImages().get(view.getImages().size() - 1);
    }

    @Test
    public void addsStickerFromStripAndStepsItsFrames() throws Exception {
        EditScreen activity = start(writePhoto());
        DrawView view = activity.findViewById(R.id.drawView);
        ImageObject sticker = addSticker(activity, 2);
        // Each entry of STICKER_ARRAY lists one sticker's frames, so the added sticker must hold
        // that many bitmaps.
        int frames = Stickers.STICKER_ARRAY[2].length;
        assertEquals(frames, sticker.getmBitmapListSize());
        // After each redraw, 100 ms of idled looper time must advance the frame index by one and
        // wrap after the last frame; with 3 frames it reads 1, 2, then 0.
        for (int i = 1; i <= frames; i++) {
            view.getBitmap();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(i % frames, sticker.getmBitmapIndex());
        }
        // The icon's pixel at (32, 32) is compared with the view at the sticker's centre, allowing
        // under 8 of difference in red and green for scaling.
        int color = BitmapFactory.decodeResource(activity.getResources(), Stickers.STICKER_IC_ARRAY[2]).getPixel(32, 32);
        int shown = colorAt(view, sticker.getCenterX(), sticker.getCenterY());
        assertTrue(Math.abs(Color.red(color) - Color.red(shown)) < 8 && Math.abs(Color.green(color) - Color.green(shown)) < 8);
        activity.findViewById(R.id.imageView_done).performClick();
        // Done hides the sticker strip and shows the bottom bar again.
        assertEquals(View.GONE, activity.findViewById(R.id.hori_scrl_stickers_photo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottombar).getVisibility());
    }

    @Test
    public void dragsStickerAndDeletesItOnConfirmedDoubleTap() throws Exception {
        EditScreen activity = start(writePhoto());
        DrawView view = activity.findViewById(R.id.drawView);
        ImageObject sticker = addSticker(activity, 0);
        float x = sticker.getCenterX() - 50;
        // Drags 50 pixels to the left at y = 200; the sticker's centre x must follow exactly.
        touch(view, MotionEvent.ACTION_DOWN, x + 50, 200, 0);
        touch(view, MotionEvent.ACTION_MOVE, x, 200, 50);
        touch(view, MotionEvent.ACTION_UP, x, 200, 100);
        assertEquals(x, sticker.getCenterX(), 0.01f);
        doubleTap(view, x, 200, 1000);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Once deletion is confirmed, the view must report that no sticker is added.
        assertFalse(view.isFireStickerAdded());
    }

    private static boolean near(int argb, int rgb) {
        // A tolerance of under 12 per channel allows for GIF colour reduction; alpha is ignored.
        return Math.abs(Color.red(argb) - Color.red(rgb)) < 12 && Math.abs(Color.green(argb) - Color.green(rgb)) < 12
                && Math.abs(Color.blue(argb) - Color.blue(rgb)) < 12;
    }

    @Test
    public void savesStickerAnimationAsGifOrToastsWithoutSticker() throws Exception {
        EditScreen activity = start(writePhoto());
        DrawView view = activity.findViewById(R.id.drawView);
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // Saving without a sticker must only show the please_add_stickers toast and leave the app
        // folder without files.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(activity.getString(R.string.please_add_stickers), ShadowToast.getTextOfLatestToast());
        assertFalse(dir.exists() && dir.list().length > 0);

        activity.findViewById(R.id.tv_drawonimage).performClick();
        activity.findViewById(R.id.tv_done_draw).performClick();
        // A default-colour stroke at view y = 150 and a sticker are added so every saved frame can
        // be checked for the photo, the stroke and the sticker.
        stroke(view, 150);
        ImageObject sticker = addSticker(activity, 0);
        int stickerColor = BitmapFactory.decodeResource(activity.getResources(), Stickers.STICKER_IC_ARRAY[0]).getPixel(32, 32);
        activity.findViewById(R.id.tv_save).performClick();
        String saved = activity.getString(R.string.saved_successfull);
        // Saving finishes later, so this waits up to 400 times 25 ms (10 s), idling the main
        // looper, until the success toast shows.
        for (int i = 0; i < 400 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            idle();
        }
        File[] gifs = dir.listFiles();
        // Exactly one file with the configured extension must be written, holding one GIF frame
        // per sticker frame.
        assertEquals(1, gifs.length);
        assertTrue(gifs[0].getName().endsWith(Constants.FILE_EXTENSION));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gifs[0]));
        int frames = Stickers.STICKER_ARRAY[0].length;
        assertEquals(frames, reader.getNumImages(true));
        // Saved frames are 320x160, the photo area only, so a view row becomes a frame row by
        // subtracting top; (100, 150 - top) falls on the stroke drawn from x = 60 to 260.
        int top = (view.getHeight() - 160) / 2;
        int sx = (int) sticker.getCenterX();
        int sy = (int) sticker.getCenterY() - top;
        int grown = 0;
        for (int i = 0; i < frames; i++) {
            BufferedImage frame = reader.read(i);
            assertEquals(320, frame.getWidth());
            assertEquals(160, frame.getHeight());
            assertTrue(near(frame.getRGB(5, 2), Color.RED));
            assertTrue(near(frame.getRGB(314, 157), Color.BLUE));
            assertTrue(near(frame.getRGB(100, 150 - top), Constants.DEFAULT_DRAW_COLOR));
            assertTrue(near(frame.getRGB(sx, sy), stickerColor));
            // Counts frames whose point 30 pixels right of the sticker's centre has the sticker
            // colour; exactly two must, so the sticker's extent must change from frame to frame.
            grown += near(frame.getRGB(sx + 30, sy), stickerColor) ? 1 : 0;
        }
        assertEquals(2, grown);
    }
}
