/*
 * Lays out children as a RelativeLayout but first offers each key event to an optional listener.
 * If the listener returns true the event stops there; otherwise, or with no listener, normal
 * dispatch to children and default handling follows.
 */
package com.melrinor.buttonsavior.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class WindowView extends RelativeLayout {
    
    public View.OnKeyListener getOnWindowKeyListener() {
        return onWindowKeyListener;
    }

    public void setOnWindowKeyListener(View.OnKeyListener onWindowKeyListener) {
        this.onWindowKeyListener = onWindowKeyListener;
    }

    public WindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowView(Context context) {
        super(context);
    }
    
    private View.OnKeyListener onWindowKeyListener;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onWindowKeyListener != null) {
            // The listener gets this layout as its view and sees every key action, both down and
            // up, because dispatch does not filter them.
            if(onWindowKeyListener.onKey(WindowView.this, event.getKeyCode(), event)) {
                return true;
            }
        } 
        return super.dispatchKeyEvent(event);
    }

}
