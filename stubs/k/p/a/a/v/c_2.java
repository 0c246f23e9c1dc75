package k.p.a.a.v;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for PictureSelector's style (obfuscated name): its title, bottom and select styles. */
public class c_2 {
    public final Map<String, Object> values = new HashMap<>();

    public c_2 h(f_2 value) {
        values.put("h", value);
        return this;
    }

    public c_2 f(b value) {
        values.put("f", value);
        return this;
    }

    public c_2 g(e_2 value) {
        values.put("g", value);
        return this;
    }
}
