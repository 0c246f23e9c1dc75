/*
 * Describes a result picker: a title, a toast prompt, a calling count, and two named lists of
 * outcomes, one handled and one not handled. getDegradeProcessList builds a fixed local fallback
 * with the same shape. ProcessListItem pairs an integer id with a display name.
 */
package com.velvafen.mobile.land.pojo;

import java.util.ArrayList;
import java.util.List;

public class SmsProcessList {

    private String title;
    private String toastInfo;
    /**
     * Comes from data. The fallback sets it to 3.
     */
    private int transporterCallingNum;
    private String processName;
    private String noProcessName;
    /**
     * Both lists stay null until set.
     */
    private List<ProcessListItem> processList;
    private List<ProcessListItem> noProcessList;

    public String getTitle() {
        return title;
    }

    public String getToastInfo() {
        return toastInfo;
    }

    public int getTransporterCallingNum() {
        return transporterCallingNum;
    }

    public String getProcessName() {
        return processName;
    }

    public String getNoProcessName() {
        return noProcessName;
    }

    public List<ProcessListItem> getProcessList() {
        return processList;
    }

    public List<ProcessListItem> getNoProcessList() {
        return noProcessList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToastInfo(String toastInfo) {
        this.toastInfo = toastInfo;
    }

    public void setTransporterCallingNum(int transporterCallingNum) {
        this.transporterCallingNum = transporterCallingNum;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setNoProcessName(String noProcessName) {
        this.noProcessName = noProcessName;
    }

    public void setProcessList(List<ProcessListItem> processList) {
        this.processList = processList;
    }

    public void setNoProcessList(List<ProcessListItem> noProcessList) {
        this.noProcessList = noProcessList;
    }

    /**
     * Builds a new instance with new lists on every call, so callers may change the lists without
     * affecting later calls. The handled list uses id 1 and the not-handled list uses ids 2 to 5,
     * so no id repeats across the two lists.
     */
    public static SmsProcessList getDegradeProcessList() {
        SmsProcessList smsProcessList = new SmsProcessList();
        smsProcessList.setTitle("处理结果");
        smsProcessList.setToastInfo("请选择您与客户沟通后的结果");
        // Fixed at 3 in the fallback.
        smsProcessList.setTransporterCallingNum(3);
        smsProcessList.setProcessName("已处理");
        smsProcessList.setNoProcessName("无法处理");

        //已处理列表
        List<ProcessListItem> processLists = new ArrayList<>();

        // The handled list gets a single entry, id 1.
        ProcessListItem item = new ProcessListItem();
        item.setId(1);
        item.setName("处理完成");
        processLists.add(item);

        smsProcessList.setProcessList(processLists);


        //处理不了列表
        List<ProcessListItem> noProcessLists = new ArrayList<>();

            // Four entries are added in id order 2, 3, 4, 5, and the list keeps that insertion
            // order.
            ProcessListItem item1 = new ProcessListItem();
            item1.setId(2);
            item1.setName("空号");
            noProcessLists.add(item1);

            ProcessListItem item2 = new ProcessListItem();
            item2.setId(3);
            item2.setName("超过3次无人接听");
            noProcessLists.add(item2);

            ProcessListItem item3 = new ProcessListItem();
            item3.setId(4);
            item3.setName("货物丢失");
            noProcessLists.add(item3);

            ProcessListItem item4 = new ProcessListItem();
            item4.setId(5);
            item4.setName("其他");
            noProcessLists.add(item4);

            smsProcessList.setNoProcessList(noProcessLists);

        return smsProcessList;
    }

    /**
     * A plain id and name pair. The id is 0 and the name is null until set.
     */
    public static class ProcessListItem {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
