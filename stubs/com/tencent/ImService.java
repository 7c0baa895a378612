/*
 * One synchronized instance holds all state: conversations keyed by owner and then by "TYPE/peer",
 * the group memberships, and the client each identifier is logged in on. login checks the
 * signature against userSig, and a second login of the same identifier clears the older client and
 * posts forceOffline to it. send gives each message a global sequence number and stores it once
 * per owner. The sending client's owner gets the original object, and every other owner gets a
 * copy. The deliveries are posted to the main thread after the lock is released, and each is
 * dropped unless its client is still logged in as that owner. Paging, unread counts and
 * conversation order all follow those sequence numbers, and groupList leaves out the broadcast
 * group.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Stands in for the Tencent IM cloud: an in-memory IM service in the same JVM. Per account it keeps
// C2C and group conversations (oldest first, a read flag per message) and the joined groups; a
// message is stored in every side's conversation and delivered to the online clients' listeners
// on the main thread. Server-side entries (sendC2C, sendGroup, joinGroup...) are for the API
// server stand-in and tests.
public class ImService {
    public static final String BROADCAST_GROUP = "@TGS#bS4RNPZEI";
    private static final ImService instance = new ImService();
    // owner -> "TYPE/peer" -> messages, oldest first
    private final Map<String, Map<String, List<TIMMessage>>> convs = new HashMap<>();
    private final Map<String, Set<String>> groups = new LinkedHashMap<>();
    private final Map<String, TIMManager> online = new HashMap<>();
    private long seq;

    public static ImService get() {
        return instance;
    }

    // the signature an account logs in with
    public static String userSig(String identifier) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest(("im-sig:" + identifier).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // another client (another device or a test acting as a user); log it in with login(...)
    public TIMManager newClient() {
        return new TIMManager();
    }

    public void sendC2C(String fromId, String toId, String json) {
        send(fromId, TIMConversationType.C2C, toId, custom(json), true);
    }

    public void sendGroup(String groupId, String fromId, String json) {
        send(fromId, TIMConversationType.Group, groupId, custom(json), true);
    }

    // true when newly joined
    public synchronized boolean joinGroup(String groupId, String identifier) {
        Set<String> members = groups.get(groupId);
        if (members == null) groups.put(groupId, members = new LinkedHashSet<>());
        return members.add(identifier);
    }

    // true when the account was a member
    public synchronized boolean quitGroup(String groupId, String identifier) {
        Set<String> members = groups.get(groupId);
        return members != null && members.remove(identifier);
    }

    public synchronized boolean isMember(String groupId, String identifier) {
        Set<String> members = groups.get(groupId);
        return members != null && members.contains(identifier);
    }

    public synchronized boolean isOnline(String identifier) {
        return online.containsKey(identifier);
    }

    // a fresh service for the next test; the app's client forgets the listeners of the last one
    public synchronized void reset() {
        TIMManager.getInstance().listeners.clear();
        for (TIMManager c : online.values()) c.identifier = null;
        online.clear();
        convs.clear();
        groups.clear();
        seq = 0;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static TIMMessage custom(String json) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(Charset.forName("UTF-8")));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    synchronized int login(TIMManager client, String id, String sig) {
        if (id == null || sig == null || !sig.equals(userSig(id))) return 70001;
        logout(client);
        final TIMManager old = online.put(id, client);
        client.identifier = id;
        if (old != null && old != client) {
            old.identifier = null;
            post(new Runnable() {
                public void run() {
                    old.forceOffline();
                }
            });
        }
        return 0;
    }

    synchronized void logout(TIMManager client) {
        if (client.identifier != null && online.get(client.identifier) == client) online.remove(client.identifier);
        client.identifier = null;
    }

    // stores msg in every side's conversation and delivers it to the online clients; 0 or an error code
    int send(String from, TIMConversationType type, String peer, TIMMessage msg, boolean server) {
        final Map<TIMManager, List<TIMMessage>> out = new LinkedHashMap<>();
        synchronized (this) {
            Set<String> owners = new LinkedHashSet<>();
            if (type == TIMConversationType.C2C) {
                owners.add(from);
                owners.add(peer);
            } else {
                Set<String> members = groups.get(peer);
                if (!server && (members == null || !members.contains(from))) return 10007;
                if (members != null) owners.addAll(members);
            }
            msg.seq = ++seq;
            msg.time = System.currentTimeMillis() / 1000;
            msg.sender = from;
            for (String o : owners) {
                String p = type == TIMConversationType.C2C && !o.equals(from) ? from : peer;
                TIMMessage m = o.equals(from) && !server ? msg : msg.copy();
                m.owner = o;
                m.type = type;
                m.peer = p;
                m.read = o.equals(from);
                conv(o, type, p, true).add(m);
                TIMManager c = online.get(o);
                if (c != null) {
                    if (!out.containsKey(c)) out.put(c, new ArrayList<TIMMessage>());
                    out.get(c).add(m);
                }
            }
        }
        for (final Map.Entry<TIMManager, List<TIMMessage>> e : out.entrySet()) {
            post(new Runnable() {
                public void run() {
                    if (e.getValue().get(0).owner.equals(e.getKey().identifier)) e.getKey().deliver(e.getValue());
                }
            });
        }
        return 0;
    }

    private List<TIMMessage> conv(String owner, TIMConversationType type, String peer, boolean create) {
        Map<String, List<TIMMessage>> mine = convs.get(owner);
        if (mine == null) {
            if (!create) return null;
            convs.put(owner, mine = new LinkedHashMap<>());
        }
        String key = type + "/" + peer;
        List<TIMMessage> list = mine.get(key);
        if (list == null && create) mine.put(key, list = new ArrayList<>());
        return list;
    }

    // count messages older than last (or the newest when last is null), newest first
    synchronized List<TIMMessage> messages(String owner, TIMConversationType type, String peer, int count, TIMMessage last) {
        List<TIMMessage> out = new ArrayList<>();
        List<TIMMessage> list = owner == null ? null : conv(owner, type, peer, false);
        if (list == null) return out;
        for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
            if (last == null || list.get(i).seq < last.seq) out.add(list.get(i));
        }
        return out;
    }

    synchronized long unread(String owner, TIMConversationType type, String peer) {
        List<TIMMessage> list = owner == null ? null : conv(owner, type, peer, false);
        long n = 0;
        if (list != null) for (TIMMessage m : list) if (!m.read) n++;
        return n;
    }

    synchronized void setRead(String owner, TIMConversationType type, String peer) {
        List<TIMMessage> list = owner == null ? null : conv(owner, type, peer, false);
        if (list != null) for (TIMMessage m : list) m.read = true;
    }

    synchronized boolean delete(String owner, TIMConversationType type, String peer) {
        Map<String, List<TIMMessage>> mine = convs.get(owner);
        return mine != null && mine.remove(type + "/" + peer) != null;
    }

    // {type, peer} of the owner's conversations holding messages, most recent first
    synchronized List<String[]> conversations(String owner) {
        final Map<String, List<TIMMessage>> mine = convs.get(owner);
        List<String> keys = new ArrayList<>();
        if (mine != null) for (String k : mine.keySet()) if (!mine.get(k).isEmpty()) keys.add(k);
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String a, String b) {
                return Long.compare(last(mine.get(b)), last(mine.get(a)));
            }
        });
        List<String[]> out = new ArrayList<>();
        for (String k : keys) out.add(k.split("/", 2));
        return out;
    }

    private static long last(List<TIMMessage> list) {
        return list.get(list.size() - 1).seq;
    }

    synchronized List<TIMGroupBaseInfo> groupList(String owner) {
        List<TIMGroupBaseInfo> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : groups.entrySet()) {
            if (!BROADCAST_GROUP.equals(e.getKey()) && e.getValue().contains(owner)) out.add(new TIMGroupBaseInfo(e.getKey()));
        }
        return out;
    }
}
