/*
 * When a dialog is dismissed, this tells the language adapter that its data changed, so the list
 * rebinds all of its items.
 */
package app.ui;

import android.content.DialogInterface;

import app.adapters.LanguageAdapter;

public final class LanguageDialogDismissListener implements DialogInterface.OnDismissListener {
    public final LanguageAdapter languageAdapter;

    public LanguageDialogDismissListener(LanguageAdapter languageAdapter) {
        super();
        this.languageAdapter = languageAdapter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        languageAdapter.notifyDataSetChanged();
    }
}
