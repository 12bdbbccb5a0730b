package com.km.funnyfaceanimation.beans;

import android.graphics.Color;

public class Constants {
	/**
	 * Extension of the saved animations, which FaceListActivity filters on.
	 */
	public static final String FILE_EXTENSION=".gif";
	public static final int DEFAULT_BRUSH_SIZE = 10;
	public static final int MAX_BRUSH_SIZE = 50;
	public static final int DEFAULT_DRAW_COLOR = Color.GREEN;
	public static final String EXTRA_FILE_PATH = "imagefilepath";
	
}
