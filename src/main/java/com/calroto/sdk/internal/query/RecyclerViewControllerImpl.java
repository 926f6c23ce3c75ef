/*
 * Keeps a list of item Uris in step with a query's results and reports each change to a
 * RecyclerViewController callback. runQuery and onEventAsync both start a background task that
 * calls diffQuery. diffQuery runs the current query for ids and diffs them against previousIds,
 * producing ordered removal, move and insert updates that turn the previous list into the latest
 * one when applied in order. dispatchUpdates then replays those updates onto items on the callback
 * thread under itemsLock. The first run reports a whole data set change, while change events
 * report each removed, moved, inserted or changed range. previousIds is guarded by queryLock and
 * items by itemsLock.
 */
package com.calroto.sdk.internal.query;

import android.net.Uri;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Utils;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.query.ListViewController;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;
import com.calroto.sdk.query.RecyclerViewController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as a change event listener after the first successful runQuery, so later events
 * re-run the diff through onEventAsync.
 */
public class RecyclerViewControllerImpl<Tquery extends Queryable> extends RecyclerViewController<Tquery> implements LayerChangeEventListener.BackgroundThread.Weak{
    final LayerClient client;
    /**
     * Flipped once by compareAndSet in runQuery, so repeated runQuery calls register the listener
     * only one time.
     */
    final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * When null, changes to any attribute are reported; otherwise only changes whose attribute
     * name is in this set produce content updates.
     */
    final Set<String> attributeNames;
    final RecyclerViewController.Callback callback;

    /**
     * Replaced by updateQuery and read by diffQuery, both under queryLock; a null query yields an
     * empty result list.
     */
    private Query<Tquery> query;
    private final Object queryLock = new Object();

    /**
     * The ids from the last diffQuery call, read and replaced only under queryLock; each diff is
     * computed against this list, not against items.
     */
    private final List<Uri> previousIds = new ArrayList<>();

    // This list is written from posted tasks, but may be read from other threads
    // when calling getItem/getItemId, so it must be synchronized with this lock
    final Object itemsLock = new Object();
    final List<Uri> items = new ArrayList<>();

    @Override
    public ListViewController execute() {
        return runQuery();
    }

    @Override
    public ListViewController setQuery(Query query) {
        return updateQuery(query);
    }

    public RecyclerViewControllerImpl(LayerClient client, Query<Tquery> query, Set<String> attributeNames, Callback callback) {
        this.client = client;
        this.query = query;
        this.attributeNames = attributeNames;
        this.callback = callback;
    }

    /**
     * The diff against previousIds is applied to items in one step and reported as a whole data
     * set change, not as per-item notifications.
     */
    public RecyclerViewControllerImpl<Tquery> runQuery() {
        // Diff the query and dispatch the resulting updates as a data set change
        ((LayerClientImpl) client).runInBackground(new Runnable() {
            @Override
            public void run() {
                Snapshot snapshot = diffQuery();
                if (snapshot == null) {
                    return;
                }

                List<Update> data = snapshot.getUpdates();
                // The listener is registered before dispatch, so it is registered even when the
                // first diff is empty and nothing is dispatched.
                if (registered.compareAndSet(false, true)) {
                    client.registerEventListener(RecyclerViewControllerImpl.this);
                }
                dispatchUpdates(true, data);
            }
        });
        return this;
    }

    /**
     * Only swaps the query; nothing is re-executed here. previousIds is kept, so the next diff
     * turns the old query's results into the new query's results.
     */
    public RecyclerViewControllerImpl<Tquery> updateQuery(Query<Tquery> query) {
        synchronized(queryLock) {
            this.query = query;
            return this;
        }
    }

