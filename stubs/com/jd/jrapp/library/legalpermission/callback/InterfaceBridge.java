package com.jd.jrapp.library.legalpermission.callback;

/**
 * Stand-in for the JR legal-permission library's bridge to its host app (not served): the type that
 * LegalPermission.init keeps.
 */
public interface InterfaceBridge {
}
