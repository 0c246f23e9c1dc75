/*
 * Panel listener that reports only three input-panel actions as analytics logs, each tagged with
 * the current IM sdkType. The text, clear, back, emoji, at and topic callbacks do nothing.
 */
package im.receive;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import app.chat.callback.PanelActionListener;
import k.i.g.f.im.ImSwitch;
import im.event.ImEvent;
import app.util3.EventParams;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public final class ImLogReporter implements PanelActionListener {
    @Override
    public void onInputText(@Nullable String text) {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onEmojiSelected(@Nullable String text) {
    }

    @Override
    public void onAtSelected(@Nullable String text) {
    }

    @Override
    public void onTopicSelected(@Nullable String text) {
    }

    @Override
    public void onKeyboardOpen() {
        // Logs that the keyboard opened, then broadcasts an ImEvent on the default EventBus for
        // any subscribers.
        AppLogSender.sendLogNew(1106234, EventParams.factory.create().put("sdkType", Integer.valueOf(ImSwitch.getSdkType())).getParams());
        EventBus.getDefault().post(new ImEvent());
    }

    @Override
    public void onLinkSelected(@Nullable String link) {
        // A null link is sent as an empty desc, so the desc key is always present.
        AppLogSender.sendLogNew(1106232, EventParams.factory.create().put("sdkType", Integer.valueOf(ImSwitch.getSdkType())).put("desc", link == null ? "" : link).getParams());
    }

    @Override
    public void onMenuSelected(@Nullable String menu) {
        // The selected menu value itself is not sent; only sdkType is logged.
        AppLogSender.sendLogNew(1106233, EventParams.factory.create().put("sdkType", Integer.valueOf(ImSwitch.getSdkType())).getParams());
    }
}
