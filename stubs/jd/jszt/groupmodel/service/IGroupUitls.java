/**
 * Stand-in for the group callbacks of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: what the
 * group packets report (result code, packet type, the reply's fields), each answering whether it handled it; ServiceLoader hands out the implementation.
 */
package jd.jszt.groupmodel.service;

import java.util.Map;

public interface IGroupUitls {
    boolean onGroupInfoCallBack(int code, String type, Map<String, Object> map);

    boolean onGroupMemberCallBack(int code, String type, Map<String, Object> map);

    boolean onGroupInviteCallBack(int code, String type, Map<String, Object> map);

    boolean onGroupDeleteCallBack(int code, String type, Map<String, Object> map);

    boolean onGroupCreateCallBack(int code, String type, Map<String, Object> map);

    boolean onGroupModifyNameCallBack(int code, String type, Map<String, Object> map);

    boolean onGroupModifyNoticeCallBack(int code, String type, Map<String, Object> map);

    boolean onGroupBroadCastCallBack(String gid, String type, Map<String, Object> map);
}
