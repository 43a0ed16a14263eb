/*
 * Shows a full-width dialog with a message and two buttons, laid out from dialog_common. Its views
 * are bound in initView, which BaseDialog's constructor runs, so setDesc, setOk and setcancel work
 * right after construction.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A message with two buttons. A tap closes the dialog and calls ok or cancel with the dialog.
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These fields have no initializers. initView assigns them during the super constructor, and
     * an initializer here would run afterwards and overwrite those values.
     */
    private TextView desc, ok, cancel;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        setWidth();
        desc = findViewById(R.id.tv_common_desc);
        ok = findViewById(R.id.tv_common_ok);
        cancel = findViewById(R.id.tv_common_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setcancel(String text) {
        cancel.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on either button even when no listener is set, and any view other than
        // ok counts as cancel.
        myDismiss();
        if (listener == null) {
            return;
        }
        if (v == ok) {
            listener.ok(this);
        } else {
            listener.cancel(this);
        }
    }
}
