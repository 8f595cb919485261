// Stand-in for the Play services TaskExecutors: the executor that runs listeners on the main thread.
package tasks;

import executors.TaskExecutor;

public final class TaskExecutors {

    public static final TaskExecutor mainThread = new TaskExecutor();
}
