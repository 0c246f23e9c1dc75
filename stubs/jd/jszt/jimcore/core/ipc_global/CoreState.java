/**
 * Stand-in for the connection state of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which
 * no registry serves: the core's current state (a code and its description), the count of connection errors in a row,
 * and the record of a connection failure, as the core sets them and the app reads them.
 */
package jd.jszt.jimcore.core.ipc_global;

public class CoreState {

    /** The state object the core updates in place and then sets. */
    public static final State sState = new State();

    private static volatile State sCurrent = sState;

    /** Connection errors since the last successful login. */
    public static int mConnectErrorTime;

    public static void setState(State state) {
        sCurrent = state;
    }

    public static State currentState() {
        return sCurrent;
    }

    public static class State {
        private int state;
        private String des;

        public int getState() {
            return state;
        }

        public String getDes() {
            return des;
        }

        /** Sets the code and clears the description of the previous state. */
        public State setState(int state) {
            this.state = state;
            this.des = null;
            return this;
        }

        public State setDes(String des) {
            this.des = des;
            return this;
        }

        @Override
        public String toString() {
            return "State{state=" + state + ", des='" + des + "'}";
        }
    }

    /** One failed step of a connection attempt. */
    public static class ExceptionInfo {
        public String pin;
        public String method;
        public String exception;
        public String extra;
        public long timestamp;
        public String formatTime;

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setException(String exception) {
            this.exception = exception;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
        }
    }
}
