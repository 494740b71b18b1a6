// Stand-in for XXPermissions (com.hjq.permissions): not the real library; only what this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * XXPermissions.with(context).permission(...).request(callback). If every permission is already
 * granted, onGranted(all, true) is called at once. Otherwise the system is asked through an
 * invisible fragment added to the activity; its result calls onGranted(all, true) when every
 * permission was granted and onDenied(denied, false) otherwise. Without an activity to ask from,
 * the missing ones are reported denied.
 */
public class XXPermissions {
    private static final int REQUEST_CODE = 0x5870;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        Activity activity = findActivity(context);
        if (denied.isEmpty() || activity == null || activity.isFinishing()) {
            answer(permissions, denied, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void answer(List<String> asked, List<String> denied, OnPermissionCallback callback) {
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(asked), true);
        } else {
            callback.onDenied(denied, false);
        }
    }

    /** Invisible fragment that asks the system and receives its answer. */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) { // recreated by the system: the caller is gone
                remove();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> denied = new ArrayList<>();
            if (perms.length == 0) { // interrupted: go by what is granted now
                for (String p : permissions) {
                    if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(p);
                    }
                }
            }
            for (int i = 0; i < perms.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perms[i]);
                }
            }
            OnPermissionCallback cb = callback;
            callback = null;
            remove();
            answer(permissions, denied, cb);
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
