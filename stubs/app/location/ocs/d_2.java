// Stand-in for the OPPO OCS Wi-Fi settings client (not served; obfuscated name): asks whether the ROM can scan Wi-Fi
// more often (a), starts such a scan for a package (c) and logs an error code (b); answers come to a task's listeners.
package app.location.ocs;

public interface d_2 {
    interface Task<T> {
        Task<T> b(k.r.a.a.e.b<T> listener);

        Task<T> a(k.r.a.a.e.a listener);
    }

    Task<Boolean> a();

    Task<Integer> c(String packageName);

    void b(String packageName, int errorCode);
}
