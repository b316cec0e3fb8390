package com.seltafen.fitness;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
