package jd.jszt.chatmodel.http.define;

import java.io.Serializable;

/** Stand-in for the jd.jszt IM SDK's emoji (smiley) answer (not served): handed on to the chat as it came; nothing reads it here. */
public class SmileyResult implements Serializable {
}
