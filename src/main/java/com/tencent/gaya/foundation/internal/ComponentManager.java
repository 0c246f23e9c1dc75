/*
 * Resolves, creates, caches and runs the lifecycle of SDK components for one SDKContext.
 * getComponent maps a requested class to its @SDKComp key, then either reuses a cached singleton
 * or has ComponentRegistry build a new instance. registerComponent files each LifecycleComponent
 * in components and also in either pendingComponents or lazyComponents. Pending components get
 * onCreate from dispatchPendingCreates, which every getComponent call runs, while lazy ones get it
 * from the first getComponent that returns them. The shared lifecycleDispatcher holds every
 * registered observer for later events.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;

import com.tencent.gaya.framework.BizContainer;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.LifecycleComponent;
import com.tencent.gaya.framework.LifecycleOwner;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.SDKDelegate;
import com.tencent.gaya.framework.StatefullComponent;
import com.tencent.gaya.framework.annotation.SDKComp;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.tools.ReflectTool;
import com.tencent.gaya.framework.tools.Streams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供组件管理功能
 * 包含组件查找，获取，注册等功能
 */
public class ComponentManager extends SDKDelegate {
    /**
     * Set to true in the static block, so the two AssertionError checks in getComponent never
     * throw.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    public final SDKContext context;
    public Map<Class<? extends Component>, Component> components = new HashMap<>();
    public List<Component> lazyComponents = new CopyOnWriteArrayList<>();
    /**
     * Holds non-lazy registered components awaiting onCreate from dispatchPendingCreates.
     * Copy-on-write lists let loops iterate a snapshot while other code removes entries.
     */
    public List<Component> pendingComponents = new CopyOnWriteArrayList<>();
    /**
     * The shared dispatcher returned by getLifecycle. registerComponent adds each component's
     * observer, so events dispatched through it reach all registered components.
     */
    public final LifecycleDispatcher lifecycleDispatcher;
    public final BizOptions bizOptions;

    public ComponentManager(Context applicationContext, int bizId, BizOptions options) {
        this.context = new SDKContext(applicationContext, bizId, this);
        this.lifecycleDispatcher = new LifecycleDispatcher(context);
        this.bizOptions = options;
    }

    public final void dispatchPendingCreates() {
        for (Component pc : pendingComponents) {
            if (pc instanceof LifecycleComponent) {
                // A fresh dispatcher holding only this component's observer, so onCreate reaches
                // this one component and not everything on the shared dispatcher.
                LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher(context);
                LifecycleComponent statefullComponent = (LifecycleComponent) pc;
                LifecycleOwner.LifecycleObserver lifecycleObserver = statefullComponent.getLifecycleObserver();
                lifecycleDispatcher.registerObserver(lifecycleObserver);
                lifecycleDispatcher.dispatchOnCreate();
            }
        }
        // Entries that are not a LifecycleComponent are dropped here without any callback.
        pendingComponents.clear();
    }

    private LifecycleDispatcher getDispatcher() {
        return lifecycleDispatcher;
    }

    // 查找带有SDKComp注解的类或接口，找不到时返回自身
    private static Class<? extends Component> findComponentKey(Class<? extends Component> clz) {
        // Returns clz when it carries @SDKComp, otherwise the first annotated interface in
        // ReflectTool.findSuperInterfaces order, otherwise clz itself. getComponent repeats this
        // lookup inline.
        if (clz.getAnnotation(SDKComp.class) != null) {
            return clz;
        }
        for (Class<?> i : ReflectTool.findSuperInterfaces(clz, Component.class)) {
            if (i.getAnnotation(SDKComp.class) != null) {
                //noinspection unchecked
                return (Class<? extends Component>) i;
            }
        }
        return clz;
    }

    @Override
    public BizOptions getBizOptions() {
        return bizOptions;
    }

