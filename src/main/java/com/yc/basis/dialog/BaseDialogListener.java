package com.yc.basis.dialog;

/**
 * Answers a dialog's two buttons; override only what is needed.
 */
public class BaseDialogListener {

    public void ok(Object data) {
    }

    public void cancel(Object data) {
    }
}
