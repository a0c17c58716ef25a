package leon.app.behaviorinterface;

public interface LyShowUrlBehaviorInterface {
}
