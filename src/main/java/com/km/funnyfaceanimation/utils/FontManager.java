package com.km.funnyfaceanimation.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;

public class FontManager {
    /**
     * Folders that are missing or unreadable give null from listFiles and are skipped.
     */
    private static final String[] FONT_DIRS = {"/system/fonts", "/system/font", "/data/fonts"};

    /**
     * Maps each font file in the system font folders to a name made from its file name, e.g.
     * "/system/fonts/Roboto-Bold.ttf" to "Roboto Bold".
     */
    public static HashMap<String, String> enumerateFonts() {
        HashMap<String, String> fonts = new HashMap<String, String>();
        for (String dir : FONT_DIRS) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    // Cuts the four characters of ".ttf" or ".otf". Only lower case extensions
                    // match, and a name found in a later folder replaces an earlier one.
                    fonts.put(name.substring(0, name.length() - 4).replace('-', ' '), file.getAbsolutePath());
                }
            }
        }
        return fonts;
    }

    /**
     * Loads the typeface from a file path, or else from an asset path; null when neither works.
     */
    public static Typeface getTypeFace(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            // An existing file wins; anything else is tried as an asset path.
            if (new File(path).isFile()) {
                return Typeface.createFromFile(path);
            }
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
