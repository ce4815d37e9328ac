package com.pollfish.constants;

/**
 * What the survey view shows: nothing, the indicator, or the panel.
 */
public enum a {
    IDLE, BUTTON_VISIBLE, PANEL_VISIBLE
}
