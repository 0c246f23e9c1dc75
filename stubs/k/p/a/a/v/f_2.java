package k.p.a.a.v;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for PictureSelector's title-bar style (obfuscated name): the values set, by setter. */
public class f_2 {
    public final Map<String, Object> values = new HashMap<>();

    public f_2 w(boolean value) {
        values.put("w", value);
        return this;
    }

    public f_2 v(boolean value) {
        values.put("v", value);
        return this;
    }

    public f_2 y(int value) {
        values.put("y", value);
        return this;
    }

    public f_2 z(int value) {
        values.put("z", value);
        return this;
    }

    public f_2 x(int value) {
        values.put("x", value);
        return this;
    }
}
