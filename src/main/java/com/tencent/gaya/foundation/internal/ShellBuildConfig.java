/*
 * Compile-time constants that identify the shell module's build: package name, build type, flavor,
 * commit id and version name.
 */
package com.tencent.gaya.foundation.internal;

public final class  ShellBuildConfig {
	public final static String PACKAGE_NAME = "com.tencent.gaya.shell.foundation";
	public final static String BUILD_TYPE = "release";
	public final static String FLAVOR = "official";
	public final static String COMMIT_ID = "fc32fe3";
	public final static String VERSION_NAME = "0.5.7";
	/**
	 * Boolean.parseBoolean(null) returns false, so DEBUG is false.
	 */
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
