package com.velvafen.basic.module.color;

/**
 * 函数请求的类型: COLOR 只走color网关, COLOR_AND_DADA 同时可走达达接口
 */
public enum DdRequestType {
    COLOR,
    COLOR_AND_DADA
}
