/*
 * javax.inject Provider that builds a new OrderDataSourceImpl on each get(), wrapping a TaskApi
 * from its provider. create and provideInstance are static shortcuts to the same construction.
 */
package app.delivery.api;

import javax.inject.Provider;

public final class OrderDataSourceFactory implements Provider<OrderDataSourceImpl> {
  public final Provider<TaskApi> provider;

  public OrderDataSourceFactory(Provider<TaskApi> provider) {
    this.provider = provider;
  }

  @Override
 public OrderDataSourceImpl get() {
    return provideInstance(provider);
  }

  public static OrderDataSourceFactory create(Provider<TaskApi> provider) {
    return new OrderDataSourceFactory(provider);
  }

  public static OrderDataSourceImpl provideInstance(Provider<TaskApi> provider) {
    return new OrderDataSourceImpl(provider.get());
  }
}
