/*
 * Holds a failed task together with the input it ran on, the error message and the throwable
 * behind it.
 */
package com.calroto.tasks.task;

public class TaskError {
    private final Task task;
    private final Object input;
    private final String message;
    private final Throwable cause;

    public TaskError(Task task, Object input, String message, Throwable cause) {
        this.task = task;
        this.input = input;
        this.message = message;
        this.cause = cause;
    }
}
