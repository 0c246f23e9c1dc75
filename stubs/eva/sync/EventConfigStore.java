package eva.sync;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import config.module.EventModuleData;
import config.module.ModuleDataFactory;
import config.module.ScriptModuleData;
import eva.config.callback.IdSanitizer;
import eva.config.callback.ModuleDataFilter;
import guard.GuardConfigManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the guard SDK's config store (not in the first commit, served by no registry), kept in memory:
 * versions and times by key, and per config kind the module records built by `ModuleDataFactory` from the
 * entries of a config section (its "version" and the objects in its arrays). A record that replaces one with
 * the same id takes over its local state.
 */
public final class EventConfigStore {
    private static final EventConfigStore INSTANCE = new EventConfigStore();

    private final Map<String, Integer> versions = new ConcurrentHashMap<>();
    private final Map<String, Long> longs = new ConcurrentHashMap<>();
    private final Map<String, List<BaseModuleData>> modules = new ConcurrentHashMap<>();

    public static EventConfigStore getInstance() {
        return INSTANCE;
    }

    public int getVersion(String key, int defaultValue) {
        Integer v = versions.get(key);
        return v == null ? defaultValue : v;
    }

    public void changeVersion(String key, int version) {
        versions.put(key, version);
    }

    /** Stores the version; true when it differs from the one kept. */
    public boolean updateVersion(String key, int version) {
        Integer old = versions.put(key, version);
        return old == null || old != version;
    }

    public long getLong(String key, long defaultValue) {
        Long v = longs.get(key);
        return v == null ? defaultValue : v;
    }

    public void putLong(String key, long value) {
        longs.put(key, value);
    }

    public void updateFromConfig(String key, JSONObject section, boolean forceLoad) {
        updateFromConfig(key, section, forceLoad, null);
    }

    public void updateFromConfig(String key, JSONObject section, boolean forceLoad, ModuleDataFilter filter) {
        if (section == null) return;
        int version = section.optInt("version", getVersion(key, 0));
        if (!forceLoad && modules.containsKey(key) && version == getVersion(key, 0)) return;
        List<BaseModuleData> old = getAllModuleData(key);
        List<BaseModuleData> list = new ArrayList<>();
        for (Iterator<String> it = section.keys(); it.hasNext(); ) {
            JSONArray arr = section.optJSONArray(it.next());
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject entry = arr.optJSONObject(i);
                BaseModuleData data = ModuleDataFactory.createModuleData(key);
                if (entry == null || data == null) continue;
                data.a(entry);
                if (filter instanceof IdSanitizer) data.a = ((IdSanitizer) filter).sanitizeId(data.a);
                if (filter != null) data = filter.filter(data);
                if (data == null) continue;
                for (BaseModuleData o : old) {
                    if (o.a == data.a) data.b(o);
                }
                list.add(data);
            }
        }
        modules.put(key, new CopyOnWriteArrayList<>(list));
        versions.put(key, version);
    }

    public List<BaseModuleData> getAllModuleData(String key) {
        List<BaseModuleData> list = modules.get(key);
        return list == null ? new ArrayList<BaseModuleData>() : list;
    }

    public void saveEventConfig(EventModuleData event) {
        replace("event_config_event_", event);
    }

    public void saveScriptConfig(ScriptModuleData script) {
        replace("event_config_script_", script);
    }

    private void replace(String key, BaseModuleData data) {
        List<BaseModuleData> list = new CopyOnWriteArrayList<>(getAllModuleData(key));
        for (BaseModuleData o : list) {
            if (o.a == data.a) list.remove(o);
        }
        list.add(data);
        modules.put(key, list);
    }

    public File getScriptsDir() {
        android.content.Context context = GuardConfigManager.getContext();
        File dir = new File(context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "eva_scripts");
        dir.mkdirs();
        return dir;
    }
}
