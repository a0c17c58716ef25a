package eu.w4.ac.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import leon.misc.LyEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilsTest {
  /**
   * An archive whose file entries come without entries of their folders (as many zip tools write them) is extracted
   * whole (before, its first file could not be opened, its folder missing, and the extraction stopped with false).
   */
  @Test
  void unzipMakesTheFoldersOfItsFileEntries(@TempDir Path dir) throws Exception {
    Path zip = dir.resolve("shop.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
      out.putNextEntry(new ZipEntry("shop/info/shop.xml"));
      out.write("<PROJECT/>".getBytes());
      out.closeEntry();
    }
    Path target = dir.resolve("apps");
    assertTrue(ZipUtils.unzipFileToFolder(new LyEnvironment("test", null, false), zip.toFile(), target.toFile()));
    assertEquals("<PROJECT/>", Files.readString(target.resolve("shop/info/shop.xml")));
  }
}
