/*
 * Holds the network configuration for the core. A value passed to setCoreNetConfig is returned as
 * is. Without one, getCoreNetConfig loads a default class by name through reflection.
 */
package jd.jszt.cservice;

import jd.jszt.cservice.config.CoreNetConfig;

public final class JIMServiceCoreRegistry {

    private JIMServiceCoreRegistry() {

    }

    private static volatile CoreNetConfig sCoreNetConfig;

    public static CoreNetConfig getCoreNetConfig() {
        // The volatile field is read once, so the null check and the return use the same value.
        final CoreNetConfig coreNetConfig = sCoreNetConfig;
        if (coreNetConfig == null) {
            try {
                Class targetClass = Class.forName("jd.jszt.im.config.DefaultCoreNetConfigImpl");
                // the default instance is not stored, a new one is made on each call
                return (CoreNetConfig) targetClass.newInstance();
            } catch (ClassNotFoundException e) {
                // If any of these reflection failures occurs, the stack trace is printed and the
                // method returns null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return coreNetConfig;
    }

    public static void setCoreNetConfig(CoreNetConfig coreNetConfig) {
        sCoreNetConfig = coreNetConfig;
    }

}
