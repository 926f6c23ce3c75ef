package com.calroto.tasks.task;

/**
 * A task that turns an input into a result. A task that reported an error, or threw, ends FAILED
 * and its result is not to be used.
 */
public abstract class TypedTask<I, O> extends Task {
    private final I input;
    private volatile O result;
    private volatile TaskError error;

    protected TypedTask(I input) {
        this.input = input;
    }

    protected abstract O perform(I input) throws Exception;

    @Override
    public void run() {
        setState(RUNNING);
        try {
            result = perform(input);
        } catch (Exception e) {
            reportError(new TaskError(this, input, e.getMessage(), e));
        }
        setState(error == null ? FINISHED : FAILED);
    }

    protected void reportError(TaskError error) {
        this.error = error;
    }

    public O getResult() {
        return result;
    }

    public Task asTask() {
        return this;
    }
}
