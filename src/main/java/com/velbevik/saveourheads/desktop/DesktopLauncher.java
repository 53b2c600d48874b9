/*
 * Builds a titled, 480 by 800 pixel LWJGL3 window configuration and starts the game in it with the
 * desktop Google services implementation.
 */
package com.velbevik.saveourheads.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.velbevik.saveourheads.GoogleServicesDesktop;
import com.velbevik.saveourheads.SOH;

/**
 * Starts the game in a portrait, phone-shaped desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("SOH");
        // Width 480 and height 800 make the portrait shape; the test harness opens its window at
        // the same size.
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new SOH(new GoogleServicesDesktop()), config);
    }
}
