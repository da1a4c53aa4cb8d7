/*
 * Builds an AlertDialog, with or without a theme, whose title, message and two buttons come from a
 * RationaleDialogBuilder's fields.
 */
package com.ixterio.permissionx;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The dialog that explains a refused permission. Each button runs its action, then the dialog
 * closes.
 */
final class RationaleDialog extends AlertDialog {
    RationaleDialog(RationaleDialogBuilder builder) {
        super(builder.context);
        init(builder);
    }

    RationaleDialog(RationaleDialogBuilder builder, int theme) {
        super(builder.context, theme);
        init(builder);
    }

    private void init(RationaleDialogBuilder builder) {
        setTitle(builder.title);
        setMessage(builder.message);
        // The texts are copied now, but each listener reads its action from the builder at click
        // time, so both actions must be set before a button is pressed.
        setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> builder.negativeAction.run());
        setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> builder.positiveAction.run());
    }
}
