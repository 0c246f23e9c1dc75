package k.p.a.a.h;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import k.p.a.a.e.a;
import k.p.a.a.o.b0;
import k.p.a.a.v.c_2;

/**
 * Stand-in for PictureSelector's gallery builder (obfuscated name; the served library's public API differs): it
 * keeps the options set. No gallery can be shown here, so a request ends as cancelled, with nothing picked.
 */
public class k_2 {
    public final Map<String, Object> values = new HashMap<>();
    public final Fragment fragment;

    private k_2(Fragment fragment) {
        this.fragment = fragment;
    }

    public static k_2 a(Fragment fragment) {
        return new k_2(fragment);
    }

    private k_2 put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public k_2 a(boolean value) { return put("a", value); }
    public k_2 b(boolean value) { return put("b", value); }
    public k_2 c(int chooseMode) { return put("chooseMode", chooseMode); }
    public k_2 c(boolean value) { return put("c", value); }
    public k_2 d(boolean value) { return put("d", value); }
    public k_2 e(boolean value) { return put("e", value); }
    public k_2 f(boolean value) { return put("f", value); }
    public k_2 g(int value) { return put("g", value); }
    public k_2 h(int value) { return put("h", value); }
    public k_2 i(a engine) { return put("engine", engine); }
    public k_2 j(int value) { return put("j", value); }
    public k_2 k(int value) { return put("k", value); }
    public k_2 l(c_2 style) { return put("style", style); }

    public <T> void forResult(b0<T> listener) {
        listener.onCancel();
    }
}
