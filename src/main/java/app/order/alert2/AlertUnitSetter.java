/*
 * Writes the given OrderAcceptor into the fragment's orderDispatcher field, replacing any value it
 * held before.
 */
package app.order.alert2;

import com.velvafen.mobile.delivery.order.card.fragment.FragmentOrderAlert;

import app.order.accept.OrderAcceptor;

public final class AlertUnitSetter {

	public static void setAlertUnit(FragmentOrderAlert alertFragment, OrderAcceptor alertUnit){
		alertFragment.orderDispatcher=alertUnit;
	}
}
