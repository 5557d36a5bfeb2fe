package com.welviro.xytower;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
