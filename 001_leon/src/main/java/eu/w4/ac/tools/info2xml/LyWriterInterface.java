package eu.w4.ac.tools.info2xml;

import leon.info.LyInfo;
import leon.info.LyProject;

/**
 * This interface permits to generate files associated to a L.E.O.N. data model.
 */
public interface LyWriterInterface
{
  /**
   * Contract shared by the model file writers; the write methods return a boolean.
   */
  boolean writeFile(LyInfo info);
  boolean writeRootEntitiesFile(LyProject project);
  boolean writeNavigationTreeFile(LyProject project);
  void setModified(LyInfo info);
}
