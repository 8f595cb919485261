// Stand-in for the Play services OnCompleteListener: told when a task is complete.
package listeners;

import tasks.Task;

public interface TaskCompletionListener {

    void onComplete(Task task);
}
