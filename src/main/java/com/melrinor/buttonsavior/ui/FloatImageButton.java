/*
 * Makes an image button that sits in its own WindowManager window and can be dragged, then snapped
 * to a screen edge. Touch events go to a GestureDetector: a scroll moves the window under the
 * finger and sets the onScroll flag, and the next ACTION_UP hands the raw release point to
 * adjustLocation. That method runs a background thread that slides the button toward the nearest
 * edge in fixed steps, posts each position to handler and stores the last one in shared
 * preferences. Taps, double taps and long presses go to optional listeners. The layout params must
 * be WindowManager.LayoutParams, since every move casts them.
 */
package com.melrinor.buttonsavior.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class FloatImageButton extends ImageButton {
    /**
     * Reads the display size for the snap and moves this view's window; it is taken from the
     * constructor's context.
     */
    private WindowManager wm;
    private GestureDetector gestureDetector;
    private OnSingleTapConfirmedListener onSingleTapConfirmedListener;
    private OnLongPressedListener onLongPressedListener;
    private OnDoubleTapListener onDoubleTapListener;
    /** The running edge snap, stopped when a new drag or snap starts. */
    private Thread adjustThread;
    
    /**
     * Pixels moved per slide step. A gap of 95 gives 95/30 = 3 with remainder 5, so 4 steps and a
     * 120 pixel slide.
     */
    private static final int DISTANCE_EVERY_FRAME = 30;
    
    /**
     * True once a drag has moved the window; ACTION_UP clears it, and only then snaps, so a plain
     * tap never starts a slide.
     */
    private boolean onScroll = false;
    
    public FloatImageButton(Context context) {
        super(context);
        init(context);
    }

    public FloatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public FloatImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = new GestureDetector(context, new OnGestureListener());
    }
    
    /**
     * Tracks pressed state with setSelected, then passes each event, DOWN and UP included, to the
     * gesture detector and returns whatever the detector returns.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:{
            this.setSelected(true);
            break;
        }
        case MotionEvent.ACTION_UP:{
            this.setSelected(false);
            if(onScroll) {
                onScroll = false;
                // Snaps from the release point rather than the window position, assuming the
                // finger-to-button layout the drag used.
                adjustLocation((int)event.getRawX(), (int)event.getRawY());
            }
            break;
        }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Starts a new slide from a touch point in screen pixels; interrupting the earlier thread
     * makes it return at its next sleep.
     */
    private void adjustLocation(final int rawX, final int rawY) {
        if (adjustThread != null) {
            adjustThread.interrupt();
        }
        adjustThread = new Thread(){
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                
                // The layout width is used as the button size on both axes.
                int floatButtonSize = FloatImageButton.this.getLayoutParams().width;
                
                // These match the drag layout: the touch point sits at the button's horizontal
                // centre and bottom edge. So the top gap subtracts the full size, the bottom gap
                // none, and horizontal gaps subtract half.
                int top = rawY - floatButtonSize;
                int bottom = screenHeight - rawY;
                int left = rawX - floatButtonSize/2;
                int right = screenWidth - rawX - floatButtonSize/2;
                
                // Picks the index of the smallest gap; the strict less-than keeps the earlier of
                // tied gaps, in the order top, bottom, left, right. On a 1080 by 1920 screen with
                // size 120 and a touch at (200, 900): top 780, bottom 1020, left 140, right 820,
                // so k is 2 and the button slides left.
                int[] arr = {top, bottom, left, right};
                int k = 0;
                for(int i = 1; i < arr.length; i++){
                    if(arr[i] < arr[k]){
                        k=i;                
                    }
                }
                switch (k) {
                case 0: {
                    // Rounds up to whole steps. A gap of zero or less gives a count of zero, so
                    // nothing moves and nothing is saved. For a left gap of 140, count is 5 and
                    // the last x is 200 - 60 - 150 = -10, so the slide can pass the edge by less
                    // than one step.
                    int count = top/DISTANCE_EVERY_FRAME;
                    if(top%DISTANCE_EVERY_FRAME > 0) {
                        ++count;
                    }
                    
                    for(int i = 1; i <= count; i++) {
                        int x = rawX - floatButtonSize/2;
                        // Starts from the drag's y of rawY minus size and moves up one step per
                        // frame.
                        int y = rawY - i*DISTANCE_EVERY_FRAME - floatButtonSize;
                        
                        // This runs off the UI thread, so each position is posted to handler,
                        // which applies it on the thread that created the view.
                        Message message = handler.obtainMessage();
                        message.arg1 = x;
                        message.arg2 = y;
                        message.sendToTarget();
                        
                        // Only the last step saves, so a slide cut short by an interrupt leaves
                        // the stored position unchanged.
                        if(count == i) {
                            saveButtonLocation(x, y);
                        }
                        
                        try {
                            // About 30 pixels every 20 ms; an interrupt from a new drag or snap
                            // ends the slide.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    break;
                }
                    
                case 1: {
                    int count = bottom/DISTANCE_EVERY_FRAME;
                    if(bottom%DISTANCE_EVERY_FRAME > 0) {
                        ++count;
                    }
                    
                    for(int i = 1; i <= count; i++) {
                        int x = rawX - floatButtonSize/2;
                        // Moves down from the drag's top y, one step per frame, with x held at the
                        // drag's left.
                        int y = rawY - floatButtonSize + i*DISTANCE_EVERY_FRAME;
                        
                        Message message = handler.obtainMessage();
                        message.arg1 = x;
                        message.arg2 = y;
                        message.sendToTarget();
                        
                        if(count == i) {
                            saveButtonLocation(x, y);
                        }
                        
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    break;
                }
                    
                case 2: {
                    int count = left/DISTANCE_EVERY_FRAME;
                    if(left%DISTANCE_EVERY_FRAME > 0) {
                        ++count;
                    }
                    
                    for(int i = 1; i <= count; i++) {
                        int x = rawX - floatButtonSize/2 - i*DISTANCE_EVERY_FRAME;
                        int y = rawY - floatButtonSize;
                        
                        Message message = handler.obtainMessage();
                        message.arg1 = x;
                        message.arg2 = y;
                        message.sendToTarget();
                        
                        if(count == i) {
                            saveButtonLocation(x, y);
                        }
                        
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    break;
                }
                    
                case 3: {
                    int count = right/DISTANCE_EVERY_FRAME;
                    if(right%DISTANCE_EVERY_FRAME > 0) {
                        ++count;
                    }
                    
                    for(int i = 1; i <= count; i++) {
                        int x = rawX - floatButtonSize/2 + i*DISTANCE_EVERY_FRAME;
                        int y = rawY - floatButtonSize;
                        
                        Message message = handler.obtainMessage();
                        message.arg1 = x;
                        message.arg2 = y;
                        message.sendToTarget();
                        
                        if(count == i) {
                            saveButtonLocation(x, y);
                        }
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    break;
                }
                }
            };
        };
        adjustThread.start();
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so the view
     * must be created on a thread with a looper, normally the main thread. Each message carries x
     * in arg1 and y in arg2.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int x = msg.arg1;
            int y = msg.arg2;
 
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) FloatImageButton.this
                    .getLayoutParams();
            params.x = x;
            params.y = y;
            // Failures, such as the view no longer being attached to the window manager, are
            // printed and ignored, so a late step does not crash.
            try {
                wm.updateViewLayout(FloatImageButton.this, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };
    
    /**
     * Turns detector callbacks into calls on this button's listeners; a callback with no listener
     * falls back to the default, which does not consume the gesture.
     */
    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(FloatImageButton.this.onSingleTapConfirmedListener != null) {
                FloatImageButton.this.onSingleTapConfirmedListener.onSingleTapConfirmed(FloatImageButton.this);
                return true;
            } else {
                return super.onSingleTapConfirmed(e);
            }
        }
        
        @Override
        public void onLongPress(MotionEvent e) {
            if(FloatImageButton.this.onLongPressedListener != null) {
                FloatImageButton.this.onLongPressedListener.onLongPressed(e);
            }
        }
        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(FloatImageButton.this.onDoubleTapListener != null) {
                FloatImageButton.this.onDoubleTapListener.onDoubleTap(e);
                return true;
            } else {
                return super.onDoubleTap(e);
            }
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Stops any running slide so it does not pull the button away from the finger.
                if (adjustThread != null) {
                    adjustThread.interrupt();
                }
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) FloatImageButton.this.getLayoutParams();
                // Puts the finger at the window's horizontal centre and bottom edge; with width
                // 120, a touch at raw x 500 gives params.x 440.
                params.x = (int)(e2.getRawX() - params.width/2);
                params.y = (int)(e2.getRawY() - params.height);
                try {
                    wm.updateViewLayout(FloatImageButton.this, params);
                    // Set only after the move succeeds, so a failed update does not trigger a snap
                    // on release.
                    onScroll = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }
    
    /**
     * Stores the final slide position under float_button_x and float_button_y in the private
     * config preferences; commit writes synchronously, here on the slide thread.
     */
    private void saveButtonLocation(int x, int y) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("float_button_x", x);
        editor.putInt("float_button_y", y);
        editor.commit();
    }
    
    /**
     * Not a View override, so the owner must call it after a configuration change. It passes the
     * window's current x and y to adjustLocation in place of a touch point, so the snap is
     * measured against the new display size.
     */
    public void configurationChanged(Configuration newConfig) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        adjustLocation(params.x, params.y);
    }

    public OnSingleTapConfirmedListener getOnSingleTapConfirmedListener() {
        return onSingleTapConfirmedListener;
    }

    public void setOnSingleTapConfirmedListener(
            OnSingleTapConfirmedListener onSingleTapConfirmedListener) {
        this.onSingleTapConfirmedListener = onSingleTapConfirmedListener;
    }
    
    /**
     * 长按监听事件
     */
    public interface OnLongPressedListener {
        public void onLongPressed(MotionEvent e);
    } 
    
    public OnLongPressedListener getOnLongPressedListener() {
        return onLongPressedListener;
    }

    public void setOnLongPressedListener(
            OnLongPressedListener onLongPressedListener) {
        this.onLongPressedListener = onLongPressedListener;
    }
    
    /**
     * 双击监听事件
     */
    public interface OnDoubleTapListener {
        public void onDoubleTap(MotionEvent e);
    }
    
    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    } 
    
    /**
     * 单击监听事件
     */
    public interface OnSingleTapConfirmedListener {
        /**
         * Unlike the other two listeners, this one gets the button itself rather than the motion
         * event.
         */
        public void onSingleTapConfirmed(View view);   
    }
}
