/* Stand-in for com.mylhyl.acp (Acp runtime-permission helper), which is not served: the members the app calls. */
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the permissions; asks for the missing ones through a headless fragment of the calling
 * FragmentActivity (its onRequestPermissionsResult must call super, as the support library
 * requires); then onGranted() or onDenied(the ones still refused).
 */
public class Acp {
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    /**
     * This stub makes a new Acp on each call, whereas the library keeps a single shared instance.
     */
    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : options.permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
            AcpFragment f = new AcpFragment();
            f.permissions = missing.toArray(new String[0]);
            f.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(f, "acp").commitAllowingStateLoss();
        } else {
            // When the context is not a live FragmentActivity, this stub refuses the missing
            // permissions at once, whereas the library starts its own activity to ask for them.
            listener.onDenied(missing);
        }
    }

    public static class AcpFragment extends Fragment {
        String[] permissions;
        AcpListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) done(); // re-created after a restart: nobody waits any more
            else requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                int i = Arrays.asList(perms).indexOf(p);
                boolean ok = i >= 0 && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                if (!ok && ContextCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
            }
            AcpListener l = listener;
            done();
            if (l == null) return;
            if (denied.isEmpty()) l.onGranted();
            else l.onDenied(denied);
        }

        private void done() {
            listener = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
