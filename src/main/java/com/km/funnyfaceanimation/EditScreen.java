/*
 * Lets the user place animated stickers, text and freehand drawing over a picture whose path
 * arrives in the launching intent, then has the DrawView build the animation frames on a
 * background task. Taps on the bottom-bar buttons go through onClick, which switches DrawView
 * between sticker, text and draw modes and swaps the notch bar for that tool's panel; each panel's
 * Done control hides the panel and brings the notch bar back. Text settings pass through
 * PreferenceUtil: saveTextPrefs writes them and onTextAdded reads them back to build a TextObject.
 * Sticker picks arrive through onStickerSelect, and long presses on DrawView objects open delete
 * dialogs that report back through onTextRemoved and onStickerRemoved.
 */
package com.km.funnyfaceanimation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.funnyfaceanimation.beans.Constants;
import com.km.funnyfaceanimation.beans.DialogStickerActionListener;
import com.km.funnyfaceanimation.beans.DialogTextActionListener;
import com.km.funnyfaceanimation.beans.EffectSelectListener;
import com.km.funnyfaceanimation.beans.Stickers;
import com.km.funnyfaceanimation.beans.TextCallbacks;
import com.km.funnyfaceanimation.utils.CustomTouch;
import com.km.funnyfaceanimation.utils.DialogUtils;
import com.km.funnyfaceanimation.utils.FontManager;
import com.km.funnyfaceanimation.utils.ImageObject;
import com.km.funnyfaceanimation.utils.PreferenceUtil;
import com.km.funnyfaceanimation.utils.TextObject;
import com.km.funnyfaceanimation.utils.UtilUIEffectMenu;
import com.km.funnyfaceanimation.views.DrawView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * One instance serves several callback roles: text and sticker delete dialogs, the sticker effect
 * menu, and clicks on the bottom-bar views. The helpers and DrawView are handed `this` and call
 * back into the same object.
 */
