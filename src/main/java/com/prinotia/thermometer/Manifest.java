/*
 * Holds the full name of the app's JPUSH_MESSAGE permission as a string constant.
 */
package com.prinotia.thermometer;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.prinotia.thermometer.permission.JPUSH_MESSAGE";
  }
}
