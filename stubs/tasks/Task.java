// Stand-in for the Play services Task API (com.google.android.gms.tasks.Task): a result that is
// delivered later: whether it completed successfully, and its result.
package tasks;

public abstract class Task {

    public abstract boolean isSuccessful();

    public abstract Object getResult();
}
