/*
 * What the game engine asks of the activity that hosts it: MainActivity builds it with itself and
 * hands it to the engine before game_plugin_init.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Object getValue(String key) {
        // The engine keeps its downloaded and unpacked game files in the app's cache directory.
        if ("CacheDir".equals(key)) {
            return mActivity.getCacheDir().getAbsolutePath();
        }
        return null;
    }
}
