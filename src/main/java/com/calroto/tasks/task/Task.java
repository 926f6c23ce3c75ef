package com.calroto.tasks.task;

import com.calroto.tasks.TaskMaster;

/**
 * A unit of work of a TaskMaster. States: READY (1), RUNNING (2), FINISHED (3), FAILED (4).
 */
public abstract class Task implements Runnable {
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;
    public static final int FAILED = 4;

    private volatile int state = READY;
    private TaskMaster master;

    public int getState() {
        return state;
    }

    public void setMaster(TaskMaster master) {
        this.master = master;
    }

    /** Moves to the state and tells the master. */
    public void setState(int newState) {
        int oldState = state;
        state = newState;
        if (master != null) {
            master.taskStateChanged(this, oldState, newState);
        }
    }
}
