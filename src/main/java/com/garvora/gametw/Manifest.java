/*
 * Holds one permission name as a shared string constant.
 */
package com.garvora.gametw;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "iron.cocos2dx.fanti.lua.permission.C2D_MESSAGE";
  }
}
