/*
 * Pairs a name with a mutable map of extra values that callers fill directly; the map starts empty
 * with initial capacity 16.
 */
package app.navigation;

import java.util.HashMap;

/**
 * 带名称的附加数据容器
 */
public class NamedExtras {

    public String name;
    public HashMap<String, Object> extras = new HashMap<>(16);

    public NamedExtras(String targetName) {
        this.name = targetName;
    }

    public String getName() {
        return name;
    }
}
