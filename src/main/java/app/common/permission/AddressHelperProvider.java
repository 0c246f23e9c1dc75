package app.common.permission;

import p.a.a;

/**
 * get() builds a new OrderDialogs on every call; only the provider itself is shared.
 */
public final class AddressHelperProvider implements a {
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
