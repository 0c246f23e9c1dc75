/*
 * Captures the calling thread's stack, formats up to nine frames into one text and sends it both
 * to DevUtil.d and to AppLogSender. The two entry points build the same text and differ only in
 * the event code they send and in the order fields they add. Any exception while building or
 * sending is printed and swallowed, so no log event is sent.
 */
package app.debug.trace;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.pelbeza.commons.tools.DevUtil;

import app.util3.EventParams;

/**
 * StackTrace 跟踪日志记录
 */
public class StackTraceLogger {


    public static void logStackInfo() {


        try {
            StringBuffer buffer = new StringBuffer();
            // The array starts at the innermost frame, so the stack-capture call and this method
            // come before the real callers.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

            buffer.append("\n" + "Called in printStackInfos() method!!!");
            buffer.append("The stackTraceElements length:" + stackTraceElements.length);

            // Log the element of the stack.
            int min = Math.min(stackTraceElements.length, 9);
            int i = 0;
            // Each frame starts a new line and lists its toString and then each field; a missing
            // file name is appended as the text "null".
            for (i = 0; i < min; i++) {
                buffer.append("\n");
                buffer.append("---the  " + i + "  element---");
                // StackTraceElement.toString
                buffer.append("toString:" + stackTraceElements[i].toString());
                // StackTraceElement per method
                buffer.append("：ClassName:" + stackTraceElements[i].getClassName());
                buffer.append("：FileName:" + stackTraceElements[i].getFileName());
                buffer.append("：LineNumber:" + stackTraceElements[i].getLineNumber());
                buffer.append("：MethodName:" + stackTraceElements[i].getMethodName());
            }
            DevUtil.d("", buffer.toString());
            // The formatted text is sent under the "data" key.
            AppLogSender.sendLogNew(1202004, EventParams.create().put("data", buffer.toString()).getParams());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Builds the same stack text as logStackInfo; deliveryId is sent under the "orderid" key and
     * orderId under "ordernum".
     */
    public static void logOrderStack(int orderId,long deliveryId) {


        try {

            StringBuffer buffer = new StringBuffer();
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

            buffer.append("\n" + "Called in printStackInfos() method!!!");
            buffer.append("The stackTraceElements length:" + stackTraceElements.length);

            // Log the element of the stack.
            int min = Math.min(stackTraceElements.length, 9);
            int i = 0;
            for (i = 0; i < min; i++) {
                buffer.append("\n");
                buffer.append("---the  " + i + "  element---");
                // StackTraceElement.toString
                buffer.append("toString:" + stackTraceElements[i].toString());
                // StackTraceElement per method
                buffer.append("：ClassName:" + stackTraceElements[i].getClassName());
                buffer.append("：FileName:" + stackTraceElements[i].getFileName());
                buffer.append("：LineNumber:" + stackTraceElements[i].getLineNumber());
                buffer.append("：MethodName:" + stackTraceElements[i].getMethodName());
            }
            DevUtil.d("", buffer.toString());
            AppLogSender.sendLogNew(1202002, EventParams.create().put("orderid", deliveryId).put("ordernum", orderId).put("data", buffer.toString()).getParams());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
