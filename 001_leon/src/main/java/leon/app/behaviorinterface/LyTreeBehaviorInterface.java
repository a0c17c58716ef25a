package leon.app.behaviorinterface;

public interface LyTreeBehaviorInterface {
}
