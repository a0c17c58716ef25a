/*
 * Runs the XML partition scanner over short strings and compares the partitions it returns. One
 * case checks that a > inside quotes does not end a tag; the other checks that text after an
 * unclosed < falls back to the default partition.
 */
package eu.w4.editor.viewers.swt.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.rules.IToken;

import org.junit.jupiter.api.Test;

class XmlPartitionScannerTest {

  /** The partitions of the text, as "type:text", the default ones as "-:text". */
  private static List<String> partitions(String text) {
    XmlPartitionScanner scanner = new XmlPartitionScanner();
    scanner.setRange(new Document(text), 0, text.length());
    List<String> result = new ArrayList<String>();
    // Reads tokens until EOF, taking each token's offset and length from the scanner right after
    // nextToken.
    for (IToken token = scanner.nextToken(); !token.isEOF(); token = scanner.nextToken()) {
      String part = text.substring(scanner.getTokenOffset(), scanner.getTokenOffset() + scanner.getTokenLength());
      result.add((token.getData() == null ? "-" : token.getData()) + ":" + part);
    }
    return result;
  }

  @Test
  void splitsTagsCommentsAndText() {
    assertEquals(List.of("tag:<a href='x>y'>", "-:t", "comment:<!-- c -->", "tag:</a>"),
        partitions("<a href='x>y'>t<!-- c --></a>"));
  }

  @Test
  void leavesAnUnclosedTagToTheDefaultPartition() {
    // Here the default partition comes back one character at a time, so the unclosed tag splits
    // into four tokens.
    assertEquals(List.of("tag:<b>", "-:x", "-:<", "-:c", "-: ", "-:d"), partitions("<b>x<c d"));
  }
}
