package leon.info.infointerface;

/**
 * Marks a controller class whose action has no view of its own on the client.
 */
public interface LyViewableInterface {
}
