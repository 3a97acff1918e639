package com.misarex.dogbarking_sounds;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
