package com.s.core.f;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.s.core.b.Logger;

import org.apache.http.Header;

	class b$1 extends AsyncHttpResponseHandler {
	    final b outer;

	    b$1(final b outer) {
	        super();
	        this.outer = outer;
	    }
	    
	    /**
	     * On success L gets the body as a string, or null when there is none; the log shows an
	     * empty string instead.
	     */
	    @Override
	    public void onSuccess(final int statusCode, final Header[] headers, final byte[] response) {
	        final String log = String.format("onSuccess----url:%s  \nstatusCode:%d  \nresponse:%s", this.outer.o, statusCode, (response != null) ? new String(response) : "");
	        Logger.d(log);
	        // L may be unset, in which case the result is only logged.
	        if (this.outer.L != null) {
	            this.outer.L.a((response != null) ? new String(response) : null);
	        }
	    }
	    
	    /**
	     * On failure L gets the status code and the exception message, or null without an
	     * exception; the error body is only logged.
	     */
	    @Override
	    public void onFailure(final int statusCode, final Header[] headers, final byte[] errorResponse, final Throwable e) {
	        final String log = String.format("onFailure----url:%s  \nstatusCode:%d  \nerrorResponse:%s  \ne:%s", this.outer.o, statusCode, (errorResponse != null) ? new String(errorResponse) : "", (e != null) ? e.toString() : "");
	        Logger.e(log);
	        if (this.outer.L != null) {
	            this.outer.L.a(statusCode, (e != null) ? e.getMessage() : null);
	        }
	    }
	}
