/*
 * Reports whether an exit ad ran; NoAdProvider always passes false.
 */
package ad.core;

public interface ExitCallback {

    void onExit(boolean success);
}
