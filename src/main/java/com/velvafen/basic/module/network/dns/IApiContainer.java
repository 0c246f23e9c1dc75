/*
 * Service interface registered through ARouter's IProvider, exposing a single reset operation to
 * implementers.
 */
package com.velvafen.basic.module.network.dns;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IApiContainer extends IProvider{

    void reset();
}
