/*
 * Robolectric test of the launcher screen's two buttons: picking a photo from the gallery and then
 * opening it in the editor, and opening the saved creations list.
 */
package com.km.funnyfaceanimation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.km.funnyfaceanimation.beans.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void photoButtonOpensPickedPhotoInEditorAndOtherOpensCreations() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.button_open_photo).performClick();
        // The photo button must start a gallery pick on the external images URI.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // Handing back a file URI as the pick result must start the editor with that URI's path,
        // /sdcard/photo.jpg, as the file path extra.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/photo.jpg")));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditScreen.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/photo.jpg", edit.getStringExtra(Constants.EXTRA_FILE_PATH));

        // The other button must open the creations list directly, without any pick.
        activity.findViewById(R.id.button_my_creations).performClick();
        assertEquals(FaceListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
