package com.calroto.tasks.executor;

import java.util.concurrent.ExecutorService;

/**
 * An executor whose work can be held back: paused, it starts nothing until resumed.
 */
public interface PausableExecutor extends ExecutorService {
    void pause();

    void resume();

    boolean isPaused();
}
