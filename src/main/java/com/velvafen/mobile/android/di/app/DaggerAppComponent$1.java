/*
 * Declares an empty package-private class with no members.
 */
package com.velvafen.mobile.android.di.app;

class DaggerAppComponent$1 {
}
