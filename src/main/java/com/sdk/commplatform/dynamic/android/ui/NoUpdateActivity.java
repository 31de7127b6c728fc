package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;

/**
 * Tells the player that the game is up to date (check version found nothing newer).
 */
public class NoUpdateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.no_update);
        setContentView(text);
    }
}
