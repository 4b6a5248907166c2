/*
 * Shows the main layout with two links that open the user agreement and privacy pages in an
 * external viewer.
 */
package com.valrera.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each tap starts an ACTION_VIEW intent, so whichever app handles web links opens the
        // page.
        findViewById(R.id.user_agreement).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://terms.example/services/15/pservice.html"))));
        findViewById(R.id.privacy_agreement).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://terms.example/services/15/pprivacy.html"))));
    }
}
