// Stand-in for the Play services completion-listener wrapper: hands the finished task to its
// listener on the wrapper's executor.
package tasks;

import executors.TaskExecutor;

import listeners.TaskCompletionListener;

public final class ListenerWrapper implements Runnable {

    public final TaskExecutor executor;
    public final TaskCompletionListener listener;
    public volatile Task task;

    public ListenerWrapper(TaskExecutor executor, TaskCompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onComplete(Task task) {
        this.task = task;
        executor.execute(this);
    }

    @Override
    public void run() {
        listener.onComplete(task);
    }
}
