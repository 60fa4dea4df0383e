/*
 * Lets the SDK's privacy-policy acceptance start the game engine in the activity given through
 * callBackFun; if no activity was given, acceptance only prints.
 */
package demo;

import com.zeus.core.api.base.OnZeusInitListener;

public class ZeusInitListener implements OnZeusInitListener {
    private MainActivity view;

    public ZeusInitListener() {

    }

    @Override
    public void onPrivacyPolicyAccept() {
        System.out.print("init game=============");
        if (view != null) {
            System.out.print("init success=============");

            view.initEngine();
        }
    }

    public void callBackFun(MainActivity mainActivity) {
        System.out.print("set view=============");
        view = mainActivity;
    }
}
