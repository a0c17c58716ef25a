package leon.data;

public class LyTemporaryObjectSource extends LyObjectSource {
}
