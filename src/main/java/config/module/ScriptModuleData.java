package config.module;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Describes one downloadable script binary and its checksum; it keeps no separate local state.
 */
public class ScriptModuleData extends BaseModuleData {

    public int version;
    public String ruleName;
    public int platform;

    public String encryptedBinOss;
    public String encryptedBinSha256;
    public AtomicBoolean localBin = new AtomicBoolean(false);

    @Override
    public void b(BaseModuleData obj) {

    }

    /**
     * Only keys present overwrite fields, so a partial update leaves earlier values intact.
     */
    @Override
    public ScriptModuleData a(JSONObject obj) {
        super.a(obj);
        if (obj.has("version"))
            this.version = obj.optInt("version");
        if (obj.has("ruleName"))
            this.ruleName = obj.optString("ruleName");
        if (obj.has("platform"))
            this.platform = obj.optInt("platform");
        if (obj.has("encryptedBinOss"))
            this.encryptedBinOss = obj.optString("encryptedBinOss");
        if (obj.has("encryptedBinSha256"))
            this.encryptedBinSha256 = obj.optString("encryptedBinSha256");
        if (obj.has("localBin"))
            this.localBin.set(obj.optBoolean("localBin"));

        return this;
    }

    /**
     * Identity is the id alone, consistent with hashCode; a non-ScriptModuleData argument is never
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScriptModuleData))
            return false;

        ScriptModuleData data = (ScriptModuleData) obj;

        return this.a == data.a;
    }

    @Override
    public int hashCode() {

        return Objects.hash(a);
    }

    /**
     * Returns null on failure, unlike the other module types which return an empty string.
     */
    @Override
    public String toString() {
        try {

            JSONObject obj = new JSONObject();

            obj.putOpt("id", this.a);
            obj.putOpt("version", this.version);
            obj.putOpt("ruleName", this.ruleName);
            obj.putOpt("platform", this.platform);
            obj.putOpt("encryptedBinOss", this.encryptedBinOss);
            obj.putOpt("encryptedBinSha256", this.encryptedBinSha256);
            obj.putOpt("localBin", this.localBin.get());
            return obj.toString();

        } catch (Throwable e) {

        }
        return null;
    }
}
