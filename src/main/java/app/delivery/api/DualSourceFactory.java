/*
 * javax.inject Provider that builds a new DeliveryFinishPresenter on each get(). It passes a
 * TaskOperationApi and then a TaskApiV3, each taken from its own provider, in that order.
 */
package app.delivery.api;

import javax.inject.Provider;

public final class DualSourceFactory implements Provider<DeliveryFinishPresenter> {
  public final Provider<TaskOperationApi> firstProvider;

  public final Provider<TaskApiV3> secondProvider;

  public DualSourceFactory(Provider<TaskOperationApi> firstProvider,
      Provider<TaskApiV3> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
 public DeliveryFinishPresenter get() {
    return provideInstance(firstProvider, secondProvider);
  }

  public static DualSourceFactory create(Provider<TaskOperationApi> firstProvider,
      Provider<TaskApiV3> secondProvider) {
    return new DualSourceFactory(firstProvider, secondProvider);
  }

  public static DeliveryFinishPresenter provideInstance(
      Provider<TaskOperationApi> firstProvider,
      Provider<TaskApiV3> secondProvider) {
    // Both providers are queried on every call, so each presenter gets whatever instances they
    // return at that moment.
    return new DeliveryFinishPresenter(firstProvider.get(), secondProvider.get());
  }
}
