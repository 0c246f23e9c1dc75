package com.weltetia.sdk.baseinfo.callbacks;

/**
 * Stand-in for the BaseInfo SDK's invoke controller (served by no registry): the host app's answer whether a
 * sensitive call needs the user's consent, and whether tags are blacklisted.
 */
public interface InvokeController {
    boolean needAgree(String permission);

    boolean isBlack(String... tags);
}
