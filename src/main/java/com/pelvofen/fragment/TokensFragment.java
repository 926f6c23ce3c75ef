/*
 * Binds the inherited invite-code text, token list and shimmer spinner to the fragment_tokens
 * layout with the androidannotations notifier pattern, and loads the token top-ups. onViewChanged
 * runs from onViewCreated and wires the buy button to BuyClickListener. While listInitialized is
 * false, it also configures the RecyclerView, enables the options menu, hides the list behind the
 * spinner, sends a PaymentSpiceRequest and shows the user's invite code. TokensLoadedCallback
 * later hides the spinner and fills the list.
 */
package com.pelvofen.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.a.a.a.h_2;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelvofen.PreferencesHelper;
import com.pelvofen.R;
import com.pelvofen.SessionHost;
import com.pelvofen.requests.PaymentSpiceRequest;
import com.pelvofen.topup.model.TopupList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TokensFragment extends InviteFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewLifecycle = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during super.onCreate, so the registration
        // lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewLifecycle);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null when there is no view, that is before onCreateView or after onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if it supplies one; otherwise fragment_tokens is inflated
        // without attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_tokens, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewLifecycle.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        this.inviteCodeText = (TextView) finder.findViewById(R.id.invite_code);
        this.recyclerView = (RecyclerView) finder.findViewById(R.id.list);
        this.shimmerLayout = (ShimmerFrameLayout) finder.findViewById(R.id.spinner);
        View buyButton = finder.findViewById(R.id.buy);
        // The buy button is optional in the layout; without it, this screen cannot start a
        // purchase.
        if (buyButton != null) {
            buyButton.setOnClickListener(new BuyClickListener(this));
        }
        if (!this.listInitialized) {
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView.setItemAnimator(new h_2());
            setHasOptionsMenu(true);
            FragmentActivity activity = getActivity();
            // The host activity must implement SessionHost, which supplies both the
            // PreferencesHelper used for the request and the invite code, and the spice manager.
            SessionHost sessionHost = (SessionHost) activity;
            PreferencesHelper authManager = sessionHost.getAuthManager();
            PaymentSpiceRequest request = new PaymentSpiceRequest("LIST_TOKEN", null, TopupList.class, authManager);
            // The list stays hidden behind the shimmer until TokensLoadedCallback makes it
            // visible.
            this.recyclerView.setVisibility(View.GONE);
            this.shimmerLayout.setVisibility(View.VISIBLE);
            // Results arrive through TokensLoadCallback, which carries the fragment and activity
            // that TokensLoadedCallback reads.
            sessionHost.getSpiceManager().a(request, "TOKENS", 300000L, new TokensLoadCallback(this, activity, "LIST_TOKEN", activity));
            this.inviteCodeText.setText(authManager.getInviteCode());
            this.listInitialized = true;
        }
    }
}
