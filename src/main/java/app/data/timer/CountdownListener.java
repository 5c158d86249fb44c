package app.data.timer;

/**
 * Receives the events of a {@link CountdownTimer}; onTick gets the remaining milliseconds.
 */
public interface CountdownListener {
    void onTick(long remainingMillis);

    /**
     * Sent only by cancel(); a run that reaches zero gets onFinish instead.
     */
    void onCancel();

    void onFinish();
}
