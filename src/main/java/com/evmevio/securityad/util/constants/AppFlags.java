/*
 * Static fields that are not final, so they are not compile-time constants: each read sees the
 * current value, and code such as a test can change a switch at run time before the screens that
 * read it are built.
 */
package com.evmevio.securityad.util.constants;

/**
 * Build-time switches for the parts of the program: cloud account and push, local devices, the
 * connection check, the server region choice, and the settings entries.
 */
public final class AppFlags {
    public static boolean cloudEnabled = true;
    public static boolean cloudSupported = true;
    public static boolean connectionCheckEnabled = true;
    public static boolean regionSelectEnabled = true;
    public static boolean deviceSupported = true;
    public static boolean feedbackEnabled = true;
    public static boolean helpEnabled = true;
    public static boolean showRightButton = true;
}
