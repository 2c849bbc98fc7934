/*
 * Holds one mutable global flag, false until some code sets it.
 */
package com.elvotec.mobilesdk.hudconnectivity;

public class Constants {
    public static boolean enabled = false;
}
