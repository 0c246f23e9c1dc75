/*
 * Loads a native library and starts a background thread that keeps pulling socket events from
 * native code and sorts them by type into the stores reached through a_2. DNS, SSL and connect
 * events that have a host are stored under a key built from type and host. A connect that fails
 * with errno 115 is parked by file descriptor until a later write event without a host fills in
 * its duration. Native connects that fall inside a Java-level connect for the same host are
 * dropped. init must run before getSocketEvent is polled, and startSocketMonitor does this in that
 * order.
 */
package com.networkbench.agent.impl.instrumentation;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.networkbench.agent.impl.d.c;
import com.networkbench.agent.impl.d.d;
import com.networkbench.agent.impl.h.a_2;
import com.networkbench.agent.impl.h.i;
import com.networkbench.agent.impl.h.j;
import com.networkbench.agent.impl.tracing.SocketEvent;

public class NativeDCJNILib {

    private static final c log = d.a();

    static {
        // Runs once when the class loads, so the native methods below are bound before anything
        // can call them.
        System.loadLibrary("nbsdc-jni1.1.0");
    }

    public NativeDCJNILib() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only makes the constructor
        // refer to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public native static void init();

    public native static SocketEvent getSocketEvent();

    public static void startSocketMonitor() {
        // 初始化
        NativeDCJNILib.init();
        // The loop has no exit, so this thread polls for as long as the process lives.
        Thread th = new Thread() {
            public void run() {
                while (true) {
                    SocketEvent event = NativeDCJNILib.getSocketEvent();
                    String[] addrs = event.getAddressArray();
                    // The first address becomes the connect address; a null or empty array leaves
                    // it unset.
                    if (addrs != null && addrs.length > 0) {
                        event.setConnectAddr(event.getAddressArray()[0]);
                    }
                    NativeDCJNILib.addDNSData(event);
                }
            }
        };
        th.start();
    }

    static void addDNSData(SocketEvent event) {
        try {
            if (event != null) {
                String host = event.getHost();
                // A host that is null, empty or the literal text "null" marks an event with no
                // host; only write events of that kind are used, to finish parked connects.
                if (host == null || host.equals("null") || host.isEmpty()) {
                    // 用write事件补全之前暂存的EINPROGRESS connect的耗时
                    j socketType = j.values()[event.getSocketType()];
                    if (socketType.name().equals("SOCKET_WRITE")) {
                        int fd = event.getFd();
                        SocketEvent e = a_2.b().get(fd);
                        if (e != null) {
                            // For example, a write starting at 1500 and a parked connect starting
                            // at 1200 give 300; a negative gap is clamped to 0.
                            int timeElapsed = (int) (event.getStartTime() - e.getStartTime());
                            if (timeElapsed <= 0) {
                                timeElapsed = 0;
                            }
                            e.setTimeElapsed(timeElapsed);
                            e.setErrorNumber(0);
                            if (!isJavaConnectExist(e)) {
                                // The key uses the parked event's host, because the write event
                                // has none.
                                a_2.a().put(new i(j.SOCKET_CONNECT, e.getHost()), e);
                                log.a("libc connect from socket_write:" + e.toString());
                            }
                        }
                    }

                    return;
                }

                String socketTypeName = j.values()[event.getSocketType()].name();

                if (socketTypeName.equals("SOCKET_DNS")) {
                    // Hosts containing "networkbench" are skipped.
                    if (!host.contains("networkbench") && a_2.a(host)) {
                        a_2.a().put(new i(j.SOCKET_DNS, host), event);
                        log.a("dns:" + event.toString());
                    }
                } else if (socketTypeName.equals("SOCKET_SSL")) {
                    if (a_2.b(host)) {
                        a_2.a().put(new i(j.SOCKET_SSL, host), event);
                        log.a("ssl:" + event.toString());
                    }
                } else if (socketTypeName.equals("SOCKET_CONNECT")) {
                    if (a_2.b(host) && !isJavaConnectExist(event)) {
                        // 刚开始就退出，先临时放在writeBuffer，write完了再放connect列表
                        if (event.getErrorNumber() == 115) { // #define EINPROGRESS 115 /* Operation now in progress */
                            int fd = event.getFd();
                            a_2.b().put(fd, event);
                            log.a("errornumber 115 connect:" + event.toString());
                        } else {
                            a_2.a().put(new i(j.SOCKET_CONNECT, host), event);
                            log.a("libc connect:" + event.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are caught here so that a bad event is only logged and does not leave
            // addDNSData.
            log.d("add data from so error, msg = " + e.getMessage());
        }
    }

    private static boolean isJavaConnectExist(SocketEvent socketEvent) {
        i socketKey = new i(j.SOCKET_CONNECT_JAVA, socketEvent.getHost());
        SocketEvent javaEvent = a_2.a().get(socketKey);
        if (javaEvent != null) {
            double startTime = socketEvent.getStartTime();
            double endTime = socketEvent.getEndTime();
            // For example, a Java connect from 100 to 200 covers a native one from 120 to 150, so
            // the native one counts as a duplicate; partial overlap does not.
            if (startTime >= javaEvent.getStartTime()
                    && endTime <= javaEvent.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    void a() {

    }

}
