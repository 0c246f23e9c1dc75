// Stand-in for the OPPO OCS client SDK's failure listener (not served; obfuscated name): a task's error.
package k.r.a.a.e;

public interface a {
    void onFailure(Exception e);
}
