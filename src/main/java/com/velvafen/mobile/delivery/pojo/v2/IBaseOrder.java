/*
 * Marker interface with no methods; implementing it only adds Serializable.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;

public interface IBaseOrder extends Serializable
{}
