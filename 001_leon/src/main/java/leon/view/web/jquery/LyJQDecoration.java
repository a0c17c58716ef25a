package leon.view.web.jquery;

import leon.misc.LyEnvironment;
import leon.view.web.LyWebDecoration;

/**
 * jQuery specialization of class {@link LyWebDecoration}.
 */
public class LyJQDecoration extends LyWebDecoration {
  
  /**
   * Creates a new jQuery decoration.
   * @param environment the associated Leon environment
   */
  public LyJQDecoration(LyEnvironment environment) {
    super(environment);
  }

  /**
   * Re-open the skin file and generate CSS.
   * 
   * @param skinFile skin file to generate css for
   */
  @Override
  public synchronized void generateCssFile(String skinFile) {
    // This override only adds synchronized, so CSS generations on the same decoration run one at a
    // time.
    super.generateCssFile(skinFile);

  }
  
}
