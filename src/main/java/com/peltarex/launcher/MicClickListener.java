/*
 * On click, starts the web search action from the tab host's context, and shows a short toast
 * instead when no activity handles it.
 */
package com.peltarex.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.galaxy.launchernote9.R;

/**
 * The drawer's mic button starts a voice search.
 */
final class MicClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost host;

    MicClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // startActivity throws ActivityNotFoundException when nothing resolves the intent, so the
        // catch keeps the click from crashing the launcher.
        try {
            host.context.startActivity(new Intent(RecognizerIntent.ACTION_WEB_SEARCH));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(host.context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
