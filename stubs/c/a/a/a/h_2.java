// Stand-in for a recyclerview-animators item animator: the support library's default item
// animations.
package c.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;

public class h_2 extends DefaultItemAnimator {
}
