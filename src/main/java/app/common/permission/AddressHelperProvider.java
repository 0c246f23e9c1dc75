/*
 * Supplies OrderDialogs through the javax.inject Provider interface, building a new instance on
 * every get call; INSTANCE is the one shared provider.
 */
package app.common.permission;

import javax.inject.Provider;

public final class AddressHelperProvider implements Provider<OrderDialogs> {
  public static final AddressHelperProvider INSTANCE = new AddressHelperProvider();

  public static AddressHelperProvider getInstance() {
    return INSTANCE;
  }

  public static OrderDialogs createHelper() {
    return new OrderDialogs();
  }

  @Override
  public OrderDialogs get() {
    return createHelper();
  }
}
