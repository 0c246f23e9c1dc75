/*
 * Wraps a TransPack together with a DotBundle and optional JSON data in public, mutable fields.
 */
package com.velvafen.mobile.delivery.event;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.netty.TransPack;
import com.velvafen.mobile.delivery.pojo.DotBundle;

public class MqttMessageForPluginEvent {
    public TransPack transPack;
    public DotBundle dotBundle;
    public JSONObject data;

    /**
     * Delegates to the two-argument form with DotBundle.defCreate() as the bundle; data stays
     * null, just as it does in the two-argument form.
     */
    public MqttMessageForPluginEvent(TransPack transPack) {
        this(transPack, DotBundle.defCreate());
    }

    public MqttMessageForPluginEvent(TransPack transPack, DotBundle dotBundle) {
        this.transPack = transPack;
        this.dotBundle = dotBundle;
    }

    public MqttMessageForPluginEvent(TransPack transPack, DotBundle dotBundle, JSONObject data) {
        this.transPack = transPack;
        this.dotBundle = dotBundle;
        this.data = data;
    }

}
