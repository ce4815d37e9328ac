/*
 * Methods the survey page calls through the JavaScript interface; AppStart uses getPanelConfig,
 * onSurveyReceived, sendRequest and onSurveyCompleted.
 */
package com.pollfish.interfaces;

/**
 * What the survey page calls on the object registered with its web view.
 */
public interface JsBridge {
    void onSurveyReceived();

    void sendRequest(String path, String data);

    void onUserNotEligible();

    String getPanelConfig();

    void onWebViewReady();

    void openUrl(String url);

    String getSurveyJson();

    void sendRequestWithFlag(String path, String json, String flag);

    void reportPanelReady();

    void sendRequestWithExtras(String path, String data, String extra);

    void onSurveyCompleted();

    void setPanelVisible(boolean visible);

    void closeSurvey();
}
