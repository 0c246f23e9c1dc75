/*
 * Carries a link string, an int source and a previousPop flag. The accessors are named getLink and
 * setLink, but they read and write miniProgramLink.
 */
package com.velvafen.mobile.delivery.event;

public class MiniProgramEvent {

    private String miniProgramLink;

    private int source;

    private boolean previousPop;

    /**
     * Leaves previousPop at its default false; use the three-argument form or setPreviousPop to
     * set it.
     */
    public MiniProgramEvent(String miniProgramLink, int source) {
        this.miniProgramLink = miniProgramLink;
        this.source = source;
    }

    public MiniProgramEvent(String link, int source, boolean previous) {
        this.miniProgramLink = link;
        this.source = source;
        this.previousPop = previous;
    }


    public String getLink() {
        return miniProgramLink;
    }

    public int getSource() {
        return source;
    }

    public boolean isPreviousPop() {
        return previousPop;
    }

    public void setLink(String miniProgramLink) {
        this.miniProgramLink = miniProgramLink;
    }

    public void setPreviousPop(boolean previousPop) {
        this.previousPop = previousPop;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
