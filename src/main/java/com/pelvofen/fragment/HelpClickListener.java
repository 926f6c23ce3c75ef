/*
 * Shows the help_title and help_description OK dialog on the fragment's activity when the help
 * view is clicked.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.AppUtils;
import com.pelvofen.R;
import com.rey.material.app.SimpleDialog;

final class HelpClickListener implements View.OnClickListener
{
    final SubmissionFragment fragment;

    HelpClickListener(SubmissionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AppUtils.showOkDialog(R.string.help_title, R.string.help_description, new SimpleDialog.Builder(), fragment.getActivity());
    }
}
