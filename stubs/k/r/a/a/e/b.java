// Stand-in for the OPPO OCS client SDK's success listener (not served; obfuscated name): a task's result.
package k.r.a.a.e;

public interface b<T> {
    void onSuccess(T result);
}
