package com.fenteria.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
