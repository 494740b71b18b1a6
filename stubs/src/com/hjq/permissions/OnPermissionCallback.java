// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): not the real library; only what this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; all: whether every asked permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: some of them may not be asked for again. */
    void onDenied(List<String> permissions, boolean never);
}
