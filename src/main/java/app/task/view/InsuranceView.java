/*
 * List view for insurance that can also show or hide a card and display an error message.
 */
package app.task.view;

import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;

public interface InsuranceView extends ListView2 {
    void setRefreshing(boolean refresh);

    void showInsuranceCard(InsuranceCard insuranceCard);

    void hideInsuranceCard();

    void showError(String message);
}
