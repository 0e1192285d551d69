package belbenor.easytouch.easytouch.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import belbenor.easytouch.R;
import belbenor.easytouch.easytouch.interfaces.OnMultiEventListener;
import belbenor.easytouch.easytouch.listeners.SimpleOnGestureListener;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import mx.com.dalridex.view_utils.ViewUtils;

/**
 * The floating button drawn over other apps. It can be dragged anywhere, and reports single tap,
 * double tap and long press to its OnMultiEventListener. Its side is 40 + "toucherSize" dp and
 * its background alpha is "toucherOpacity".
 */
public class CustomButtonNew extends ImageView {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private GestureDetector mGestureDetector;
    private OnMultiEventListener onMultiEventListener;
    private boolean isAddedToWindow = false;
    private boolean isDragging = false;
    private float touchDownX, touchDownY;
    private int paramsDownX, paramsDownY;
    private int touchSlop;

    public CustomButtonNew(Context context, WindowManager windowManager) {
        super(context);
        mWindowManager = windowManager;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setImageResource(R.drawable.icon_of_app);
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.toucher_background);
        getBackground().mutate().setAlpha(SharedPrefs.read("toucherOpacity", 225));

        int side = (int) ViewUtils.Companion.dpToPx(context, 40 + SharedPrefs.read("toucherSize", 0));
        mParams = new WindowManager.LayoutParams(side, side, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.y = side * 2;

        mGestureDetector = new GestureDetector(context, new SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                if (onMultiEventListener != null) {
                    onMultiEventListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                if (onMultiEventListener != null) {
                    onMultiEventListener.onDoubleClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                // A press that turned into a drag is not a long press.
                if (onMultiEventListener != null && !isDragging) {
                    onMultiEventListener.onLongPressed();
                }
            }
        });
    }

    /**
     * The window type of views drawn over other apps: TYPE_PHONE is deprecated from O on, where
     * overlays must use TYPE_APPLICATION_OVERLAY.
     */
    static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public void setOnMultiEventListener(OnMultiEventListener onMultiEventListener) {
        this.onMultiEventListener = onMultiEventListener;
    }

    public boolean isAddedToWindow() {
        return isAddedToWindow;
    }

    public void addToWindowManager() {
        if (!isAddedToWindow) {
            mWindowManager.addView(this, mParams);
            isAddedToWindow = true;
        }
    }

    public void removeFromWindowManager() {
        if (isAddedToWindow) {
            mWindowManager.removeView(this);
            isAddedToWindow = false;
        }
    }

    /**
     * Moves the button with the finger once it has travelled past the touch slop; every event
     * also goes to the gesture detector, which drops taps and long presses that became drags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                paramsDownX = mParams.x;
                paramsDownY = mParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchDownX;
                float dy = event.getRawY() - touchDownY;
                if (isDragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    mParams.x = paramsDownX + (int) dx;
                    mParams.y = paramsDownY + (int) dy;
                    if (isAddedToWindow) {
                        mWindowManager.updateViewLayout(this, mParams);
                    }
                }
                break;
        }
        return true;
    }
}
