package com.taltatra.search;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
