/*
 * Forwards static logging calls to a replaceable IXLog; until setLog installs one, every call goes
 * to a default that does nothing.
 */
package com.velvafen.mobile.library.utils;

public class XLogProxy {
    public interface IXLog {
        void initXLog();
        void e(String tag);

        void d(String tag);
    }

    private static IXLog log = new IXLog() {
        @Override
        public void initXLog() {

        }

        @Override
        public void e(String tag) {

        }

        @Override
        public void d(String tag) {

        }
    };

    public static void d(String tag) {
        log.d(tag);
    }

    /**
     * Replaces the target for every later static call.
     */
    public static void setLog(IXLog log) {
        XLogProxy.log = log;
    }

    public static void e(String tag) {
        log.e(tag);
    }

    public static void initXLog() {
        log.initXLog();
    }
}
