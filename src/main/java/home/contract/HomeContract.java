package home.contract;

import app.base.mvp.BasePresenter;

public abstract class HomeContract extends BasePresenter<HomeContractView> {

    /**
     * The constant resolves to Holder's single instance, so every reader of HomeContract.INSTANCE
     * shares one object.
     */
    public static final Holder INSTANCE = Holder.INSTANCE;

    // companion holder exposing its single shared instance
    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
