/*
 * Counts down to an end time on the elapsed-realtime clock, shows the time left as hh:mm:ss, and
 * calls the end listener at zero. Each tick on the main looper works out the time left from that
 * clock and posts itself again, so delays in the queue do not add up.
 */
package com.velritec.fgsdk.ui.myview.cv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：显示剩余时间（时:分:秒），结束时回调 OnCountdownEndListener
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endTime - SystemClock.elapsedRealtime());
            showTime(left);
            if (left == 0) {
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            } else {
                // Ticks are at most one second apart, and shorter near the end, so the last tick
                // falls at zero.
                handler.postDelayed(this, Math.min(1000, left));
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     *
     * @param millis 剩余毫秒数
     */
    public void start(long millis) {
        // Drops any pending tick so a restart leaves only one loop running.
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        showTime(Math.max(0, millis));
        handler.post(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    private void showTime(long millis) {
        // Rounds up, so 1500 ms left shows 00:00:02, and only exactly 0 shows 00:00:00.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
