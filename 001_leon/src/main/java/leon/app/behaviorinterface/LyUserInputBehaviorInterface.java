package leon.app.behaviorinterface;

public interface LyUserInputBehaviorInterface {
}
