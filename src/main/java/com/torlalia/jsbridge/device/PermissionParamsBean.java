package com.torlalia.jsbridge.device;

import java.io.Serializable;

/**
 * Serializable holder for one permission name, with no accessors.
 */
public class PermissionParamsBean implements Serializable {
    private String permission;

}
