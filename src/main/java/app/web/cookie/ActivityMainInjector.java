/*
 * Static setters that write dependencies into ActivityMain fields: the MainPresenter, dialog
 * handler, order task service, guide presenter and login flow. Each performs one plain assignment
 * with no checks. ActivityMainCallback later reads homePresenter and orderFilterHelper, so those
 * two setters must run before its lifecycle callbacks fire.
 */
package app.web.cookie;

import com.velvafen.mobile.delivery.home.ActivityMain;

import app.banner.NewGuyGuidePresenter;
import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderTaskService;
import app.login.register.LoginFlow;

public final class ActivityMainInjector {
    public static void setHomePresenter(ActivityMain instance, MainPresenter presenter) {
        instance.homePresenter = (presenter);
    }

    public static void setDialogHelper(ActivityMain instance, OrderDialogHandler presenter) {
        instance.dialogHelper = (presenter);
    }

    public static void setStartWorkHelper(ActivityMain instance, OrderTaskService presenter) {
        instance.startWorkHelper = (presenter);
    }

    public static void setOrderFilterHelper(ActivityMain ActivityMain, NewGuyGuidePresenter helper) {
        ActivityMain.orderFilterHelper = (helper);
    }

    public static void setDataPresenter(ActivityMain instance, LoginFlow presenter) {
        instance.dataPresenter = (presenter);
    }

}
