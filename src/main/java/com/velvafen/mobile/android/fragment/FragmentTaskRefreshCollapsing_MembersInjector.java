/*
 * Fills the dadaApiV1, assignUtils, dialogUtil and taskOperation fields of a
 * FragmentTaskRefreshCollapsing from four providers under Dagger's MembersInjector contract.
 * create wraps the constructor. injectMembers rejects a null fragment, then calls get() on each
 * provider in a fixed order and assigns each result directly to the matching field. The four
 * static inject methods each set one field from a given provider, with no null check and no
 * injector instance needed.
 */
package com.velvafen.mobile.android.fragment;

import dagger.MembersInjector;

import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public final class FragmentTaskRefreshCollapsing_MembersInjector implements MembersInjector<FragmentTaskRefreshCollapsing> {

    private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;
    private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;
    private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;
    private final javax.inject.Provider<ITaskOpreration> taskOperationProvider;

    public FragmentTaskRefreshCollapsing_MembersInjector(javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
                                                         javax.inject.Provider<IAssignUtils> assignUtilsProvider,
                                                         javax.inject.Provider<IDialogUtil> dialogUtilProvider,
                                                         javax.inject.Provider<ITaskOpreration> taskOperationProvider) {
        // Boolean.FALSE unboxes to false, so the print is never reached, and only the compiled
        // reference to AntilazyLoad remains.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // These assertions are checked only when the JVM runs with assertions enabled. Otherwise a
        // null provider is stored and only fails when injectMembers calls get() on it.
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert assignUtilsProvider != null;
        this.assignUtilsProvider = assignUtilsProvider;
        assert dialogUtilProvider != null;
        this.dialogUtilProvider = dialogUtilProvider;
        assert taskOperationProvider != null;
        this.taskOperationProvider = taskOperationProvider;
    }

    public static MembersInjector<FragmentTaskRefreshCollapsing> create(javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
                                                            javax.inject.Provider<IAssignUtils> assignUtilsProvider,
                                                            javax.inject.Provider<IDialogUtil> dialogUtilProvider,
                                                            javax.inject.Provider<ITaskOpreration> taskOperationProvider) {
        // Wraps the constructor and gives callers a MembersInjector-typed result rather than the
        // concrete class.
        return new FragmentTaskRefreshCollapsing_MembersInjector(
                dadaApiV1Provider, assignUtilsProvider, dialogUtilProvider, taskOperationProvider);
    }

    @Override
    public void injectMembers(FragmentTaskRefreshCollapsing instance) {
        // This check fails before any provider is asked, so a null call leaves every provider
        // untouched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in declaration order. If a provider throws, the fields after it stay
        // unset, while the earlier ones keep their new values.
        instance.dadaApiV1 = dadaApiV1Provider.get();
        instance.assignUtils = assignUtilsProvider.get();
        instance.dialogUtil = dialogUtilProvider.get();
        instance.taskOperation = taskOperationProvider.get();
    }

    /**
     * Sets only dadaApiV1 and leaves the other three fields as they were.
     */
    public static void injectDadaApiV1(
            FragmentTaskRefreshCollapsing instance, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }

    public static void injectAssignUtils(
            FragmentTaskRefreshCollapsing instance, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
        instance.assignUtils = assignUtilsProvider.get();
    }

    public static void injectDialogUtil(
            FragmentTaskRefreshCollapsing instance, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        instance.dialogUtil = dialogUtilProvider.get();
    }

    public static void injectTaskOperation(
            FragmentTaskRefreshCollapsing instance, javax.inject.Provider<ITaskOpreration> taskOperationProvider) {
        instance.taskOperation = taskOperationProvider.get();
    }
}
