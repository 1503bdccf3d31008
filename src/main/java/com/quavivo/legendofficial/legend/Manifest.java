/*
 * Exposes the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.quavivo.legendofficial.legend;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE = "com.quavivo.legendofficial.legend.permission.C2D_MESSAGE";
  }
}
