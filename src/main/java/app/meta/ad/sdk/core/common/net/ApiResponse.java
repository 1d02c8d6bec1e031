/*
 * Immutable pair; AppVerifier builds one only when the server's code is 0.
 */
package app.meta.ad.sdk.core.common.net;

/** The ad platform server's reply: a code, 0 for success, and a message. */
public class ApiResponse<T> {

    public final int code;
    public final String msg;

    public ApiResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
