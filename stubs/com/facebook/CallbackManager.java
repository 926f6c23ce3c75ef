// Stand-in for the Facebook SDK's CallbackManager. The stand-in's LoginButton signs in at once,
// so no sign-in result ever comes back through an activity result.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
