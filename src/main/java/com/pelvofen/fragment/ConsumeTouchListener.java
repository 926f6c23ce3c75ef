package com.pelvofen.fragment;

import android.view.MotionEvent;
import android.view.View;

// keeps touches on the details panel from reaching the image below
final class ConsumeTouchListener implements View.OnTouchListener
{
    final SubmissionBaseFragment fragment;

    ConsumeTouchListener(SubmissionBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning true claims every event on the panel, so taps on it never trigger
        // ZoomTouchListener.
        return true;
    }
}
