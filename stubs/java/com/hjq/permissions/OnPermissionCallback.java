package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' callback (com.hjq.permissions, not served here).
 */
public interface OnPermissionCallback {
    /** all: every requested permission was granted */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user asked not to be asked again */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
