/*
 * Callback through which OrderProcessManager tells a screen which numbered order-process step to
 * draw.
 */
package com.velvafen.mobile.android.orderprocess;

public interface IOrderProcessComponent {


    void refreshUi(int process_num);


}
