/** Stand-in for the face-verification SDK's FAQ page (not served): the verify SDK's web page (VerifyWebActivity) shows it. */
package com.selroza.risk.identity.face.activity;

import com.jd.aips.verify.VerifyWebActivity;

public class VerifyFAQWebActivity extends VerifyWebActivity {
}
