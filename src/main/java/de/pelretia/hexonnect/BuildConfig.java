package de.pelretia.hexonnect;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