public class EditScreen extends Activity implements TextCallbacks, DialogTextActionListener, DialogStickerActionListener,
        View.OnClickListener, EffectSelectListener {

	LinearLayout mBottomBarLayout;
	/**
	 * Display names from mHashmap whose font path is non-empty, sorted by populateFontFaceData;
	 * this list backs the font-face spinner.
	 */
	private ArrayList<String> mListFontFaceName;
	private EditText mEditTextEnterName;
	private Spinner mSpinnerFontSize;
	private Spinner mSpinnerFontFace;
	/**
	 * Maps a font display name to its font file path. Spinner selections are turned back into
	 * paths through this map.
	 */
	private HashMap<String, String> mHashmap;
	private ArrayList<String> mListFontSize;
	private String[] fontSizeArray;
	TextView mTextViewPreview;
	private RelativeLayout mBottomBarLayoutText;
	private RelativeLayout mBottomBarLayoutDraw;
	private Button mButtonDoneText;
	private ImageView mImageViewDrag;
	private LinearLayout mBottomBarLayoutNotch;
	private LinearLayout mStickerHorizontalView;
	/**
	 * Text colour chosen in the text panel. initColorPicker seeds it from preferences, and
	 * saveTextPrefs persists it.
	 */
	private int mColor;
	private TextView tvAddtext;
	private TextView tvSticker;
	private TextView tvDrawOnImage;
	private TextView tvSave;
	private ImageView ivDone;
	private DrawView drawView;
	private LinearLayout mLinearLayoutUndoRedo;
	/**
	 * Picture path from the intent extra; when it is null or empty, no picture is handed to
	 * DrawView.
	 */
	private String filepath;
	private LinearLayout mLinearLayoutStickerOptions;

	private boolean isAlreadyShown;

	/**
	 * Passed to DrawView with every added sticker and reset to null whenever a sticker is removed.
	 */
	private int[] mFireArray;

	/**
	 * Brush colour held here until the draw panel's Done button pushes it to DrawView.
	 */
	private int mDrawColor = Constants.DEFAULT_DRAW_COLOR;

	/**
	 * Non-cancelable dialog shown for the whole run of saveAnimation.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.activity_edit_screen);
		Intent intent = getIntent();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.please_wait));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.creating_funny_face_animation));

		// filepath is read here and used later by the global-layout listener registered in
		// initViews.
		filepath = intent.getStringExtra(Constants.EXTRA_FILE_PATH);
		// Font names must be loaded before the text panel builds its font-face spinner.
		populateFontFaceData();
		initViews();
		// Get tracker.

		Tracker t = ((ApplicationController) getApplication()).getTracker();

		// Set screen name.

		t.setScreenName("EditScreen");

		// Send a screen view.

		t.send(new HitBuilders.AppViewBuilder().build());

		// Shows an interstitial on entry only if one is already loaded.
		if (AdMobManager.isReady(getApplication())) {

			AdMobManager.show();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When an ad is ready, Back shows it, closes this screen and consumes the key. Otherwise
		// normal Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdMobManager.isReady(getApplication())) {

				AdMobManager.show();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		mBottomBarLayout = findViewById(R.id.bottombar1);
		mBottomBarLayoutNotch = findViewById(R.id.bottombar);
		mImageViewDrag = findViewById(R.id.imageView_drag);
		mBottomBarLayoutText = findViewById(R.id.bottombar_text);
		mBottomBarLayoutDraw = findViewById(R.id.bottombar_draw);
		seekbarLayout = findViewById(R.id.seekbar);
		mTextViewPreview = findViewById(R.id.textViewPreview);
		mButtonDoneText = findViewById(R.id.buttonDoneText);
		ivDone = findViewById(R.id.imageView_done);
		mStickerHorizontalView = findViewById(R.id.hori_scrl_stickers_photo);
		drawView = findViewById(R.id.drawView);
		tvAddtext = findViewById(R.id.tv_addtext);
		tvDrawOnImage = findViewById(R.id.tv_drawonimage);
		tvSave = findViewById(R.id.tv_save);
		tvSticker = findViewById(R.id.tv_stickers);

		tvAddtext.setOnClickListener(this);
		tvSticker.setOnClickListener(this);
		tvDrawOnImage.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		ivDone.setOnClickListener(this);
		mButtonDoneText.setOnClickListener(this);

		tvSave.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				}
				return false;
			}
		});
		// DrawView reports long presses with an action code: 12348 means a sticker, 12345 means
		// text, and -1 means nothing to do. img is cast by that code, so the code must match the
		// object's type. Each dialog gets this activity as its listener, whose onStickerRemoved
		// and onTextRemoved do the removal.
		drawView.setOnLongClickListener(new DrawView.ClickListener() {

			@Override
			public void onClickListener(Object img, CustomTouch.PointInfo touchPoint, int action) {
				switch (action) {
				case 12348: // delete sticker
					DialogUtils.showStickerDeleteConfirmationDialog(EditScreen.this, (ImageObject) img,
							EditScreen.this);
					break;
				case 12345: // delete text
					DialogUtils.showTextDeleteConfirmationDialog(EditScreen.this, (TextObject) img, EditScreen.this);
					break;
				case -1:
					break;
				}

			}
		});
		// The picture is set only after the first layout pass, when DrawView has a real size.
		drawView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// remove the listener so as not to be called every time we make a change to the layout
				drawView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The listener has already removed itself, so the picture is loaded once rather
				// than on every relayout.
				if (!TextUtils.isEmpty(filepath))
					drawView.setPicture(filepath);
			}
		});
	}

	@Override
	public void onTextRemoved(TextObject textObject) {
		drawView.removeText(textObject);
	}

	/**
	 * Toggles the bottom bar. The notch shows an up arrow while the bar is hidden and a down arrow
	 * while it is visible.
	 */
	public void onDragClick(View v) {
		if (mBottomBarLayout.getVisibility() == View.VISIBLE) {
			mImageViewDrag.setImageResource(R.drawable.notch_up_selected);
			mBottomBarLayout.setVisibility(View.GONE);
		} else {
			mImageViewDrag.setImageResource(R.drawable.notch_down_selected);
			mBottomBarLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onTopDragClick(View v) {
	}

	public void onClickFire1(View v) {
	}

	public void onClickFire2(View v) {
	}

	public void onClickFire3(View v) {
	}

	public void onClickFire4(View v) {
	}

	/**
	 * Rebuilds a text overlay from the values saveTextPrefs stored. The stored size is a string,
	 * scaled by screen density and truncated; for example, "20" at density 1.5 gives 30.
	 */
	@Override
	public void onTextAdded() {
		int textcolor = PreferenceUtil.getFontColor(this);
		float fontSize = Float.parseFloat(PreferenceUtil.getFontSize(this));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		fontSize = (int) (dm.density * fontSize);
		String text = PreferenceUtil.getName(getApplicationContext());
		TextObject textObject = new TextObject(text, PreferenceUtil.getFontFacePath(this), (int) fontSize, textcolor,
				null, getResources(), this);
		textObject.setText(true);
		drawView.init(textObject);
		int width = drawView.getWidth() / 2;
		int height = drawView.getHeight() / 2;
		// The placement box starts at the view centre and extends 100 right and 50 up. For an
		// 800x600 DrawView that gives (400,250)-(500,300), so the object is centred at (450,275).
		RectF rect = new RectF(width, height - 50, width + 100, height);
		drawView.loadImages(this, rect.centerX(), rect.centerY(), rect);
	}

	@Override
	public void onClick(View v) {
		// Each tool button hides the notch bar and shows its own panel. The Done paths below
		// reverse this.
		switch (v.getId()) {
		case R.id.tv_stickers:
			drawView.setStickerMode(true);
			drawView.setTextMode(false);
			mBottomBarLayoutNotch.setVisibility(View.GONE);
			mStickerHorizontalView.setVisibility(View.VISIBLE);
			UtilUIEffectMenu.loadEffects(this, findViewById(R.id.linearLayout_stickers), this,
					Stickers.STICKER_IC_ARRAY);
			break;
		case R.id.tv_addtext:
			mBottomBarLayoutNotch.setVisibility(View.GONE);
			mBottomBarLayoutText.setVisibility(View.VISIBLE);
			drawView.setTextMode(true);
			drawView.setStickerMode(false);
			tvSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_faces_normal, 0, 0);
			// The size list and both spinners are rebuilt every time the text panel opens, so
			// their selections are restored from the saved positions.
			populateFontSizeData();
			initFontSizeSpinner();
			initFontFaceSpinner();
			initAddNameEditText();
			initColorPicker();
			break;
		case R.id.tv_drawonimage:
			mBottomBarLayoutNotch.setVisibility(View.GONE);
			mBottomBarLayoutDraw.setVisibility(View.VISIBLE);
			drawView.setTextMode(false);
			drawView.setStickerMode(false);
			tvSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_faces_normal, 0, 0);
			showDrawTools();
			break;
		case R.id.tv_save:
			tvSticker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_faces_normal, 0, 0);
			// Saving needs DrawView to report at least one sticker; otherwise only a toast is
			// shown.
			if (drawView.isFireStickerAdded())
				saveAnimation();
			else
				DialogUtils.showToast(EditScreen.this, getString(R.string.please_add_stickers));
			break;
		case R.id.buttonDoneText:
			// Hides the text panel even when saveTextPrefs rejects an empty name.
			saveTextPrefs();
			mBottomBarLayoutText.setVisibility(View.GONE);
			mBottomBarLayoutNotch.setVisibility(View.VISIBLE);
			break;
		case R.id.imageView_done:
			mBottomBarLayoutNotch.setVisibility(View.VISIBLE);
			mStickerHorizontalView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Listeners are reattached each time the draw panel opens. Brush size and colour changes stay
	 * in fields until Done applies both to DrawView.
	 */
	public void showDrawTools() {
		TextView buttonDone = findViewById(R.id.tv_done_draw);
		TextView buttonColor = findViewById(R.id.tv_color);
		TextView buttonBrush = findViewById(R.id.tv_brush);
		seekbarBrushSize = findViewById(R.id.seekbar_brushsize);

		buttonDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawView.setBrushSize(mSelectedBrushSize);
				drawView.setDrawColor(mDrawColor);
				mBottomBarLayoutDraw.setVisibility(View.GONE);
				mBottomBarLayoutNotch.setVisibility(View.VISIBLE);
			}
		});
		buttonColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDrawColorPicker();

			}
		});
		buttonBrush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seekbarLayout.setVisibility(View.VISIBLE);

			}
		});
		// The seekbar runs from 0 to MAX_BRUSH_SIZE and starts at the last chosen size, so a size
		// of 0 can be selected.
		seekbarBrushSize.setMax(Constants.MAX_BRUSH_SIZE);
		seekbarBrushSize.setProgress(mSelectedBrushSize);
		seekbarBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the field changes here; DrawView sees the new size when Done is tapped.
				mSelectedBrushSize = progress;

			}
		});

	}

	private void openDrawColorPicker() {
		// The picker opens at the current brush colour. OK stores the new colour, and Cancel
		// leaves it unchanged.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mDrawColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				mDrawColor = color;

			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {

			}
		});
		dialog.show();

	}

	public void openColorPickerDialog() {
		// Opens at the current text colour. OK recolours the preview at once, but the colour is
		// persisted only by saveTextPrefs.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				mColor = color;
				mTextViewPreview.setTextColor(mColor);
			}
		});
		dialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onStickerRemoved(ImageObject imgObject) {
		// mFireArray is cleared before the sticker is taken out of DrawView.
		mFireArray = null;
		drawView.removeSticker(imgObject);
	}

	@Override
	public void onStickerSelect(int id) {

		// The id indexes Stickers.STICKER_ARRAY, so it must be a valid row there. The add-text
		// button is also reset to its normal icon.
		tvAddtext.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_addtext_normal, 0, 0);
		addFireSticker(id);
	}

	private SeekBar seekbarBrushSize;
	private LinearLayout seekbarLayout;
	private int mSelectedColor = Color.GREEN;
	private int mSelectedBrushSize = Constants.DEFAULT_BRUSH_SIZE;

	public void onUndoClick(View v) {
		drawView.onClickUndo();
	}

	public void onRedoClick(View v) {
		drawView.onClickRedo();
	}

	private void populateFontFaceData() {

		mListFontFaceName = new ArrayList<String>();
		// Starts from the system fonts FontManager finds, then merges in the app's own fonts.
		mHashmap = FontManager.enumerateFonts();
		// Add Custom fonts
		String[] customFontName = getResources().getStringArray(R.array.font_names);
		String[] customFontPath = getResources().getStringArray(R.array.font_path);
		// font_names and font_path are paired by index, so font_path needs at least as many
		// entries as font_names. A custom name equal to a system name replaces that entry's path.
		for (int i = 0; i < customFontName.length; i++)
			mHashmap.put(customFontName[i], customFontPath[i]);

		Set<String> keySet = mHashmap.keySet();
		String value;
		for (String key : keySet) {

			value = mHashmap.get(key);
			// Names whose path is null or empty never reach the spinner.
			if (!TextUtils.isEmpty(value))
				mListFontFaceName.add(key);
		}
		// Sorted in natural String order, which is case-sensitive.
		Collections.sort(mListFontFaceName);

	}

	private void addFireSticker(int id) {
		drawView.setStickerMode(true);

		// Only frame 0 of the sticker's row is decoded. The index and frame count set below let
		// DrawView step through the rest of the row.
		Bitmap mStickerBitmap = BitmapFactory.decodeResource(getResources(), Stickers.STICKER_ARRAY[id][0]);
		ImageObject imgObject = new ImageObject(mStickerBitmap, getResources());
		imgObject.setmBitmapId(id);
		imgObject.setmBitmapIndex(0);
		imgObject.setmBitmapListSize(Stickers.STICKER_ARRAY[id].length);
		drawView.init(imgObject);
		int width = drawView.getWidth() / 2;
		int height = drawView.getHeight() / 2;
		// Uses the same centre-right placement box as onTextAdded.
		RectF rect = new RectF(width, height - 50, width + 100, height);
		drawView.loadImages(this, rect.centerX(), rect.centerY(), rect);

		drawView.setSelecteFire(mFireArray);

	}

	private void saveAnimation() {

		// Frame building runs off the UI thread with the progress dialog shown, and live animation
		// is paused for the duration.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				mProgressDialog.show();

			}

			@Override
			protected Void doInBackground(Void... params) {
				drawView.setShowAnimation(false);
				// Its return value is not used here.
				drawView.getBitmapList();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mProgressDialog.dismiss();
				// Animation resumes and the view is redrawn before the ad and the success toast.
				drawView.setShowAnimation(true);
				drawView.invalidate();
				if (AdMobManager.isReady(getApplication())) {
					AdMobManager.show();
				}
				Toast.makeText(EditScreen.this, getResources().getString(R.string.saved_successfull), Toast.LENGTH_SHORT)
						.show();
			}
		}.execute();

	}

	private void populateFontSizeData() {
		// Every call copies the resource array into a fresh list.
		fontSizeArray = getResources().getStringArray(R.array.fontSize);
		mListFontSize = new ArrayList<String>();
		for (int i = 0; i < fontSizeArray.length; i++) {
			mListFontSize.add(fontSizeArray[i]);
		}
	}

	private void initFontSizeSpinner() {
		// Initialize Spinner
		mSpinnerFontSize = findViewById(R.id.spinnerFontSize);
		// Every entry in fontSize must parse as a float, or selecting it throws
		// NumberFormatException.
		CustomAdapter fontSizeAdapter = new CustomAdapter(this, R.layout.spinner_row, mListFontSize, false);
		mSpinnerFontSize.setAdapter(fontSizeAdapter);
		// Restores the position saved by saveTextPrefs.
		mSpinnerFontSize.setSelection(PreferenceUtil.getFontSizeSpinnerPosition(this));
		mSpinnerFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				float fontSize = Float.parseFloat((parent.getItemAtPosition(position).toString()));
				// The preview uses sp units; for example, "24" shows 24sp. onTextAdded instead
				// multiplies the saved string by density.
				mTextViewPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initFontFaceSpinner() {
		// Initialize Spinner
		mSpinnerFontFace = findViewById(R.id.spinnerFontFace);
		CustomAdapter fontFaceAdapter = new CustomAdapter(this, R.layout.spinner_row, mListFontFaceName, true, mHashmap);
		mSpinnerFontFace.setAdapter(fontFaceAdapter);
		// The saved position is an index into the sorted name list, so it points to a different
		// font if the font list changes between runs.
		mSpinnerFontFace.setSelection(PreferenceUtil.getFontFaceSpinnerPosition(this));
		mSpinnerFontFace.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String fontFace = parent.getItemAtPosition(position).toString();
				String fontPath = mHashmap.get(fontFace);
				Typeface tf = FontManager.getTypeFace(EditScreen.this, fontPath);
				// If no typeface loads, the preview keeps its previous one.
				if (tf != null)
					mTextViewPreview.setTypeface(tf);
				// Also copies the current name into the preview, which happens on the first
				// selection after the panel opens.
				changePreviewText();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initColorPicker() {
		TextView button = findViewById(R.id.textViewColor);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openColorPickerDialog();
			}
		});
		// Resets the working colour to the saved one on every panel open, discarding picker
		// changes that were never saved.
		mColor = PreferenceUtil.getFontColor(this);
		mTextViewPreview.setTextColor(mColor);
	}

	private void initAddNameEditText() {
		mEditTextEnterName = findViewById(R.id.editTextEnterName);
		Log.e("N", "N" + PreferenceUtil.getName(this));
		// Prefills the saved name, or the literal "Acme" when the saved name is empty.
		if (!(PreferenceUtil.getName(this).equals("")))
			mEditTextEnterName.setText(PreferenceUtil.getName(this));
		else
			mEditTextEnterName.setText("Acme");
		mEditTextEnterName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the preview in step with each edit.
				changePreviewText();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field also clears the saved name, so the next panel open falls back
				// to "Acme".
				if (mEditTextEnterName.getText().toString().equals(""))
					PreferenceUtil.setName(EditScreen.this, "");
			}
		});
	}

	private void changePreviewText() {
		mTextViewPreview.setText(mEditTextEnterName.getText().toString());
	}

	public void saveTextPrefs() {
		// The check looks at the untrimmed text, so whitespace-only input passes and is stored as
		// an empty name.
		if (mEditTextEnterName.getText().toString().length() > 0) {
			PreferenceUtil.setName(this, mEditTextEnterName.getText().toString().trim());
			PreferenceUtil.setFontSize(this, mSpinnerFontSize.getSelectedItem().toString());
			PreferenceUtil.setFontFaceName(this, mSpinnerFontFace.getSelectedItem().toString());
			// The path comes from mHashmap using the selected display name, the same way the face
			// spinner resolves it.
			PreferenceUtil.setFontFacePath(this, mHashmap.get(mSpinnerFontFace.getSelectedItem().toString()));
			PreferenceUtil.setFontSizeSpinnerPosition(this, mSpinnerFontSize.getSelectedItemPosition());
			PreferenceUtil.setFontFaceSpinnerPosition(this, mSpinnerFontFace.getSelectedItemPosition());
			PreferenceUtil.setFontColor(this, mColor);
			// Must run after the setters above, because onTextAdded reads its values back from
			// preferences.
			onTextAdded();
		} else
			Toast.makeText(this, getString(R.string.please_add_name), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Spinner adapter that renders both the closed view and the drop-down rows with spinner_row,
	 * showing each item trimmed.
	 */
	public class CustomAdapter extends ArrayAdapter<String> {
		private Activity activity;
		private ArrayList<String> data;
		LayoutInflater inflater;

		public CustomAdapter(Context context, int textViewResourceId, ArrayList<String> objects, boolean isFont) {
			super(context, textViewResourceId, objects);

			activity = (Activity) context;
			data = objects;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public CustomAdapter(Context context, int textViewResourceId, ArrayList<String> listFontFaceName, boolean isFont,
				HashMap<String, String> mHashmap) {
			super(context, textViewResourceId, listFontFaceName);
			this.activity = (Activity) context;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.data = listFontFaceName;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for each position, and the label text comes from the list
			// given to the constructor.
			View row = inflater.inflate(R.layout.spinner_row, parent, false);
			String fontname = data.get(position);

			TextView label = row.findViewById(R.id.textViewFont);
			label.setText(fontname.trim());
			return row;
		}
	}
}
