/*
 * Contract for an abnormal-completion reason that supplies an info text and a notice text.
 */
package com.velvafen.mobile.delivery.pojo;

/**
 * @description 完成异常的原因
 */

public interface ComAbnormalReason {

    String getInfo();

    String getNotice();
}
