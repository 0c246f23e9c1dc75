/*
 * Adds a single push transaction name constant to the inherited TransAction interface.
 */
package com.velvafen.mobile.android.netty;

import com.velvafen.mobile.library.netty.model.TransAction;

public interface DadaTransAction extends TransAction {

    String TRANSPORTER_IMAX_PUSH = "transporter.imax.push";

}
