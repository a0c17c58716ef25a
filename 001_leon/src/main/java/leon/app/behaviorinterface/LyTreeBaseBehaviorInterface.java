package leon.app.behaviorinterface;

public interface LyTreeBaseBehaviorInterface {
}
