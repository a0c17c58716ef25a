package leon.app.behaviorinterface;

public interface LyPasswordBehaviorInterface {
}
