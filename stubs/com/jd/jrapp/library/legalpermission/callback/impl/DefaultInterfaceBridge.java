package com.jd.jrapp.library.legalpermission.callback.impl;

import com.jd.jrapp.library.legalpermission.callback.InterfaceBridge;

/** Stand-in for the JR legal-permission library's default host bridge (not served), which LegalPermission.init falls back to. */
public class DefaultInterfaceBridge implements InterfaceBridge {
}
