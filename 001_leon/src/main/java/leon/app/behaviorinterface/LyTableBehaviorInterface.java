package leon.app.behaviorinterface;

public interface LyTableBehaviorInterface {
}
