/*
 * Event carrying a received pack, its dot bundle and its parsed long-chain header to EventBus
 * subscribers. Shorter constructors default the bundle through DotBundle.defCreate and leave the
 * header null.
 */
package app.mqtt.push;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.netty.TransPack;
import com.velvafen.mobile.delivery.pojo.DotBundle;

public class PushMessage2 {
    public TransPack pack;
    public DotBundle bundle;
    public JSONObject extra;

    public PushMessage2(TransPack pack) {
        this(pack, DotBundle.defCreate());
    }

    public PushMessage2(TransPack pack, DotBundle bundle) {
        this.pack = pack;
        this.bundle = bundle;
    }

    public PushMessage2(TransPack pack, DotBundle bundle, JSONObject extra) {
        this.pack = pack;
        this.bundle = bundle;
        this.extra = extra;
    }
}
