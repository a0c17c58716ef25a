package leon.app.behaviorinterface;

public interface LySetBehaviorInterface {
}
