package jd.jszt.chatmodel.define;

import java.util.ArrayList;

/**
 * Stand-in for the jd.jszt IM SDK's list of a voice message's urls (not served), kept beside its single url and
 * handed on unread.
 */
public class VoiceUrls extends ArrayList<Object> {
}
