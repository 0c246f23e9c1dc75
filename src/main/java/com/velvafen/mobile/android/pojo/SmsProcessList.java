/*
 * Describes a result-choice screen: a title, a toast message, labels for the handled and
 * not-handled branches, a call-count number and two lists of id/name options, one list per branch.
 * getDegradeProcessList builds a complete instance with fixed text in code. Server-side or other
 * callers can instead fill every field through the setters. All fields start null or 0, so a list
 * getter returns null until something sets it.
 */
package com.velvafen.mobile.android.pojo;

import java.util.ArrayList;
import java.util.List;

public class SmsProcessList {


    /**
     * Returns a new instance on each call, with transporterCallingNum set to 3, one handled option
     * (id 1) and four not-handled options (ids 2 to 5) in the order shown. The method sits inside
     * the class, so it writes the private fields directly instead of using setters. No id repeats
     * across the two lists.
     */
    public static SmsProcessList getDegradeProcessList() {
        SmsProcessList processList = new SmsProcessList();
        processList.title = "处理结果";
        processList.toastInfo = "请选择您与客户沟通后的结果";
        processList.transporterCallingNum = 3;
        processList.processName = "已处理";
        processList.noProcessName = "无法处理";
        processList.processList = new ArrayList<>();
        ProcessListItem processListItem = new ProcessListItem();
        processListItem.id = 1;
        processListItem.name = "处理完成";
        processList.processList.add(processListItem);
        processList.noProcessList = new ArrayList<>();
        ProcessListItem processNoReason = new ProcessListItem();
        processNoReason.id = 2;
        processNoReason.name = "空号";
        processList.noProcessList.add(processNoReason);
        // The same variable is reassigned to a fresh item before each add. Reusing the old object
        // instead would put one item into the list several times.
        processNoReason = new ProcessListItem();
        processNoReason.id = 3;
        // The count of 3 in this label is separate text from transporterCallingNum set above, so
        // changing one does not change the other.
        processNoReason.name = "超过3次无人接听";
        processList.noProcessList.add(processNoReason);
        processNoReason = new ProcessListItem();
        processNoReason.id = 4;
        processNoReason.name = "货物丢失";
        processList.noProcessList.add(processNoReason);
        processNoReason = new ProcessListItem();
        processNoReason.id = 5;
        processNoReason.name = "其他";
        processList.noProcessList.add(processNoReason);
        return processList;
    }

    private String title;
    private String toastInfo;
    /**
     * 已处理文案
     */
    private String processName;
    /**
     * 未处理文案
     */
    private String noProcessName;
    /**
     * 次数
     */
    private int transporterCallingNum;
    /**
     * 处理选项
     */
    private List<ProcessListItem> processList;
    /**
     * 无法处理
     */
    private List<ProcessListItem> noProcessList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToastInfo() {
        return toastInfo;
    }

    public void setToastInfo(String toastInfo) {
        this.toastInfo = toastInfo;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getNoProcessName() {
        return noProcessName;
    }

    public void setNoProcessName(String noProcessName) {
        this.noProcessName = noProcessName;
    }

    public List<ProcessListItem> getProcessList() {
        return processList;
    }

    public void setProcessList(List<ProcessListItem> processList) {
        this.processList = processList;
    }

    public int getTransporterCallingNum() {
        return transporterCallingNum;
    }

    public void setTransporterCallingNum(int transporterCallingNum) {
        this.transporterCallingNum = transporterCallingNum;
    }

    public List<ProcessListItem> getNoProcessList() {
        return noProcessList;
    }

    public void setNoProcessList(List<ProcessListItem> noProcessList) {
        this.noProcessList = noProcessList;
    }

    /**
     * One selectable option: a numeric id and the text shown for it. Both keep their defaults (0
     * and null) unless set.
     */
    public static class ProcessListItem {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
