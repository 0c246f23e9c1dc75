package com.weltetia.wireless.jdsdk.perfmonitor.config;

/** Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: a monitor's config from the server (none is fetched here). */
public class BaseConfig {
}
