/*
 * Single-method callback that receives the ImageObject that was removed.
 */
package com.km.funnyfaceanimation.beans;

import com.km.funnyfaceanimation.utils.ImageObject;

public interface DialogStickerActionListener {
    void onStickerRemoved(ImageObject object);
}
