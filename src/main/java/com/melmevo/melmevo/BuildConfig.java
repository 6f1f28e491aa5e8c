package com.melmevo.melmevo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melmevo.melmevo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "melmeVo";
    public static final int VERSION_CODE = 1000014;
    public static final String VERSION_NAME = "";
}
