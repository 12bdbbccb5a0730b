package com.km.funnyfaceanimation.beans;

/**
 * A saved animation in the list of creations.
 */
public class ModelClassImageDetail {
    /**
     * File path of the saved animation; null until set.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
