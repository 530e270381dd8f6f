package com.talmetia.autowebpagerefresh;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
