/*
 * Mutable holder for a state code, a progress value and two strings, detail and label, with a
 * plain getter and setter for each; nothing here checks or limits the values.
 */
package app.home.offlinemap;

public class OfflineMapEntry {
    public int state;
    public String detail;
    public int progress;
    public String label;

    public int getState() {
        return state;
    }

    public String getDetail() {
        return detail;
    }

    public int getProgress() {
        return progress;
    }

    public String getLabel() {
        return label;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
