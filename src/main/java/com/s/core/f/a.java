package com.s.core.f;

/**
 * What a request b hands its answer to: the body on success, the status and message on failure.
 */
public interface a {
    void a(String body);

    void a(int statusCode, String message);
}
