/*
 * Two callbacks report an outcome against a PickingSignInView: success carries a JSON object and
 * an int code, failure only the code.
 */
package app.delivery.comparison;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface PickingCallback {
     void onPickingSuccess(@NotNull PickingSignInView view, @NotNull JSONObject json, int code);
 
     void onPickingFailure(@NotNull PickingSignInView view, int code);
}
