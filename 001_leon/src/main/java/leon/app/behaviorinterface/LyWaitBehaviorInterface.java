package leon.app.behaviorinterface;

public interface LyWaitBehaviorInterface {
}
