package leon.data;

public class LyMultiWorkSpace extends LyWorkSpace {
}
