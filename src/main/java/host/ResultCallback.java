package host;

/**
 * Runs the host Activity's own method for a page; the page calls it where the Activity's super
 * method is due.
 */
public interface ResultCallback<T> {
    T invoke();
}
