/*
 * Holds the C2D_MESSAGE permission name as a nested string constant.
 */
package com.qualaren.bgiakhbar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.qualaren.bgiakhbar.permission.C2D_MESSAGE";
  }
}
