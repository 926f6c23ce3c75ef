package com.calroto.sdk.query;

/**
 * Finds objects of one class, those that match the predicate or all of them. Conversations come in
 * the order they were created, messages in the order of their conversation.
 */
public final class Query<T extends Queryable> {

    public enum ResultType {
        OBJECTS
    }

    private final Class<T> queryClass;
    private final Predicate predicate;

    Query(Class<T> queryClass, Predicate predicate) {
        this.queryClass = queryClass;
        this.predicate = predicate;
    }

    public static <T extends Queryable> Builder<T> builder(Class<T> queryClass) {
        return new Builder<T>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public Predicate getPredicate() {
        return predicate;
    }

    public static final class Builder<T extends Queryable> {
        private final Class<T> queryClass;
        private Predicate predicate;

        Builder(Class<T> queryClass) {
            this.queryClass = queryClass;
        }

        public Builder<T> predicate(Predicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Query<T> build() {
            return new Query<T>(queryClass, predicate);
        }
    }
}
