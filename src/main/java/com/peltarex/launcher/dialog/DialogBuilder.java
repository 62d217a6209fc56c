/*
 * Wraps AlertDialog.Builder so that a click on the positive button runs the given listener in
 * place of the default handler, which would close the dialog. The dialog therefore stays open
 * until the listener calls dismiss.
 */
package com.peltarex.launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An alert dialog whose positive button runs a View.OnClickListener that closes the dialog
 * itself.
 */
public class DialogBuilder {
    private final AlertDialog.Builder builder;
    private View.OnClickListener positiveListener;
    private AlertDialog dialog;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setPositiveButton(int text, View.OnClickListener listener) {
        // A null listener still adds the button, so it exists for show to rewire.
        builder.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        dialog = builder.show();
        if (positiveListener != null) {
            // getButton answers only once the dialog is shown, so the listener can be attached
            // only here, after builder.show.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
    }

    public void dismiss() {
        // Does nothing before show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
