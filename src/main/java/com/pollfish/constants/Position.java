/*
 * ScreenUtils.animate slides on the left for the three LEFT values and on the right for all the
 * others.
 */
package com.pollfish.constants;

/**
 * Where the indicator sits; the panel slides in from the same side.
 */
public enum Position {
    TOP_LEFT, TOP_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
