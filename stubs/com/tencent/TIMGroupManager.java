/*
 * Group membership lives in the in-process ImService. applyJoinGroup joins at once and ignores the
 * reason argument, while in the SDK a group's join option can require an admin's approval.
 */
package com.tencent;

import java.util.List;

// Stands in for the IM SDK's group manager, acting for the app's client (TIMManager.getInstance()).
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    // joined groups, without the broadcast group
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        final String me = me();
        final List<TIMGroupBaseInfo> list = me == null ? null : ImService.get().groupList(me);
        ImService.post(new Runnable() {
            public void run() {
                if (list == null) callback.onError(6014, "not logged in");
                else callback.onSuccess(list);
            }
        });
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String me = me();
        int code = me == null ? 6014 : ImService.get().joinGroup(groupId, me) ? 0 : 10013;
        answer(callback, code, code == 10013 ? "already group member" : "not logged in");
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        String me = me();
        int code = me == null ? 6014 : ImService.get().quitGroup(groupId, me) ? 0 : 10007;
        answer(callback, code, code == 10007 ? "not a group member" : "not logged in");
    }

    private static void answer(final TIMCallBack callback, final int code, final String desc) {
        if (callback != null) ImService.post(new Runnable() {
            public void run() {
                if (code == 0) callback.onSuccess();
                else callback.onError(code, desc);
            }
        });
    }
}
