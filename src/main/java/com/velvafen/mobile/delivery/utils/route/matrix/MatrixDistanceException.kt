/*
 * Carries an integer error code and message for matrix distance failures.
 */
package com.velvafen.mobile.delivery.utils.route.matrix

class MatrixDistanceException(val errorCode: Int, val errorMessage: String) : Throwable(errorMessage){

}
