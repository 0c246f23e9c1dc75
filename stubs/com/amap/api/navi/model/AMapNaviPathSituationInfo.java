package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navi SDK's path-situation record (absent from the served navi-3dmap 10.0.800 jar, whose
 * listener has no onUpdatePathSituation): the type `app/navi/ui/NaviEventHandler` names; no member is read.
 */
public class AMapNaviPathSituationInfo {
}
