package leon.view.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import leon.misc.LyEnvironment;

import org.junit.jupiter.api.Test;

class LyMobileViewManagerTest {
  @Test
  void partialUrlsStartWithTheContextPath() throws Exception {
    LyMobileViewManager viewManager = new LyMobileViewManager(new LyEnvironment("test", null, false));
    // as the mobile decoders set it, from the request's context path
    viewManager.setApplicationName("/shop");
    Map<String, String> parameters = new LinkedHashMap<>();
    parameters.put("a", "1");
    parameters.put("b", "2");
    assertEquals("/shop/home.htm?a=1&b=2", viewManager.getPartialURL("/home.htm", parameters, false));
  }
}
