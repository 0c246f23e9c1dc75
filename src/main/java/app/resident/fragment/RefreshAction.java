/*
 * Wraps a resident fragment as a no-argument Kotlin function, so a caller can trigger the
 * fragment's work-status refresh.
 */
package app.resident.fragment;

import com.velvafen.mobile.resident.home.FragmentResident;

import kotlin.jvm.functions.Function0;

public final class RefreshAction implements Function0 {
    public final FragmentResident fragment;

    public RefreshAction(FragmentResident fragmentResident) {
        this.fragment = fragmentResident;
    }

    @Override
    public final Object invoke() {
        this.fragment.refreshWorkStatus();
        // Function0 must return a value, and null stands for no result.
        return null;
    }
}
