package leon.app.behaviorinterface;

public interface LyWebServicesBehaviorInterface {
}
