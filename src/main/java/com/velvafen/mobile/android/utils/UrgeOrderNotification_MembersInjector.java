/*
 * Fills UrgeOrderNotification's injected assignUtils field from a Provider. The create method
 * wraps the provider, and injectMembers takes a fresh value from it for each instance it is given.
 * The static injectAssignUtils sets the same field for a given instance and provider.
 */
package com.velvafen.mobile.android.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UrgeOrderNotification_MembersInjector
        implements MembersInjector<UrgeOrderNotification> {
    private final Provider<IAssignUtils> assignUtilsProvider;

    public UrgeOrderNotification_MembersInjector(
            Provider<IAssignUtils> assignUtilsProvider) {
        assert assignUtilsProvider != null;
        this.assignUtilsProvider = assignUtilsProvider;
    }

    public static MembersInjector<UrgeOrderNotification> create(
            Provider<IAssignUtils> assignUtilsProvider) {
        return new UrgeOrderNotification_MembersInjector(assignUtilsProvider);
    }

    @Override
    public void injectMembers(UrgeOrderNotification instance) {
        if (instance == null) {
            // A null target fails fast with a message before any field is touched.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.assignUtils = assignUtilsProvider.get();
    }

    public static void injectAssignUtils(
            UrgeOrderNotification instance, Provider<IAssignUtils> assignUtilsProvider) {
        // Has no null check on the instance, unlike injectMembers.
        instance.assignUtils = assignUtilsProvider.get();
    }
}
