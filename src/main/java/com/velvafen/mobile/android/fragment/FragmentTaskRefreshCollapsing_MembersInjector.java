package com.velvafen.mobile.android.fragment;

import a.a_2;

import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

/**
 * Sets the four injected fields of FragmentTaskRefreshCollapsing, one get() per provider on each
 * injectMembers call.
 */
public final class FragmentTaskRefreshCollapsing_MembersInjector implements a_2<FragmentTaskRefreshCollapsing> {

    private final c.a.a_2<IDadaApiV1> dadaApiV1Provider;
    private final c.a.a_2<IAssignUtils> assignUtilsProvider;
    private final c.a.a_2<IDialogUtil> dialogUtilProvider;
    private final c.a.a_2<ITaskOpreration> taskOperationProvider;

    public FragmentTaskRefreshCollapsing_MembersInjector(c.a.a_2<IDadaApiV1> dadaApiV1Provider,
                                                         c.a.a_2<IAssignUtils> assignUtilsProvider,
                                                         c.a.a_2<IDialogUtil> dialogUtilProvider,
                                                         c.a.a_2<ITaskOpreration> taskOperationProvider) {
        // The condition is always false; the block only references AntilazyLoad and never prints.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // These null checks only run when assertions are enabled; otherwise a null provider fails
        // later, at injection.
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert assignUtilsProvider != null;
        this.assignUtilsProvider = assignUtilsProvider;
        assert dialogUtilProvider != null;
        this.dialogUtilProvider = dialogUtilProvider;
        assert taskOperationProvider != null;
        this.taskOperationProvider = taskOperationProvider;
    }

    public static a_2<FragmentTaskRefreshCollapsing> create(c.a.a_2<IDadaApiV1> dadaApiV1Provider,
                                                            c.a.a_2<IAssignUtils> assignUtilsProvider,
                                                            c.a.a_2<IDialogUtil> dialogUtilProvider,
                                                            c.a.a_2<ITaskOpreration> taskOperationProvider) {
        return new FragmentTaskRefreshCollapsing_MembersInjector(
                dadaApiV1Provider, assignUtilsProvider, dialogUtilProvider, taskOperationProvider);
    }

    @Override
    public void injectMembers(FragmentTaskRefreshCollapsing instance) {
        // Rejects null up front with a clear message instead of failing on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order; if a provider throws, the fields before it are already set
        // and the rest keep their old values.
        instance.dadaApiV1 = dadaApiV1Provider.get();
        instance.assignUtils = assignUtilsProvider.get();
        instance.dialogUtil = dialogUtilProvider.get();
        instance.taskOperation = taskOperationProvider.get();
    }

    /**
     * The single-field injectors below skip the null check, so a null instance throws a plain
     * NullPointerException.
     */
    public static void injectDadaApiV1(
            FragmentTaskRefreshCollapsing instance, c.a.a_2<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }

    public static void injectAssignUtils(
            FragmentTaskRefreshCollapsing instance, c.a.a_2<IAssignUtils> assignUtilsProvider) {
        instance.assignUtils = assignUtilsProvider.get();
    }

    public static void injectDialogUtil(
            FragmentTaskRefreshCollapsing instance, c.a.a_2<IDialogUtil> dialogUtilProvider) {
        instance.dialogUtil = dialogUtilProvider.get();
    }

    public static void injectTaskOperation(
            FragmentTaskRefreshCollapsing instance, c.a.a_2<ITaskOpreration> taskOperationProvider) {
        instance.taskOperation = taskOperationProvider.get();
    }
}
