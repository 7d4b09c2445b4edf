package host;

/**
 * A view that hosts the game's pages in place of an Activity.
 */
public interface HostView {
}
