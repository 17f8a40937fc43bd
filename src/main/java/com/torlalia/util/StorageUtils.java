/*
 * Requests the storage permission group through XXPermissions and turns its callback into a
 * PermissionListener call. The denied-permission argument is always an empty string.
 */
package com.torlalia.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class StorageUtils {
    public static void checkStoragePermission(FragmentActivity activity, PermissionListener listener) {
        //权限申请
        XXPermissions.with(activity)
                .permission(
                        Permission.Group.STORAGE
                )
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // Only a full grant is reported here, so a partial grant produces no call
                        // from this method.
                        if (listener != null && all){
                            listener.OnPermissionCallBack(true,"");
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // 如果权限请求被拒绝
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // Runs after the interface's default denial handling and reports false to
                        // the listener.
                        if (listener != null){
                            listener.OnPermissionCallBack(false,"");
                        }
                    }
                });
    }
}
