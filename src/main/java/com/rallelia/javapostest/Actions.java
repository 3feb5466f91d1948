/*
 * Holds fixed command strings as constants; the values Open through Close equal the labels
 * ControlButtonPanel puts on its buttons.
 */
package com.rallelia.javapostest;

abstract class Actions
{
    public static final String OPEN = "Open";
    public static final String CLAIM = "Claim";
    public static final String ENABLE = "Enable";
    public static final String DISABLE = "Disable";
    public static final String RELEASE = "Release";
    public static final String CLOSE = "Close";
    public static final String CLEAR_INPUT = "Clear Input";
    public static final String CLEAR_INPUT_PROPS = "Clear Input Properties";
}
