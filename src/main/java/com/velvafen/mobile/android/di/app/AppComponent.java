/*
 * Declares the injection contract: inject methods fill the fields of the application, a daemon
 * service, an init service, several activities and fragments, and a Netty message handler.
 * Accessors hand out the application and the EventBus. The two plus methods open child components
 * for activities and views from a module instance.
 */
package com.velvafen.mobile.android.di.app;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.activity.ActivityComponent;
import com.velvafen.mobile.android.di.activity.ActivityModule;
import com.velvafen.mobile.android.di.view.ViewComponent;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;

import org.greenrobot.eventbus.EventBus;

public interface AppComponent {
    void inject(DadaApplication dadaApplication);
    void inject(AwsomeDaemonService awsomeDaemonService);
    void inject(com.velvafen.mobile.android.service.InitService service);

    DadaApplication application();

    /**
     * The child component receives the module instance passed here; the two plus overloads are
     * told apart only by parameter type.
     */
    ActivityComponent plus(ActivityModule module);

    ViewComponent plus(ViewModule viewModule);
    /**
     * Returns the bus directly, for code that holds the component but is not filled through one of
     * the inject methods.
     */
    EventBus eventBus();

    /**
     * Each inject overload is chosen by the argument's static type, so a subclass passed as its
     * parent type gets only the parent's fields filled.
     */
    void inject(com.velvafen.mobile.android.samecity.zone.ActivitySenderIdCertification activity);

    void inject(com.velvafen.mobile.android.activity.idcert.ActivityScanResult activity);

    void inject(com.velvafen.mobile.android.samecity.jdzs.parcel.ActivityOrderFee activity);

    void inject(com.velvafen.mobile.android.samecity.jdzs.ActivityOrderPay activity);

    void inject(com.velvafen.mobile.android.samecity.jdzs.parcel.ActivityParcelInfo activity);

    void inject(com.velvafen.mobile.android.samecity.zone.details.ActivityZoneExpressDetails activity);

    void inject(com.velvafen.mobile.android.samecity.zone.ZoneDispatchFragment fragment);

    void inject(com.velvafen.mobile.android.samecity.zone.ZonePickUpFragment fragment);

    void inject(com.velvafen.mobile.android.netty.NettyMessageHandler handler);
}
