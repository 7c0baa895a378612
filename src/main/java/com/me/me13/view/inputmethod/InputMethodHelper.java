/*
 * Detects the soft keyboard from two signals on the screen's root ResizeLayout, global layout
 * passes and size changes, and sends both through one check. That check compares the root view's
 * height with the bottom of the visible window frame and treats the gap as the keyboard height.
 * The two stored fields hold the last known state, so height changes and show or hide transitions
 * reach the listener only when they differ from it.
 */
package com.me.me13.view.inputmethod;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

// Detects the soft keyboard from the root layout's visible height and swaps it with panels.
public class InputMethodHelper implements ViewTreeObserver.OnGlobalLayoutListener, ResizeLayout.OnResizeListener {
    public interface InputMethodListener {
        void onKeyboardShow();

        void onKeyboardHide();

        void onKeyboardHeightChanged(int h);
    }

    private final Activity activity;
    private final ResizeLayout layout;
    private final InputMethodManager imm;
    private InputMethodListener listener;
    /**
     * Last reported state; the listener is only called when a new measurement differs from these
     * values.
     */
    private boolean keyboardShown;
    private int keyboardHeight;

    public InputMethodHelper(Activity activity, ResizeLayout layout) {
        this.activity = activity;
        this.layout = layout;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        layout.setOnResizeListener(this);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(InputMethodListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // Size changes take the same path as layout passes; the stored state keeps one keyboard
        // change from being reported twice.
        onGlobalLayout();
    }

    @Override
    public void onGlobalLayout() {
        View root = layout.getRootView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // For example, a 1920 px root whose visible frame ends at 1100 gives a gap of 820.
        int height = root.getHeight() - r.bottom;
        // A gap over one fifth of the root height counts as a keyboard; at 1920 px that threshold
        // is 384, so a smaller gap such as a 126 px navigation bar does not count.
        boolean shown = height > root.getHeight() / 5;
        // The height is stored only while the keyboard is shown, so it keeps the last value after
        // hiding; reopening at the same height sends no change event.
        if (shown && height != keyboardHeight) {
            keyboardHeight = height;
            if (listener != null) {
                listener.onKeyboardHeightChanged(height);
            }
        }
        // Show and hide each fire once per transition, not on every layout pass.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }

    // shows the panel, then brings up the keyboard over it for the focused field; the
    // listener's onKeyboardShow hides the panel again (without a soft keyboard it stays)
    public void showPanel(View panel) {
        panel.setVisibility(View.VISIBLE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            // SHOW_IMPLICIT is a request the system may decline; nothing is requested when no view
            // has focus.
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        // Uses the layout's window token, so the keyboard hides whichever view holds focus.
        imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }
}
