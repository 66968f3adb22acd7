/*
 * Runs construct() on a daemon thread named after the subclass and lets a caller wait for it to
 * finish; the value construct() returns is dropped.
 */
package org.jpedal.utils;

/**
 * runs construct() on its own thread
 */
public abstract class BackgroundWorker {

    private Thread thread;

    public abstract Object construct();

    public void start() {
        thread = new Thread(this::construct, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    /** wait until construct() has finished */
    public void join() throws InterruptedException {
        // start() must come first; before it the thread field is null.
        thread.join();
    }
}
