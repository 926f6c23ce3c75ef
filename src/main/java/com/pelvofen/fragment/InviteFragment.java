/*
 * Base for the token and invite screen. It builds the options menu whose invite item shares the
 * user's invite code as plain text, and it keeps the list, adapter and shimmer fields the subclass
 * works with. listInitialized is set false whenever the view is destroyed, so it reads false for
 * the next view.
 */
package com.pelvofen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelvofen.R;
import com.pelvofen.SessionHost;
import com.pelvofen.adapters.TokenAdapter;

/**
 * Token and invite screen. create() returns TokensFragment, so fields declared here are bound
 * there.
 */
public class InviteFragment extends Fragment
{
    public RecyclerView recyclerView;
    TextView inviteCodeText;
    ShimmerFrameLayout shimmerLayout;
    public TokenAdapter adapter;

    boolean listInitialized;

    public static InviteFragment create()
    {
        return new TokensFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.tokens, menu);
        MenuItem item = menu.findItem(R.id.action_invite);
        // The invite item's provider is cast to ShareActionProvider, and its share intent must be
        // set here while the menu is built; the cast throws if the menu declares another provider.
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        Activity activity = getActivity();
        // The host activity must implement SessionHost, or this cast throws ClassCastException.
        SessionHost host = (SessionHost) activity;
        String inviteCode = host.getAuthManager().getInviteCode();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.invite_subject));
        // The invite code and the number 5 fill the two arguments of the invite_text format
        // string.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invite_text, inviteCode, 5));
        provider.setShareIntent(intent);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_invite)
        {
            // Reports the invite item as handled without further work here; its share intent was
            // attached to the provider when the menu was built.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        listInitialized = false;
    }
}
