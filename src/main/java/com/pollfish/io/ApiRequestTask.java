/*
 * Sends one POST to the survey server and reports the result once. doInBackground builds a JSON
 * body from the constructor's values and sends it, then stores the status and body in fields.
 * onPostExecute then hands them to the callback on the main thread. Any failure is turned into a
 * status of -1 and the exception text, so the callback always receives exactly one result.
 */
package com.pollfish.io;

import android.app.Activity;
import android.os.AsyncTask;

import com.pollfish.classes.PanelObj;
import com.pollfish.classes.SurveyConfig;
import com.pollfish.interfaces.Callbacks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request to the survey server: the body is POSTed off the main thread, and the outcome goes
 * to the callback on the main thread.
 */
public class ApiRequestTask extends AsyncTask<Void, Void, Void> {
    private final SurveyConfig config;
    private final String url;
    private final int panelId;
    private final String apiKey;
    private final JSONObject json;
    private final Callbacks.RequestCallback callback;
    private final boolean flag;
    private final PanelObj panelData;
    private final String data;
    private final String extra;
    private final int surveyIndex;
    /**
     * Stays -1 unless getResponseCode succeeds; the catch sets it back to -1 even if a later step
     * fails.
     */
    private int responseCode = -1;
    private String responseBody;

    /**
     * The activity and the two arguments that every caller passes null are not used.
     */
    public ApiRequestTask(SurveyConfig config, String url, int panelId, String apiKey, JSONObject json,
                          Callbacks.RequestCallback callback, Activity activity, boolean flag, Object unused,
                          PanelObj panelData, String data, String extra, int surveyIndex, Object unusedToo) {
        this.config = config;
        this.url = url;
        this.panelId = panelId;
        this.apiKey = apiKey;
        this.json = json;
        this.callback = callback;
        this.flag = flag;
        this.panelData = panelData;
        this.data = data;
        this.extra = extra;
        this.surveyIndex = surveyIndex;
    }

    public void executeTask(Void... params) {
        // execute runs tasks one after another on AsyncTask's serial executor, and throws
        // IllegalStateException if this task was already started.
        execute(params);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // put with a null deviceId removes the key, so device_id is then left out. putOpt
            // skips null values, so json, panel, data and extra appear only when given. The panel
            // is parsed again from getJson, so the body holds a copy.
            JSONObject body = new JSONObject()
                    .put("api_key", apiKey)
                    .put("panel_id", panelId)
                    .put("device_id", config.getDeviceId())
                    .put("survey_index", surveyIndex)
                    .put("flag", flag)
                    .putOpt("json", json)
                    .putOpt("panel", panelData == null ? null : new JSONObject(panelData.getJson()))
                    .putOpt("data", data)
                    .putOpt("extra", extra);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                responseCode = connection.getResponseCode();
                // Statuses of 400 and above are read from the error stream; for example, a 404
                // passes the server's error page on as the body. getErrorStream can return null,
                // which yields an empty body.
                try (InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    responseBody = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                // Runs on every path, including a failed write or read, so the connection is
                // always released.
                connection.disconnect();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            responseCode = -1;
            responseBody = String.valueOf(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A null callback makes the request fire-and-forget; the result is dropped.
        if (callback != null) {
            callback.onRequestCompleted(url, responseCode, responseBody);
        }
    }
}
