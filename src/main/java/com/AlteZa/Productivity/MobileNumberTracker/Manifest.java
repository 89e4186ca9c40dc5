/*
 * Holds the app's C2D_MESSAGE permission name as a string constant for code lookups.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.AlteZa.Productivity.MobileNumberTracker.permission.C2D_MESSAGE";
  }
}
