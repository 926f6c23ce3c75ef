/*
 * run calls send and reports to the callback: onFailure with any Exception send throws, otherwise
 * onSuccess; with a null callback nothing is reported.
 */
package com.calroto.common.requests;

/**
 * Work run once, off the caller's thread, whose outcome goes to a callback.
 */
public abstract class Request implements Runnable {

    public interface Callback {
        void onSuccess(Request request);

        void onFailure(Request request, Throwable throwable);
    }

    private final Callback callback;

    protected Request(Callback callback) {
        this.callback = callback;
    }

    protected abstract void send() throws Exception;

    @Override
    public void run() {
        try {
            send();
        } catch (Exception e) {
            if (callback != null) callback.onFailure(this, e);
            return;
        }
        // Outside the try, so an exception thrown by onSuccess is not turned into onFailure.
        if (callback != null) callback.onSuccess(this);
    }
}
