/*
 * Looks up whether a certificate serial number is listed as revoked, using a built-in table plus a
 * table loaded from the remote security configuration. Both tables map a serial string to an
 * object with "status" and "reason". findRevocation checks the built-in table first and falls back
 * to the remote one, loading it lazily. registerRemoteUpdate installs a config listener so the
 * remote table is refreshed whenever the configuration changes. All lookup state is static and
 * shared by every caller.
 */
package com.jd.stat.common.attestation;

import android.text.TextUtils;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.SecurityConfig;

import java.math.BigInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevocationStatus {

    private String status;
    private String reason;

    /**
     * Built once when the class loads and never null, because a parsing failure yields an empty
     * table instead.
     */
    private static final JSONObject revokedSerials = buildRevokedTable();
    /**
     * Set after the listener is added, so later calls to registerRemoteUpdate return early without
     * adding another one.
     */
    private static boolean registered = false;
    /**
     * Stays null until a non-empty remote config parses; a later empty or failed load keeps the
     * previous table.
     */
    private static JSONObject remoteRevocations = null;

    private RevocationStatus(String status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    // Built-in table of revoked certificate serial numbers
    private static JSONObject buildRevokedTable() {
        try {
            JSONObject json = new JSONObject();
            JSONArray ja = new JSONArray("[\"17471682139930361099\", \"7f90e587a2cb6ef5dee0b83b58893d74\", \"82d779713c8ee285e8a7ffd61cbfb7ed\", \"94f4943f978b93b4d7f4e69dc20b4d6b\", \"1f4363f4acefdf83ae59202b934cead9\", \"43cf4aa6e5d9744dd436d9d5ef1391cd\", \"15346629759498347257\", \"14e38b3979edef06d0e95b7131a08b22\", \"15304424745846567057\", \"12365028775357944392\", \"e8063fd19d678b46998c5d25bf6bcd2\", \"2975e3f59a67e034d4bd451b927f1d27\", \"7f9ec229afd8185d8432f408108e0991\", \"2540354691047989632\", \"c95180267ba53a50b636e36d32976065\", \"b8ac6e0771a0958aeaa4b68a111a5dee\", \"633d72164968d2b7ec1a927a14c8efbe\", \"c21b00ddf8c5a26106a03e8c11b37998\", \"ad3b740cccc9369f89240dbc5284cb10\", \"f3a6cc97099ae7311ca7d1c55625a9e2\", \"846736b71487a74075ed6f33f58e4b33\", \"fc0a3c9f31721c524c3bd84afa72cbe3\", \"224403031710863989\", \"2121480040206509646\", \"70771aada0054842160ef0764bce1623\", \"14441488828221950432\", \"9ed21fe7bfa899183bcb0833de8c5178\", \"2775678662643671941\", \"cfd09f492467a8d78f3c87f8ae82b0ed\", \"a23891b8cf1e06bea42599aecd9bc9cf\", \"843184b4161e8dfbb711061d3483ad81\", \"12098947777634431853\", \"8398415515671998339\", \"cdee0d31cb8400838344756231940aea\", \"90fdc81863091e2bc62519d620143d1\", \"4b7f33db15d04ce1736768dbad021261\", \"1228286566665971148\", \"1051246719628187981\", \"15443728027744674372\", \"e24e5301403dcb9bad30918083fa15c7\", \"10997554208317698753\", \"119e72132a781e012ce7a8e68533b140\", \"3bbbbd83aa163125a86e900730bc9f53\", \"fb5adea0f8212f845bea3f996bcee726\", \"c35747a084470c3135aeefe2b8d40cd6\", \"4d818d8a042b22646a42c395e5c86d6\", \"9408173275444922801\", \"f2e14b3039c35d54fb9661b60b17ec94\", \"6681152659205225093\", \"16799496319142405818\", \"d9e9fa3c6021bcca273b524f551feab9\", \"7f69b2f66b0679f7fffc721fc3978128\", \"9422579570321443809\", \"c360da616de6583ae816cdefdda66221\", \"8090691296252605665\", \"c2272cf25f9ccac5b5633a36b5e08fa9\", \"10478051501886118140\", \"1af3b8c5427453b6937ae0bcb6fe447f\", \"6a0c9ef31f814ebb8d8301eb443f7940\", \"c39c08de9731fd57d124c3e17c53faca\", \"9414602a0ce3f77d9ac05af532785ef\", \"8868809403284598250\", \"13965740041072508681\", \"7266970422002561562\", \"1545991490585406285\", \"18154252358500841010\", \"dfd0bf6bb1cb606ef65572412c0d1ac8\", \"5344612975616013951\", \"78d6b0810af9e6897b62ef2e26a853d2\", \"8350192447815228107\", \"3882667606589968590\", \"16166206677093325219\", \"5318853256439367328\", \"16619986970074733637\", \"9605027729693255932\", \"4722071905782261079\", \"6b870bcad63bdfe92d02ba4698b16264\", \"1476c32be5b4788386062ca1d6a3ec01\", \"fb3b56606adc45049dd5ebc0846e0daf\", \"13791718860221210775\", \"ee3ac673107ddf0831027a84c532bee4\", \"e7daf1046d38581b22f1dd7946b15f1\", \"7355273169128314967\", \"87a5a6991dfa390d3e4c61bbe3d291b3\", \"c578cd2e254c12dff8ee2ac82f93410a\", \"2621004353020741590\", \"836d1498921ff86a22fe3768042849a2\", \"fc609574570c3e0a1d347e02a2ad6d4d\", \"8d76fce4395906995adf0de84b80e2ec\", \"15489222854939603791\", \"dfd704581cbf9fe223b5c351fab83b4e\", \"c9b95f08cb46c66e778a996bb04eb063\", \"11244410301401252959\", \"1ae2ba1ba985e8a55a3b617172e61537\"]");
            // Every listed serial gets the same entry, status REVOKED with reason KEY_COMPROMISE;
            // a duplicate serial would simply overwrite its identical entry.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("status", "REVOKED");
                obj.put("reason", "KEY_COMPROMISE");
                json.put(ja.getString(i), obj);
            }
            return json;
        } catch (Throwable ignored) {
            // Any failure while building discards the partial table, so either all serials are
            // present or none are.
            return new JSONObject();
        }
    }

    public static void registerRemoteUpdate() {
        if (registered) {
            return;
        }
        SecurityConfig.getInstance().addConfigListener(new SecurityConfig.ConfigListener() {
            @Override
            public void onConfigChanged() {
                RevocationStatus.loadRemoteRevocations();
            }
        });
        registered = true;
    }

    /**
     * Replaces the remote table only when the config string is non-empty and parses as a JSON
     * object. Otherwise the previous table stays, and the error is printed only when logging is
     * enabled.
     */
    public static void loadRemoteRevocations() {
        try {
            String data = SecurityConfig.getInstance().getRevocationConfig();
            if (!TextUtils.isEmpty(data)) {
                remoteRevocations = new JSONObject(data);
            }
        } catch (Throwable throwable) {
            if (JLog.enabled) {
                throwable.printStackTrace();
            }
        }
    }


    public String getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "status is " + this.status + ", reason is " + this.reason;
    }

    public static RevocationStatus findRevocation(BigInteger serialNumber) {
        // Serial text is lowercase hex without leading zeros, so 255 becomes "ff"; table keys must
        // use this exact form to match.
        String serial = serialNumber.toString(16).toLowerCase();
        JSONObject status = null;
        if (revokedSerials != null) {
            try {
                // getJSONObject throws when the key is absent, so a serial missing from the table
                // just leaves status null after the optional stack trace.
                status = revokedSerials.getJSONObject(serial);
            } catch (JSONException e) {
                if (JLog.enabled) {
                    e.printStackTrace();
                }
            }
        }
        // Loads the remote table lazily; while it stays null, each lookup reads the configuration
        // again.
        if (remoteRevocations == null) {
            loadRemoteRevocations();
        }
        // The remote table is consulted only when the built-in table had no entry, so built-in
        // entries take precedence over remote ones.
        if (status == null && remoteRevocations != null) {
            try {
                status = remoteRevocations.getJSONObject(serial);
            } catch (JSONException e) {
                if (JLog.enabled) {
                    e.printStackTrace();
                }
            }
        }
        if (status == null) {
            return null;
        }
        // An entry lacking "status" or "reason" still counts as a match and returns a status with
        // both fields empty, whereas null means no table listed the serial.
        try {
            return new RevocationStatus(status.getString("status"), status.getString("reason"));
        } catch (JSONException ignored) {
            return new RevocationStatus("", "");
        }
    }

}
