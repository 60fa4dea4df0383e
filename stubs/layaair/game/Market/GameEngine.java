/*
 * Plain stand-in for the LayaAir game engine (not the real engine): it keeps its options and
 * runtime proxy, shows a plain coloured view with the word GAME in place of the game, and logs
 * each lifecycle call with the state it leads to.
 */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private TextView mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int version) {
        Object cacheDir = mProxy == null ? null : mProxy.getValue("CacheDir");
        mView = new TextView(mContext);
        mView.setText("GAME");
        mView.setTextColor(Color.WHITE);
        mView.setTextSize(48);
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
        Log.d(TAG, "init " + version + " gameUrl=" + mOptions.get("gameUrl") + " cache=" + cacheDir);
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onResume() {
        Log.d(TAG, "resumed");
    }

    @Override
    public void game_plugin_onPause() {
        Log.d(TAG, "paused");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.d(TAG, "destroyed");
    }
}
