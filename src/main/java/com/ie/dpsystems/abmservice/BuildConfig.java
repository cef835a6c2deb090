package com.ie.dpsystems.abmservice;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
