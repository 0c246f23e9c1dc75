/*
 * Resolves a service interface to one instance of its implementation class, using an
 * interface-to-implementation map filled once at class initialisation. create builds a fresh
 * loader, and so a fresh instance, on every call, while get reuses one cached loader per
 * interface. Each loader's load creates the mapped class through its no-arg constructor and keeps
 * the result for getService.
 */
package jd.jszt.serviceprovider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.ServiceConfigurationError;

import jd.jszt.auto.service.provider.RealImplementProvider;

public final class ServiceLoader<S>
{
  /**
   * Filled once in the static block and only read afterwards; every load() call looks up its
   * interface here.
   */
  private static final HashMap<Class, Class> IMPLEMENTS = new HashMap();
  private LinkedHashMap<Class<S>, S> mProviders = new LinkedHashMap(1);

  private final Class<S> mService;
  //Map { Key = 服务接口, Value = 对应的 ServiceLoader }
  private static final HashMap<Class, ServiceLoader> SERVICES;

  static
  {
    //生成自动 => 真实服务实现提供者
    IMPLEMENTS.putAll(new RealImplementProvider().get());
    SERVICES = new HashMap();
  }

  /**
   * Each call constructs a new loader, so two calls for the same interface return two separate
   * instances.
   */
  public static <S> S create(Class<S> cls) {
    ServiceLoader<S> loader = new ServiceLoader(cls);
    return loader.getService();
  }

  private ServiceLoader(Class<S> service)
  {
    Objects.requireNonNull(service, "Service interface cannot be null");
    this.mService = service;
    load();
  }

  private static void fail(Class<?> service, String msg, Throwable cause) throws ServiceConfigurationError
  {
    throw new ServiceConfigurationError(service.getName() + ": " + msg, cause);
  }

  /**
   * Unlike create, this goes through the SERVICES cache, so repeated calls with the same interface
   * return the same instance.
   */
  public static <S> S  get(Class<S> service)
  {
    return load(service).getService();
  }

  @Deprecated
  public S getService()
  {
    //从provider进行获取
    return mProviders.get(mService);
  }

  public void load()
  {
    //从map中获取 service对应的impl
    mProviders.clear();

    // With no mapping, mProviders stays empty and getService returns null rather than throwing.
    Class implCls = IMPLEMENTS.get(mService);
    if (implCls == null) {
      return;
    }
    // The class is checked before any instance is made; a mismatch throws
    // ServiceConfigurationError through fail.
    if (!mService.isAssignableFrom(implCls))
    {
      ClassCastException exception = new ClassCastException(
              mService.getCanonicalName() + " is not assignable from " + implCls.getCanonicalName());
      fail(mService, "Provider " + implCls.getName() + " not a subtype", exception);
      return;
    }
    try {
      S  p = mService.cast(implCls.newInstance());
      mProviders.put(mService, p);
    } catch (Throwable  x) {
      fail(mService,
              "Provider " + implCls.getName() + " could not be instantiated",
              x);
    }
  }

  @Deprecated
  private static <S> ServiceLoader<S> load(Class<S> service)
  {
    //ServiceLoader => 将每一个Service => HashMap中找出来，如果没有找到，直接new
    ServiceLoader<S> ret = SERVICES.get(service);
    if (ret == null)
    {
      // The second lookup inside the lock ensures that two threads missing the cache at once build
      // only one loader per interface.
      synchronized (SERVICES)
      {
        ret = SERVICES.get(service);
        if (ret == null)
        {
          ret = new ServiceLoader(service);
          SERVICES.put(service, ret);
        }
      }
    }
    return ret;
  }
}
