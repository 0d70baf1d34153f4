/*
 * Implemented inline by SPlatformWrapper.login, which turns either answer into a report code.
 */
package com.s.core.f;

/**
 * What a Request hands its answer to: the body on success, the status and message on failure.
 */
public interface RequestListener {
    void onSuccess(String body);

    void onFailure(int statusCode, String message);
}
