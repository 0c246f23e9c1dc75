package k.p.a.a.v;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for PictureSelector's bottom-bar style (obfuscated name): the values set, by setter. */
public class b {
    public final Map<String, Object> values = new HashMap<>();

    public b x(int value) {
        values.put("x", value);
        return this;
    }

    public b y(int value) {
        values.put("y", value);
        return this;
    }

    public b z(int value) {
        values.put("z", value);
        return this;
    }

    public b A(int value) {
        values.put("A", value);
        return this;
    }

    public b D(boolean value) {
        values.put("D", value);
        return this;
    }

    public b B(int value) {
        values.put("B", value);
        return this;
    }

    public b C(int value) {
        values.put("C", value);
        return this;
    }
}
