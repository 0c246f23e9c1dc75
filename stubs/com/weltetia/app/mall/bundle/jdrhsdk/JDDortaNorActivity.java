package com.weltetia.app.mall.bundle.jdrhsdk;

import android.app.Activity;

/**
 * Stand-in for the weltetia risk-verification SDK, which no registry serves: only the members this app calls.
 * The SDK's verification screen; this build never opens it (see JDDortaNorManager.jumpToDortaNor).
 */
public class JDDortaNorActivity extends Activity {
}
