/*
 * Classifies vertical movement (normal, stairs up or down, elevator up or down) from barometer
 * samples passed to startFloor, using step readings from setStep and scene events from
 * setInOutEvent. Every map is keyed by a timestamp string at one-second resolution, so each key is
 * a one-second bucket. When the first sample of a new second arrives, the previous second's mean
 * is shifted into a three-value window and a six-slot history. Rising means are read as going down
 * and falling means as going up. Step presence and the size of the change choose stairs or
 * elevator. A type-5 event goes to the listener when the check in isStairsOrElevatorActionOK
 * passes.
 */
package com.jd.location.ilocation;

import android.content.Context;
import android.os.Build;

import com.jd.location.JDSceneEvent;
import com.jd.location.JDSceneEventListener;
import com.jd.location.LocUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class VerticalFloorLib {

    public static final String TAG = "VerticalFloorLib";
    public static final String ACTION_NORMAL = "Normal";
    public static final String ACTION_STAIRS_UP = "StairsUp";
    public static final String ACTION_STAIRS_DOWN = "StairsDown";
    public static final String ACTION_ELEVATOR_UP = "ElevatorUp";
    public static final String ACTION_ELEVATOR_DOWN = "ElevatorDown";
    public static final String ACTION_UNKNOWN="Unknown";
    private static final float PRESPAN = 0.12f;    // pressure change threshold for up/down detection
    /**
     * Latest classified action, starting as Unknown; it becomes the name of each type-5 event sent
     * from startFloor.
     */
    private String mAction;


    private boolean isActivityOK = false;
    /**
     * Means of the three most recent completed seconds, oldest first, all zero until filled; the
     * spike handling in startFloor can overwrite pressureAvg2 with pressureAvg1.
     */
    private float pressureAvg1, pressureAvg2, pressureAvg3;
    /**
     * Written only by isBalanceTrend, and read only by its log line.
     */
    private float preNow, preHis;
    private float lastPressure;
    /**
     * Counts seconds that ended a strictly monotonic triple of means, plus smoothed spikes; reset
     * together with the fix counters after a third fix.
     */
    private int upCount;
    private int downCount;
    private int fixUpCount;
    private int fixDownCount;
    /**
     * Direction predicted for the current second; each flag is cleared once an up or down decision
     * consumes it.
     */
    private boolean isPressurePredictUp;
    private boolean isPressurePredictDown;
    private Context mContext;

    private SensorEventManager sensorEventManager;
    private JDSceneEventListener eventListener;
    /**
     * Raw pressure samples per second, trimmed to at most four buckets after each classification.
     */
    private LinkedHashMap<String, ArrayList<Float>> pressureMap;
    /**
     * Only the presence of a key is read, by isSteping; the stored boolean is not inspected there.
     */
    private LinkedHashMap<String, Boolean> stepMap;
    /**
     * Per-second means with index 5 newest; slots stay zero until filled, which is why readers
     * require a value above 0.1.
     */
    private float[] pressureAvgList = new float[6];
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Decisions in arrival order; the keep checks read its tail, and startFloor drops the oldest
     * entry once it holds more than ten.
     */
    private List<String> actionList = new LinkedList<String>();

    /**
     * Caps repeats by isKeepLastAction at three; reset whenever Normal is recorded after that
     * check fails.
     */
    private int actionPredictCount;
    /**
     * Caps repeats by isKeepLastUpDownAction at three; reset whenever a new up or down action is
     * recorded.
     */
    private int actionPredictKeepCount;
    private LinkedHashMap<String, JDSceneEvent> inoutEventMap;

    /**
     * Only event types 3 and 20 are stored, one per second; the first event in a second wins.
     * Pruning removes the entry exactly 10 seconds before this event's time, once more than
     * 10 entries exist, and then the eldest entries while more than 10 remain.
     */
    public void setInOutEvent(JDSceneEvent inOutEvent) {
        if (inOutEvent.getEventType() == 3 || inOutEvent.getEventType() == 20) {
            // The event time is a millisecond string parsed to Long; DateFormat.format accepts a
            // Number as epoch milliseconds, giving the same second key used elsewhere.
            String time = formatter.format(Long.valueOf(inOutEvent.getEventTime()));
            if (!inoutEventMap.containsKey(time)) {
                inoutEventMap.put(time, inOutEvent);
            }
        }
        if(inoutEventMap.size() > 10){
            Long inttime = Long.valueOf(inOutEvent.getEventTime());
            String deltime = formatter.format(inttime-10*1000);
            if(inoutEventMap.containsKey(deltime)){
                inoutEventMap.remove(deltime);
            }
            while(inoutEventMap.size() > 10){
                inoutEventMap.remove(inoutEventMap.keySet().iterator().next());
            }
        }
    }

    /**
     * Collections start empty and the pressure means start at zero, so no classification runs
     * until enough seconds have been sampled.
     */
    public VerticalFloorLib(Context context, SensorEventManager sensorEventManager){
        this.mAction = ACTION_UNKNOWN;
        this.isActivityOK = false;
        this.pressureMap = new LinkedHashMap<String, ArrayList<Float>>();
        this.stepMap = new LinkedHashMap<String, Boolean>();
        this.actionPredictCount = 0;
        this.actionPredictKeepCount = 0;
        this.mContext = context;
        this.sensorEventManager = sensorEventManager;
        this.inoutEventMap = new LinkedHashMap<String, JDSceneEvent>();
    }

    /**
     * May stay unset; startFloor checks for null before sending events.
     */
    public void setJdSceneEventListener(JDSceneEventListener eventListener){
        this.eventListener = eventListener;
    }

    /**
     * Only the first reading in each second is stored, so later readings in that second cannot
     * change its value.
     */
    public void setStep(float step) {
        boolean stepValue = false;
        // For example 1.005 gives true and 0.98 gives false; either way the second counts as
        // stepping for isSteping.
        if (Math.abs(step - 1) < 0.01) {
            stepValue = true;
        }
        long now = System.currentTimeMillis();
        String nowTime = formatter.format(now);
        if (!stepMap.containsKey(nowTime)) {
            stepMap.put(nowTime, stepValue);
        }
        if (stepMap.size() > 10) {
            // Above 10 entries, the key exactly 10 seconds back is removed, then the eldest keys
            // while more than 10 remain.
            String nt = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 10 * 1000);
            if (stepMap.containsKey(nt)) {
                stepMap.remove(nt);
            }
            while (stepMap.size() > 10) {
                stepMap.remove(stepMap.keySet().iterator().next());
            }
        }
    }

    public void startFloor(float pressure){
        long now = System.currentTimeMillis();
        String nowTime = formatter.format(now);
        // Parsing the formatted time drops the milliseconds, so 12:00:05.730 becomes 12:00:05 and
        // hisTime is 12:00:04.
        String hisTime = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 1 * 1000);
        // All averaging and classification runs once, on the first sample of a new second; later
        // samples in that second only reach the append at the end.
        if (!pressureMap.containsKey(nowTime)) {
            pressureMap.put(nowTime, new ArrayList<Float>());
            // When no sample arrived in the previous second the window is not shifted and the old
            // means are reused. A bucket always holds the sample of the call that created it, so
            // size is at least one.
            if (pressureMap.containsKey(hisTime)) {
                //对历史数据统一计算平均值
                ArrayList<Float> tempPressure = pressureMap.get(hisTime);
                float avg = 0.0f;
                int size = tempPressure.size();
                for (int i = 0; i < size; i++) {
                    avg += tempPressure.get(i);
                }
                pressureAvg1 = pressureAvg2;
                pressureAvg2 = pressureAvg3;
                pressureAvg3 = avg / size;

                // Shifts the history left by one slot; with slots [a,b,c,d,e,f] and new mean g the
                // result is [b,c,d,e,f,g].
                for (int i = 0; i < pressureAvgList.length - 1; i++) {
                    pressureAvgList[i] = pressureAvgList[i+1];
                }
                pressureAvgList[pressureAvgList.length - 1] = pressureAvg3;

                if(actionList.size() > 10){
                    actionList.remove(0);
                }
            }
            // The new bucket was just added, so this needs at least three older seconds still
            // stored.
            if (pressureMap.size() > 3) {
                float d1 = Math.abs(pressureAvg1 - pressureAvg2);
                float d2 = Math.abs(pressureAvg2 - pressureAvg3);
                LocUtils.logd(TAG, "pressureAvg:" + pressureAvg1 + "," + pressureAvg2 + "," + pressureAvg3);
                // Pressure grows as altitude drops, so 1010.20, 1010.25, 1010.31 predicts down.
                if (pressureAvg1 < pressureAvg2 && pressureAvg2 < pressureAvg3) { //down
                    downCount++;
                    isPressurePredictDown = true;
                    isPressurePredictUp = false;
                }

                if (pressureAvg1 > pressureAvg2 && pressureAvg2 > pressureAvg3) { //up
                    upCount++;
                    isPressurePredictUp = true;
                    isPressurePredictDown = false;
                }
                //判断跳点情况
                if (pressureAvg1 < pressureAvg2 && pressureAvg2 > pressureAvg3) {
                    // A middle peak after more than one down count is treated as a spike:
                    // pressureAvg2 takes pressureAvg1's value so it cannot break the next triple,
                    // and after three fixes both counters restart from zero.
                    if (downCount > 1 && !isPressurePredictUp) {
                        fixDownCount++;
                        pressureAvg2 = pressureAvg1;
                        downCount++;
                        isPressurePredictDown = true;
                        isPressurePredictUp = false;
                        if (fixDownCount > 2) {
                            downCount = 0;
                            fixDownCount = 0;
                        }
                    }
                }
                // Mirror of the down case: a middle dip during a run of up counts is smoothed the
                // same way.
                if (pressureAvg1 > pressureAvg2 && pressureAvg2 < pressureAvg3) {
                    if (upCount > 1 && !isPressurePredictDown) {
                        fixUpCount++;
                        pressureAvg2 = pressureAvg1;
                        upCount++;
                        isPressurePredictUp = true;
                        isPressurePredictDown = false;
                        if (fixUpCount > 2) {
                            upCount = 0;
                            fixUpCount = 0;
                        }
                    }
                }

                if(isPressurePredictDown || isPressurePredictUp){
                    //相邻平均气压差过小时视为平稳
                    if(d1 < 0.01 || d2 < 0.01){
                        if(!isKeepLastAction(nowTime)){
                            actionPredictCount = 0;
                            actionList.add(ACTION_NORMAL);
                            mAction = ACTION_NORMAL;
                            LocUtils.logd(TAG, "pressure normal span small");
                        }
                    }else{
                        // Without a change of at least PRESPAN against two or five seconds back,
                        // the second is recorded as Normal unless the last action may repeat.
                        if(isKeepUpOrDown()) {
                            if (isPressurePredictDown || isPressurePredictUp) {
                                LocUtils.logd(TAG, "pressure up or down:" + isPressurePredictDown + "," + isPressurePredictUp);
                                if (isPressurePredictDown) {
                                    // Clearing the flag means the next second needs a fresh
                                    // monotonic triple or spike fix to predict down again.
                                    isPressurePredictDown = false;

                                    // No step key in any of the last three seconds, together with
                                    // either no five-second change or a two-second change, selects
                                    // elevator; otherwise stairs.
                                    if (!isSteping(nowTime) && (!isStairsKeep() || isElevatorKeep())) {
                                        if (isSteping(nowTime) && !isElevatorKeep()) {
                                            actionList.add(ACTION_NORMAL);
                                            mAction = ACTION_NORMAL;
                                            LocUtils.logd(TAG, "pressure normal notdown");
                                        } else if (!isKeepLastUpDownAction(nowTime, ACTION_STAIRS_DOWN)) {
                                            actionPredictKeepCount = 0;
                                            actionList.add(ACTION_ELEVATOR_DOWN);
                                            mAction = ACTION_ELEVATOR_DOWN;
                                            LocUtils.logd(TAG, "pressure evelator down 222");
                                        }
                                    } else {
                                        // Likewise an ongoing ElevatorDown is repeated up to three
                                        // times before StairsDown replaces it.
                                        if (!isKeepLastUpDownAction(nowTime, ACTION_ELEVATOR_DOWN)) {
                                            actionPredictKeepCount = 0;
                                            actionList.add(ACTION_STAIRS_DOWN);
                                            mAction = ACTION_STAIRS_DOWN;
                                            LocUtils.logd(TAG, "pressure stairs down 111");
                                        }
                                    }
                                }

                                if (isPressurePredictUp) {
                                    isPressurePredictUp = false;
                                    // Same stairs-or-elevator choice as the down branch, applied
                                    // to upward movement.
                                    if (!isSteping(nowTime) && (!isStairsKeep() || isElevatorKeep())) {
                                        if (isSteping(nowTime) && !isElevatorKeep()) {
                                            actionList.add(ACTION_NORMAL);
                                            mAction = ACTION_NORMAL;
                                            LocUtils.logd(TAG, "pressure normal notup");
                                        } else if (!isKeepLastUpDownAction(nowTime, ACTION_STAIRS_UP)) {
                                            actionPredictKeepCount = 0;
                                            actionList.add(ACTION_ELEVATOR_UP);
                                            mAction = ACTION_ELEVATOR_UP;
                                            LocUtils.logd(TAG, "pressure elevator up 222");
                                        }
                                    } else {
                                        if (!isKeepLastUpDownAction(nowTime, ACTION_ELEVATOR_UP)) {
                                            actionPredictKeepCount = 0;
                                            actionList.add(ACTION_STAIRS_UP);
                                            mAction = ACTION_STAIRS_UP;
                                            LocUtils.logd(TAG, "pressure stairs up 111");
                                        }
                                    }
                                }
                            }else{
                                actionList.add(ACTION_UNKNOWN);
                                mAction = ACTION_UNKNOWN;
                                LocUtils.logd(TAG, "pressure unknown");
                            }
                        }else{
                            if(!isKeepLastAction(nowTime)) {
                                actionPredictCount = 0;
                                actionList.add(ACTION_NORMAL);
                                mAction = ACTION_NORMAL;
                                LocUtils.logd(TAG, "pressure normal not isKeepUpOrDown");
                            }
                        }
                    }
                }else{
                    if(!isKeepLastAction(nowTime)) {
                        actionPredictCount = 0;
                        actionList.add(ACTION_NORMAL);
                        mAction = ACTION_NORMAL;
                        LocUtils.logd(TAG, "pressure normal");
                    }
                }


                // The check uses the previous second's key, so an event is sent only when an
                // in/out event was stored for that second.
                if (isStairsOrElevatorActionOK(hisTime)) {
                    final JDSceneEvent event = new JDSceneEvent();
                    event.setEventType(5);
                    event.setEventName(mAction);
                    event.setEventTime(now + "");
                    if (eventListener != null) {
                        eventListener.onSceneEvent(event);
                    }
                }

                // Drops the bucket from four seconds ago, then the eldest buckets while more than
                // four remain, so only the recent seconds stay in memory.
                String ht = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 4 * 1000);
                if (pressureMap.containsKey(ht)) {
                    pressureMap.remove(ht);
                }
                while (pressureMap.size() > 4) {
                    pressureMap.remove(pressureMap.keySet().iterator().next());
                }
            }
        }

        // The sample is stored after classification, so its bucket's mean is computed only when
        // the next second begins.
        if(pressureMap.get(nowTime) != null) {
            pressureMap.get(nowTime).add(pressure);
        }
    }

    /**
     * Seeds max and min with pressureAvg1 and widens them over the raw samples from two and one
     * seconds back. It returns true when they reach more than 0.1 above and below the mean of
     * pressureAvg2 and pressureAvg3, while pressureAvg3 stays within 0.1 of pressureAvg1.
     */
    private boolean isUpDownThrend(String nowTime){
        float avg = (pressureAvg2 + pressureAvg3) / 2;
        float max = pressureAvg1;
        formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 3 * 1000);
        String ht = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 2 * 1000);
        String pt = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 1 * 1000);
        float min = pressureAvg1;
        if (pressureMap.containsKey(ht)) {
            ArrayList<Float> tempPressure = pressureMap.get(ht);
            for (int i = 0; i < tempPressure.size(); i++) {
                float p = tempPressure.get(i);
                if (p > max) {
                    max = p;
                }
                if (p < min) {
                    min = p;
                }
            }
        }
        if (pressureMap.containsKey(pt)) {
            ArrayList<Float> tempPressure = pressureMap.get(pt);
            for (int i = 0; i < tempPressure.size(); i++) {
                float p = tempPressure.get(i);
                if (p > max) {
                    max = p;
                }
                if (p < min) {
                    min = p;
                }
            }
        }
        return max - avg > 0.1 && avg - min > 0.1 && Math.abs(pressureAvg3 - pressureAvg1) < 0.1;
    }

    public boolean isStairsOrElevatorActionOK(String nowTime){
        LocUtils.logd(TAG, "pressure indoor:" + inoutEventMap.containsKey(nowTime) + ",isActivityOK:" + isActivityOK + ",buildOK:" + isBuildVersionOK());

        return inoutEventMap.containsKey(nowTime) && (isActivityOK || isBuildVersionOK());
    }

    /**
     * API levels 24 to 28 inclusive, since N is 24 and Q is 29.
     */
    public boolean isBuildVersionOK(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public void setActivityPermission(boolean isActivityOK){
        this.isActivityOK = isActivityOK;
    }

    /**
     * Slot 3 holds the mean from two seconds before the newest one; for example 1010.00 against
     * 1010.15 differs by 0.15, which reaches the 0.12 threshold.
     */
    public boolean isElevatorKeep(){
        float p3 = pressureAvgList[pressureAvgList.length - 3];
        return p3 > 0.1 && (Math.abs(pressureAvg3 - p3) >= PRESPAN);
    }

    /**
     * Slot 0 is the oldest mean, five seconds before the newest; a zero slot from an unfilled
     * history never counts.
     */
    public boolean isStairsKeep(){
        float p6 = pressureAvgList[pressureAvgList.length - 6];
        return p6 > 0.1 && (Math.abs(pressureAvg3 - p6) >= PRESPAN);
    }

    /**
     * When the last action equals the given one and fewer than three repeats were made, that
     * action is appended again and true is returned, so the caller skips recording its own
     * decision. nowTime is not read.
     */
    public boolean isKeepLastUpDownAction(String nowTime, String action){
        if(isLastAction(action)) {
            if (actionPredictKeepCount < 3) {
                actionPredictKeepCount++;
                actionList.add((getLastAction()));
                this.mAction = getLastAction();
                LocUtils.logd(TAG, "pressure last action: " + getLastAction());
                return true;
            }
        }
        return false;
    }

    /**
     * Like isKeepLastUpDownAction, but the condition is that the last three entries share one
     * action that is neither Normal nor Unknown.
     */
    public boolean isKeepLastAction(String nowTime){
        if(this.isHistoryKeepAction()){
            if(actionPredictCount < 3){
                actionPredictCount++;
                actionList.add((getLastAction()));
                this.mAction = getLastAction();
                LocUtils.logd(TAG, "pressure last action: " + getLastAction());
                return true;
            }
        }
        return false;
    }

    public boolean isKeepUpOrDown(){
        float p3 = pressureAvgList[pressureAvgList.length - 3];
        float p6 = pressureAvgList[pressureAvgList.length - 6];

        //当前平均气压与较早的平均气压之差达到阈值
        return (p6 > 0.1 && (Math.abs(pressureAvg3 - p6) >= PRESPAN))
                || (p3 > 0.1 && (Math.abs(pressureAvg3 - p3) >= PRESPAN));
    }
    /**
     * Breaking out of the labelled block falls through to false. For example, a tail of StairsUp,
     * StairsUp, StairsUp gives true, while a tail ending in Normal gives false.
     */
    public boolean isHistoryKeepAction(){
        int size = actionList.size();
        LocUtils.logd(TAG, "pressure list:" + actionList.toString());
        if(size < 3){
            return false;
        }else{
            RECT:
            {
                String actionLast = actionList.get(size - 1);
                if (actionLast.equals(ACTION_NORMAL) || actionLast.equals(ACTION_UNKNOWN)) {
                    break RECT;
                }

                for (int i = size - 1; i >= size - 3; i--) {
                    if (!actionLast.equals(actionList.get(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public boolean isUp(float c, float pre){
        return c > pre;
    }

    /**
     * Requires a stored step key for each of the three seconds before nowTime, whatever boolean
     * was stored.
     */
    public boolean isSteping(String nowTime){
        String nt = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 3 * 1000);
        String ht = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 2 * 1000);
        String pt = formatter.format(formatter.parse(nowTime, new ParsePosition(0)).getTime() - 1 * 1000);
        return stepMap.containsKey(nt) && stepMap.containsKey(ht) && stepMap.containsKey(pt);
    }

    /**
     * Compares the mean of the two oldest history slots with the mean of pressureAvg1 and
     * pressureAvg2. It returns false while either slot is still near zero, and true when the
     * difference is below 0.06.
     */
    public boolean isBalanceTrend(){
        float avg = 0.0f;
        for (int i = 0; i < 2; i++) {
            float p = pressureAvgList[i];
            if(p<0.1){
                return false;
            }
            avg += p;
        }
        preHis = avg / 2;
        preNow = (pressureAvg1 + pressureAvg2) / 2;
        LocUtils.logd(TAG, "pressure pressureAvgHistory:" + preHis + ",pressureAvgHistory3: " + preNow);
        return (Math.abs(preHis - preNow) < 0.06);
    }

    /**
     * Falls back to Unknown when no decision has been recorded yet, so the keep checks see no
     * matching action.
     */
    public String getLastAction(){
        if(actionList.size() > 0) {
            return actionList.get(actionList.size() - 1);
        }
        return ACTION_UNKNOWN;
    }

    public boolean isLastAction(String action){
        return getLastAction().equals(action);
    }

}
