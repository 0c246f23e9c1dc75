package com.velvafen.mobile.delivery.pojo;

/**
 * 通知展示协议
 */
public class AgreementShowEvent {
}
