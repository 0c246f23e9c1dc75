package com.jd.location;

/** Receives the scene events (indoor/outdoor, floor, up/down) of the location SDK. */
public interface JDSceneEventListener {
    void onSceneEvent(JDSceneEvent sceneEvent);
}
