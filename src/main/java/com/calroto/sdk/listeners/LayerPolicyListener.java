/*
 * Hears of changes to the policy list, given as lists of the policies added and removed.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.policy.Policy;

import java.util.List;

public interface LayerPolicyListener {
    void onPolicyListUpdate(LayerClient client, List<Policy> added, List<Policy> removed);
}
