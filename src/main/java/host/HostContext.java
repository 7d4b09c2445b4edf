package host;

/**
 * The host that receives the game callbacks (MainGameAct).
 */
public interface HostContext {
}
