package leon.data;

public class LyMultiClassWorkSpace extends LyMultiWorkSpace {
}
