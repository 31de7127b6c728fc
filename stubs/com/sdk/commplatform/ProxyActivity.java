package com.sdk.commplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the SDK shell's proxy activity, which hosts the plug-in's activities: it starts
 * the dynamic activity named by the extra "extra.class", passing the extras on, and closes.
 */
public class ProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClassName(this, getIntent().getStringExtra("extra.class"));
        startActivity(intent);
        finish();
    }
}
