/*
 * Receives a panel switch: the from and to panel types and the start and end positions.
 */
package app.chat.keyboard;

import com.velvafen.chat.keyboardhelper.PanelType;

public interface LayoutAnimatorListener {
    void onLayoutAnimate(PanelType fromType, PanelType toType, float panelStartPos, float panelEndPos);
}
