/*
 * Obtains the shared location client for a Context and registers connection listeners on it,
 * keeping the result as a SettingsClient. The success listener does nothing, and the failure
 * listener only builds a message from the error code and error text.
 */
package app.location.ocs;

import android.content.Context;

import app.location.base.common.AuthException;
import app.location.base.common.api.ConnectionFailureListener;
import app.location.base.common.api.ConnectionSuccessListener;

public final class AuthSettingsHelper {
    public final SettingsClient authClient;
    public final Context context;


    public AuthSettingsHelper(final Context context) {
        this.context = context;
        // The two registration calls are chained, and each return value is cast to SettingsClient
        // before the next step.
        this.authClient = (SettingsClient) ((SettingsClient) LocationClientProvider.getInstance(context).addOnConnectionSucceedListener(new ConnectionSuccessListener() {
            @Override
            public final void onConnectionSucceed() {
            }
        })).addOnConnectionFailedListener(new ConnectionFailureListener() {
            @Override
            public final void onConnectionFailed(final AuthException ex) {
                final String string = "SettingsClientImpl authentication fail, errorCode: " + ex.getErrorCode() + ", errorMessage: " + ex.getErrorMessage();
            }
        });
    }
}
