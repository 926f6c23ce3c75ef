package com.calroto.tasks;

import com.calroto.tasks.executor.PausableExecutor;
import com.calroto.tasks.task.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a set of tasks on an executor and hears of their states. Its own state becomes FINISHED (3)
 * once every task has finished or failed.
 */
public abstract class TaskMaster {
    private final PausableExecutor executor;
    private final List<Task> tasks = new CopyOnWriteArrayList<Task>();
    private volatile int state = Task.READY;

    protected TaskMaster(PausableExecutor executor) {
        this.executor = executor;
    }

    /** Adds and starts this pass's tasks; false when there was nothing to do. */
    public abstract boolean sync();

    public int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    protected void addTasks(Task... added) {
        for (Task task : added) {
            task.setMaster(this);
            tasks.add(task);
        }
    }

    protected List<Task> getTasks() {
        return tasks;
    }

    protected void runTask(Task task) {
        executor.execute(task);
    }

    /** Called by each task as it moves; tells the subclass, then ends the pass after the last task. */
    public void taskStateChanged(Task task, int oldState, int newState) {
        onTaskStateChanged(task, oldState, newState);
        for (Task each : tasks) {
            if (each.getState() != Task.FINISHED && each.getState() != Task.FAILED) {
                return;
            }
        }
        setState(Task.FINISHED);
    }

    protected void onTaskStateChanged(Task task, int oldState, int newState) {
    }
}
