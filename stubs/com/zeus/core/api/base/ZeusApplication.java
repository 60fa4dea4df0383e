/*
 * Stand-in for the game platform's application class (the platform is not shipped with the
 * project). The app has its own Application that calls ZeusApplicationProxy; it uses this class
 * only for its name, as a log tag.
 */
package com.zeus.core.api.base;

import android.app.Application;

public class ZeusApplication extends Application {
}
