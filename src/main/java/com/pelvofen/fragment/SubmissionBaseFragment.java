/*
 * Holds the views and state of the photo submission screen that its listener classes share, plus
 * the logic for showing the details panel and choosing the subject list. create() returns the
 * SubmissionFragment subclass, which binds the fields. The listeners then read and write those
 * fields directly: uploadState and imageUrl link the upload and submit steps, and detailsHiding
 * links ZoomTouchListener with the hide listeners. The host activity must implement
 * RetakeListener, which onAttach checks.
 */
package com.pelvofen.fragment;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelvofen.R;
import com.pelvofen.SettingsPreferences_;
import com.pelvofen.model.Entry;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rey.material.widget.ProgressView;

public class SubmissionBaseFragment extends Fragment
{
    /**
     * The host activity, seen as a RetakeListener. It is set in onAttach and cleared in onDetach,
     * so retake() does nothing while detached.
     */
    private RetakeListener listener;
    SettingsPreferences_ prefs;
    public ViewGroup takeGroup;
    Button takeButton, retakeButton, submitButton;
    EditText notesField;
    Spinner subjectSpinner, levelSpinner;
    ViewGroup detailsView;
    FloatingActionButton fab;
    public View bugFyi;
    TextView waitingNote;
    View zoomIndicator;
    ProgressView loader;
    public SubsamplingScaleImageView capturedImage;
    /**
     * SubmitClickListener indexes levels, and the subjects of the chosen level, by spinner
     * position, so each must match its displayed array in length and order.
     */
    String[] subjectsSmp, subjectsSma, levels;
    /**
     * detailsHiding is true while a collapse of the details panel runs, so further touches don't
     * start a second one. zoomIndicatorHiding is never set back to false, so the hint fade starts
     * at most once per fragment instance.
     */
    boolean detailsHiding, zoomIndicatorHiding;
    RuntimeExceptionDao<Entry, Integer> submissionDao;
    public final com.f.a.x httpClient = new com.f.a.x();
    /**
     * The upload in flight, if any; ImageUploadCallback sets it to null on either outcome.
     */
    public com.f.a.h_2 uploadCall;
    /**
     * While IDLE, SubmitClickListener refuses to submit. ImageUploadCallback sets UPLOADED on
     * success and IDLE on failure, and SubmitRequestListener returns it to IDLE after a successful
     * submit.
     */
    public UploadState uploadState = UploadState.IDLE;
    /**
     * URL of the uploaded image. It is stored with the saved Entry and copied into the session on
     * a successful submit, then set to null.
     */
    public String imageUrl;

    public static final com.f.a.w MEDIA_TYPE_JPEG = com.f.a.w.a("image/jpeg");

    /**
     * Reset when the view is destroyed so the one-time setup in SubmissionFragment.onViewChanged
     * runs again for the next view.
     */
    boolean viewsInitialized;

    public static SubmissionBaseFragment create()
    {
        return new SubmissionFragment();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        viewsInitialized = false;
    }

    final void retake()
    {
        if (listener != null) listener.onRetake();
    }

    public final void showDetails()
    {
        // The reveal starts only when the panel is not already visible, so repeated clicks don't
        // restart it.
        if (detailsView.getVisibility() != View.VISIBLE)
        {
            fab.setVisibility(View.GONE);
            detailsView.setVisibility(View.VISIBLE);
            // ZoomIndicatorDismissListener stores true here once the hint has faded, so the hint
            // is placed and shown only until then.
            boolean showed = prefs.field("zoomIndicatorShown").get();
            if (!showed)
            {
                // centre the hint in the space left above the details panel
                ((ViewGroup.MarginLayoutParams) zoomIndicator.getLayoutParams()).topMargin = (getView().getHeight() - detailsView.getHeight() - zoomIndicator.getHeight()) / 2;
                // For example, a 1000 pixel view, a 400 pixel panel and a 100 pixel hint give a
                // top margin of (1000 - 400 - 100) / 2 = 250.
                zoomIndicator.setVisibility(View.VISIBLE);
            }

            // The centre comes from the panel's right and bottom edges, and the end radius from
            // its larger side; a 720 by 400 panel reveals from radius 0 to 720.
            int cx = detailsView.getRight(), cy = detailsView.getBottom(), size = Math.max(detailsView.getWidth(), detailsView.getHeight());
            final io.codetail.a.b_2 animator = io.codetail.a.g_2.a(detailsView, cx, cy, 0, size);
            animator.a(new AccelerateDecelerateInterpolator());
            animator.a(200);
            // older platforms have no native circular reveal
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                // The compat animator configured above is started only on older platforms. On
                // Lollipop and later the platform reveal runs instead, without the interpolator
                // and 200 set above.
                animator.a();
            }
            else
            {
                ViewAnimationUtils.createCircularReveal(detailsView, cx, cy, 0, size).start();
            }
        }
    }

    /**
     * Whether the chosen level is SMP, whose subjects differ from SMA's.
     */
    final boolean isSmp()
    {
        int level = levelSpinner.getSelectedItemPosition();
        // A position of -1 means no selection and counts as not smp. Otherwise the position
        // indexes levels, so levels must be at least as long as the displayed list.
        return level != -1 && levels[level].equals("smp");
    }

    final void setupSubjectAdapter()
    {
        // The subject spinner gets a new adapter from the smp or sma array on every call;
        // SubjectSelectionListener calls this on each level change.
        ArrayAdapter<CharSequence> ad = android.widget.ArrayAdapter.createFromResource(getActivity(), isSmp() ? R.array.subjects_smp : R.array.subjects_sma, R.layout.widget_spinner);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(ad);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // Fails at attach time when the activity doesn't implement RetakeListener, naming the
            // activity in the message.
            listener = (RetakeListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement listener");
        }

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    public interface RetakeListener
    {
        void onRetake();
    }

    public enum UploadState
    {
        IDLE, UPLOADING, UPLOADED
    }
}
