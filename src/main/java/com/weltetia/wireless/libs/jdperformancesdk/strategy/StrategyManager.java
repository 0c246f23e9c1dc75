package com.weltetia.wireless.libs.jdperformancesdk.strategy;

import java.util.HashMap;
import java.util.Map;

import performance.jd.jdreportperformance.entity.StategyEntity;

/**
 * The report strategies by (typeId, chId). Strategies come from the performance server; until one was stored
 * with {@link #putStrategy} none is known and {@link #getStrategy} returns null, so nothing is reported.
 */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();
    private final Map<String, StategyEntity> strategies = new HashMap<>();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public synchronized StategyEntity getStrategy(String typeId, String chId) {
        return strategies.get(typeId + "_" + chId);
    }

    public synchronized void putStrategy(String typeId, String chId, StategyEntity entity) {
        strategies.put(typeId + "_" + chId, entity);
    }
}
