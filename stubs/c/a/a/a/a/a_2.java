// Stand-in for recyclerview-animators' AlphaInAnimationAdapter: rows fade in.
package c.a.a.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a_2 extends b_2 {

    public a_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator a(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
    }
}
