/*
 * Plays one saved GIF and lets the user share it. onCreate takes the file path from the "image"
 * extra set by the list screen and hands it to AnimatedGifImageView, fitted to the centre. onShare
 * later reuses the same stored path, so it depends on onCreate having run first.
 */
package com.km.funnyfaceanimation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.funnyfaceanimation.views.AnimatedGifImageView;

import java.io.File;
import java.io.FileNotFoundException;

public class FacePreviewActivity extends Activity {
    String mImageurl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_preview);
        AnimatedGifImageView mGifMovieViewer = findViewById(R.id.gif_movie_viewer);
        mImageurl = getIntent().getStringExtra("image");
        try {
            // A FileNotFoundException is only printed, so the screen stays open without an
            // animation.
            mGifMovieViewer.setAnimatedGif(mImageurl, AnimatedGifImageView.TYPE.FIT_CENTER);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //Tracker
        Tracker t = ((ApplicationController) getApplication()).getTracker();
        t.setScreenName("FacePreviewActivity");
        t.send(new HitBuilders.AppViewBuilder().build());

        //Ads
        if(AdMobManager.isReady(getApplication())){
            AdMobManager.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // This is the same back handling as the list screen: with an ad ready it finishes
                // directly and returns true, so onBackPressed and its fade transition are skipped.
                if(AdMobManager.isReady(getApplication())){
                    AdMobManager.show();
                    finish();
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
    /**
     * Invoked by the layout's onClick; sends the file's file:// URI as the stream URI, typed
     * image/gif (setType clears the data set just before it).
     */
    public void onShare(View v) {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        final Uri photoUri = Uri.fromFile(new File(mImageurl));

        sharingIntent.setData(photoUri);
        sharingIntent.setType("image/gif");

        // Receivers read the shared file from EXTRA_STREAM, which the setType call above does not
        // clear.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

        startActivity(Intent.createChooser(sharingIntent, "Share Animation using"));

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the fade pair applies to this activity's closing.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
