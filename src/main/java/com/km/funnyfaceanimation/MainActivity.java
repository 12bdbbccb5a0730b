/*
 * Starts the app's two flows: the user either picks an image from the media store gallery or opens
 * FaceListActivity. The picker's answer comes back through onActivityResult under
 * REQUEST_PICK_PHOTO. Only a successful pick that carries a uri goes on: getPath turns the uri
 * into a file path, which is handed to EditScreen as the EXTRA_FILE_PATH extra.
 */
package com.km.funnyfaceanimation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.km.funnyfaceanimation.beans.Constants;

/**
 * Launcher: picks a photo to animate in EditScreen, or opens the saved animations.
 */
public class MainActivity extends Activity {
    private static final int REQUEST_PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onOpenPhoto(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_PICK_PHOTO);
    }

    public void onMyCreations(View v) {
        startActivity(new Intent(this, FaceListActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick or a result without a uri ends here, so
        // EditScreen only starts for a picked image.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Intent intent = new Intent(this, EditScreen.class);
        // The path can be null when the provider has no row for the uri; EditScreen receives it
        // unchanged.
        intent.putExtra(Constants.EXTRA_FILE_PATH, getPath(data.getData()));
        startActivity(intent);
    }

    private String getPath(Uri uri) {
        // A file uri already holds the path. Any other uri is looked up in the content resolver's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read. A null cursor or an empty result leaves the path
                // null, and an opened cursor is closed either way.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
