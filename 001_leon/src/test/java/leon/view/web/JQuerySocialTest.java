package leon.view.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.interactions.Actions;

/**
 * Job: two users of the jQuery client, each in a browser session, log in (File > Log in) and one sends the
 * other a message from the table of the connected users (the standard actions _social, _message and __showMessage; its
 * rich text typed in the editor CKEditor, shown in bold where typed in bold),
 * drags a customer onto him (__sendObject), chats with him (_chat), sends him a file (_sendFile, __sendFile), then shares
 * her session with him (_shareSession), the box of the share above both pages.
 */
class JQuerySocialTest {
  static Server server;
  static String root;

  @BeforeAll
  static void start() throws Exception {
    server = WebServer.start("jquery", 0);
    root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop";
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    LyApplication.closeAll();
  }

  @Test
  void aUserSendsAMessageAndAnObjectToAnotherConnectedUserChatsWithHimSendsHimAFileThenSharesHerSessionWithHim() throws Exception {
    ChromeDriver alice = Chromium.start();
    ChromeDriver bob = Chromium.start();
    try {
      logIn(alice, "alice");
      logIn(bob, "bob");
      // alice's customer, the object she sends
      JQueryClientTest.create(alice, "5", "Ada", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> JQueryClientTest.row(alice, "Ada") != null));
      // alice: Actions > Connected users lists bob; his row selected, its tool Send a message
      JQueryClientTest.menu(alice, "Actions", "Connected users");
      assertTrue(Chromium.waitFor(() -> JQueryClientTest.row(alice, "bob") != null));
      JQueryClientTest.row(alice, "bob").click();
      Thread.sleep(500);
      alice.findElement(By.cssSelector("button.lyTool[value='shop_user_message']")).click();
      // its message typed in the rich text editor (CKEditor, loaded by the page on its text area), "Bob" in bold
      assertTrue(Chromium.waitFor(() -> "ready".equals(alice.executeScript("return window.CKEDITOR && CKEDITOR.instances[arguments[0].id].status;",
          alice.findElement(By.name("_message"))))));
      alice.switchTo().frame(alice.findElement(By.cssSelector("#shop_user_message iframe.cke_wysiwyg_frame")));
      alice.findElement(By.tagName("body")).click();
      alice.findElement(By.tagName("body")).sendKeys("Hello ", Keys.chord(Keys.CONTROL, "b"), "Bob");
      alice.switchTo().defaultContent();
      alice.findElement(By.xpath("//div[@id='shop_user_message']/button[@value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> alice.findElements(By.id("shop_user_message")).isEmpty()));
      // bob's page, shown again, has the window of the message
      bob.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> "Hello Bob".equals(bob.findElement(By.id("_message")).getText())));
      assertEquals("Bob", bob.findElement(By.cssSelector("#_message strong")).getText());
      assertTrue(bob.findElement(By.className("lyDialogTitle")).getText().startsWith("Message received"));
      // its Validate is not refused (the message, not edited, is posted with the form: no " is mandatory.") and closes it
      bob.findElement(By.xpath("//div[@class='lyDialog'][.//div[starts-with(., 'Message received')]]//button[@value='_validate']")).click();
      assertEquals(null, Chromium.accept(bob));
      assertTrue(Chromium.waitFor(() -> bob.findElements(By.xpath("//div[@class='lyDialogTitle'][starts-with(., 'Message received')]")).isEmpty()));
      // alice drags her customer onto bob in the connected users: she is told, bob's page shows the object received
      new Actions(alice).clickAndHold(JQueryClientTest.row(alice, "Ada")).moveToElement(JQueryClientTest.row(alice, "bob"))
          .release().perform();
      String sent = Chromium.accept(alice);
      assertEquals("You sent 5 to bob.", sent);
      bob.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> "5".equals(bob.findElement(By.id("_object")).getText())));
      assertTrue(bob.findElement(By.xpath("//div[@class='lyDialogTitle'][starts-with(.,'Object received')]")).isDisplayed());
      // alice chats with bob (Chat, his row selected): his next request (Actions > Dashboard, a dashboard in whose
      // session the chats asked open) asks him; accepted, each side's chat shows the other's line
      alice.findElement(By.cssSelector("button.lyTool[value='shop_user_chat']")).click();
      assertTrue(Chromium.waitFor(() -> alice.findElement(By.name("chat_input")).isDisplayed()));
      JQueryClientTest.menu(bob, "Actions", "Dashboard");
      assertEquals("alice asks to chat with you. Accept?", Chromium.accept(bob));
      assertTrue(Chromium.waitFor(() -> bob.findElement(By.name("chat_input")).isDisplayed()));
      JQueryClientTest.type(bob, "chat_input", "Hello alice");
      bob.findElement(By.xpath("//div[@id='_chat']/button[@value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> bob.findElement(By.id("chat_window")).getText().contains("Me :\nHello alice")));
      alice.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> alice.findElement(By.id("chat_window")).getText().contains("bob :\nHello alice")));
      JQueryClientTest.type(alice, "chat_input", "Hi bob");
      alice.findElement(By.xpath("//div[@id='_chat']/button[@value='_validate']")).click();
      bob.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> bob.findElement(By.id("chat_window")).getText().contains("alice :\nHi bob")));
      // his chat is a tab of the tabs below the connected users (tabs/lyTabsTemplate.vm), whose mark closes it
      bob.findElement(By.cssSelector("div.lyTabs span.lyTabLabel.lySelectedTab span.lyTabClose")).click();
      assertTrue(Chromium.waitFor(() -> bob.findElements(By.id("chat_window")).isEmpty() && bob.findElements(By.className("lyTabLabel")).isEmpty()));
      // alice sends bob a file (Send a file: the file chosen is uploaded, Validate sends it): bob's page shows the
      // window "File received" with its download link
      java.nio.file.Path letter = java.nio.file.Files.createTempFile("letter", ".txt");
      java.nio.file.Files.writeString(letter, "A letter for Bob");
      alice.findElement(By.cssSelector("button.lyTool[value='shop_user_send_file']")).click();
      assertTrue(Chromium.waitFor(() -> alice.findElement(By.name("_sendFile")).isDisplayed()));
      alice.findElement(By.name("_sendFile")).sendKeys(letter.toString());
      Thread.sleep(1000);
      alice.findElement(By.xpath("//div[@id='shop_user_send_file']/button[@value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> alice.findElements(By.id("shop_user_send_file")).isEmpty()));
      bob.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> letter.getFileName().toString().equals(bob.findElement(By.cssSelector("a.lyHRef")).getText())));
      assertEquals("A letter for Bob", bob.executeScript("var r = new XMLHttpRequest(); r.open('GET', arguments[0], false); r.send();"
          + " return r.responseText;", bob.findElement(By.cssSelector("a.lyHRef")).getAttribute("href")));
      // alice shares her session with bob: his next request asks him, his answer shows him her session (her
      // table of the connected users)
      alice.findElement(By.cssSelector("button.lyTool[value='shop_user_share']")).click();
      assertTrue(Chromium.waitFor(() -> alice.findElement(By.id("shop_user_share")).isDisplayed()));
      alice.findElement(By.xpath("//div[@id='shop_user_share']/button[@value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> alice.findElements(By.id("shop_user_share")).isEmpty()));
      bob.findElement(By.xpath("//div[@class='lyDialog']//button[@class='lyTool']")).click();
      assertEquals("alice asks to share the session with you. Accept?", Chromium.accept(bob));
      assertTrue(Chromium.waitFor(() -> !bob.findElements(By.id("shop_users_connected_User")).isEmpty()));
      // the box of the share above his page, and above hers once shown again (ajax/showSharingBox.vm, lyHomeTemplate.vm)
      assertTrue(Chromium.waitFor(() -> "Session of alice, shared".equals(bob.findElement(By.id("lySharingBox")).getText())));
      alice.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> "Your session, shared".equals(alice.findElement(By.id("lySharingBox")).getText())));
      assertEquals(java.util.List.of(), Chromium.errors(alice));
      assertEquals(java.util.List.of(), Chromium.errors(bob));
    } finally {
      alice.quit();
      bob.quit();
    }
  }

  /**
   * alice chats with bob (as above); bob's session ends (closed, as when its HTTP session ends): alice's chat, shown
   * again, tells he quit and lists him no more among its participants.
   */
  @Test
  void aUserWhoseSessionEndsIsNoLongerAParticipantOfTheChat() throws Exception {
    // the users' sessions of an earlier test, which the connected users would list too
    LyApplication earlier = LyApplication.getApplication("shop");
    for (LyDataSession session : earlier == null ? List.<LyDataSession>of() : new ArrayList<>(earlier.getSessions())) {
      if (session.getUser() != null) {
        ((LySession) session).close();
      }
    }
    ChromeDriver alice = Chromium.start();
    ChromeDriver bob = Chromium.start();
    try {
      logIn(alice, "alice");
      logIn(bob, "bob");
      JQueryClientTest.menu(alice, "Actions", "Connected users");
      assertTrue(Chromium.waitFor(() -> JQueryClientTest.row(alice, "bob") != null));
      JQueryClientTest.row(alice, "bob").click();
      Thread.sleep(500);
      alice.findElement(By.cssSelector("button.lyTool[value='shop_user_chat']")).click();
      assertTrue(Chromium.waitFor(() -> alice.findElement(By.name("chat_input")).isDisplayed()));
      JQueryClientTest.menu(bob, "Actions", "Dashboard");
      assertEquals("alice asks to chat with you. Accept?", Chromium.accept(bob));
      assertTrue(Chromium.waitFor(() -> bob.findElement(By.name("chat_input")).isDisplayed()));
      alice.navigate().refresh();
      // the label of the chat's participants
      By participants = By.xpath("//div[@class='lyFormField'][.//label[@for='chat_label']]//div[@class='lyLabel']");
      assertTrue(Chromium.waitFor(() -> "Participants: bob".equals(alice.findElement(participants).getText())));
      for (LyDataSession session : new ArrayList<>(LyApplication.getApplication("shop").getSessions())) {
        if (session.getUser() != null && "bob".equals(session.getUser().getName())) {
          ((LySession) session).close();
        }
      }
      alice.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> alice.findElement(By.id("chat_window")).getText().contains("has left the conversation.")));
      assertEquals("Participants:", alice.findElement(participants).getText());
    } finally {
      alice.quit();
      bob.quit();
    }
  }

  @Test
  void theUsersFileWithItsPasswordsIsNotServed() throws Exception {
    // the users that log in (SHOP_USERS_DIR of WEB-INF/shop.ini) are in WEB-INF, which the server does not serve
    for (String path : new String[] {"/users/users%23User.csv", "/WEB-INF/users/users%23User.csv"}) {
      java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(root + path).openConnection();
      assertEquals(404, connection.getResponseCode(), path);
    }
  }

  /** File > Log in, the user's name as login and password. */
  static void logIn(ChromeDriver browser, String user) throws Exception {
    browser.get(root + "/home.htm");
    JQueryClientTest.menu(browser, "File", "Log in");
    assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_login")).isDisplayed()));
    JQueryClientTest.type(browser, "_login", user);
    assertEquals("password", browser.findElement(By.name("_password")).getAttribute("type"));
    JQueryClientTest.type(browser, "_password", user);
    browser.findElement(By.xpath("//div[@id='shop_login']/button[@value='_validate']")).click();
    assertTrue(Chromium.waitFor(() -> browser.findElements(By.id("shop_login")).isEmpty()));
  }
}
