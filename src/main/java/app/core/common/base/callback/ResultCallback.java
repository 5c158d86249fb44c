package app.core.common.base.callback;

/**
 * Result hooks for timers, dialogs and list actions; every hook is a no-op, so a caller overrides
 * only the ones it needs.
 */
public abstract class ResultCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFailure(String message) {
    }

    public void onProgress(T data) {
    }

    public void onTick(T data) {
    }

    public void onFinish() {
    }

    /**
     * onFinish and onComplete are separate hooks; overriding one does not cover the other.
     */
    public void onComplete() {
    }
}
