package k.p.a.a.o;

import java.util.ArrayList;

/** Stand-in for PictureSelector's result listener (obfuscated name; not served as such): picked items or cancel. */
public interface b0<T> {
    void a(ArrayList<T> result);

    void onCancel();
}
