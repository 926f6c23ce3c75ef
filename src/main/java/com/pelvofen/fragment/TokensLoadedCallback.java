/*
 * Replaces the shimmer spinner with the token list once the TopupList arrives; the list is made
 * visible even when data is null.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.a.a.b_2;
import com.pelvofen.adapters.TokenAdapter;
import com.pelvofen.topup.model.Topup;
import com.pelvofen.topup.model.TopupList;

import java.util.List;

final class TokensLoadedCallback implements b_2 {
        final TopupList result;
        final TokensLoadCallback owner;

        TokensLoadedCallback(TokensLoadCallback owner, TopupList result) {
            this.owner = owner;
            this.result = result;
        }

        @Override
        public final void a() {
            this.owner.fragment.shimmerLayout.setVisibility(View.GONE);
            this.owner.fragment.recyclerView.setVisibility(View.VISIBLE);
            List<Topup> data = this.result.data;
            // Only a non-null data list replaces the adapter, and the new TokenAdapter is also
            // stored in the fragment's adapter field; with null data the list keeps whatever
            // adapter it had.
            if (data != null) {
                this.owner.fragment.adapter = new TokenAdapter(this.owner.activity, data);
                this.owner.fragment.recyclerView.setAdapter(this.owner.fragment.adapter);
            }
        }
    }
