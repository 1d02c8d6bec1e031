/*
 * Receives an init's outcome: success with no data, or a code and message.
 */
package app.meta.ad.sdk.core.api;

public interface AdInitListener {

    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
