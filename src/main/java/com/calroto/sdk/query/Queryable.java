package com.calroto.sdk.query;

import android.net.Uri;

/**
 * An object that queries find: a conversation or a message.
 */
public interface Queryable {
    Uri getId();
}
