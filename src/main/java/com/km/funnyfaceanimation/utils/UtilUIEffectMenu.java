/*
 * Builds one tappable icon view per drawable resource inside a given layout and reports the tapped
 * icon's position to a listener.
 */
package com.km.funnyfaceanimation.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.funnyfaceanimation.beans.EffectSelectListener;

public class UtilUIEffectMenu {

    /**
     * Fills the layout anew with one icon per entry; tapping icon i selects sticker i.
     */
    public static void loadEffects(Context context, LinearLayout layout, final EffectSelectListener listener,
            int[] icons) {
        // Clearing first means a second call replaces the icons instead of appending another set.
        layout.removeAllViews();
        // Eight density-independent pixels turned into pixels, e.g. 16 px at density 2.0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < icons.length; i++) {
            // The anonymous listener needs a final copy of the loop counter, so each icon reports
            // its own position.
            final int index = i;
            ImageView icon = new ImageView(context);
            icon.setImageResource(icons[i]);
            icon.setPadding(padding, padding, padding, padding);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStickerSelect(index);
                }
            });
            layout.addView(icon);
        }
    }
}
