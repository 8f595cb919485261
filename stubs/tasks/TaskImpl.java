// Stand-in for the Play services task implementation: holds the outcome and runs each queued
// ListenerWrapper once the task is complete.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskImpl extends Task {

    public final Queue<ListenerWrapper> listenerQueue = new ConcurrentLinkedQueue<ListenerWrapper>();
    public volatile boolean complete;
    public volatile Object result;
    public volatile Exception exception;

    @Override
    public boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public Object getResult() {
        // Never throws here; Play services throws for failed or unfinished tasks.
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
        complete = true;
        flushIfComplete();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        flushIfComplete();
    }

    public void flushIfComplete() {
        if (!complete) {
            return;
        }
        ListenerWrapper wrapper;
        while ((wrapper = listenerQueue.poll()) != null) {
            wrapper.onComplete(this);
        }
    }
}
