package leon.app.behaviorinterface;

public interface LyTabActionBehaviorInterface {
}
