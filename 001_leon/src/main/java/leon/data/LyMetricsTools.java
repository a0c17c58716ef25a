package leon.data;

public class LyMetricsTools {
}
