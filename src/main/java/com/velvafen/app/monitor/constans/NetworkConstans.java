/*
 * Default log hosts for the two environments, and the logging path appended to either one.
 */
package com.velvafen.app.monitor.constans;

public interface NetworkConstans {

    String API_HOST_LOG_DEV = "http://log.dev.monitor.example/";

    String API_HOST_LOG_ONLINE = "https://log.monitor.example/";


    String MONITOR_PATH = "v1/dada/logging";

}
