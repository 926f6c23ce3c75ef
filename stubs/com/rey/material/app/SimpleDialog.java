// Stand-in for rey material's SimpleDialog and its Builder: a dialog with a title, a message, an
// optional input and positive and negative actions.
package com.rey.material.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

public class SimpleDialog extends Dialog {

    SimpleDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private CharSequence title, message, positiveText, negativeText;
        private boolean input;

        public Builder() {
        }

        /** Sets the message. */
        public Builder d(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Sets the positive action's text; the action is a(DialogFragment). */
        public Builder b(CharSequence text) {
            positiveText = text;
            return this;
        }

        /** Sets the negative action's text; the action dismisses the dialog. */
        public Builder c(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** Shows the app's layout dialog_input (an EditText @id/input) under the message. */
        public Builder a() {
            input = true;
            return this;
        }

        /** Called when the dialog is built, before it shows. */
        protected void a(Dialog dialog) {
        }

        /** The positive action: dismisses the dialog. */
        public void a(DialogFragment fragment) {
            fragment.dismiss();
        }

        final Dialog build(final DialogFragment fragment) {
            final Context context = fragment.getActivity();
            final SimpleDialog dialog = new SimpleDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (input) {
                dialog.setView(LayoutInflater.from(context).inflate(context.getResources()
                        .getIdentifier("dialog_input", "layout", context.getPackageName()), null));
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> a(fragment));
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            }
            a(dialog);
            return dialog;
        }
    }
}
