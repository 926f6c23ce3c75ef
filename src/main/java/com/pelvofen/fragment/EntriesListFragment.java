package com.pelvofen.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelvofen.AppUtils;
import com.pelvofen.MainActivity;
import com.pelvofen.R;
import com.pelvofen.SessionHost;
import com.pelvofen.adapters.EntryAdapter;
import com.pelvofen.requests.TutorSpiceRequest;
import com.pelvofen.tutoring.model.TutoringSession;
import com.pelvofen.tutoring.model.TutoringSessionList;

/**
 * Lists tutoring sessions and switches between the owner and tutor views of them from the options
 * menu. loadEntries hides the list and the empty view, shows the shimmer spinner and sends a
 * TutorSpiceRequest through the host activity's spice manager; EntriesLoadCallback and
 * EntriesUpdateCallback later replace the spinner with either the list or the empty view. Tapping
 * an entry forwards it to the attached activity's EntryListener. The view fields are filled by the
 * OwnerEntriesFragment subclass before loadEntries first runs.
 */
public class EntriesListFragment extends Fragment implements EntryAdapter.OnEntryClickListener {
    private EntryListener listener;
    RecyclerView list;
    boolean loaded;
    TextView emptyView;
    ShimmerFrameLayout spinner;

    /**
     * Returns the generated subclass, which binds the views and starts the first load; the base
     * class itself never assigns list, emptyView or spinner.
     */
    public static EntriesListFragment create() {
        return new OwnerEntriesFragment();
    }

    /**
     * The host activity must implement SessionHost; requestName is passed both to the
     * TutorSpiceRequest and as the second argument of the spice call.
     */
    final void loadEntries(String requestName) {
        FragmentActivity activity = getActivity();
        SessionHost mgr = (SessionHost) activity;
        TutorSpiceRequest request = new TutorSpiceRequest("LIST", requestName, TutoringSessionList.class, mgr.getAuthManager());
        this.emptyView.setVisibility(View.GONE);
        this.list.setVisibility(View.GONE);
        this.spinner.setVisibility(View.VISIBLE);
        mgr.getSpiceManager().a(request, requestName, 300000L, new EntriesLoadCallback(this, activity, "LIST", activity));
    }

    @Override
    public final void onEntryClick(TutoringSession entry) {
        if (this.listener != null) {
            this.listener.onEntryLoaded(entry);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.entries, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) getActivity();
        // The two list modes reload and then fall through to super's result; only the manual entry
        // item reports the event as consumed by returning true.
        switch (item.getItemId()) {
            case R.id.action_by_owner:
                loadEntries("BY_OWNER");
                break;
            case R.id.action_by_tutor:
                loadEntries("BY_TUTOR");
                break;
            case R.id.action_manual_entry:
                AppUtils.showManualEntryDialog(new ManualEntryDialogBuilder(this, activity), activity);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the subclass repeats list setup and reloads "BY_OWNER" the next time a view is
        // created, even if the tutor list was showing before.
        this.loaded = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (EntryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement listener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public interface EntryListener {
        void onEntryLoaded(TutoringSession tutoringSession);
    }
}
