package com.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.portal.PortalServer;

import java.io.IOException;

/**
 * The game's part of the example: starts the portal stand-in where the SDK's setting points, inits
 * the SDK and prints the init listener's result.
 */
public class GameActivity extends Activity {
    static final String APP_ID = "100001";
    static final String APP_KEY = "example-key";

    PortalServer portal;
    volatile String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            portal = PortalServer.start(getString(R.string.portal_address));
        } catch (IOException e) {
            throw new IllegalStateException("the portal stand-in could not start", e);
        }
        portal.registerApp(APP_ID, APP_KEY);
        Commplatform.getInstance().init(this, APP_ID, APP_KEY, "key", "value", (code, data) -> {
            result = "(" + code + ", " + data + ")";
            System.out.println("init result: " + result);
        });
    }

    @Override
    protected void onDestroy() {
        portal.stop();
        super.onDestroy();
    }
}
