/*
 * Callback that receives the integer ID of a selected sticker.
 */
package com.km.funnyfaceanimation.beans;

public interface EffectSelectListener {
    void onStickerSelect(int stickerid);
}
