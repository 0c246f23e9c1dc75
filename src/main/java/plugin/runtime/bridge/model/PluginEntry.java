package plugin.runtime.bridge.model;

/**
 * An entry of the plugin tables that PluginUtils keeps (pluginMap, pluginCache), keyed by plugin
 * id. The tables are declared but nothing reads fields from their entries yet.
 */
public class PluginEntry {
}
