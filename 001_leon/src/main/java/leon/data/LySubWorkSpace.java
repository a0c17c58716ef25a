package leon.data;

public class LySubWorkSpace extends LyWorkSpace {
}
