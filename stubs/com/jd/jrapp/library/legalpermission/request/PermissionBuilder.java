package com.jd.jrapp.library.legalpermission.request;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jd.jrapp.library.legalpermission.bean.ExplainReasonConfig;
import com.jd.jrapp.library.legalpermission.callback.ForwardToSettingsCallback;
import com.jd.jrapp.library.legalpermission.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the JR legal-permission library's request runner (not served; PermissionMediator in src/main/java
 * builds it). It asks the system for the normal permissions not yet granted through a headless fragment and
 * reports the outcome: all granted, or the refused ones. Special permissions are granted only in the settings, so
 * one not held counts as refused. A required request whose refused permissions the system will no longer ask for
 * goes to the settings callback. It shows no explain dialog of its own (the reason is kept).
 */
public class PermissionBuilder {

    private static final String FRAGMENT_TAG = "LegalPermissionRequest";

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final Set<String> normalPermissions;
    private final Set<String> specialPermissions;
    private final boolean usePermissionGroup;
    private final boolean partialGroupPermission;

    private ExplainReasonConfig explainReasonConfig;
    private boolean requisite;
    private ForwardToSettingsCallback forwardToSettingsCallback;

    public PermissionBuilder(FragmentActivity activity, Fragment fragment, Set<String> normalPermissions,
                             Set<String> specialPermissions, boolean usePermissionGroup, boolean partialGroupPermission) {
        this.activity = activity;
        this.fragment = fragment;
        this.normalPermissions = normalPermissions;
        this.specialPermissions = specialPermissions;
        this.usePermissionGroup = usePermissionGroup;
        this.partialGroupPermission = partialGroupPermission;
    }

    public PermissionBuilder setExplainReasonConfig(ExplainReasonConfig explainReasonConfig) {
        this.explainReasonConfig = explainReasonConfig;
        return this;
    }

    public PermissionBuilder setRequisite(boolean requisite) {
        this.requisite = requisite;
        return this;
    }

    public PermissionBuilder onForwardToSettings(ForwardToSettingsCallback callback) {
        this.forwardToSettingsCallback = callback;
        return this;
    }

    public void request(RequestCallback callback) {
        FragmentActivity host = activity != null ? activity : fragment.requireActivity();
        List<String> toAsk = new ArrayList<>();
        for (String permission : normalPermissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty()) {
            finish(host, callback, new ArrayList<String>(), false);
            return;
        }
        FragmentManager manager = fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
        RequestFragment requestFragment = new RequestFragment();
        requestFragment.builder = this;
        requestFragment.callback = callback;
        manager.beginTransaction().add(requestFragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        requestFragment.requestPermissions(toAsk.toArray(new String[0]), 1);
    }

    private void finish(FragmentActivity host, RequestCallback callback, List<String> denied, boolean asked) {
        for (String permission : specialPermissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onAllGranted();
            return;
        }
        List<String> onlyInSettings = new ArrayList<>();
        for (String permission : denied) {
            if (!asked || specialPermissions.contains(permission)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(host, permission)) {
                onlyInSettings.add(permission);
            }
        }
        if (requisite && forwardToSettingsCallback != null && asked && !onlyInSettings.isEmpty()) {
            forwardToSettingsCallback.onForwardToSettings(new ForwardScope(onlyInSettings), onlyInSettings);
            return;
        }
        callback.onDenied(denied);
    }

    /** The headless fragment that receives the system's answer, then removes itself. */
    public static class RequestFragment extends Fragment {

        PermissionBuilder builder;
        RequestCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (builder == null || getActivity() == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            FragmentActivity host = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (permissions.length == 0) {
                callback.onCanceled();
                return;
            }
            builder.finish(host, callback, denied, true);
        }
    }
}
