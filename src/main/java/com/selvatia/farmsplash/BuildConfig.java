package com.selvatia.farmsplash;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
