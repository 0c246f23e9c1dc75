/*
 * Sorts chat message beans in place, newest first by timestamp, and orders messages with equal
 * timestamps by larger mid first.
 */
package jd.jszt.chatmodel.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;

/**
 * 消息排序
 *
 */
public class SortUtils {

    public static void sort(ArrayList<BaseMsgBean> listData) {
        if (listData == null || listData.isEmpty()) {
            return;
        }
        // Any exception from sorting, such as a cast failure or a null msgParam, is swallowed, so
        // callers get no signal.
        try {
            Collections.sort(listData, new MsgComparator());
        } catch (Exception e) {
        }
    }

    /**
     * Typed on Object and casts each side to BaseMsgBean; non-bean elements throw
     * ClassCastException.
     */
    public static class MsgComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            BaseMsgBean msg1 = ((BaseMsgBean) o1);
            BaseMsgBean msg2 = ((BaseMsgBean) o2);
            MsgParamBean param1 = msg1.msgParam;
            MsgParamBean param2 = msg2.msgParam;
            if (param1.timestamp > param2.timestamp) {
                return -1;
            } else if (param1.timestamp < param2.timestamp) {
                return 1;
            }
            // Tie-break on equal timestamps: mid 7 sorts before mid 5.
            if (param1.mid > param2.mid) {
                return -1;
            } else if (param1.mid < param2.mid) {
                return 1;
            }
            return 0;
        }
    }
}
