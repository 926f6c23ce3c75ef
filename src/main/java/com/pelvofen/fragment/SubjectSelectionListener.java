/*
 * Rebuilds the subject spinner's adapter whenever the level selection changes or is cleared,
 * because the subject list depends on whether the chosen level is smp.
 */
package com.pelvofen.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SubjectSelectionListener implements AdapterView.OnItemSelectedListener
{
    final SubmissionFragment fragment;

    SubjectSelectionListener(SubmissionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // With no level selected isSmp() returns false, so the sma subjects are shown.
        fragment.setupSubjectAdapter();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        parent.getAdapter().getItem(position);
        fragment.setupSubjectAdapter();
    }
}
