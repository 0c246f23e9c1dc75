/*
 * Dependency-injection factory that builds a VoiceAssignManager from a TaskOperationApi provider
 * and an OrderDataSource provider.
 */
package app.common.permission;

import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;

import javax.inject.Provider;

public final class ServiceProviderFactory implements Provider {
  public final Provider<TaskOperationApi> viewProvider;

  public final Provider<OrderDataSource> dataSourceProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get or newInstance runs.
   */
  public ServiceProviderFactory(Provider<TaskOperationApi> viewProvider,
      Provider<OrderDataSource> dataSourceProvider) {
    this.viewProvider = viewProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VoiceAssignManager get() {
    return newInstance(viewProvider, dataSourceProvider);
  }

  public static ServiceProviderFactory create(Provider<TaskOperationApi> viewProvider,
      Provider<OrderDataSource> dataSourceProvider) {
    return new ServiceProviderFactory(viewProvider, dataSourceProvider);
  }

  public static VoiceAssignManager newInstance(Provider<TaskOperationApi> view, Provider<OrderDataSource> dataSource) {
    // Both providers are queried on each call, so every get builds a new VoiceAssignManager from
    // whatever instances they hand out at that moment.
    return new VoiceAssignManager(view.get(), dataSource.get());
  }
}
