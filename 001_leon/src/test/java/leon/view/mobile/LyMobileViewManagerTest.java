/*
 * Checks what the mobile view manager and its wrappers write for a client: partial URLs under the
 * context path, the date format sent for a date that has none, and the JSON of a command bar whose
 * first command is an apply command. The last two tests set a current environment holding a mobile
 * view manager. They restore the previous environment in finally, so the change does not reach
 * other tests.
 */
package leon.view.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import leon.misc.LyEnvironment;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyDate;

import com.fasterxml.jackson.databind.ObjectMapper;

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
    // The path follows the application name, and the parameters follow in insertion order, which
    // the LinkedHashMap keeps.
    assertEquals("/shop/home.htm?a=1&b=2", viewManager.getPartialURL("/home.htm", parameters, false));
  }

  @Test
  void aDateWithNoFormatIsSentAFormatThatKeepsTheAfternoon() throws Exception {
    LyEnvironment environment = new LyEnvironment("test", null, false);
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(environment);
    try {
      environment.setViewManager(new LyMobileViewManager(environment));
      StringWriter out = new StringWriter();
      new LyMobileDate(new LyDate()).writeJson(new PrintWriter(out, true), null);
      // findValue searches the whole JSON tree for the first field named format, at any depth.
      String format = new ObjectMapper().readTree(out.toString()).findValue("format").asText();
      SimpleDateFormat dates = new SimpleDateFormat(format);
      Date afternoon = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("03/04/2021 13:05:00");
      // 13:05 formatted and parsed back must give the same time. A 12-hour pattern without an
      // AM/PM marker would return 01:05 and fail. The format is the message.
      assertEquals(afternoon, dates.parse(dates.format(afternoon)), format);
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
    }
  }

  @Test
  void aCommandAfterAnApplyCommandFirstInTheBarIsWrittenWithoutALeadingComma() throws Exception {
    LyEnvironment environment = new LyEnvironment("test", null, false);
    LyEnvironment previous = LyEnvironment.setCurrentEnvironment(environment);
    try {
      environment.setViewManager(new LyMobileViewManager(environment));
      LyCommands commands = new LyCommands();
      commands.addCommand(new LyCommand("apply", "LY_APPLY"));
      commands.addCommand(new LyCommand("ok", "OK"));
      StringWriter out = new StringWriter();
      new LyMobileCommands(commands).writeJson(new PrintWriter(out, true), null);
      // The brackets parse the output as a JSON array, which a leading comma would make invalid;
      // size 1 means one entry is written for the two commands added.
      assertEquals(1, new ObjectMapper().readTree("[" + out + "]").size(), out.toString());
    } finally {
      LyEnvironment.setCurrentEnvironment(previous);
    }
  }
}
