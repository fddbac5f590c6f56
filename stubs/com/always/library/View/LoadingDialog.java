/*
 * Stand-in for com.always.library (the app's base library, served by no registry):
 * LoadingDialog, a dialog with a progress wheel and a message.
 */
package com.always.library.View;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(32, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
    }

    public void setMessage(String msg) {
        message.setText(msg);
        message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
