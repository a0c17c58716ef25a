package leon.view.web.jquery;

import java.awt.Paint;

import leon.view.LyChart;
import leon.view.common.LyCommonFreeChartConverter;

/**
 * Converter for freeChart charts
 */
public class LyJQChartConverter extends LyCommonFreeChartConverter {

  /**
   * True if paints are customized
   */
  private boolean _specificPaints = false;

  /**
   * Default constructor
   */
  public LyJQChartConverter() {
    super();
  }

  /**
   * Constructor with a {@link LyChart}.
   * @param leonChart {@link LyChart}
   */
  public LyJQChartConverter(LyChart leonChart) {
    super(leonChart);
  }

  /**
   * Permits to invert Leon chart
   * @param lyChart the chart to invert
   * @return the chart inverted
   */
  @Override
  public LyChart invertChart(LyChart lyChart) {
    return super.invertChart(lyChart);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setPaints(Paint[] paints) {
    super.setPaints(paints);
    // The flag is never reset, so any later call counts as customized, including one that passes
    // null.
    _specificPaints = true;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Paint[] getPaints() {
    // Until setPaints has been called once, no paints are reported, even if the parent already
    // holds some.
    if (!_specificPaints) {
      // No specific paints
      return null;
    }
    return super.getPaints();
  }
  
}
