package com.pelvofen.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.topup.model.TopupList;

/**
 * Takes the TopupList result and passes it to TokensLoadedCallback, attached to an animator over
 * the shimmer layout, instead of showing it directly.
 */
final class TokensLoadCallback extends RequestFailureListener
{
    final InviteFragment fragment;
    final FragmentActivity activity;

    TokensLoadCallback(InviteFragment fragment, Context context, String requestName, FragmentActivity activity)
    {
        super(context, requestName);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void a(Object result)
    {
        final TopupList data = (TopupList) result;
        final com.a.a.g_2 animator = new com.a.a.e_2(fragment.shimmerLayout);
        animator.d = new TokensLoadedCallback(this, data);
        animator.a();
    }
}
