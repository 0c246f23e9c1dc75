/** Stand-in for the identity-verify SDK's consent dialog (not served): the first commit's full consent page shows instead. */
package com.selroza.risk.identity.verify.activity;

public class IdentityPrivacyDialogActivity extends IdentityPrivacyNormalActivity {
}
