/*
 * Single-method callback that receives the TextObject that was removed.
 */
package com.km.funnyfaceanimation.beans;

import com.km.funnyfaceanimation.utils.TextObject;

public interface DialogTextActionListener {
    void onTextRemoved(TextObject object);
}
