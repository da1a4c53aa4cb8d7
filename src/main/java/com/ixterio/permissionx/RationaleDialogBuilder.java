/*
 * Holds the fields RationaleDialog reads; callers set them directly after construction, and only
 * the context is fixed.
 */
package com.ixterio.permissionx;

import android.content.Context;

/**
 * What RationaleDialog shows: its theme (0 for the context's own), title, message, and the text
 * and action of each of its two buttons.
 */
final class RationaleDialogBuilder {
    final Context context;
    int theme;
    CharSequence title;
    CharSequence message;
    CharSequence negativeText;
    Runnable negativeAction;
    CharSequence positiveText;
    Runnable positiveAction;

    RationaleDialogBuilder(Context context) {
        this.context = context;
    }
}
