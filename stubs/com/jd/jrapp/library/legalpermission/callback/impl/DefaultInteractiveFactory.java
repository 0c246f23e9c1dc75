package com.jd.jrapp.library.legalpermission.callback.impl;

import com.jd.jrapp.library.legalpermission.callback.InteractiveFactory;

/** Stand-in for the JR legal-permission library's default dialog factory (not served), which LegalPermission.init falls back to. */
public class DefaultInteractiveFactory implements InteractiveFactory {
}
