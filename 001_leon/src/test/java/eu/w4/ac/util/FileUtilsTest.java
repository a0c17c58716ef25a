package eu.w4.ac.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {
  /** A digest that begins with a zero keeps its 32 hex digits, as md5sum prints it. */
  @Test
  void md5SumKeepsItsLeadingZero(@TempDir Path dir) throws Exception {
    Path file = Files.writeString(dir.resolve("a.txt"), "a");
    assertEquals("0cc175b9c0f1b6a831c399e269772661", FileUtils.computeMD5Sum(file.toString()));
  }
}
