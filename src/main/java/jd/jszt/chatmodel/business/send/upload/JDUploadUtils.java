/*
 * Cancels upload tasks held by UploadManager and tags tasks with a session so they can be
 * cancelled together. setTaskGroup stores the session id in each task's attachment bundle, and
 * cancelTaskGroup later scans every task and matches that stored value. cancelAllTasks cancels
 * every task it finds. Both scans read UploadManager's map of group key to tag-to-task, skip null
 * entries, tasks and task infos, and cancel with the manager's group key plus the task info's tag.
 */
package jd.jszt.chatmodel.business.send.upload;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

import jd.jszt.jimtraffic.updownload.upload.UploadManager;
import jd.jszt.jimtraffic.updownload.upload.UploadTaskInfo;
import jd.jszt.jimtraffic.updownload.upload.task.UploadTask;

/**
 * Upload相关的工具
 */
public class JDUploadUtils {
    public static final String LOG_TAG = "JDUploadUtils";

    /**
     * This is the bundle key under which setTaskGroup writes and cancelTaskGroup reads the session
     * id.
     */
    public static final String KEY_UPLOAD_TASK_GROUP = "UPLOAD_TASK_GROUP";

    /**
     * 取消所有Task
     */
    public static void cancelAllTasks() {
        ArrayMap<String, ArrayMap<Object, UploadTask>> taskGroupList = UploadManager.getInstance().getAllTasks();
        if (taskGroupList == null) {
            return;
        }
        for (Map.Entry<String, ArrayMap<Object, UploadTask>> sessionMsgLogEntry : taskGroupList.entrySet()) {
            if (sessionMsgLogEntry == null) {
                continue;
            }
            String taskGroup = sessionMsgLogEntry.getKey();

            ArrayMap<Object, UploadTask> taskMap = sessionMsgLogEntry.getValue();
            for (Map.Entry<Object, UploadTask> taskEntry : taskMap.entrySet()) {
                if (taskEntry == null) {
                    continue;
                }
                UploadTask uploadTask = taskEntry.getValue();
                if (uploadTask == null) {
                    continue;
                }
                UploadTaskInfo taskInfo = uploadTask.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }
                // The cancel call takes the manager's group key together with the tag, not the tag
                // alone.
                UploadManager.getInstance().cancel(taskGroup, taskInfo.tag);
            }
        }
    }

    /**
     * 取消某个task
     */
    public static void cancelTask(String taskGroup, String tag) {
        UploadManager.getInstance().cancel(taskGroup, tag);
    }

    /**
     * 取消某乡会话下的任务
     * @param sessionKey 会话标记
     */
    public static void cancelTaskGroup(String sessionKey) {
        // An empty or null key returns without scanning, so tasks whose stored group is empty are
        // never matched here.
        if (TextUtils.isEmpty(sessionKey)) {
            return;
        }
        ArrayMap<String, ArrayMap<Object, UploadTask>> taskGroupList = UploadManager.getInstance().getAllTasks();
        if (taskGroupList == null) {
            return;
        }

        for (Map.Entry<String, ArrayMap<Object, UploadTask>> sessionMsgLogEntry : taskGroupList.entrySet()) {
            if (sessionMsgLogEntry == null) {
                continue;
            }
            String taskGroupKey = sessionMsgLogEntry.getKey();
            ArrayMap<Object, UploadTask> taskMap = sessionMsgLogEntry.getValue();
            for (Map.Entry<Object, UploadTask> taskEntry : taskMap.entrySet()) {
                if (taskEntry == null) {
                    continue;
                }

                UploadTask uploadTask = taskEntry.getValue();
                if (uploadTask == null) {
                    continue;
                }

                UploadTaskInfo taskInfo = uploadTask.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }

                // The match uses the session stored in the bundle, not the manager's group key,
                // which only addresses the cancel call. Tasks with no bundle are left running.
                if (taskInfo.attachmentBundle != null
                        && TextUtils.equals(taskInfo.attachmentBundle.getString(KEY_UPLOAD_TASK_GROUP), sessionKey)) {
                    UploadManager.getInstance().cancel(taskGroupKey, taskInfo.tag);
                }
            }
        }
    }

    /**
     * 设置upload 任务的taskGroup字段
     * @param taskGroup 任务组值
     */
    public static void setTaskGroup(UploadTaskInfo uploadTaskInfo, String taskGroup) {
        if (uploadTaskInfo == null) {
            return;
        }
        // An existing bundle is reused so its other entries survive, and only the group value is
        // overwritten.
        if (uploadTaskInfo.attachmentBundle == null) {
            uploadTaskInfo.attachmentBundle = new Bundle();
        }
        uploadTaskInfo.attachmentBundle.putString(JDUploadUtils.KEY_UPLOAD_TASK_GROUP, taskGroup);
    }
}
