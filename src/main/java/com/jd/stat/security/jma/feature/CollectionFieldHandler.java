/*
 * Fills one JSONObject with collected field values, settling each field in a fixed order. An
 * optional preset source may supply the value outright; otherwise the FeatureCollector runs
 * between listener callbacks, and the reporter sees its raw result. Then the post-processor may
 * rewrite the value, null becomes "c", and ARRAY fields are wrapped in a JSONArray. Collector and
 * hook exceptions become marker strings instead of propagating. The three hooks are plain setters
 * and only affect putField calls made after they are set.
 */
package com.jd.stat.security.jma.feature;

import com.jd.stat.common.JmaValueException;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.LazyValue;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionFieldHandler {
    private JSONObject data;
    private HashSet<FieldListener> listeners = new HashSet<>();
    private ValueProcessor presetValueSource;
    private ValueProcessor postProcessor;
    private FieldReporter reporter;

    /**
     * A null destination is replaced by a private empty object, so later puts still succeed but no
     * caller can see them.
     */
    public CollectionFieldHandler(JSONObject dest) {
        if (dest == null) {
            dest = new JSONObject();
        }
        data = dest;
    }

    public void setPostProcessor(ValueProcessor postProcessor) {
        this.postProcessor = postProcessor;
    }

    public void setPresetValueSource(ValueProcessor presetValueSource) {
        this.presetValueSource = presetValueSource;
    }

    public void putValue(String field, Object value) {
        try {
            data.put(field, value);
        } catch (JSONException e) {
            // JSONObject.put rejects some values, such as NaN or infinite doubles, and the field
            // is then stored as "c" instead; only a failure of this second put, as with a null
            // key, is logged.
            try {
                data.put(field, "c");
            } catch (JSONException e1) {
                JLog.logSafe("JDMob.Security.CollectionFieldHandler", "error to put key:" + field, e1);
            }
        }
    }

    /**
     * Each name becomes a COMMON field read from source under the same key; a missing key gives
     * "a".
     */
    public void putJsonFields(String[] items, LazyValue<JSONObject> source) {
        for (String item : items) {
            putField(item, new JsonFieldSupplier(source, item));
        }
    }

    public void setReporter(FieldReporter reporter) {
        this.reporter = reporter;
    }

    public void putField(String field, FeatureCollector provider) {
        putFieldTyped(field, provider, FieldType.COMMON);
    }

    public void putFieldTyped(String field, FeatureCollector provider, FieldType fieldType) {
        Object value;
        try {
            //try preset value
            if(presetValueSource != null) {
                // A non-null preset skips the collector, listeners and reporter, and a preset
                // string for an ARRAY field is wrapped here; the preset still passes through
                // postProcessor below.
                value = presetValueSource.process(field, null);
                if (value instanceof String) {
                    if (fieldType == FieldType.ARRAY) {
                        JSONArray array = new JSONArray();
                        array.put(value);
                        value = array;
                    }
                }
            } else {
                value = null;
            }

            boolean processed = false;
            //if not get, process
            if(value == null && provider != null) {
                for (FieldListener listener : listeners) {
                    listener.onFieldChanged(field);
                }
                try {
                    value = provider.get();
                } catch (JmaValueException.NoPermission noPermission) {
                    value = "b";
                } catch (JmaValueException.NoValue noValue) {
                    value = "a";
                } catch (JmaValueException.EmptyValue emptyValue) {
                    value = "";
                    processed = true;
                } catch (Throwable e) {
                    value = "c";
                }

                // Listeners and reporter receive the raw result before post-processing; listeners
                // sit in a HashSet, so their order is unspecified and one instance added twice
                // runs once.
                for (FieldListener listener : listeners) {
                    listener.onFieldValue(field, value);
                }
                if (reporter != null) {
                    reporter.report(field, value);
                }
            }

            if(postProcessor != null && !processed) {
                value = postProcessor.process(field, value);
            }

            if (value == null) {
                value = "c";
            }

            if (fieldType == FieldType.ARRAY) {
                if (!(value instanceof JSONArray)) {
                    JSONArray array = new JSONArray();
                    array.put(value);
                    value = array;
                }
            }
        } catch (Throwable ignore) {
            // Any error from the hooks lands here and stores "c", or ["c"] for ARRAY fields.
            value = fieldType == FieldType.ARRAY?(new JSONArray()).put("c"): "c";
        }
        putValue(field, value);
    }

    public void addListener(FieldListener listener) {
        listeners.add(listener);
    }

    public enum FieldType {
        COMMON,
        ARRAY,
        JSON
    }


    public interface FieldListener {
        void onFieldChanged(String field);

        void onFieldValue(String field, Object value);
    }

    public interface FieldReporter {
        void report(String field, Object value);
    }

    public static class JsonFieldSupplier implements FeatureCollector {
        private LazyValue<JSONObject> source;
        private String key;

        public JsonFieldSupplier(LazyValue<JSONObject> source, String key) {
            this.source = source;
            this.key = key;
        }

        @Override
        public Object get() throws Exception {
            if (source.get().has(key)) {
                return source.get().opt(key);
            } else {
                return "a";
            }
        }
    }
}
