/*
 * Order adapter view that also shows an insurance card, a no-insurance state or an error message.
 */
package k.i.g.i.i.view;

import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;

public interface InsuranceView extends OrderAdapterView {

  void showInsuranceCard(InsuranceCard card);

  void showNoInsurance();

  void showInsuranceError(String message);

}
