/*
 * Holds the token adapter and serves as the click listener passed to every view holder.
 */
package com.pelvofen.adapters;

final class TokenClickForwarder implements TokenAdapter.TokenViewHolder.TokenClickListener {
    final TokenAdapter adapter;

    TokenClickForwarder(TokenAdapter adapter) {
        this.adapter = adapter;
    }
}