    /**
     * 获取组件
     */
    @Override
    public <Comp extends Component> Comp getComponent(Class<Comp> clz) {
        Component component = null;
        // A null class yields null before any lookup or lifecycle work.
        if (clz == null) {
            return null;
        }
        //<editor-fold desc="获取组件Key，兼容多接口实现">
        // 寻找SDKComp类
        Class<? extends Component> singletonKey = null;
        // For example, requesting an implementation class whose interface carries @SDKComp
        // resolves to that interface, so implementations of it share one cache slot.
        if (clz.getAnnotation(SDKComp.class) != null) {
            singletonKey = clz;
        } else {
            Class<?>[] interfaces = ReflectTool.findSuperInterfaces(clz, Component.class);
            for (Class<?> i : interfaces) {
                if (i.getAnnotation(SDKComp.class) != null) {
                    //noinspection unchecked
                    singletonKey = (Class<? extends Component>) i;
                    break;
                }
            }
        }
        if (singletonKey == null) {
            singletonKey = clz;
        }
        // 完成Key寻找
        //</editor-fold>
        SDKComp sdkComp = singletonKey.getAnnotation(SDKComp.class);
        if (!assertionsOff && !(sdkComp != null)) {
            throw new AssertionError();
        }
        Component existing = components.get(singletonKey);
        // A singleton entry is reused as it is. A non-singleton entry is torn down here, which
        // leaves component null so a fresh instance is created below on every call.
        if (existing != null && !sdkComp.singleton()) {
            // 非单例组件：结束旧实例的生命周期并移除，随后重新创建
            if (StatefullComponent.class.isAssignableFrom(existing.getClass())) {
                LifecycleComponent statefullComponent = (LifecycleComponent) existing;
                LifecycleOwner compLifecycle = statefullComponent.newLifecycleOwner();
                compLifecycle.dispatchOnPause();
                compLifecycle.dispatchOnStop();
                compLifecycle.dispatchOnDestroy();
            }
            removeComponent(singletonKey);
        } else {
            component = existing;
        }
        if (component == null) {
            // Also reached for keys never cached, which includes every request for a component
            // that is not a LifecycleComponent.
            component = ComponentRegistry.createComponent(context.getBizId(), singletonKey);
            if (component != null) {
                // 把已经实例化了的，放入到查表中，用以后续判断。
                ComponentRegistry.getRecord(singletonKey).instance = component;
                if (component instanceof LifecycleComponent) {
                    // The component is registered under singletonKey, so later lookups find this entry.
                    registerComponent(singletonKey, (LifecycleComponent) component);
                }
            }
        }
        if (!assertionsOff && !(component != null)) {
            throw new AssertionError();
        }

        // This runs after the registration above, so a newly created non-lazy component receives
        // onCreate within this same call.
        dispatchPendingCreates();
        // Within this method this local dispatcher gains an observer only in the lazy branch
        // below. The start and resume calls at the end therefore reach a component through it on
        // its first lazy activation.
        LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher(context);
        if (Streams.index(lazyComponents, component) != -1) {
            // statefullComponent 首次激活并为它建立LifecycleOwner 。
            if (component instanceof LifecycleComponent) {
                LifecycleComponent statefullComponent = (LifecycleComponent) component;
                LifecycleOwner.LifecycleObserver lifecycleObserver = statefullComponent.getLifecycleObserver();
                if (lifecycleObserver != null) {
                    lifecycleDispatcher.registerObserver(lifecycleObserver);
                    lifecycleDispatcher.dispatchOnCreate();
                }
            }
            lazyComponents.remove(component);
        }
        // 同步BizId & 触发onBizContextChange
        if (ComponentRegistry.needsBizUpdate(context.getBizId(), singletonKey)) {
            // Stores the current bizId in the component's registry record, then notifies a
            // LifecycleComponent through onBizContextChange.
            ComponentRegistry.getRecord(singletonKey).bizId = context.getBizId();
            if (component instanceof LifecycleComponent) {
                ((LifecycleComponent) component).onBizContextChange(context);
            }
        }
        lifecycleDispatcher.dispatchOnStart();
        lifecycleDispatcher.dispatchOnResume();
        // 返回最终结果
        return (Comp) component;
    }

