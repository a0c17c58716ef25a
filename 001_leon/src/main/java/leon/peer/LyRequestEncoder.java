package leon.peer;

public abstract class LyRequestEncoder {
}
