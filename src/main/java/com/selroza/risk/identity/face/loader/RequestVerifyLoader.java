/*
 * Runs the identity-verify request on a loader's background thread and delivers the Bundle it
 * returns; any exception is logged and replaced by an empty Bundle, so a failure never reaches the
 * loader's consumer as null.
 */
package com.selroza.risk.identity.face.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.protocol.RequestVerityProtocol;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

public class RequestVerifyLoader extends AsyncTaskLoader<Bundle> {

    private Context mContext;
    private IdentitySdkParams mIdentitySdkParams;

    public RequestVerifyLoader(Context context, IdentitySdkParams identitySdkParams) {
        super(context);
        mContext = context;
        mIdentitySdkParams = identitySdkParams;
        // Starts the background load as soon as the loader is constructed, rather than from
        // onStartLoading.
        forceLoad();
    }

    @Override
    public Bundle loadInBackground() {
        Bundle result;
        try {
            result = RequestVerityProtocol.requestIdentityVerity(mContext,mIdentitySdkParams);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG,"ReqIdentityVerifyLoader",e);
            result = new Bundle();
        }
        return result;
    }
}
