/*
 * Binds the submission screen and wires its behaviour. onCreate prepares preferences, the Entry
 * DAO and the fragment's view notifier. onViewCreated fires the notifier, and onViewChanged finds
 * each view and attaches the click, touch and selection listeners. For each new view it also fills
 * the spinners, sets up the image view and asks the server whether the user may submit. The
 * DatabaseHelper taken in onCreate is released in onDestroy.
 */
package com.pelvofen.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelvofen.AuthOutcomeCallback;
import com.pelvofen.DatabaseHelper;
import com.pelvofen.PreferencesHelper;
import com.pelvofen.R;
import com.pelvofen.SessionHost;
import com.pelvofen.SettingsPreferences_;
import com.pelvofen.icons.IconGlyph;
import com.pelvofen.model.Entry;
import com.pelvofen.requests.AccountSpiceRequest;
import com.pelvofen.systemapi.model.DataResponse;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rey.material.widget.ProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.sql.SQLException;

public final class SubmissionFragment extends SubmissionBaseFragment implements HasViews, OnViewChangedListener
{
    private View rootView;

    private DatabaseHelper dbHelper;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this fragment's notifier so registerOnViewChangedListener below attaches to it;
        // the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // prefs must exist before showDetails reads zoomIndicatorShown and before
        // ZoomIndicatorDismissListener writes it.
        prefs = new SettingsPreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This getHelper is paired with releaseHelper in onDestroy, and the two must stay balanced
        // for OrmLite's helper use count.
        dbHelper = OpenHelperManager.getHelper(getActivity(),
                DatabaseHelper.class);
        try
        {
            Dao<Entry, Integer> normalDao = dbHelper.getDao(Entry.class);
            submissionDao = new RuntimeExceptionDao<>(normalDao);
        }
        catch (SQLException e)
        {
            // If the DAO can't be created the error is only logged and submissionDao stays null.
            Log.e("SubmissionFragment_", "Could not create DAO dao", e);
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id)
    {
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A non-null view from the base class is kept. fragment_submission is inflated only when
        // it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_submission, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Cleared before the base teardown so findViewById returns null until the next
        // onCreateView.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as finder, once the view exists for findViewById
        // to search.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        zoomIndicator = finder.findViewById(R.id.zoom_indicator);
        subjectSpinner = (Spinner) finder.findViewById(R.id.subject);
        takeButton = (Button) finder.findViewById(R.id.take);
        capturedImage = (SubsamplingScaleImageView) finder.findViewById(R.id.captured);
        fab = (FloatingActionButton) finder.findViewById(R.id.fab);
        detailsView = (ViewGroup) finder.findViewById(R.id.details);
        retakeButton = (Button) finder.findViewById(R.id.retake);
        levelSpinner = (Spinner) finder.findViewById(R.id.level);
        waitingNote = (TextView) finder.findViewById(R.id.waiting_note);
        loader = (ProgressView) finder.findViewById(R.id.loader);
        takeGroup = (ViewGroup) finder.findViewById(R.id.takeGroup);
        bugFyi = finder.findViewById(R.id.bug_fyi);
        notesField = (EditText) finder.findViewById(R.id.notes);
        submitButton = (Button) finder.findViewById(R.id.submit);
        // Listeners are attached on every call and only to views the layout actually contains, so
        // a missing view is skipped instead of throwing.
        if (retakeButton != null)
        {
            retakeButton.setOnClickListener(new RetakeClickListener(this));
        }
        if (submitButton != null)
        {
            submitButton.setOnClickListener(new SubmitClickListener(this));
        }
        View help = finder.findViewById(R.id.help);
        if (help != null)
        {
            help.setOnClickListener(new HelpClickListener(this));
        }
        if (takeButton != null)
        {
            takeButton.setOnClickListener(new TakeClickListener(this));
        }
        if (levelSpinner != null)
        {
            levelSpinner.setOnItemSelectedListener(new SubjectSelectionListener(this));
        }
        // This block runs once per view. SubmissionBaseFragment.onDestroyView clears
        // viewsInitialized, so a recreated view is set up again, while repeated calls on the same
        // view skip it.
        if (!viewsInitialized)
        {
            final Resources res = getResources();
            // The _key arrays hold the values that get sent. Their positions must line up with the
            // displayed levels, subjects_smp and subjects_sma arrays.
            levels = res.getStringArray(R.array.levels_key);
            subjectsSmp = res.getStringArray(R.array.subjects_smp_key);
            subjectsSma = res.getStringArray(R.array.subjects_sma_key);
            ArrayAdapter<CharSequence> ad = ArrayAdapter.createFromResource(getActivity(), R.array.levels, R.layout.widget_spinner);
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            levelSpinner.setAdapter(ad);
            // Called only after levelSpinner has its adapter, because isSmp reads the level
            // spinner's selected position.
            super.setupSubjectAdapter();
            PreferencesHelper authHelper = ((SessionHost) getActivity()).getAuthManager();

            // The IS_ALLOWED outcome reaches this listener through AuthOutcomeCallback. It enables
            // the take and submit controls on success, and shows the waiting note with the invite
            // code on failure.
            final WaitingStateListener listener = new WaitingStateListener(this, authHelper);
            final AccountSpiceRequest<Object, DataResponse> spiceRequest = new AccountSpiceRequest<>("IS_ALLOWED", null, DataResponse.class, authHelper);
            authHelper.spiceManager.a(spiceRequest, "IS_ALLOWED", 0L, new AuthOutcomeCallback(authHelper, authHelper.context, "IS_ALLOWED", listener));
            // Center-crop as the minimum scale keeps the photo filling the view, and the user can
            // zoom up to a scale of 8.
            capturedImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
            capturedImage.setMaxScale(8f);
            // Touching the image collapses the details panel and fades the zoom hint without
            // consuming the touch, so zooming still works.
            capturedImage.setOnTouchListener(new ZoomTouchListener(this));
            // The details panel swallows its own touches, so they don't reach the image below and
            // trigger ZoomTouchListener's collapse.
            detailsView.setOnTouchListener(new ConsumeTouchListener(this));
            fab.setImageDrawable(new com.joanzapata.iconify.IconDrawable(getActivity(),
                    IconGlyph.hh_keyboard_control).colorRes(R.color.white).actionBarSize());
            // The floating button opens the details panel; the collapse listeners started by
            // ZoomTouchListener hide the panel and bring the button back.
            fab.setOnClickListener(new ShowDetailsClickListener(this));
            viewsInitialized = true;
        }
    }

    @Override
    public void onDestroy()
    {
        // Balances the getHelper in onCreate, and dbHelper is cleared so this fragment doesn't
        // reach the released helper again.
        OpenHelperManager.releaseHelper();
        dbHelper = null;
        super.onDestroy();
    }
}
