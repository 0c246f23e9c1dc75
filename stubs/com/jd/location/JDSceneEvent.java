/**
 * Stand-in for the location SDK's scene event (JDSceneEvent), which the first commit lacks: a plain data
 * class with the members the SDK's sources in the tree call. It stands here, beside JDLocation, because
 * LocationSDKManager (stubs) takes it.
 */
package com.jd.location;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A scene event of the location SDK: indoor/outdoor (types 1-4), floor change (5), up/down
 * classifier (10 + label). {@link #toString()} is the JSON the service sends to the client, which
 * LocClient parses back ("results" as the string "[a, b, c]").
 */
public class JDSceneEvent implements Serializable {
    private int eventType;
    private String eventName = "";
    private String eventTime = "";
    private float[] results;
    private List<ClassifierEvent> resultList = new ArrayList<ClassifierEvent>();

    /** One classifier output and the time it was taken. */
    public static class ClassifierEvent implements Serializable {
        public float[] result;
        public long time;

        public ClassifierEvent() {
        }

        public ClassifierEvent(float[] result, long time) {
            this.result = result;
            this.time = time;
        }
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public float[] getResults() {
        return results;
    }

    public void setResults(float[] results) {
        this.results = results;
    }

    public List<ClassifierEvent> getResultList() {
        return resultList;
    }

    public void setResultList(List<ClassifierEvent> resultList) {
        this.resultList = resultList == null ? new ArrayList<ClassifierEvent>() : resultList;
    }

    /** One line for the SDK's event files: source, time, type, name, results. */
    public String toFileStr(String src) {
        return src + "," + eventTime + "," + eventType + "," + eventName + "," + Arrays.toString(results);
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("eventType", eventType);
            object.put("eventName", eventName);
            object.put("eventTime", eventTime);
            object.put("results", Arrays.toString(results));
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }
}
