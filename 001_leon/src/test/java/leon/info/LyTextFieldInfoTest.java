/*
 * Checks addLangValue: a closed block for the language has its text replaced, while after an
 * unclosed one a new closed block is appended.
 */
package leon.info;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LyTextFieldInfoTest {
  @Test
  void addLangValueReplacesAClosedBlockAndAppendsAfterAnUnclosedOne() {
    LyTextFieldInfo name = new LyTextFieldInfo("name");
    assertEquals("<-en->Hello</-en->", name.addLangValue("<-en->Hi</-en->", "en", "Hello"));
    assertEquals("<-fr->Salut<-fr->Bonjour</-fr->", name.addLangValue("<-fr->Salut", "fr", "Bonjour"));
  }
}
