// Stands in for the thread class of kotlin.concurrent.thread(): a Thread that runs the block.
package app.threads;

import app.func.Action;

public class ActionThread extends Thread {
    private final Action block;

    public ActionThread(Action block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.invoke();
    }
}
