/**
 * Stand-in for the IM server of the chat (the jd.jszt IM SDK's gateway), which can't be had here. It lives in the
 * JVM that runs the app, beside BackendServer: the backend's im/getToken issues a courier's IM account (its pin, a
 * login token and a nonce) into it, the SDK's stand-in (jd.jszt.chatmodel.ChatSDKWrapper) logs in with them and
 * hands it the messages it sends. It keeps the accounts, who is logged in, and each session's messages with the
 * server id it gave them; a message from an account that is not logged in is refused. The messages already sent come
 * from the seed (backend.json "im_messages"); an account's conversations, with their unread counts, are what the
 * SDK's stand-in syncs to its recent list at login, and a session's messages are what a chat opens with; the chat
 * shown marks those to the account read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImServer {

    /** pin: {login token, nonce}. */
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static final Set<String> online = new HashSet<>();
    private static final Map<String, List<JSONObject>> sessions = new HashMap<>();
    private static long lastMid = 1000;

    private ImServer() {
    }

    /** A fresh login token and nonce for pin; an earlier pair stops working. */
    public static synchronized String[] issueToken(String pin) {
        String[] pair = {UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().substring(0, 8)};
        accounts.put(pin, pair);
        return pair;
    }

    /** Logs pin in when the token and nonce are the ones last issued for it. */
    public static synchronized boolean login(String pin, String appId, String token, String nonce) {
        String[] pair = accounts.get(pin);
        boolean ok = pair != null && pair[0].equals(token) && pair[1].equals(nonce);
        if (ok) {
            online.add(pin);
        }
        return ok;
    }

    public static synchronized void logout(String pin) {
        online.remove(pin);
    }

    /**
     * Stores a message of the session and returns the server id it gets, or -1 when the sender is not logged in.
     * The same message id sent again keeps its first server id.
     */
    public static synchronized long send(String sessionId, String msgId, String from, String to, String toApp,
                                         String type, String content) {
        if (from == null || !online.contains(from)) {
            return -1;
        }
        List<JSONObject> list = sessions.computeIfAbsent(sessionId, k -> new ArrayList<>());
        for (JSONObject m : list) {
            if (m.getString("msgId").equals(msgId)) {
                return m.getLongValue("mid");
            }
        }
        JSONObject m = new JSONObject();
        m.put("mid", ++lastMid);
        m.put("msgId", msgId);
        m.put("from", from);
        m.put("to", to);
        m.put("toApp", toApp);
        m.put("type", type);
        m.put("content", content);
        m.put("time", System.currentTimeMillis());
        list.add(m);
        return lastMid;
    }

    /**
     * Seeds the messages already sent (backend.json "im_messages": from, fromApp, to, toApp, content, nick, read), the
     * newest last, each a minute after the one before; the session is the two accounts' pair key, as the chat builds it
     * (ChatKeys.buildPairKey: "pin:app" of each, sorted, joined by ":").
     */
    static synchronized void seed(JSONArray seeded) {
        long time = System.currentTimeMillis() - seeded.size() * 60_000L;
        for (int i = 0; i < seeded.size(); i++) {
            JSONObject m = (JSONObject) seeded.getJSONObject(i).clone();
            String a = m.getString("from").toLowerCase() + ":" + m.getString("fromApp");
            String b = m.getString("to").toLowerCase() + ":" + m.getString("toApp");
            m.put("mid", ++lastMid);
            m.put("msgId", UUID.randomUUID().toString());
            m.put("type", "1");
            m.put("time", time += 60_000L);
            sessions.computeIfAbsent(a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a, k -> new ArrayList<>()).add(m);
        }
    }

    /**
     * The account's conversations, as the SDK's sync hands them to its recent list: each session that holds a message
     * from or to pin, with its last message ("last"), the partner's nick ("name": the last one its messages give) and
     * the count of messages to pin not read ("unread").
     */
    public static synchronized List<JSONObject> conversations(String pin) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> session : sessions.entrySet()) {
            JSONObject c = new JSONObject();
            int unread = 0;
            for (JSONObject m : session.getValue()) {
                boolean mine = pin.equals(m.getString("from"));
                if (mine || pin.equals(m.getString("to"))) {
                    c.put("sessionId", session.getKey());
                    c.put("last", m);
                    if (!mine && m.getString("nick") != null) {
                        c.put("name", m.getString("nick"));
                    }
                    unread += mine || m.getBooleanValue("read") ? 0 : 1;
                }
            }
            if (c.containsKey("last")) {
                c.put("unread", unread);
                list.add(c);
            }
        }
        return list;
    }

    /** Marks the session's messages to pin read (the chat is shown). */
    public static synchronized void read(String sessionId, String pin) {
        for (JSONObject m : sessions.getOrDefault(sessionId, new ArrayList<>())) {
            if (m.getString("to").equals(pin)) {
                m.put("read", true);
            }
        }
    }

    /** The session's messages in the order they arrived. */
    public static synchronized List<JSONObject> messages(String sessionId) {
        return new ArrayList<>(sessions.getOrDefault(sessionId, new ArrayList<>()));
    }
}
