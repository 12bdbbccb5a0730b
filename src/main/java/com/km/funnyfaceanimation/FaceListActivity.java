/*
 * Lists the GIF animations saved under a folder named after the app on external storage, shows
 * them in a grid, and opens a preview screen when one is tapped. onCreate sets up the shared
 * ImageLoader and display options, then init walks the folder tree, wraps each matching path in a
 * ModelClassImageDetail in mFileList, and either attaches ImageAdapter or shows the empty message.
 * The adapter reads mFileList for every cell, so the list must be filled before the adapter is
 * set. A back press shows an ad when one is ready and closes the screen.
 */
package com.km.funnyfaceanimation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.funnyfaceanimation.beans.Constants;
import com.km.funnyfaceanimation.beans.ModelClassImageDetail;
import com.km.funnyfaceanimation.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceListActivity extends Activity {
    private GridView mImageGrid;
    private TextView mTextViewMsg;
    private ImageAdapter imageAdapter;
    private ArrayList<ModelClassImageDetail> mFileList;
    private ModelClassImageDetail modelClassImageDetail;
    private List<File> listFile;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_list);
        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader singleton with default settings; this must
        // happen before any displayImage call in the adapter.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        mTextViewMsg = findViewById(R.id.textview_msg);
        mImageGrid = findViewById(R.id.gridview_Images);
        mFileList = new ArrayList<ModelClassImageDetail>();
        // Shows the loader drawable while an image loads or when its URI is empty, and caches
        // images in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loader)
                .showImageForEmptyUri(R.drawable.loader).cacheInMemory().cacheOnDisc().build();
        // Must follow the findViewById calls and the creation of mFileList, because init toggles
        // both views and appends to the list.
        init();

        //Tracker
        Tracker t = ((ApplicationController) getApplication()).getTracker();
        t.setScreenName("FaceListActivity");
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
               // When an ad is ready, the ad is shown, the activity finishes and true is returned,
               // which consumes the key; otherwise the default back handling runs.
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

    private void init() {
        // The folder path is rebuilt on every onCreate, so files saved since the last visit appear
        // when the screen is created again.
        File f = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");
        listFile = getListFiles(f);
        if (listFile != null && listFile.size() > 0) {
            addImageToList();
        }
        // getListFiles never returns null, so a missing or empty folder reaches the else branch,
        // which shows the message.
        if (listFile.size() > 0) {
            imageAdapter = new ImageAdapter();
            mImageGrid.setAdapter(imageAdapter);
            mImageGrid.setVisibility(View.VISIBLE);
            mTextViewMsg.setVisibility(View.GONE);
        } else {
            mImageGrid.setVisibility(View.GONE);
            mTextViewMsg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addImageToList() {
        for (int i = 0; i < listFile.size(); i++) {
            modelClassImageDetail = new ModelClassImageDetail();
            modelClassImageDetail.setPath(listFile.get(i).getAbsolutePath());
            mFileList.add(modelClassImageDetail);
        }
    }

    /**
     * Recursively collects files ending in Constants.FILE_EXTENSION; a directory that cannot be
     * listed or is empty adds nothing. Each call reverses its own result, so nesting changes the
     * order: a folder listing [a.gif, sub, b.gif], where sub holds [c.gif, d.gif], gets [d, c]
     * back from sub, builds [a, d, c, b] and returns [b, c, d, a].
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file));
                } else {
                    if (file.getName().endsWith(Constants.FILE_EXTENSION)) {
                        inFiles.add(file);
                    }
                }
            }
        }

        Collections.reverse(inFiles);
        return inFiles;
    }

    /**
     * Binds one grid cell per mFileList entry; getItem and getItemId both return the position
     * itself rather than the model.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * The {@link LayoutInflater} for creating new {@link View}.
         */
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mFileList.size();
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final View rootView;
            // Reuses a recycled cell when one is offered, so every view below must be set on each
            // bind to overwrite the previous item.
            if (convertView == null) {
                rootView = mInflater.inflate(R.layout.item_gridview, null);
            } else {
                rootView = convertView;
            }
            ImageView imageViewGif = rootView.findViewById(R.id.webview_gif_viewer_item);
            TextView textViewImageName = rootView.findViewById(R.id.textViewImageName);
            imageLoader.displayImage("file://" + mFileList.get(position).getPath(), imageViewGif, options);
            String path = mFileList.get(position).getPath();
            // Takes the text between the last slash and the last dot: "/x/1500000000000.gif" gives
            // "1500000000000", which parses as a long and is shown as a date, while "/x/face.gif"
            // gives "face", whose parse failure keeps the name.
            String imageName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            try {
                imageName = Utils.getDateFromMilisecond(Long.parseLong(imageName));
            } catch (Exception e) {
                // Name is not a timestamp; show the file name as is
            }
            textViewImageName.setText(imageName);

            // A new listener is attached on each bind, so it captures this position rather than
            // the one the recycled view held before.
            imageViewGif.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent4Preview = new Intent(FaceListActivity.this, FacePreviewActivity.class);
                    intent4Preview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FacePreviewActivity reads this "image" extra as the path of the file to
                    // play.
                    intent4Preview.putExtra("image", mFileList.get(position).getPath());
                    startActivity(intent4Preview);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            return rootView;
        }

    }

}
