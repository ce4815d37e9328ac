/*
 * Wraps the panel JSON from the server and reads each setting on demand, each with its own
 * default, so a missing or mistyped key never throws. getJson gives ApiRequestTask a serialised
 * copy, which it parses again into the request body.
 */
package com.pollfish.classes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pollfish.constants.Position;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The survey panel as the server sends it. Every key is optional.
 */
public class PanelObj {
    /**
     * A name with no leading slash, which getResourceAsStream resolves inside this class's
     * package.
     */
    private static final String INDICATOR_IMAGE = "indicator.png";

    private final JSONObject json;
    private boolean finished;

    public PanelObj(JSONObject json) {
        this.json = json;
    }

    public int getWidthPercentage() {
        // optInt also accepts numeric strings such as "90"; a value that is not numeric falls back
        // to 100, the same as a missing key.
        return json.optInt("width_percentage", 100);
    }

    public int getHeightPercentage() {
        return json.optInt("height_percentage", 100);
    }

    public boolean isHidden() {
        // optBoolean also accepts the strings "true" and "false"; any other value gives false.
        return json.optBoolean("hidden", false);
    }

    public String getLoadingBackground() {
        return json.optString("loading_background", "#FFFFFF");
    }

    public String getBackgroundColor() {
        return json.optString("background_color", "#55000000");
    }

    /**
     * @return 0 to show the indicator first, any other value to open the panel directly
     */
    public int getDisplayMode() {
        return json.optInt("display_mode", 0);
    }

    /**
     * @return the survey's HTML
     */
    public String getSurveyContent() {
        // With no default given, optString returns "" when the key is missing.
        return json.optString("survey_content");
    }

    public boolean isClosable() {
        return json.optBoolean("closable", true);
    }

    public boolean useHardwareAcceleration() {
        return json.optBoolean("hardware_acceleration", false);
    }

    public boolean hasAccepted() {
        return json.optBoolean("has_accepted", false);
    }

    public String getSurveyType() {
        return json.optString("survey_type");
    }

    public int getSurveyReward() {
        return json.optInt("survey_reward", 0);
    }

    public String getJson() {
        // Builds a new string on every call, so a caller cannot change the panel through it.
        return json.toString();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * @param size receives the indicator's width and height, in dp
     * @return the indicator image
     */
    public Drawable getIndicatorDrawable(Activity activity, Position position, int[] size) throws IOException {
        // The image must be on the classpath beside this class. size[0] and size[1] receive the
        // decoded bitmap's width and height, so size needs at least two elements.
        try (InputStream in = PanelObj.class.getResourceAsStream(INDICATOR_IMAGE)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
            return new BitmapDrawable(activity.getResources(), bitmap);
        }
    }
}
