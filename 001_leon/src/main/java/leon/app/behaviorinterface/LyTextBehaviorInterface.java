package leon.app.behaviorinterface;

public interface LyTextBehaviorInterface {
}
