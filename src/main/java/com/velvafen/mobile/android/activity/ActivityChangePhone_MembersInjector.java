/*
 * Assigns three API services to an ActivityChangePhone: the V1 provider fills changePhoneService,
 * V2 fills smsService and V3 fills voiceService. injectMembers sets all three in that order, while
 * each static helper sets one field for callers that inject fields separately. Providers are
 * stored at construction and queried again on every injection.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;

public final class ActivityChangePhone_MembersInjector
  implements MembersInjector<ActivityChangePhone>
{
  private final Provider<IDadaApiV1> dadaApiV1Provider;
  private final Provider<IDadaApiV2> dadaApiV2Provider;
  private final Provider<IDadaApiV3> dadaApiV3Provider;

  public ActivityChangePhone_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider)
  {
    // These asserts run only with assertions enabled; without them a null provider surfaces as a
    // NullPointerException inside injectMembers.
    assert (dadaApiV1Provider != null);
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert (dadaApiV2Provider != null);
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert (dadaApiV3Provider != null);
    this.dadaApiV3Provider = dadaApiV3Provider;
  }

  /**
   * Wraps the constructor, so the arguments must come in V1, V2, V3 order.
   */
  public static MembersInjector<ActivityChangePhone> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider)
  {
    return new ActivityChangePhone_MembersInjector(dadaApiV1Provider, dadaApiV2Provider, dadaApiV3Provider);
  }

  public static void injectDadaApiV1(ActivityChangePhone phone, Provider<IDadaApiV1> dadaApiV1Provider)
  {
    phone.changePhoneService = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV2(ActivityChangePhone phone, Provider<IDadaApiV2> dadaApiV2Provider)
  {
    phone.smsService = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV3(ActivityChangePhone phone, Provider<IDadaApiV3> dadaApiV3Provider)
  {
    phone.voiceService = dadaApiV3Provider.get();
  }

  @Override
  public void injectMembers(ActivityChangePhone phone)
  {
    // Rejects a null target before any provider is queried, so no provider's get() runs for it.
    if (phone == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    phone.changePhoneService = this.dadaApiV1Provider.get();
    phone.smsService = this.dadaApiV2Provider.get();
    phone.voiceService = this.dadaApiV3Provider.get();
  }
}
