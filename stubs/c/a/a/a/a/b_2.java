// Stand-in for recyclerview-animators' AnimationAdapter: shows the rows of the adapter it wraps and
// animates each row the first time it is bound.
package c.a.a.a.a;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final long DURATION = 300;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int lastAnimated = -1;

    @SuppressWarnings("unchecked")
    protected b_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    /** The animator that brings the row's view in. */
    protected abstract Animator a(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        if (position > lastAnimated) {
            lastAnimated = position;
            final Animator animator = a(holder.itemView);
            animator.setDuration(DURATION);
            animator.start();
        } else {
            // a recycled view may hold the state of an earlier animation
            holder.itemView.setAlpha(1f);
            holder.itemView.setScaleX(1f);
            holder.itemView.setScaleY(1f);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }
}
