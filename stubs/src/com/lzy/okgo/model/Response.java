// Stand-in for OkGo's Response (com.lzy.okgo): not the real library; only what this app calls.
package com.lzy.okgo.model;

/**
 * The outcome of one request as handed to a callback: the converted body (onSuccess, whatever
 * the HTTP status) or the exception (onError), plus the HTTP status line when a reply arrived.
 */
public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    /** rawResponse is null when no reply arrived (network failure, bad URL). */
    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    /** HTTP status of the reply, or -1 when none arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** HTTP reason phrase of the reply, or null when none arrived. */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    /** True when the body was converted (the response went to onSuccess). */
    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }
}
