package com.ralderio.photostudio.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
