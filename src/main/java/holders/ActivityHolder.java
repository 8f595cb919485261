/*
 * An immutable pair of an untyped activity reference and an int index; the one-argument
 * constructor leaves activity null.
 */
package holders;

public final class ActivityHolder {

    public final Object activity;
    public final int index;

    public ActivityHolder(Object activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public ActivityHolder(int index) {
        this(null, index);
    }
}
