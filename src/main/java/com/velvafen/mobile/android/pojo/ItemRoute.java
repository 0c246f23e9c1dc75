/*
 * Holds one route as a path string, a distance string and a list of instruction strings, with
 * plain accessors.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;
import java.util.List;

public class ItemRoute implements Serializable {
	private String routePath;
	/**
	 * The distance is text, so no parsing or unit conversion happens here.
	 */
	private String routeDistance;
	private List<String> routeInstruction;

	public String getRoutePath() {
		return routePath;
	}

	public void setRoutePath(String routePath) {
		this.routePath = routePath;
	}

	public String getRouteDistance() {
		return routeDistance;
	}

	public void setRouteDistance(String routeDistance) {
		this.routeDistance = routeDistance;
	}

	/**
	 * Returns the stored list itself, so edits by a caller change this route.
	 */
	public List<String> getRouteInstruction() {
		return routeInstruction;
	}

	public void setRouteInstruction(List<String> routeInstruction) {
		this.routeInstruction = routeInstruction;
	}
}
