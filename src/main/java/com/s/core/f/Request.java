/*
 * Sends form posts through one shared asynchronous HTTP client and turns each answer into one
 * RequestListener call. post wraps the map as form parameters and gives the client a new
 * ResponseHandler holding the Request. The handler reads the url from it for the log and the
 * listener for the result. Successes are logged only in debug, failures always.
 */
package com.s.core.f;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.s.core.b.Logger;

import org.apache.http.Header;

import java.util.Map;

/**
 * A request to the SDK server: posts its parameters to the url, and its ResponseHandler hands the
 * answer to the listener.
 */
public class Request {
    /**
     * Shared by every Request in the process, so all posts use the same client settings.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    final String url;
    final RequestListener listener;

    public Request(String url, RequestListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void post(Map<String, String> params) {
        // Returns at once; the answer arrives later through ResponseHandler, so nothing about
        // success or failure is known when post returns.
        client.post(url, new RequestParams(params), new ResponseHandler(this));
    }

    private static class ResponseHandler extends AsyncHttpResponseHandler {
        final Request request;

        ResponseHandler(final Request request) {
            this.request = request;
        }
        
        /**
         * On success the listener gets the body as a string, or null when there is none; the log
         * shows an empty string instead.
         */
        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
            final String log = String.format("onSuccess----url:%s  \nstatusCode:%d  \nresponse:%s", this.request.url, statusCode, (response != null) ? new String(response) : "");
            Logger.d(log);
            // The listener may be unset, in which case the result is only logged.
            if (this.request.listener != null) {
                // new String decodes the bytes with the platform's default charset.
                this.request.listener.onSuccess((response != null) ? new String(response) : null);
            }
        }
        
        /**
         * On failure the listener gets the status code and the exception message, or null without
         * an exception; the error body is only logged.
         */
        @Override
        public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e) {
            final String log = String.format("onFailure----url:%s  \nstatusCode:%d  \nerrorResponse:%s  \ne:%s", this.request.url, statusCode, (errorResponse != null) ? new String(errorResponse) : "", (e != null) ? e.toString() : "");
            Logger.e(log);
            if (this.request.listener != null) {
                // Without an exception the message is null, so login's text for a 404 reads 404
                // null.
                this.request.listener.onFailure(statusCode, (e != null) ? e.getMessage() : null);
            }
        }
    }
}
