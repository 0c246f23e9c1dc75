/*
 * Replaces the platform input connection of an AppCompat text field with a dynamic proxy that
 * patches one call before passing it on. In onCreateInputConnection, the proxy forwards every
 * InputConnection method to the connection built by the superclass. Before forwarding, it swaps a
 * null text argument of the two-argument commitText for an empty string. NullInputConnection
 * implements InputConnection with no-op methods; here it only supplies the interface list for the
 * proxy.
 */
package com.velvafen.mobile.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SafeEditText extends AppCompatEditText {
  public SafeEditText(Context context) {
    super(context);
  }

  public SafeEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    // The superclass builds the real connection and fills outAttrs; the proxy below wraps this
    // instance and captures it as the delegate.
    final InputConnection connection = super.onCreateInputConnection(outAttrs);
    if (connection == null) {
      // A null connection means the view offers no text input, so there is nothing to wrap.
      return null;
    }
    try {
      // The proxy exposes only the interfaces NullInputConnection declares directly, which is
      // InputConnection alone, so callers cannot cast it to any other type the real connection
      // has.
      return (InputConnection) Proxy.newProxyInstance(
          InputConnection.class.getClassLoader(),
          NullInputConnection.class.getInterfaces(),
          new InvocationHandler() {
            @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
              try {
                // Input methods or the system may call commitText with a null text; replace it with an empty string.
                if (TextUtils.equals(method.getName(), "commitText")) {
                  // Only the commitText(CharSequence, int) form has exactly two arguments; the
                  // array is changed in place, so the delegate receives the empty string.
                  if (args != null && args.length == 2 && args[0] == null) {
                    args[0] = "";
                  }
                }
              } catch (Exception e) {
                // A failure while inspecting the arguments is printed and ignored, so the call
                // still reaches the real connection with its arguments as they are.
                e.printStackTrace();
              }
              // Each method, including the patched commitText, runs on the captured connection,
              // and its return value is passed back unchanged.
              return method.invoke(connection, args);
            }
          });
    } catch (Exception e) {
      // If building the proxy throws, the exception is printed and the method falls through to
      // return null.
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Each method does nothing: boolean methods return false, getCursorCapsMode returns 0, and the
   * rest return null, so every request is refused or left empty.
   */
  public static class NullInputConnection implements InputConnection {
    @Override public boolean reportFullscreenMode(boolean enabled) {
      return false;
    }

    @Override public boolean performPrivateCommand(String action, Bundle data) {
      return false;
    }

    @Override public boolean performEditorAction(int editorAction) {
      return false;
    }

    @Override public void closeConnection() {
    }

    @Override public boolean finishComposingText() {
      return false;
    }

    @Override public boolean setSelection(int start, int end) {
      return false;
    }

    @Override public boolean setComposingRegion(int start, int end) {
      return false;
    }

    @Override public boolean setComposingText(CharSequence text, int newCursorPosition) {
      return false;
    }

    @Override public boolean performContextMenuAction(int id) {
      return false;
    }

    @Override public int getCursorCapsMode(int reqModes) {
      return 0;
    }

    @Override public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
      return null;
    }

    @Override public boolean commitText(CharSequence text, int newCursorPosition) {
      return false;
    }

    @Override public CharSequence getTextAfterCursor(int length, int flags) {
      return null;
    }

    @Override public boolean deleteSurroundingText(int beforeLength, int afterLength) {
      return false;
    }

    @Override public CharSequence getTextBeforeCursor(int length, int flags) {
      return null;
    }

    @Override public boolean commitCompletion(CompletionInfo completion) {
      return false;
    }

    @Override public boolean commitCorrection(CorrectionInfo correctionInfo) {
      return false;
    }

    @Override public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
      return false;
    }

    @Override public boolean clearMetaKeyStates(int states) {
      return false;
    }

    @Override public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
      return false;
    }

    @Override public boolean beginBatchEdit() {
      return false;
    }

    @Override public boolean endBatchEdit() {
      return false;
    }

    @Override public boolean sendKeyEvent(KeyEvent event) {
      return false;
    }

    @Override public CharSequence getSelectedText(int flags) {
      return null;
    }

    @Override public boolean requestCursorUpdates(int cursorUpdateMode) {
      return false;
    }

    @Override public Handler getHandler() {
      return null;
    }
  }
}
