/*
 * Launched for a result through start, startForResult or startSet, which all pass the pattern key,
 * the mode and an optional prompt as extras. onCreate reads those extras back and wires the OK
 * button. Each press either stores the entry's hash or compares it with the stored hash, and
 * success ends with RESULT_OK. A wrong entry, or a new pattern that is too short, keeps the
 * activity open with a new prompt.
 */
package com.peltarex.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galaxy.launchernote9.R;
import com.peltarex.launcher.setting.data.SettingsHelper;
import com.peltarex.launcher.setting.pref.CommonPrefActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Asks for a pattern, entered as its dots 1 to 9 in order. In set mode it stores the pattern's
 * hash; otherwise it answers RESULT_OK once the pattern matches the stored one.
 */
public class UnlockPatternActivity extends Activity implements View.OnClickListener {
    static final String EXTRA_KEY = "pattern_key";
    static final String EXTRA_SET = "set";
    static final String EXTRA_PROMPT = "prompt";

    private String key;
    private boolean setMode;
    private EditText pattern;
    private TextView prompt;

    /** Checks the lock pattern, or patternKey's, for requestCode. */
    public static void start(Context context, int requestCode, String promptText, String patternKey) {
        // The context must be an Activity, or the cast fails; a null key means the default lock
        // pattern key.
        open((Activity) context, requestCode, promptText,
                patternKey != null ? patternKey : SettingsHelper.KEY_LOCK_PATTERN, false);
    }

    /** Checks the lock pattern, or patternKey's, for requestCode. */
    public static void startForResult(CommonPrefActivity activity, int requestCode, String promptText, String patternKey) {
        open(activity, requestCode, promptText, patternKey != null ? patternKey : SettingsHelper.KEY_LOCK_PATTERN, false);
    }

    /** Sets a new pattern under patternKey. */
    public static void startSet(Activity activity, int requestCode, String patternKey) {
        // No prompt is passed, so onCreate shows the built-in set prompt.
        open(activity, requestCode, null, patternKey, true);
    }

    private static void open(Activity activity, int requestCode, String promptText, String patternKey, boolean set) {
        activity.startActivityForResult(new Intent(activity, UnlockPatternActivity.class)
                .putExtra(EXTRA_KEY, patternKey).putExtra(EXTRA_SET, set).putExtra(EXTRA_PROMPT, promptText), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_pattern);
        key = getIntent().getStringExtra(EXTRA_KEY);
        setMode = getIntent().getBooleanExtra(EXTRA_SET, false);
        prompt = findViewById(R.id.pattern_prompt);
        pattern = findViewById(R.id.pattern_input);
        String promptText = getIntent().getStringExtra(EXTRA_PROMPT);
        // A passed prompt takes the place of both built-in prompts.
        if (promptText != null) {
            prompt.setText(promptText);
        } else {
            prompt.setText(setMode ? R.string.pattern_set_prompt : R.string.pattern_unlock_prompt);
        }
        findViewById(R.id.pattern_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String entered = pattern.getText().toString();
        if (setMode) {
            // A new pattern needs at least four dots: "1235" is stored, and "123" is refused.
            if (entered.length() < 4) {
                prompt.setText(R.string.pattern_too_short);
                return;
            }
            SettingsHelper.savePattern(this, key, hash(entered));
        } else if (!hash(entered).equals(android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .getString(key, ""))) {
            prompt.setText(R.string.pattern_wrong);
            // A wrong entry clears the field so the next try starts empty; no result is set yet.
            pattern.setText(null);
            return;
        }
        // Both a saved new pattern and a matching one end here.
        setResult(RESULT_OK);
        finish();
    }

    /** The pattern's SHA-256, in hex. */
    public static String hash(String pattern) {
        try {
            StringBuilder hex = new StringBuilder();
            // SHA-256 gives 32 bytes, so the hex string is always 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pattern.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each byte as two lowercase digits and treats negatives as unsigned:
                // byte -1 gives "ff", and byte 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
