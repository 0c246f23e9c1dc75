package com.velvafen.mobile.freight.event;

/**
 * 大件配送新手引导事件
 */

public class ShowNewGuyChainEvent {


}
