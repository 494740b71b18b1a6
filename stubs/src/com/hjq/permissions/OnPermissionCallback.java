// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): not the real library; only what this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those asked, all of them granted; all: always true. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: always false (not worked out). */
    void onDenied(List<String> permissions, boolean never);
}
