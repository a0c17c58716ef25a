package leon.app.behaviorinterface;

public interface LySessionListenerInterface {
}
