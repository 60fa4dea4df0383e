/*
 * Hosts the game. onCreate sets up a full-screen window, the splash dialog and the SDK, while
 * initEngine creates the engine view, either at once on the test_channel channel or once
 * ZeusInitListener reports that the privacy policy was accepted. Every lifecycle and result
 * callback is forwarded to ZeusPlatform.Lifecycle. The engine's resume, pause and destroy hooks
 * run only once isLoad shows that the engine exists. The back key hands off to the SDK's exit flow
 * instead of closing the activity.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zeus.ads.api.ZeusAds;
import com.zeus.core.api.ZeusPlatform;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {
    /**
     * Null until initEngine runs; isLoad guards every use of it in the lifecycle methods.
     */
    private IPlugin              mPlugin  = null;
    private IPluginRuntimeProxy  mProxy   = null;
    public static final int AR_CHECK_UPDATE          = 1;
    boolean isLoad = false;
    boolean isExit = false;

    /**
     * Static so that JSBridge's posted Runnables can reach the splash without an activity
     * reference; onCreate replaces it each time it runs.
     */
    public static SplashDialog mSplashDialog;

    public void initEngine() {
        // The proxy and options are all set before game_plugin_init, and the view is fetched only
        // after it.
        mProxy = new demo.RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(10);
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before any content is set, which is why it comes before
        // both the splash and initEngine's setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set before the SDK and ad setup, so the ad classes find the activity when they are first
        // used.
        JSBridge.mMainActivity = this;

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        String channel =  ZeusPlatform.getInstance().getChannelName();
        Log.d("channel", channel);
        // On test_channel the engine starts at once; on other channels it waits for
        // onPrivacyPolicyAccept.
        if (channel.equals("test_channel")) {
            initEngine();
        }

        ZeusInitListener zeusInitListener = new ZeusInitListener();
        // The listener gets this activity before init starts, so a callback that arrives during
        // init can already reach initEngine.
        zeusInitListener.callBackFun(this);
        ZeusPlatform.getInstance().init(this, zeusInitListener);
        ZeusAds.getInstance().init(this);

        JSBridge.init(MainActivity.this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when the engine may not exist yet; isLoad keeps
        // the plugin call away from a null mPlugin.
        if( isLoad ) {
            mPlugin.game_plugin_onResume();
        }
        ZeusPlatform.Lifecycle.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ZeusPlatform.Lifecycle.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ZeusPlatform.Lifecycle.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();

        if( isLoad ) {
            mPlugin.game_plugin_onPause();
        }

        ZeusPlatform.Lifecycle.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ZeusPlatform.Lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( isLoad ) {
            mPlugin.game_plugin_onDestory();
        }
        ZeusPlatform.Lifecycle.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        Log.d("TAG", "OnKeyDown:" + KeyCode);
        // Returning true consumes the back key, so the default finish does not happen and the
        // SDK's exitGame decides what follows.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("TAG", "close view=============");
            exitGame();
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }

    public void exitGame() {
        ZeusPlatform.getInstance().exitGame();
    }

    /**
     * 判断网络是否已连接
     */
    public boolean isOpenNetwork(Context context) {
        // When the config turns network checks off, any network state counts as connected.
        if (!config.GetInstance().m_bCheckNetwork) return true;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null
                && connManager.getActiveNetworkInfo().isAvailable()
                && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // p_nType becomes the request code of startActivityForResult, so the result comes
                // back through onActivityResult; if the settings screen fails to start, the error
                // is only printed.
                try {
                    Intent intent;
                    // VERSION.SDK is the API level as a string; above 10 the generic
                    // wireless-settings action is used, while older levels name the settings
                    // component by class.
                    if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
                        intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(
                            intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Choosing no closes the dialog and finishes the given activity; both buttons need the
        // context to be an Activity for their casts.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it, which leaves the buttons or the back key
        // to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
