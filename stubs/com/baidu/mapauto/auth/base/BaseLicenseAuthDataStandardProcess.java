package com.baidu.mapauto.auth.base;

import java.util.Map;

/** Stand-in for the Baidu licence SDK's data check (native SDK, not served): its failure, with per-feature codes. */
public abstract class BaseLicenseAuthDataStandardProcess {

    /** A licence check that failed, with each failing feature's code. */
    public static class ProcessException extends Exception {
        private final Map<String, Object> errors;

        public ProcessException(String message, Map<String, Object> errors) {
            super(message);
            this.errors = errors;
        }

        public Map<String, Object> getErrors() {
            return errors;
        }
    }
}
