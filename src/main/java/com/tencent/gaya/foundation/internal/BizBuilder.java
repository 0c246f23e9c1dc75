/*
 * Creates and initializes the SDKFactory for one business id. Subclasses implement build, while
 * innerBuild chooses the factory class in order: the options, a class named after the id, then
 * DefaultBizFactory. options must be called before innerBuild, because innerBuild reads bizOptions
 * without a null check.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;

import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKFactory;
import com.tencent.gaya.framework.tools.ReflectTool;

public abstract class BizBuilder {
    private static final String BIZ_FACTORY_PACKAGE_PREFIX = "com.tencent.gaya.biz.";
    public final int bizId;
    public BizOptions bizOptions;

    public BizBuilder(int bizId) {
        this.bizId = bizId;
    }

    public abstract SDKFactory build(Context applicationContext);

    public SDKFactory innerBuild(Context applicationContext) {
        // An explicit BIZ_FACTORY option takes precedence over the bizId mapping below.
        Class<? extends SDKFactory> factoryCls = bizOptions.getValue(BizOptions.Attribute.BIZ_FACTORY, Class.class);
        if (factoryCls == null) {
            String className = "";
            switch (bizId){
                case 1:
                    className = "MapFactory";
                    break;
                case 2:
                    className = "NaviFactory";
                    break;
                case 6:
                    className = "SearchFactory";
                    break;
                case 0:
                    className = "";
                    factoryCls = DefaultBizFactory.class;
                    break;
            }
            //noinspection unchecked
            factoryCls = factoryCls != null ? factoryCls : ReflectTool.findClass(BIZ_FACTORY_PACKAGE_PREFIX + className, SDKFactory.class, getClass().getClassLoader());
            if (factoryCls == null) {
                // 找不到对应的工厂类时使用默认实现
                factoryCls = DefaultBizFactory.class;
            }
        }
        // The factory is created with bizId, then given the application context and options before
        // it is returned.
        SDKFactory factory = (SDKFactory) ReflectTool.newInstance(factoryCls, bizId);
        factory.doInitialize(applicationContext, bizOptions);
        return factory;
    }

    public BizBuilder options(BizOptions options) {
        this.bizOptions = options;
        return this;
    }


}
