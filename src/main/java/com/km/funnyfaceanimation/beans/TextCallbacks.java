/*
 * Callback with no arguments, signalling that a text was added.
 */
package com.km.funnyfaceanimation.beans;

public interface TextCallbacks {
    void onTextAdded();
}
