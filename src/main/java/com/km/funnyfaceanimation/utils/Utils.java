package com.km.funnyfaceanimation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * A readable date and time, e.g. "14 May 2014 10:13 PM".
     */
    public static String getDateFromMilisecond(long millis) {
        // Month name and AM/PM follow the default locale; hh is the 12-hour clock.
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