    @Override
    public LifecycleOwner getLifecycle() {
        // Unlike the local dispatchers in getComponent and dispatchPendingCreates, this is the
        // shared dispatcher that holds every registered observer.
        return lifecycleDispatcher;
    }

    @Override
    public void registerBiz(BizContainer biz) {
        if (biz != null) {
            // A null container is ignored. Otherwise the container receives this manager's
            // SDKContext.
            biz.onContextRegistered(context);
        }
    }

    /**
     * 注册组件清单
     */
    @Override
    public void registerComponent(Class<? extends Component> clz, LifecycleComponent lifecycleComponent) {
        SDKComp sdkComp = clz.getAnnotation(SDKComp.class);
        // A class without @SDKComp counts as non-lazy, so its component goes to pendingComponents.
        boolean lazyLoad = sdkComp != null && sdkComp.lazyInitialize();
        if (lazyLoad) {
            lazyComponents.add(lifecycleComponent);
        } else {
            pendingComponents.add(lifecycleComponent);
        }
        // A later registration under the same key replaces this map entry.
        components.put(clz, lifecycleComponent);
        lifecycleDispatcher.registerObserver(lifecycleComponent.getLifecycleObserver());
    }

    private Class<? extends Component> resolveComponentClass(Component comp) {
        // Uses the class's own @SDKCompRefer when present, otherwise the superclass that
        // Streams.singleWhere matches with ComponentReferFilter. If neither is found it throws
        // IllegalStateException. unregisterComponent resolves its class the same way.
        Class<?> cls = null;
        SDKCompRefer refer = comp.getClass().getAnnotation(SDKCompRefer.class);
        if (refer == null) {
            cls = Streams.singleWhere(
                    Streams.asList(ReflectTool.findSuperClasses(comp.getClass())),
                    new ComponentReferFilter(this));
            if (cls == null) {
                throw new IllegalStateException("解除注册组件[" +
                                                comp.getClass() + "]时，类或父类未添加@SDKCompRefer声明！");
            }
        } else {
            cls = comp.getClass();
        }
        //noinspection unchecked
        return (Class<? extends Component>) cls;
    }

    private void removeComponent(Class<? extends Component> interfaceCls) {
        // Undoes registerComponent for one key: the map entry, the observer on the shared
        // dispatcher, and the entry in both waiting lists.
        Component old = components.remove(interfaceCls);
        if (old instanceof LifecycleComponent) {
            lifecycleDispatcher.unregisterObserver(((LifecycleComponent) old).getLifecycleObserver());
        }
        pendingComponents.remove(old);
        lazyComponents.remove(old);
    }

    /**
     * 解除注册组件
     */
    @Override
    public void unregisterComponent(LifecycleComponent lifecycleComponent) {
        Class<?> cls;
        if (lifecycleComponent.getClass().getAnnotation(SDKCompRefer.class) == null) {
            cls = Streams.singleWhere(
                    Streams.asList(ReflectTool.findSuperClasses(lifecycleComponent.getClass())),
                    new ComponentReferFilter(this));
            if (cls == null) {
                throw new IllegalStateException("解除注册组件[" +
                                                lifecycleComponent.getClass() + "]时，类或父类未添加@SDKCompRefer声明！");
            }
        } else {
            cls = lifecycleComponent.getClass();
        }
        SDKCompRefer refer = cls.getAnnotation(SDKCompRefer.class);
        if (refer != null) {
            // The removal key is the annotation's interfaceCls, so it must equal the @SDKComp key
            // that getComponent registered under, or no entry is found.
            Class<?> interfaceCls = refer.interfaceCls();
            Component old = components.remove(interfaceCls);
            if (old instanceof LifecycleComponent) {
                lifecycleDispatcher.unregisterObserver(((LifecycleComponent) old).getLifecycleObserver());
            }
            pendingComponents.remove(old);
            lazyComponents.remove(old);
        }
    }
}
