/*
 * Empty options class with no fields and only a no-argument constructor.
 */
package com.baidu.platform.comapi.wnplatform.option;

public class EngineOptionsExtra {

    public EngineOptionsExtra() {}

}
