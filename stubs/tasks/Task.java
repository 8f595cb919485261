// Stand-in for the Play services Task API (com.google.android.gms.tasks.Task): a result that is
// delivered later. j() tells whether it completed successfully, h() gives its result.
package tasks;

public abstract class Task {

    public abstract boolean j();

    public abstract Object h();
}