    /**
     * Executes the query and calculates the diff from the previous state.
     *
     * Synchronizes on the query lock, so it is mutually exclusive with calls to updateQuery(...).
     *
     * @return the updates from the previous state together with the latest ids
     */
    final Snapshot diffQuery() {
        // Holding queryLock across execute, diff and previousIds replacement keeps two concurrent
        // diffs from both diffing against the same previousIds.
        synchronized(queryLock) {
            List<Uri> latestIds;
            if (query == null) {
                // We have no query, so the result is empty.
                latestIds = new ArrayList<>();
            } else {
                // We have a real Query, so execute it.
                latestIds = client.executeQueryForIds(query);
            }

            // We use the previous state to construct a diff
            List<Update> updates = calculateDiff(previousIds, latestIds);

            // Update the list of previous ids
            previousIds.clear();
            // From here on, the next diff is computed against these latest ids, whether or not the
            // returned updates have been dispatched yet.
            previousIds.addAll(latestIds);

            return new Snapshot(updates, latestIds);
        }
    }

    @Override
    public int getItemCount() {
        synchronized(itemsLock) {
            return items.size();
        }
    }

    @Override
    public Tquery getItem(int position) {
        // The position check and the read happen under itemsLock; an out-of-range position returns
        // null instead of throwing.
        Uri uri;
        synchronized(itemsLock) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            uri = items.get(position);
        }
        if (uri == null) {
            return null;
        }
        // Fetch the item outside the synchronized block
        return (Tquery) client.get(uri);
    }

    @Override
    public int getPosition(Tquery item) {
        synchronized(itemsLock) {
            // Looks up the item's Uri by equality; List.indexOf returns -1 when the id is not in
            // items.
            return items.indexOf(item.getId());
        }
    }

    @Override
    public int getPosition(Tquery item, int searchOffset) {
        synchronized(itemsLock) {
            // Same lookup as the one-argument overload, but the searchOffset is passed through to
            // Utils.indexOf.
            return Utils.indexOf(items, (item.getId()), searchOffset);
        }
    }

    @Override
    public Uri getItemId(int position) {
        synchronized(itemsLock) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }
    }

    /**
     * Updates are applied strictly in list order, because each one's positions assume every
     * earlier update has already been applied.
     */
    protected static void applyUpdates(List<Uri> data, List<Update> updates) {
        for (Update update : updates) {
            update.apply(data);
        }
    }

    /**
     * After applying, the position map is rebuilt from scratch so each Uri maps to its index in
     * the updated list; for a duplicated Uri the last index wins.
     */
    protected static void applyUpdatesAndIndex(List<Uri> data, Map<Uri, Integer> positions, List<Update> updates) {
        applyUpdates(data, updates);
        positions.clear();
        int i = 0;
        for (Uri uri : data) {
            positions.put(uri, i);
            i++;
        }
    }

    /**
     * Emits removals as runs of consecutive old positions. Each run's position is shifted left by
     * the count of items removed before it, so the runs can be applied one after another.
     */
    protected static void calculateRemovals(CalculationContract contract, CalculationResult result) {
        Map<Integer, Uri> removedPositions = new HashMap<>();
        int maximumRemovedPosition = Integer.MIN_VALUE;
        int minimumRemovedPosition = Integer.MAX_VALUE;

        // Find removed items
        for (Uri oldId : contract.getOldIds()) {
            // The map holds one index per Uri, so a Uri that appears twice in the old list reports
            // its last index here for both entries.
            int oldPosition = contract.getOldPositions().get(oldId);
            if (!contract.getNewPositions().containsKey(oldId)) {
                if (oldPosition < minimumRemovedPosition) {
                    minimumRemovedPosition = oldPosition;
                }

                if (oldPosition > maximumRemovedPosition) {
                    maximumRemovedPosition = oldPosition;
                }

                removedPositions.put(contract.getOldPositions().get(oldId), oldId);
            }
        }
        // With no removals the minimum stays at Integer.MAX_VALUE and the maximum at
        // Integer.MIN_VALUE. The capacity arithmetic then wraps to 2, and the loop below does not
        // run because the minimum exceeds the maximum.
        List<Update> removals = new ArrayList<>(maximumRemovedPosition - minimumRemovedPosition + 1);
        UpdateRemove currentRemovalSequence = null;
        int removesSoFar = 0;

        // Group consecutive removed positions into single removal sequences
        for (int i = minimumRemovedPosition; i <= maximumRemovedPosition; i++) {
            // Example: old [a,b,c,d,e], new [a,d]. Removed positions are 1, 2 and 4, so the runs
            // are remove 2 at 1, then remove 1 at 4-2=2. Applying these to the old list gives
            // [a,d,e], then [a,d].
            Uri uri = removedPositions.get(i);
            if (uri != null) {
                if (currentRemovalSequence == null) {
                    // Subtracting removesSoFar turns the old position into the index the item has
                    // after all earlier runs are removed.
                    currentRemovalSequence = new UpdateRemove(i - removesSoFar, uri);
                    // New removal sequence, record it
                    removals.add(currentRemovalSequence);
                } else {
                    // Add this to the current removal sequence
                    currentRemovalSequence.addUri(uri);
                }
                // Counts every removed item, not just sequence starts, so the offset for the next
                // run covers whole earlier runs.
                removesSoFar++;
            } else {
                // Current sequence broken
                currentRemovalSequence = null;
            }
        }

        result.addUpdates(removals);
    }

    /**
     * Walks the new order left to right and moves each id from its current position to its target
     * one, applying every move before the next is computed. Once slot k is filled, later moves
     * never disturb it.
     */
    protected static void calculateMoves(CalculationContract contract, CalculationResult result) {
        // This working copy tracks positions during the move pass, separately from the result that
        // collects the moves.
        CalculationResult calculatedPositions = new CalculationResult().replaceContents(contract.getOldIds(), contract.getOldPositions());

        // The old and new lists must hold the same surviving ids, only reordered; calculateDiff
        // builds them that way from removals and the latest ids.
        if (contract.getOldIds().size() != contract.getNewIds().size()) {
            throw new IllegalArgumentException("Sizes do not match "+contract.getOldIds().size()+" vs. "+contract.getNewIds().size());
        }

        List<Update> moves = new ArrayList<>(contract.getNewIds().size());

        for (Uri newId: contract.getNewIds()) {
            int newPosition = contract.getNewPositions().get(newId);
            // Reads the id's current position after earlier moves, not its original one. Example:
            // old [a,b,c], new [c,a,b]: c is at 2 and moves to 0, giving [c,a,b]; a and b are then
            // already in place, so only one move is emitted.
            int oldPosition = calculatedPositions.getPositions().get(newId);
            if (newPosition != oldPosition) {
                Update move = new UpdateMove(oldPosition, newPosition, newId);
                // Applying the move at once re-indexes calculatedPositions, which the next
                // iteration depends on.
                calculatedPositions.addUpdate(move);
                moves.add(move);
            }
        }

        result.addUpdates(moves);
    }

    /**
     * Groups ids missing from the old list into runs of consecutive inserts. Each run is
     * positioned at its index in the new list, which is correct because earlier runs are applied
     * first.
     */
    protected static void calculateInsertions(CalculationContract contract, CalculationResult result) {
        List<Uri> newIds = contract.getNewIds();
        List<Update> inserts = new ArrayList<>(newIds.size());

        UpdateInsert currentInsertionSequence = null;
        for (Uri newId: newIds) {
            // The local names are swapped relative to their maps: newPosition is the old index,
            // null for an inserted id, and oldPosition is the index in the new list.
            Integer newPosition = contract.getOldPositions().get(newId);
            Integer oldPosition = contract.getNewPositions().get(newId);
            if (newPosition == null) {
                // We have a new item, record an insert action
                if (currentInsertionSequence == null) {
                    // New insertion sequence, record it
                    currentInsertionSequence = new UpdateInsert(oldPosition, newId);
                    // Example: old [a,b], new [x,a,y,z,b] gives insert [x] at 0 and insert [y,z]
                    // at 2. Applying these produces [x,a,b], then [x,a,y,z,b].
                    inserts.add(currentInsertionSequence);
                } else {
                    // Add this to the current insertion sequence
                    currentInsertionSequence.addUri(newId);
                }
                continue;
            }

            // Current sequence broken
            currentInsertionSequence = null;
        }

        result.addUpdates(inserts);
    }

    /**
     * Runs removal, move and insert passes in that order on one CalculationResult. Each pass
     * starts from the list the previous pass left, so the returned updates, applied in order to
     * previousIds, yield latestIds.
     */
    protected static List<Update> calculateDiff(List<Uri> previousIds, List<Uri> latestIds) {
        CalculationContract contractRemovals = new CalculationContract()
                .addOldIds(previousIds)
                .addNewIds(latestIds);
        // Starts from a copy of the previous ids; calculateRemovals applies its removals to this
        // copy, leaving only the surviving ids in their old order.
        CalculationResult calculatedRemovals = new CalculationResult().replaceContents(contractRemovals.getOldIds(), contractRemovals.getOldPositions());
        calculateRemovals(contractRemovals, calculatedRemovals);

        // Collects the surviving ids in their latest order, which is the target order for the move
        // pass.
        List<Uri> remainingOldIds = new ArrayList<>(latestIds.size());
        for (Uri messageId : latestIds) {
            if (!contractRemovals.getOldPositions().containsKey(messageId)) {
                continue;
            }
            remainingOldIds.add(messageId);
        }

        // Old side is the survivors in old order, new side the same survivors in latest order.
        // After this pass the result's ids are the survivors in latest order.
        CalculationContract contractMoves = new CalculationContract()
                .addOldIds(calculatedRemovals.getIds())
                .addNewIds(remainingOldIds);
        calculateMoves(contractMoves, calculatedRemovals);

        // Any latest id that is not a survivor becomes an insert; afterwards the result's ids
        // match latestIds.
        CalculationContract contractInsertions = new CalculationContract()
                .addOldIds(calculatedRemovals.getIds())
                .addNewIds(latestIds);
        calculateInsertions(contractInsertions, calculatedRemovals);

        // The list holds removals first, then moves, then inserts, and that order is required when
        // the updates are applied.
        List<Update> data = calculatedRemovals.getUpdates();
        return data;
    }

    /**
     * Groups changed ids that sit next to each other in finalState into ContentUpdate runs at
     * their final positions. Unchanged ids end a run, and changed ids not in finalState are
     * ignored.
     */
    protected static List<Update> calculateContentUpdates(List<Queryable> changed, List<Uri> finalState) {
        Map<Uri, Integer> finalStatePositions = indexPositions(finalState);
        Map<Uri, Queryable> changedMap = new HashMap<>();
        for (Queryable queryable : changed) {
            changedMap.put(queryable.getId(), queryable);
        }

        // Example: finalState [a,b,c,d] with b, c and d changed gives one ContentUpdate at
        // position 1 with a count of 3.
        List<Update> updates = new ArrayList<>(finalState.size());
        ContentUpdate currentContentUpdate = null;
        for (Uri uri: finalState) {
            if (changedMap.get(uri) == null) {
                // This Uri did not change. End its sequence.
                currentContentUpdate = null;
                continue;
            }

            // This Uri changed. Append it to the current sequence or start a new sequence.
            if (currentContentUpdate == null) {
                // This is a new sequence. Set it as the currentContentUpdate and add it to the updates.
                currentContentUpdate = new ContentUpdate(finalStatePositions.get(uri), uri);
                // The run's position comes from the final state. This holds because content
                // updates are dispatched after all structural updates have been applied to items.
                updates.add(currentContentUpdate);
            } else {
                // Update the currentContentUpdate with the current Uri
                currentContentUpdate.addUri(uri);
            }
        }
        return updates;
    }

    /**
     * Maps each Uri to its index; a Uri listed more than once keeps its last index.
     */
    protected static Map<Uri, Integer> indexPositions(Iterable<Uri> uris) {
        Map<Uri, Integer> positions = new HashMap<>();
        int i = 0;
        for (Uri uri : uris) {
            positions.put(uri, i);
            i++;
        }
        return positions;
    }

    /**
     * Any change event re-runs the full query diff. Structural updates are then followed by
     * content updates for items whose listened-for attributes changed.
     */
    @Override
    public void onEventAsync(final LayerChangeEvent event) {
        ((LayerClientImpl) client).runInBackground(new Runnable() {
            @Override
            public void run() {
                Snapshot snapshot = diffQuery();
                // Positions in the latest ids, used to skip changes for objects that are not in
                // the result set.
                Map<Uri, Integer> positions = indexPositions(snapshot.getIds());

                // Avoid triggering multiple updates on the same Uri
                Set<Uri> triggeredUris = new HashSet<>();

                // Find out what we have already triggered so we do not advise updates for newly inserted/removed items
                for (Update update : snapshot.getUpdates()) {
                    // Moved items stay in the data set and are not added to the set, so they can
                    // still get a content update.
                    if (update instanceof UpdateMove) {
                        // No need to track change moves.
                        continue;
                    } else if (update instanceof UpdateRemove) {
                        // Removed and inserted ids are already reported structurally, so a
                        // separate content update for them is suppressed.
                        triggeredUris.addAll(((UpdateRemove) update).getUris());
                    } else if (update instanceof UpdateInsert) {
                        triggeredUris.addAll(((UpdateInsert) update).getUris());
                    }
                }

                // Find out what changed that we may need to advise updates on
                List<LayerChange> changes = event.getChanges();
                List<Queryable> changedQueryables = new ArrayList<>(changes.size());
                for (LayerChange change : changes) {
                    Uri uri = ((Queryable) change.getObject()).getId();
                    // Also drops second and later changes to the same Uri within one event, since
                    // each reported Uri is added to the set below.
                    if (triggeredUris.contains(uri)) {
                        // We already triggered an update for this item, so no need to update again
                        continue;
                    }
                    // Insert and delete change types are skipped; only UPDATE changes can produce
                    // content notifications.
                    if (!change.getChangeType().equals(LayerChange.Type.UPDATE)) {
                        // No need to trigger updates for actions that aren't updates!
                        continue;
                    }
                    Integer position = positions.get(uri);
                    if (position == null) {
                        // Only notify changes for items in the dataset.
                        continue;
                    }
                    // A null attributeNames lets every attribute through.
                    if (attributeNames != null && !attributeNames.contains(change.getAttributeName())) {
                        // Skip changes to attributes that are not being listened for.
                        continue;
                    }

                    // Keep track of what we have updated and buffer the change
                    triggeredUris.add(uri);
                    // The changed object itself is buffered; calculateContentUpdates uses only its
                    // id to match positions in the latest ids.
                    changedQueryables.add((Queryable) change.getObject());
                }
                // Positions come from the latest ids, which are also the state that items reaches
                // after the structural updates are applied.
                List<Update> updates = calculateContentUpdates(changedQueryables, snapshot.getIds());

                // Content updates are appended after the structural updates, matching the order in
                // which their positions are valid.
                snapshot.getUpdates().addAll(updates);
                dispatchUpdates(false, snapshot.getUpdates());
            }
        });
    }

    /**
     * Work is posted to the callback thread. Updates are applied to items and callbacks are
     * invoked while holding itemsLock, so readers on other threads never see a half-applied batch.
     */
    private void dispatchUpdates(final boolean dataSetChanged, final List<Update> updates) {
        // An empty diff produces no callback at all, not even a data set change on the first run.
        if (updates == null || updates.isEmpty()) {
            // There's nothing to dispatch updates for
            return;
        }
        // For a data set change, the whole batch is applied before a single notification, so
        // intermediate positions are never reported.
        if (dataSetChanged) {
            ((LayerClientImpl) client).runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    synchronized(itemsLock) {
                        applyUpdates(RecyclerViewControllerImpl.this.items, updates);
                        callback.onQueryDataSetChanged(RecyclerViewControllerImpl.this);
                    }
                }
            });
        } else {
            ((LayerClientImpl) client).runOnCallbackThread(new Runnable() {
                @Override
                public void run() {
                    // Each update is applied to items just before its callback fires, so the
                    // callback sees items in the state matching that notification.
                    synchronized(itemsLock) {
                        for (Update update : updates) {
                            update.apply(items);
                            if (update instanceof UpdateRemove) {
                                UpdateRemove remove = (UpdateRemove) update;
                                // A count of one uses the single-item callback and larger counts
                                // use the range callback; both report the run's start position.
                                if (remove.getCount() == 1) {
                                    callback.onQueryItemRemoved(RecyclerViewControllerImpl.this, remove.getPosition());
                                } else if (remove.getCount() > 1) {
                                    callback.onQueryItemRangeRemoved(RecyclerViewControllerImpl.this, remove.getPosition(), remove.getCount());
                                }
                            } else if (update instanceof UpdateMove) {
                                UpdateMove move = (UpdateMove) update;
                                // fromPosition is the index before the move and toPosition the
                                // index after the item is taken out, following UpdateMove.apply.
                                callback.onQueryItemMoved(RecyclerViewControllerImpl.this, move.getFromPosition(), move.getToPosition());
                            } else if (update instanceof UpdateInsert) {
                                UpdateInsert insert = (UpdateInsert) update;
                                if (insert.getCount() == 1) {
                                    callback.onQueryItemInserted(RecyclerViewControllerImpl.this, insert.getPosition());
                                } else if (insert.getCount() > 1) {
                                    callback.onQueryItemRangeInserted(RecyclerViewControllerImpl.this, insert.getPosition(), insert.getCount());
                                }
                            } else if (update instanceof ContentUpdate) {
                                ContentUpdate contentUpdate = (ContentUpdate) update;
                                if (contentUpdate.getCount() == 1) {
                                    callback.onQueryItemChanged(RecyclerViewControllerImpl.this, contentUpdate.getPosition());
                                } else if(contentUpdate.getCount() > 1) {
                                    callback.onQueryItemRangeChanged(RecyclerViewControllerImpl.this, contentUpdate.getPosition(), contentUpdate.getCount());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Pairs the updates from one diffQuery call with the ids they lead to. The updates list is
     * mutable, and onEventAsync appends content updates to it.
     */
    static class Snapshot {
        private final List<Update> updates;
        private final List<Uri> ids;
        private Snapshot(List<Update> updates, List<Uri> ids) {
            this.updates = updates;
            this.ids = ids;
        }
        public List<Uri> getIds() {
            return ids;
        }
        public List<Update> getUpdates() {
            return updates;
        }
    }

    /**
     * A change to the Uri list, built so that applying a batch in order turns one list into
     * another.
     */
    protected abstract static class Update {
        public abstract void apply(List<Uri> data);
    }

    /**
     * A run of consecutive changed items starting at position; it marks items for a change
     * notification and leaves the list itself unchanged.
     */
    protected static class ContentUpdate extends Update {
        private final List<Uri> uris;
        private final int position;
        protected ContentUpdate(int position, Uri uri) {
            this.position = position;
            this.uris = new ArrayList<>();
            uris.add(uri);
        }
        public void addUri(Uri uri) {
            uris.add(uri);
        }
        public int getPosition() {
            return position;
        }
        public int getCount() {
            return uris.size();
        }
        @Override
        public void apply(List<Uri> data) {
            // ContentUpdates indicate that the item has merely changed contents, so the data set
            // should remain unchanged.
        }
    }

    protected abstract static class StructuralUpdate extends Update {}

    /**
     * A run of consecutive items to delete, starting at position in the list as it stands when
     * this update is applied.
     */
    protected static class UpdateRemove extends StructuralUpdate {
        private final List<Uri> uris;
        private final int position;
        protected UpdateRemove(int position, Uri uri) {
            this.position = position;
            this.uris = new ArrayList<>();
            uris.add(uri);
        }
        public void addUri(Uri uri) {
            uris.add(uri);
        }
        public int getPosition() {
            return position;
        }
        public int getCount() {
            return uris.size();
        }
        public List<Uri> getUris() {
            return uris;
        }
        @Override
        public void apply(List<Uri> data) {
            // Removing at the same index count times works because each removal shifts the
            // remaining run down into that index.
            for (int i = 0; i < uris.size(); i++) {
                data.remove(position);
            }
        }
    }

    /**
     * A run of Uris inserted together at position, which is their index in the list after
     * insertion.
     */
    protected static class UpdateInsert extends StructuralUpdate {
        private final List<Uri> uris;
        private final int position;
        protected UpdateInsert(int position, Uri uri) {
            this.position = position;
            this.uris = new ArrayList<>();
            uris.add(uri);
        }
        public void addUri(Uri uri) {
            uris.add(uri);
        }
        public int getPosition() {
            return position;
        }
        public int getCount() {
            return uris.size();
        }
        public List<Uri> getUris() {
            return uris;
        }
        @Override
        public void apply(List<Uri> data) {
            // Inserts the whole run at once, pushing later items back by the run's length.
            data.addAll(position, uris);
        }
    }

    /**
     * Moves one Uri from fromPosition to toPosition, where toPosition is read against the list
     * after the Uri has been taken out.
     */
    protected static class UpdateMove extends StructuralUpdate {
        private final int fromPosition;
        private final int toPosition;
        private final Uri uri;
        private UpdateMove(int fromPosition, int toPosition, Uri uri) {
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
            this.uri = uri;
        }
        public int getFromPosition() {
            return fromPosition;
        }
        public int getToPosition() {return toPosition; }
        @Override
        public void apply(List<Uri> data) {
            // The Uri is removed by index and the stored uri is re-added, so the item at
            // fromPosition must be that same Uri.
            data.remove(fromPosition);
            data.add(toPosition, uri);
        }
    }

    /**
     * Input for one diff pass: two ordered Uri lists, each with a map from Uri to its index.
     */
    protected static class CalculationContract {
        private final Map<Uri, Integer> oldPositions = new HashMap<>();
        private final List<Uri> oldIds = new ArrayList<>();
        private final Map<Uri, Integer> newPositions = new HashMap<>();
        private final List<Uri> newIds = new ArrayList<>();

        /**
         * Records the id's index as the list size before adding. A repeated Uri is appended again,
         * but the map then holds only its later index.
         */
        public CalculationContract addOldId(Uri uri) {
            int i = oldIds.size();
            oldIds.add(uri);
            oldPositions.put(uri, i);
            return this;
        }

        public CalculationContract addOldIds(Iterable<Uri> uris) {
            if (uris != null) {
                for (Uri uri : uris) {
                    addOldId(uri);
                }
            }
            return this;
        }

        public CalculationContract addNewId(Uri uri) {
            int i = newIds.size();
            newIds.add(uri);
            newPositions.put(uri, i);
            return this;
        }

        public CalculationContract addNewIds(Iterable<Uri> uris) {
            if (uris != null) {
                for (Uri uri : uris) {
                    addNewId(uri);
                }
            }
            return this;
        }

        public Map<Uri, Integer> getOldPositions() {
            return oldPositions;
        }

        public List<Uri> getOldIds() {
            return oldIds;
        }

        public Map<Uri, Integer> getNewPositions() {
            return newPositions;
        }

        public List<Uri> getNewIds() {
            return newIds;
        }
    }

    /**
     * Working state of a diff: the current Uri list and index, kept in step with every update
     * recorded here.
     */
    protected static class CalculationResult {
        private List<Uri> ids = new ArrayList<>();
        private Map<Uri, Integer> positions = new HashMap<>();
        private final List<Update> updates = new ArrayList<>();

        /**
         * Copies both arguments, so later updates change only this result and not the contract
         * they came from.
         */
        public CalculationResult replaceContents(List<Uri> ids, Map<Uri, Integer> positions) {
            this.ids = new ArrayList<>(ids);
            this.positions = new HashMap<>(positions);
            return this;
        }

        public Map<Uri, Integer> getPositions() {
            return positions;
        }

        public List<Uri> getIds() {
            return ids;
        }

        public List<Update> getUpdates() {
            return updates;
        }

        /**
         * Records the updates and applies them to ids at once, then rebuilds positions so the next
         * pass sees the updated state.
         */
        public void addUpdates(List<Update> updates) {
            this.updates.addAll(updates);
            applyUpdatesAndIndex(ids, positions, updates);
        }

        /**
         * Used per move so that every later move in calculateMoves reads positions that already
         * include this one.
         */
        public void addUpdate(Update update) {
            this.updates.add(update);
            applyUpdatesAndIndex(ids, positions, Arrays.asList(update));
        }
    }
}
