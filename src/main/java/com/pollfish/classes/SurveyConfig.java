/*
 * Holds the developer's indicator settings and what is known about the device, fixed at
 * construction. panelVisible is the one field that can change afterwards. ApiRequestTask reads
 * getDeviceId for each request body.
 */
package com.pollfish.classes;

import android.graphics.Point;

import com.pollfish.constants.Position;

/**
 * How the developer set the survey up, and what is known of the device.
 */
public class SurveyConfig {
    private final Position indicatorPosition;
    private final int indicatorPadding;
    private final boolean indicatorHidden;
    private final Point screenSize;
    private final String deviceId;
    private final String version;
    private final String language;
    private boolean panelVisible;

    /**
     * @param indicatorPadding the indicator's distance from the edge, in dp
     * @param deviceId the device id, or null while none is known
     */
    public SurveyConfig(Position indicatorPosition, int indicatorPadding, boolean indicatorHidden,
                        Point screenSize, String deviceId, String version, String language) {
        // Values are stored as given, with no checks; a null deviceId leads ApiRequestTask to
        // leave device_id out of the request.
        this.indicatorPosition = indicatorPosition;
        this.indicatorPadding = indicatorPadding;
        this.indicatorHidden = indicatorHidden;
        this.screenSize = screenSize;
        this.deviceId = deviceId;
        this.version = version;
        this.language = language;
    }

    public Position getIndicatorPosition() {
        return indicatorPosition;
    }

    public int getIndicatorPadding() {
        return indicatorPadding;
    }

    public boolean isIndicatorHidden() {
        return indicatorHidden;
    }

    public Point getScreenSize() {
        // Returns the caller's own Point, not a copy, so a change made through it is seen by
        // everyone holding this config.
        return screenSize;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return version;
    }

    public String getLanguage() {
        return language;
    }

    public void setPanelVisible(boolean panelVisible) {
        this.panelVisible = panelVisible;
    }
}
