/*
 * Callback reporting a pair result as a source code and a front result string.
 */
package app.chat.callback;

public interface PairResultListener {
    void onPairResult(String sourceCode, String frontResult);
}
