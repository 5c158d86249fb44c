/*
 * Receives the result of AdProvider.initialize; the base version passes true.
 */
package ad.core;

public interface InitCallback {

    void onInit(boolean success);
}
