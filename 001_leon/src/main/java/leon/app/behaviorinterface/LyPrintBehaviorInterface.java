package leon.app.behaviorinterface;

public interface LyPrintBehaviorInterface {
}
