package com.evravex.yb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
