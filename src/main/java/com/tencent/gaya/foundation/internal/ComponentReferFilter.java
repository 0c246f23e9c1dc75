/*
 * A Streams.FindFilter that accepts a class carrying @SDKCompRefer. ComponentManager passes it to
 * Streams.singleWhere to find the annotated class among a component's superclasses.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.Streams;

public final class ComponentReferFilter extends Streams.FindFilter {
    public final ComponentManager owner;

    public ComponentReferFilter(ComponentManager componentmanager) {
        super();
        owner = componentmanager;
    }

    private static boolean hasReferAnnotation(Class<? extends Component> clz) {
        return clz.getAnnotation(SDKCompRefer.class) != null;
    }

    @Override
    public final boolean find(Object obj) {
        // obj must be a Class, otherwise the cast throws ClassCastException.
        return hasReferAnnotation((Class<? extends Component>) obj);
    }
}
