/*
 * Callback that receives whether all requested permissions were granted, plus a denied-permission
 * string.
 */
package com.torlalia.util;

public interface PermissionListener {
    void OnPermissionCallBack(boolean isAllGranted, String deniedPermission);
}
