// Stand-in for rey material's DialogFragment: shows the dialog that its Builder builds.
package com.rey.material.app;

import android.os.Bundle;

public class DialogFragment extends android.support.v4.app.DialogFragment {

    private SimpleDialog.Builder builder;

    public static DialogFragment newInstance(SimpleDialog.Builder builder) {
        final DialogFragment fragment = new DialogFragment();
        fragment.builder = builder;
        return fragment;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder.build(this);
    }
}
