package leon.app.behaviorinterface;

public interface LyPanelBehaviorInterface {
}
