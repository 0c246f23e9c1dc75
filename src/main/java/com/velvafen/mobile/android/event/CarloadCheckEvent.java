/*
 * Carries a collected count, a toast text and a validity flag.
 */
package com.velvafen.mobile.android.event;

public class CarloadCheckEvent {
    private final String DEFAULT_TOAST = "揽收成功";
    private int count;
    private String toast;
    private boolean isCheckValid = true;

    /**
     * The toast falls back to the default text, and isCheckValid keeps its initial true.
     */
    public CarloadCheckEvent(int count) {
        this.count = count;
        this.toast = DEFAULT_TOAST;
    }

    /**
     * A null toast is stored as given, and isCheckValid stays true.
     */
    public CarloadCheckEvent(int count, String toast) {
        this.count = count;
        this.toast = toast;
    }


    /**
     * Leaves count at 0 and toast null, because only the flag is set here.
     */
    public CarloadCheckEvent(boolean isCheckValid) {
        this.isCheckValid = isCheckValid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCheckValid() {
        return isCheckValid;
    }

    public void setCheckValid(boolean checkValid) {
        isCheckValid = checkValid;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
