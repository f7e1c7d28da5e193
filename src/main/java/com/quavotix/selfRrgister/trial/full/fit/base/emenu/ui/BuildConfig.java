package com.quavotix.selfRrgister.trial.full.fit.base.emenu.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
