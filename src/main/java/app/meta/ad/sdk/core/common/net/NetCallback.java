/*
 * AppVerifier delivers these on the main thread, one per request outcome.
 */
package app.meta.ad.sdk.core.common.net;

public interface NetCallback<T> {

    void onSuccess(T object);

    void onFail(int errCode, String errMsg);
}
