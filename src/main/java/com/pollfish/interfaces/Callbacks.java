/*
 * Declares callbacks that let the survey page's progress and server requests report back, plus a
 * source of developer attributes. OverlayView calls validatePreloadTasks when a page reaches 100%
 * progress.
 */
package com.pollfish.interfaces;

import java.util.HashMap;

public interface Callbacks {
    void validatePreloadTasks();

    /**
     * Receives the outcome of each request to the survey server.
     */
    interface RequestCallback {
        /**
         * @param responseCode the HTTP status, or -1 when the request failed
         * @param body the response body, or the failure's message
         */
        void onRequestCompleted(String url, int responseCode, String body);
    }

    interface AttributesProvider {
        /**
         * A raw map type; AppStart's provider fills it with String keys and values.
         */
        HashMap getAttributes();
    }
}
