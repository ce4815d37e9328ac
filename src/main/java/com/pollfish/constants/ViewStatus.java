/*
 * AppStart prints the view's current value after each of its taps.
 */
package com.pollfish.constants;

/**
 * What the survey view shows: nothing, the indicator, or the panel.
 */
public enum ViewStatus {
    IDLE, BUTTON_VISIBLE, PANEL_VISIBLE
}
