/*
 * MVP view told when an upload starts, and when it ends with urls, an id, a success flag and a
 * message.
 */
package k.i.g.f.m.ticket;

import java.util.ArrayList;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface TicketUploadView extends BaseView {
    void onUploadDone(@Nullable ArrayList<String> urls, long id, boolean success, @Nullable String message);

    void onUploadStart();
}
