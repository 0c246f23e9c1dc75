/*
 * A LazyValue whose load asks the given FeatureCollector for its value. The cast to T is
 * unchecked, so a wrong type shows up as a ClassCastException only where the caller uses the
 * result.
 */
package com.jd.stat.common.utils;

import com.jd.stat.security.jma.feature.FeatureCollector;

public class ProviderLazyValue<T> extends LazyValue<T> {
    private final FeatureCollector provider;

    public ProviderLazyValue(FeatureCollector provider) {
        this.provider = provider;
    }

    @Override
    public T load() throws Exception {
        return (T) provider.get();
    }

}
