/*
 * Builds a ROM version string from system properties read through LoadDoor.getSystemPropFromJni.
 * The manufacturer property selects a list of property names from a static map, and each value is
 * wrapped in brackets and concatenated. When the manufacturer is empty or not in the map,
 * ro.build.display.id is used instead. A non-empty result is cached in a static field, so later
 * calls return it without reading properties again.
 */
package app.device2;

import android.text.TextUtils;

import com.fenrelin.risk.cpp.LoadDoor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取系统属性
 */
public class SystemProps {

    /**
     * 厂商到rom版本属性名的映射
     */
    public static Map<String, List<String>> manufacturerProps;

    /**
     * rom版本信息缓存
     */
    public static String cachedDisplayId;

    /**
     * 各厂商的rom版本属性名
     */
    static {
        // Keys are uppercase because the lookup uppercases the manufacturer first; OPPO and VIVO
        // list two properties, every other entry one.
        manufacturerProps = new HashMap<>();
        ArrayList<String> huawei = new ArrayList<>();
        huawei.add("ro.huawei.build.display.id");
        manufacturerProps.put("HUAWEI", huawei);
        ArrayList<String> honor = new ArrayList<>();
        honor.add("ro.build.display.id");
        manufacturerProps.put("HONOR", honor);
        ArrayList<String> google = new ArrayList<>();
        google.add("ro.build.display.id");
        manufacturerProps.put("GOOGLE", google);
        ArrayList<String> sony = new ArrayList<>();
        sony.add("ro.build.display.id");
        manufacturerProps.put("SONY", sony);
        ArrayList<String> oneplus = new ArrayList<>();
        oneplus.add("ro.rom.version");
        manufacturerProps.put("ONEPLUS", oneplus);
        ArrayList<String> oppo = new ArrayList<>();
        oppo.add("ro.build.version.opporom");
        oppo.add("sys.build.display.id");
        manufacturerProps.put("OPPO", oppo);
        ArrayList<String> meizu = new ArrayList<>();
        meizu.add("ro.build.display.id");
        manufacturerProps.put("MEIZU", meizu);
        ArrayList<String> samsung = new ArrayList<>();
        samsung.add("ro.build.display.id");
        manufacturerProps.put("SAMSUNG", samsung);
        ArrayList<String> xiaomi = new ArrayList<>();
        xiaomi.add("ro.build.version.incremental");
        manufacturerProps.put("XIAOMI", xiaomi);
        ArrayList<String> vivo = new ArrayList<>();
        vivo.add("ro.vivo.os.build.display.id");
        vivo.add("ro.build.software.version");
        manufacturerProps.put("VIVO", vivo);
        ArrayList<String> realme = new ArrayList<>();
        realme.add("sys.build.display.id");
        manufacturerProps.put("REALME", realme);
        ArrayList<String> smartisan = new ArrayList<>();
        smartisan.add("ro.smartisan.version");
        manufacturerProps.put("SMARTISAN", smartisan);
        ArrayList<String> amigo = new ArrayList<>();
        amigo.add("ro.build.display.id");
        manufacturerProps.put("AMIGO", amigo);
        ArrayList<String> letv = new ArrayList<>();
        letv.add("ro.letv.release.version");
        manufacturerProps.put("LETV", letv);
        ArrayList<String> htc = new ArrayList<>();
        htc.add("ro.build.sense.version");
        manufacturerProps.put("HTC", htc);
        ArrayList<String> lge = new ArrayList<>();
        lge.add("sys.lge.lgmdm_version");
        manufacturerProps.put("LGE", lge);
        ArrayList<String> nubia = new ArrayList<>();
        nubia.add("ro.build.nubia.rom.code");
        manufacturerProps.put("NUBIA", nubia);
        ArrayList<String> lenovo = new ArrayList<>();
        lenovo.add("ro.build.version.incremental");
        manufacturerProps.put("LENOVO", lenovo);
        ArrayList<String> zte = new ArrayList<>();
        zte.add("ro.build.nubia.rom.code");
        manufacturerProps.put("ZTE", zte);
        ArrayList<String> tcl = new ArrayList<>();
        tcl.add("ro.build.display.id");
        manufacturerProps.put("TCL", tcl);
        // Starting empty makes the first call to getRomVersionInfo perform the lookup.
        cachedDisplayId = "";
    }

    /**
     * 获取rom版本信息，结果缓存
     */
    public static String getRomVersionInfo() {
        try {
            // An empty cache, whether initial or left by a lookup that found nothing, triggers a
            // fresh read, so an empty result is retried on every call.
            if (TextUtils.isEmpty(cachedDisplayId)) {
                StringBuilder bsb = new StringBuilder();
                String manufacturer = LoadDoor.getInstance().getSystemPropFromJni("ro.product.manufacturer");
                if (!TextUtils.isEmpty(manufacturer)) {
                    // For example, a manufacturer of Xiaomi becomes XIAOMI and maps to
                    // ro.build.version.incremental.
                    List<String> temp = manufacturerProps.get(manufacturer.toUpperCase());
                    if (null != temp && temp.size() > 0) {
                        for (String aTemp : temp) {
                            // Values are appended without an emptiness check, e.g. OPPO with A and
                            // an empty second value gives [A][], and because the builder is then
                            // non-empty the default below is skipped.
                            bsb.append("[").append(LoadDoor.getInstance().getSystemPropFromJni(aTemp)).append("]");
                        }
                    }
                }
                // MANUFACTURER Just default
                if (bsb.length() == 0) {
                    // Reached when the manufacturer is empty or not in the map; a non-empty value
                    // X gives [X], otherwise the cached string stays empty.
                    String defaultValue = LoadDoor.getInstance().getSystemPropFromJni("ro.build.display.id");
                    if (!TextUtils.isEmpty(defaultValue)) {
                        bsb.append("[").append(defaultValue).append("]");
                    }
                }
                // 设置值
                cachedDisplayId = bsb.toString();
            }
        } catch (Throwable ignored) {
        }
        // An exception partway through leaves the cache at its previous value, which is empty on
        // this path, so failures return an empty string.
        return cachedDisplayId;
    }

}
