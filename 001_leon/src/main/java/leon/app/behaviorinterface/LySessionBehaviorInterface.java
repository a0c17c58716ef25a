package leon.app.behaviorinterface;

public interface LySessionBehaviorInterface {
}
