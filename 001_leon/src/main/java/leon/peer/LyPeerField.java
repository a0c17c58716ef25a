package leon.peer;

public abstract class LyPeerField {
}
