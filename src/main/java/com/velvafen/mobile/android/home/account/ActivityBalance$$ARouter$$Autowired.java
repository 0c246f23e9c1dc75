/*
 * When ARouter injects an ActivityBalance, inject copies the serializable "account_info" extra
 * from the activity's launching Intent into its accountWallet field. It also fetches a
 * SerializationService through ARouter before it casts the target.
 */
package com.velvafen.mobile.android.home.account;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.pojo.account.MyWallet;

public class ActivityBalance$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ActivityBalance substitute = (ActivityBalance)target;
        // If the Intent carries no "account_info" extra, the field is set to null, and
        // ActivityBalance reads it during setup.
        substitute.accountWallet = (MyWallet.TransporterWallet) substitute.getIntent().getSerializableExtra("account_info");
    }
}
