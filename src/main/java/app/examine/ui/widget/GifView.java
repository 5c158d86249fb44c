/*
 * Draws a decoded Movie centred and scaled to fit, choosing the frame from uptime elapsed since a
 * start mark, and requests a new frame after each draw while not paused. onDraw and setPaused
 * share start and pausedAt: onDraw saves each frame time in pausedAt, and unpausing moves start
 * back by that amount, so playback goes on from the frame that was held.
 */
package app.examine.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource, scaled to fit; it can be paused and resumed where it stopped.
 */
public class GifView extends View {
    private Movie movie;
    private long start;
    private int pausedAt;
    private boolean paused;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        // Zero makes the next onDraw take its own time as the start, so a new resource plays from
        // its first frame.
        start = 0;
        invalidate();
    }

    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        if (!paused) {
            // continue from the frame shown when paused
            start = SystemClock.uptimeMillis() - pausedAt;
        }
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // A zero duration would make the modulo below throw, so a 1000 ms loop is used; on a 1000
        // ms GIF, 1300 ms elapsed gives frame time 300.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        if (!paused) {
            pausedAt = (int) ((now - start) % duration);
        }
        movie.setTime(pausedAt);
        // The smaller ratio lets the whole frame fit: a 100x50 GIF in a 300x300 view scales by 3
        // and sits 75 px from the top and bottom.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
