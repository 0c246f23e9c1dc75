/*
 * Stateless signal object; every instance carries the same meaning.
 */
package com.velvafen.mobile.delivery.event.recommend;

public class UpdateRecommendListEvent {

    public UpdateRecommendListEvent() {
    }
}
