package k.p.a.a.v;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for PictureSelector's select-main style (obfuscated name): the values set, by setter. */
public class e_2 {
    public final Map<String, Object> values = new HashMap<>();

    public e_2 t0(boolean value) {
        values.put("t0", value);
        return this;
    }

    public e_2 j0(boolean value) {
        values.put("j0", value);
        return this;
    }

    public e_2 g0(boolean value) {
        values.put("g0", value);
        return this;
    }

    public e_2 e0(boolean value) {
        values.put("e0", value);
        return this;
    }

    public e_2 k0(boolean value) {
        values.put("k0", value);
        return this;
    }

    public e_2 b0(boolean value) {
        values.put("b0", value);
        return this;
    }

    public e_2 o0(int value) {
        values.put("o0", value);
        return this;
    }

    public e_2 h0(int value) {
        values.put("h0", value);
        return this;
    }

    public e_2 s0(int value) {
        values.put("s0", value);
        return this;
    }

    public e_2 r0(int value) {
        values.put("r0", value);
        return this;
    }

    public e_2 c0(int value) {
        values.put("c0", value);
        return this;
    }

    public e_2 d0(int value) {
        values.put("d0", value);
        return this;
    }

    public e_2 l0(int value) {
        values.put("l0", value);
        return this;
    }

    public e_2 n0(int value) {
        values.put("n0", value);
        return this;
    }

    public e_2 m0(int value) {
        values.put("m0", value);
        return this;
    }

    public e_2 i0(int value) {
        values.put("i0", value);
        return this;
    }

    public e_2 p0(int value) {
        values.put("p0", value);
        return this;
    }

    public e_2 q0(int value) {
        values.put("q0", value);
        return this;
    }

    public e_2 u0(int value) {
        values.put("u0", value);
        return this;
    }

    public e_2 v0(int value) {
        values.put("v0", value);
        return this;
    }

    public e_2 f0(int value) {
        values.put("f0", value);
        return this;
    }
}
