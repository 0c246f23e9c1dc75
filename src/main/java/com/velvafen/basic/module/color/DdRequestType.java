package com.velvafen.basic.module.color;

/**
 * 函数请求的类型: COLOR 只走color网关, 另一种同时可走应用自身的接口
 */
public enum DdRequestType {
    COLOR,
    COLOR_AND_DADA
}
