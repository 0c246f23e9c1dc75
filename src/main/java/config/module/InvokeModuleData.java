package config.module;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Holds one invoke window from start to end plus local flags that survive config refreshes.
 */
public class InvokeModuleData extends BaseModuleData {

    public long start = 0;
    public long end = 0;
    public boolean upload = false;

    public long randomSeconds = 0;

    public AtomicBoolean invoked = new AtomicBoolean(false);

    public AtomicBoolean melting = new AtomicBoolean(false);

    public String ext;

    public InvokeModuleData() {
        // Yields a random delay in 1..599 seconds, replaced by the stored value when local state
        // exists.
        this.randomSeconds = new Random().nextInt(599) + 1;
    }

    @Override
    public void b(BaseModuleData obj) {
        if (obj instanceof InvokeModuleData && obj.b != null) {
            this.invoked.set(obj.b.optBoolean("invoked", false));
            this.upload = obj.b.optBoolean("upload", false);
            // Missing randomSeconds restores as 0, dropping the constructor's random delay.
            this.randomSeconds = obj.b.optLong("randomSeconds", 0);
            this.melting.set(obj.b.optBoolean("melting", false));
            this.b = obj.b;
        }
    }

    @Override
    public InvokeModuleData a(JSONObject obj) {
        super.a(obj);
        this.start = obj.optLong("start");
        this.end = obj.optLong("end");
        this.ext = obj.optString("ext");

        if (this.b != null) {
            this.invoked.set(b.optBoolean("invoked", false));
            this.upload = b.optBoolean("upload", false);
            this.melting.set(b.optBoolean("melting", false));
            this.randomSeconds = b.optLong("randomSeconds", 0);
        }

        return this;
    }

    /**
     * Compares id, window and ext; ext must be non-null on the argument, and a foreign type is
     * never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InvokeModuleData))
            return false;

        InvokeModuleData data = (InvokeModuleData) obj;

        return this.a == data.a && data.start == this.start && data.end == this.end && data.ext.equals(this.ext);
    }

    /**
     * Rewrites b with the current flags so they persist through the next merge; failures yield an
     * empty string.
     */
    @Override
    public String toString() {
        try {

            JSONObject obj = new JSONObject();

            obj.put("id", this.a);
            obj.put("start", this.start);
            obj.put("end", this.end);
            obj.putOpt("ext", this.ext);

            JSONObject local = new JSONObject();
            local.putOpt("upload", this.upload);
            local.putOpt("invoked", this.invoked.get());
            local.putOpt("randomSeconds", this.randomSeconds);
            local.putOpt("melting", this.melting.get());

            b = local;

            obj.putOpt("local", local);

            return obj.toString();
        } catch (Throwable e) {

        }
        return "";
    }
}
