/*
 * Constant strings naming the custom permissions the app declares, for code that must request or
 * check them by name.
 */
package com.fenteria.android;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.fenteria.android.permission.MIPUSH_RECEIVE";
    public static final String C2D_MESSAGE = "com.fenteria.android.permission.C2D_MESSAGE";
    public static final String android = "getui.permission.GetuiService.com.jzbm.android";
    public static final String MESSAGE = "com.fenteria.android.push.permission.MESSAGE";
  }
}
