package com.mirerel.worldwar2tankdefense;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
