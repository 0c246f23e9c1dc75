// Stand-in for Tingyun's socket event (APM SDK, not served), which its native collector fills: type, fd, host and
// addresses, start and end times, elapsed time and errno.
package com.networkbench.agent.impl.tracing;

public class SocketEvent {
    private int socketType;
    private int fd;
    private String host;
    private String[] addressArray;
    private String connectAddr;
    private long startTime;
    private long endTime;
    private int timeElapsed;
    private int errorNumber;

    public int getSocketType() {
        return socketType;
    }

    public int getFd() {
        return fd;
    }

    public String getHost() {
        return host;
    }

    public String[] getAddressArray() {
        return addressArray;
    }

    public void setConnectAddr(String connectAddr) {
        this.connectAddr = connectAddr;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setTimeElapsed(int timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    @Override
    public String toString() {
        return "SocketEvent{type=" + socketType + ", fd=" + fd + ", host=" + host + ", addr=" + connectAddr
                + ", start=" + startTime + ", end=" + endTime + ", elapsed=" + timeElapsed + ", errno=" + errorNumber + "}";
    }
}
