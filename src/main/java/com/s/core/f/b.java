package com.s.core.f;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * A request to the SDK server: posts its parameters to the url o, and b$1 hands the answer to L.
 */
public class b {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    final String o;
    final a L;

    public b(String url, a listener) {
        this.o = url;
        this.L = listener;
    }

    public void post(Map<String, String> params) {
        client.post(o, new RequestParams(params), new b$1(this));
    }
}
