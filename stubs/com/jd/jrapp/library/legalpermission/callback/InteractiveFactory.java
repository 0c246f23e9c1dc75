package com.jd.jrapp.library.legalpermission.callback;

/**
 * Stand-in for the JR legal-permission library's factory of its explain and settings dialogs (not served; the
 * library's LegalPermission and PermissionMediator are in src/main/java): the type that LegalPermission.init keeps.
 */
public interface InteractiveFactory {
}
