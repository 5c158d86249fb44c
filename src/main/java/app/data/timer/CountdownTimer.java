/*
 * Counts a fixed length of time down against the elapsed-realtime clock, posting ticks to a
 * main-looper handler and telling one listener of each tick, the finish or a cancel. Each start
 * sets a new deadline, endAt, from the time left, so each tick reads the clock rather than adding
 * up intervals. pause stores the time left, resume starts again from it, and reset restores the
 * full length and clears finished; a finished timer ignores start until reset.
 */
package app.data.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread, ticking every interval with the remaining milliseconds; it can
 * be paused, resumed, reset and cancelled.
 */
public class CountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = this::tick;
    private final long totalMillis;
    private final long intervalMillis;
    private long remainingMillis;
    /**
     * Meaningful only while running; when stopped, remainingMillis holds the time left.
     */
    private long endAt;
    private boolean running;
    private boolean finished;
    private CountdownListener listener;

    public CountdownTimer(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        remainingMillis = totalMillis;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running || finished) {
            return;
        }
        running = true;
        endAt = SystemClock.elapsedRealtime() + remainingMillis;
        tick();
    }

    private void tick() {
        remainingMillis = Math.max(0, endAt - SystemClock.elapsedRealtime());
        if (remainingMillis == 0) {
            running = false;
            finished = true;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        if (listener != null) {
            listener.onTick(remainingMillis);
        }
        // Waits the shorter of the interval and the time left: with a 1000 ms interval and 300 ms
        // left, the next tick lands at zero and finishes.
        handler.postDelayed(tickTask, Math.min(intervalMillis, remainingMillis));
    }

    public void pause() {
        if (running) {
            handler.removeCallbacks(tickTask);
            remainingMillis = Math.max(0, endAt - SystemClock.elapsedRealtime());
            running = false;
        }
    }

    public void resume() {
        start();
    }

    public void reset() {
        handler.removeCallbacks(tickTask);
        running = false;
        finished = false;
        remainingMillis = totalMillis;
    }

    /**
     * Does not set finished and keeps remainingMillis from the last tick or pause, so a later
     * start carries on from that point.
     */
    public void cancel() {
        handler.removeCallbacks(tickTask);
        running = false;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * While running, the clock is read directly, so the value is fresher than the one stored at
     * the last tick.
     */
    public long getRemaining() {
        return running ? Math.max(0, endAt - SystemClock.elapsedRealtime()) : remainingMillis;
    }
}
