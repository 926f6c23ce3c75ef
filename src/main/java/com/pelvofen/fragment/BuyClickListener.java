/*
 * Starts an in-app purchase of the fixed product id "token.10" through the application component's
 * iabController each time the buy button on the tokens screen is tapped.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.PelvofenApplication;

final class BuyClickListener implements View.OnClickListener {
        final TokensFragment fragment;

        BuyClickListener(TokensFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            ((PelvofenApplication) this.fragment.getActivity().getApplication()).appComponent.iabController.purchase("token.10");
        }
    }
