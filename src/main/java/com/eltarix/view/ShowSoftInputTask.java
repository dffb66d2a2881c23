/*
 * Runnable that asks the input method manager to show the soft keyboard for the ShareDialog's
 * captionInput. SHOW_IMPLICIT marks the request as not made explicitly by the user.
 */
package com.eltarix.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {
    final ShareDialog dialog;

    ShowSoftInputTask(final ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
        .showSoftInput(this.dialog.captionInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
