package com.km.funnyfaceanimation;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
