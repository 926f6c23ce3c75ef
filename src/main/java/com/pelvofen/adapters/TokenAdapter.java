/*
 * RecyclerView adapter that shows token balance changes, one text row per Topup. Each row joins an
 * icon markup string, chosen by the sign of the amount, to a localized description and the
 * absolute amount in brackets. Descriptions come from a map built once in the constructor, which
 * turns known description codes into string resources.
 */
package com.pelvofen.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvofen.R;
import com.pelvofen.AppUtils;
import com.pelvofen.topup.model.Topup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TokenAdapter extends RecyclerView.Adapter<TokenAdapter.TokenViewHolder> {
    /**
     * Keys are the raw description codes stored on a Topup. Only the three put in the constructor
     * are present.
     */
    private final Map<String, String> descriptions = new HashMap<>();
    public final List<Topup> tokens;
    private final TokenViewHolder.TokenClickListener clickListener;

    @Override
    public final void onBindViewHolder(TokenViewHolder holder, int position) {
        final Topup token = tokens.get(position);
        final Integer amount = token.amount;
        final String directionIcon;
        // amount is an Integer, so unboxing throws NullPointerException when it is null. Zero
        // takes the plus branch.
        if (amount < 0) {
            directionIcon = "{hh-minus-outline 120% @color/primary}";
        } else {
            directionIcon = "{hh-plus-outline 120% @color/primary}";
        }
        // A code missing from the map gives null, which the StringBuilder appends as the text
        // "null".
        final String description = descriptions.get(token.description);
        final String amountString = Math.abs(amount) + "";
        // Example: amount -10 with code deduct.standard gives the minus icon, four spaces, its
        // localized text, a space, then (10).
        holder.textView.setText(
                new StringBuilder(directionIcon).append("    ")
                        .append(description).append(" ")
                        .append("(").append(amountString).append(")")
                        .toString());
    }

    @Override
    public final TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_token, parent, false);
        return new TokenViewHolder(v, clickListener);
    }

    public TokenAdapter(Activity activity, List<Topup> topups) {
        this.tokens = topups;
        descriptions.put("register", AppUtils.getStringByName(activity, "token_description.register"));
        descriptions.put("deduct.standard", AppUtils.getStringByName(activity, "token_description.deduct.standard"));
        descriptions.put("topup.iab.google", AppUtils.getStringByName(activity, "token_description.topup.iab.google"));
        this.clickListener = new TokenClickForwarder(this);
    }

    @Override
    public final int getItemCount() {
        return tokens.size();
    }

    static final class TokenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TokenClickListener listener;
        private final TextView textView;

        TokenViewHolder(View itemView, TokenClickListener listener) {
            super(itemView);
            this.listener = listener;
            textView = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
        }


        @Override
        public final void onClick(View view) {
            getAdapterPosition();
        }

        interface TokenClickListener {
        }
    }
}
