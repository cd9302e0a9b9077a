/*
 * Holds string constants naming blend modes. Each value is spelled exactly like its field name, so
 * a mode can be passed around, stored or compared as plain text.
 */
package com.welvivia.constants;

/**
 * Class holds all the blend mode constants
 */

public class ChannelModes {
    /**
     * The values carry no numeric code or order. Modes differ only by their text, so changing a
     * value changes what any stored or compared string must match.
     */
    public static final String NORMAL = "NORMAL";
    public static final String DIVIDE = "DIVIDE";
    public static final String MULTIPLY = "MULTIPLY";
    public static final String DARKEN = "DARKEN";
    public static final String LIGHTEN = "LIGHTEN";
    public static final String SUBTRACT ="SUBTRACT";
    public static final String COLORBURN = "COLORBURN";
    public static final String LINEARBURN ="LINEARBURN";
    public static final String OVERLAY = "OVERLAY";
    public static final String SOFTLIGHT = "SOFTLIGHT";
    public static final String HARDLIGHT = "HARDLIGHT";
    public static final String LINEARLIGHT = "LINEARLIGHT";
    public static final String PINLIGHT = "PINLIGHT";
    public static final String VIVIDLIGHT = "VIVIDLIGHT";
    public static final String DIFFERENCE = "DIFFERENCE";
    public static final String HARDMIX = "HARDMIX";
    public static final String SCREEN = "SCREEN";
    public static final String COLORDODGE = "COLORDODGE";
    public static final String LINEARDODGE = "LINEARDODGE";
    /**
     * The set is fixed at compile time, and nothing here checks that an arbitrary string is one of
     * these modes.
     */
    public static final String EXCLUSION = "EXCLUSION";
}
