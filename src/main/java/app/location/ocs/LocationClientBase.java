/*
 * Declares the client contract that OcsLocationClient fulfils: setup with a Context, version and
 * availability queries, location configuration, and receipt of an authentication result.
 */
package app.location.ocs;

import android.content.Context;

import app.location.base.task.ResultCallback;

import com.oplus.ocs.base.common.AuthResult;

public abstract class LocationClientBase {
    public abstract int queryVersion(final String p0, final ResultCallback<Integer> p1);

    public abstract void init(final Context p0);

    public abstract boolean isAvailable(final ResultCallback<Boolean> p0);

    public abstract void setLocationConfig(final String p0, final int p1, final ResultCallback<Void> p2);

    public abstract void onAuthResult(final AuthResult p0);
}
