/*
 * Plain stand-in for the LayaAir game engine (not the real engine): scripts sent to the game are
 * written to the log under the tag ConchJNI, where the start command and the tests read them.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    private static final String TAG = "ConchJNI";

    public static void RunJS(String script) {
        Log.i(TAG, script);
    }
}
