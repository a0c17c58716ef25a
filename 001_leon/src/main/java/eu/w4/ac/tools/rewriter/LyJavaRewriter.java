/*
 * Copies an application's existing Java sources to a new application id, rewriting them line by
 * line on the way. writeJavaFiles collects the .java files under the directory named after the old
 * id and sends each line through getLine. getLine rewrites package and import lines, quoted
 * strings that name infos (via replaceString), and references to the old ids class. When an
 * LyAppRewriter is attached, it decides ids, keys, hidden infos and which infos are renamed, and
 * it receives the messages. The counters _nl, _nr and _ns add up over all files and are printed by
 * generateJavaFiles.
 */
package eu.w4.ac.tools.rewriter;

import eu.w4.ac.tools.info2java.LyJavaWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyPrintWriter;
import leon.misc.LyString;

public class LyJavaRewriter extends LyJavaWriter
{
  public static final String __VERSION = "$Id: LyXmlWriter.java 36126 2012-07-02 09:02:44Z devuser $";

  /**
   * Info ids that hasParent looks for among an info's ancestors; replaceString sends infos under
   * them to LyAction, W4IncludesIds or CMSIncludesIds references.
   */
  protected static String LEON_INCLUDE = "_leonStandardInclude";
  protected static String W4_INCLUDE = "workflow_model";
  protected static String CMS_INCLUDE = "cmsincludes";

  public static void main(String[] argv)
  {
    new LyJavaRewriter(argv);
  }

  /**
   * Recurses up the parent chain comparing ids exactly; the info's own id is not compared, and
   * reaching the root answers false.
   */
  protected static boolean hasParent(LyInfo info, String parentId)
  {
    LyInfo parent = info.getParent();
    if (parent == null) return false;
    if (parent.getId().equals(parentId)) return true;
    return hasParent(parent, parentId);
  }

  protected LyAppRewriter _rewriter;

  /**
   * Files found, lines read, replacements made and literals left unresolved; nothing resets them,
   * so a second run adds to the first.
   */
  protected int _nj=0, _nl=0, _nr=0, _ns=0;

  protected LyJavaWriter _oldWriter;

  protected LyJavaRewriter(String[] argv)
  {
    super(argv);
  }

  public LyJavaRewriter(LyApplication application, String destination)
  {
    super(application.getId(), null, null, null);

    _application = application;

    initDestination(destination, application.getId());
    initAppId(application.getId());
  }

  public LyJavaRewriter(LyAppRewriter rewriter, String applicationId, String destination)
  {
    super(applicationId, null, null, null);

    _rewriter = rewriter;
    _application = rewriter.getApplication();

    initDestination(destination, applicationId);
    initAppId(applicationId);
  }

  @Override
  protected void initDestination(String destination, String applicationId)
  {
    // With no destination, output goes under the new id as a path, e.g. "com.x.sales" gives
    // "com/x/sales" on Unix; the super call still gets the original, possibly null, argument.
    if (destination != null) _destination = destination;
    else _destination = applicationId.replace('.', File.separatorChar);

    super.initDestination(destination, applicationId);
  }

  @Override
  public void generateJavaFiles()
  {
    System.out.println("\nWRITE STATIC ATTRIBUTES FILE");

    System.out.println("\nREWRITE JAVA FILES");
    writeJavaFiles();
    System.out.println(_nr+"\t replacements done in "+_nl+" lines of java code");
    System.out.println(_ns+"\t remainning strings in java code");
  }

  protected final void addError(String error)
  {
    // Without a rewriter, errors go to standard error, while warnings and infos are dropped.
    if (_rewriter != null) _rewriter.addError(error);
    else System.err.println("Error: "+error);
  }

  protected final void addWarning(String warning)
  {
    if (_rewriter != null) _rewriter.addWarning(warning);
  }

  protected final void addInfo(String info)
  {
    if (_rewriter != null) _rewriter.addInfo(info);
  }

  protected int writeStaticAttributes()
  {
    // The class name is _appId capitalised, e.g. "sales" gives "Sales"; the return value is the
    // line counter, not a count of attributes.
    writeStaticAttributes(_application, _applicationId+'.'+"src", Character.toUpperCase(_appId.charAt(0))+_appId.substring(1));
    return _nl;
  }

  @Override
  protected boolean isHidden(LyInfo info)
  {
    if (_rewriter != null) return _rewriter.skip(info);
    return super.isHidden(info);
  }

  @Override
  protected String getId(LyInfo info)
  {
    return _rewriter == null ? info.getId() : _rewriter.getId(info);
  }

  protected String getKey(LyInfo info)
  {
    if (_rewriter != null) return _rewriter.getKey(info);

    // Without a rewriter the key is the id minus a leading _appId (kept when equal), made a Java
    // id, then stripped of "P_" at its start and "_P" at its end, P being the info's prefix:
    // "P_NAME" and "NAME_P" both give "NAME".
    String key = info.getId();
    if (!key.equals(_appId) && key.startsWith(_appId)) key = key.substring(_appId.length());
    String newKey = LyJavaWriter.getJavaId(key);
    String prefix = getPrefix(info);

    if (newKey.startsWith(prefix+'_')) newKey = newKey.substring(prefix.length()+1);
    if (newKey.endsWith('_'+prefix)) newKey = newKey.substring(0, newKey.length()-prefix.length()-1);
    return newKey;
  }

  public int writeJavaFiles()
  {
    // Sources are read relative to the working directory from the old id's path; output goes under
    // _destination.
    String dir = _application.getId().replace('.', File.separatorChar);
    File root = new File(dir);
    Vector<File> files = getJavaFiles(root);

    // A missing root directory yields null, so no file is rewritten.
    _nj = files == null ? 0 : files.size();
    for (int i=0; i<_nj; i++) _nl += writeJavaFile(files.get(i));

    return _nl;
  }

  protected Vector<File> getJavaFiles(File dir)
  {
    if (!dir.exists())
    {
      System.err.println("No such directory "+dir);
      return null;
    }

    File[] list = dir.listFiles();
    // listFiles gives null on an I/O error; that directory is then taken as empty.
    int n = list == null ? 0 : list.length;
    Vector<File> files = new Vector<File>(n);

    for (int i=0; i<n; i++)
    {
      // Subdirectories are searched recursively; only files ending in ".java" are kept, and those
      // ending in "Ids.java" are left out.
      if (list[i].isDirectory())
      {
        Vector<File> subFiles = getJavaFiles(list[i]);
        if (subFiles != null) files.addAll(subFiles);
      }
      else if (list[i].getName().endsWith(".java") && !list[i].getName().endsWith("Ids.java"))
      {
        files.add(list[i]);
      }
    }

    return files;
  }

  protected int writeJavaFile(File file)
  {
    if (!file.exists()) return 0;

    String oldAppId = _application.getId();
    oldAppId = oldAppId.substring(oldAppId.lastIndexOf('.')+1);
    // The file named after the old id's last segment, ignoring case (e.g. "Crm.java" for
    // "com.x.crm"), is not copied and counts zero lines.
    if (file.getName().equalsIgnoreCase(oldAppId+".java")) return 0;

    String path = file.getPath();
    String dirPath = _application.getId().replace('.', File.separatorChar);
    // Makes the path relative to the old id directory, so "com/x/crm/ui/A.java" is written as
    // "ui/A.java" under the destination.
    if (path.startsWith(dirPath+File.separatorChar)) path = path.substring(dirPath.length()+1);

    FileInputStream input;
    try { input = new FileInputStream(file); }
    catch (IOException e) { e.printStackTrace(); return 0; }

    LyPrintWriter pw = LyPrintWriter.getPrintWriter(path, _destination, ".java");
    System.out.println("Rewrite: "+file.getName());

    int nl = 0;
    String line;

    while ((line = LyString.getLine(input)) != null)
    {
      nl++;
      // The 1-based line number only serves the messages and counters.
      pw.println(getLine(line, nl));
    }

    // Errors on close are ignored; the line count is still returned.
    try { pw.close(); input.close(); } catch (IOException e) {}
    return nl;
  }

  protected String getLine(String line, int nl)
  {
    if (line.startsWith("package "))
    {
      String newLine;
      // For example, "package com.x.crm.ui;" becomes "package com.x.sales.ui;" when the new id is
      // "com.x.sales".
      if (line.startsWith("package "+_application.getId()))
           newLine = line.replace("package "+_application.getId(), "package "+_applicationId);
      else newLine = line;

      return newLine;
    }
    else
    {
      String oldApplicationId = _application.getId();
      // Class names of the ids are the capitalised last segment of the id, as LyJavaWriter names
      // them. For example, "com.x.crm" gives "Crm", and _appId "sales" gives "Sales".
      String oldAppId = oldApplicationId.substring(oldApplicationId.lastIndexOf('.')+1);
      oldAppId = Character.toUpperCase(oldAppId.charAt(0))+oldAppId.substring(1);
      String appId = Character.toUpperCase(_appId.charAt(0))+_appId.substring(1);

      if (line.startsWith("import "))
      {
        // Both the id prefix and an import of the old ids class ("….Crm;") are renamed to the new
        // ones ("….Sales;").
        String newLine = line.replace("import "+_application.getId(), "import "+_applicationId);
        newLine = newLine.replace("."+oldAppId+";", "."+appId+";");
        return newLine;
      }
      else
      {
        StringBuffer buffer = new StringBuffer();
        int p;
        String part;
        String newLine;

        part = line;

        // replace the content of each quoted string literal
        while ((p = part.indexOf('"')) >= 0)
        {
          // Text before each quote is copied as is, and the quoted content goes to replaceString,
          // whose result replaces the whole literal, quotes included; null keeps the literal. A
          // quote ending the line, or one never closed, stops the scan, and the rest is copied
          // unchanged.
          int l = part.length();
          if (p+1 == l) break;

          buffer.append(part.substring(0, p));
          part = part.substring(p+1);
          p = part.indexOf('"');
          if (p < 0)
          {
            buffer.append('"');
            break;
          }

          String str = part.substring(0, p);

          // Because the result replaces the quotes too, results that must stay strings, such as
          // "<B>…</B>", carry their own quotes.
          String newStr = replaceString(str, nl, line, appId);
          if (newStr != null)
          {
            buffer.append(newStr);
          }
          else
          {
            buffer.append('"').append(str).append('"');
          }

          part = part.substring(p+1);
        }

        buffer.append(part);
        newLine = buffer.toString();

        // Alone (no application rewriter) under the same id, the references stay as they are.
        if (newLine.contains(oldAppId+'.') && (_rewriter != null || !appId.equals(oldAppId)))
        {
          // The new references are written with a mark (\0) before their dot until the line is
          // returned, so that under the same id (Shop) they are not taken for old ones left below.
          newLine = newLine.replace(oldAppId+'.'+oldAppId.toUpperCase(), appId+"\0."+appId.toUpperCase());

          if (_rewriter != null)
          {
            // Only infos the rewriter has renamed are tried here; the rest are classified by the
            // loop below.
            Enumeration<LyInfo> infos = _rewriter._newIds.keys();
            int l = newLine.length();

            while (infos.hasMoreElements())
            {
              LyInfo info = infos.nextElement();
              // Each info is written twice in the ids class: its name (FLD_NAME) and its typed
              // member (fldName), named after the old and the new ids.
              for (int k = 0; k < 2; k++)
              {
              // k = 0 gives the old constant name, the prefix added without checking; k = 1 asks
              // the old writer for the typed member name. Only the first occurrence in the line is
              // examined.
              String oldJavaId = oldAppId+'.'+(k == 0 ? getJavaId(getPrefix(info), info.getId(), false) : getOldWriter().getInfoId(info));
              int lo = oldJavaId.length();

              p = newLine.indexOf(oldJavaId);
              // The match must end the line or be followed by a character that is neither a
              // letter, a digit nor '_', so "Crm.FLD_A" does not match inside "Crm.FLD_AB".
              if (p >= 0 && (l == p+lo || (newLine.charAt(p+lo) != '_' && !Character.isLetterOrDigit(newLine.charAt(p+lo)))))
              {
                String newJavaId = appId+"\0."+(k == 0 ? LyJavaWriter.getPrefix(info)+'_'+getKey(info) : getInfoId(info));
                newLine = newLine.substring(0, p)+newJavaId+newLine.substring(p+lo);
                l = newLine.length();

                addInfo("Id replaced, line "+nl+" : "+oldJavaId+" -> "+newJavaId);
                _nr++;
              }
              }
            }
          }

          // Each pass removes one "Crm." occurrence, so the loop ends; "\0"-marked references no
          // longer contain "Crm." and are skipped. The identifier after the dot picks the target
          // class by the tag it contains, and a name with no known tag stops the loop, leaving
          // later old references unchanged.
          while ((p = newLine.indexOf(oldAppId+'.')) >= 0)
          {
            int p2 = p+oldAppId.length()+1, l = newLine.length();
            for (;p2 < l; p2++)
            {
              char c = newLine.charAt(p2);
              if (c != '_' && !Character.isLetterOrDigit(c)) break;
            }

            String str = newLine.substring(p, p2);
            if (str.contains("_ACTOR_") ||
                str.contains("_PROCESS_") ||
                str.contains("_WORKCASE_") ||
                str.contains("_TASK_"))
            {
              newLine = newLine.substring(0, p)+"W4IncludesIds"+newLine.substring(p+oldAppId.length());
            }
            else if (str.contains("_CMS_"))
            {
              newLine = newLine.substring(0, p)+"CMSIncludesIds"+newLine.substring(p+oldAppId.length());
            }
            else if (str.contains("_MARK_"))
            {
              newLine = newLine.substring(0, p)+appId+"\0"+newLine.substring(p+oldAppId.length());
            }
            else
            {
              addError("Unknown id. found, line "+nl+" : "+str);
              return newLine.replace("\0", "");
            }
          }

          return newLine.replace("\0", "");
        }
        else return newLine;
      }
    }
  }

  /**
   * Returns the Java expression that replaces the literal, or null to keep it. The tests run in
   * order: known info id, "<B>" markup, the old application id itself, a Mark( call, then any
   * other literal on a non-static line.
   */
  protected String replaceString(String str, int nl, String line, String appId)
  {
    LyInfo info;
    String newStr = null;

    if ((info = _application.getInfo(str)) != null)
    {
      // Priority: infos the rewriter renamed, actions under the standard include, the two other
      // includes, then any non-internal info. An internal info outside these gets null, and a
      // result equal to the input also counts as unresolved.
      if (_rewriter != null && _rewriter._newIds.containsKey(info))
      {
        newStr = getFullJavaId(info);
      }
      else if (info instanceof LyAction && hasParent(info, LEON_INCLUDE)) newStr = "LyAction.ID"+LyJavaWriter.getJavaId(str);
      else if (hasParent(info, W4_INCLUDE)) newStr = "W4IncludesIds."+LyJavaWriter.getJavaId(str);
      else if (hasParent(info, CMS_INCLUDE)) newStr = "CMSIncludesIds."+LyJavaWriter.getJavaId(str);
      else if (!info.isInternal()) newStr = getFullJavaId(info);

      if (newStr != null && !newStr.equals(str))
      {
        addInfo("String replaced, line "+nl+" : "+str+" -> "+newStr);
        _nr++;
      }
      else
      {
        addError("Unknown id. found, line "+nl+" : "+str);
        _ns++;
      }
    }
    else if (str.startsWith("<B>") && str.endsWith("</B>"))
    {
      // Keeps the markup but swaps the inner id for getId(info) and re-adds the quotes; no counter
      // changes.
      str = str.substring(3, str.length()-4);
      info = _application.getInfo(str);
      if (info != null) newStr = '"'+"<B>"+getId(info)+"</B>"+'"';
    }
    else if (str.equals(_application.getId()))
    {
      // The old application id as a literal becomes a reference such as "Sales.SALES".
      newStr = appId+'.'+appId.toUpperCase();

      addInfo("String replaced, line "+nl+" : "+str+" -> "+newStr);
      _nr++;
    }
    else if (line.contains("Mark("+str+")"))
    {
      // Tried as an action, class, then field mark, in that order; a name none of them knows stays
      // a string.
      if (LyAction.getMark(str) >= 0) newStr = appId+'.'+LyJavaWriter.PREFIX_ACTION_MARK+LyJavaWriter.getJavaId(str);
      else if (LyClassInfo.getMark(str) >= 0) newStr = appId+'.'+LyJavaWriter.PREFIX_CLASS_MARK+LyJavaWriter.getJavaId(str);
      else if (LyFieldInfo.getMark(str) >= 0) newStr = appId+'.'+LyJavaWriter.PREFIX_FIELD_MARK+LyJavaWriter.getJavaId(str);
    }
    else if (!line.contains("static"))
    {
      // Literals longer than one character, other than ".", "..", "...", are warned about when no
      // environment table knows them; a lookup returning the same object, or null for env and
      // color, counts as unknown. Lines containing "static" are never checked here.
      if (str.length() > 1)
      {
        LyEnvironment environment = _application.getEnvironment();

        if (!str.equals(".") && !str.equals("..") && !str.equals("..."))
        {
          if (environment.getEnv(str) == null &&
              environment.getMessage(str) == str &&
              environment.getString(str) == str &&
              environment.getFile(str) == str &&
              environment.getColor(str) == null &&
              !environment.checkImage(str))
          {
            addWarning("String found, line "+nl+" : "+str);
            _ns++;
          }
        }
      }
    }

    return newStr;
  }

  /**
   * The writer of the old application's ids class, which names its typed members.
   */
  protected LyJavaWriter getOldWriter()
  {
    // Built on first use for the old application id and then reused; only its getInfoId is called,
    // for the old typed member names.
    if (_oldWriter == null) _oldWriter = new LyJavaWriter(_application.getId(), null, null, null);
    return _oldWriter;
  }

  protected String getFullJavaId(LyInfo info)
  {
    String appId;

    // Own infos use _appId; an included info uses the last segment of its nearest LyInclude
    // ancestor's application id, so "com.x.cms" gives "Cms.".
    if (!info.isIncluded()) appId = _appId;
    else
    {
      LyInfo parent;
      for (parent = info.getParent(); parent != null; parent = parent.getParent())
      {
        if (parent instanceof LyInclude) break;
      }

      appId = ((LyInclude)parent).getApplicationId();
      if (appId.indexOf('.') >= 0) appId = appId.substring(appId.lastIndexOf('.')+1);
    }

    appId = Character.toUpperCase(appId.charAt(0))+appId.substring(1);
    return appId+'.'+getJavaId(info);
  }

  @Override
  protected String getJavaId(LyInfo info)
  {
    if (_rewriter == null) return super.getJavaId(info);
    // With a rewriter, the prefix check is always on and the id comes from the rewriter.
    return getJavaId(getPrefix(info), getId(info), true);
  }

  protected String getJavaId(String prefix, String infoId, boolean checkPrefix)
  {
    String javaId = LyJavaWriter.getJavaId(infoId);
    // A leading upper-case _appId plus '_' is stripped, e.g. "SALES_NAME" becomes "NAME". With
    // checkPrefix, a trailing "_P" is dropped and "P_" added once, so "NAME_P" and "P_NAME" both
    // give "P_NAME".
    String appId = _appId.toUpperCase()+'_';
    if (javaId.startsWith(appId)) javaId = javaId.substring(appId.length());
    if (prefix == null) return javaId;

    if (!checkPrefix) return prefix+'_'+javaId;

    if (javaId.endsWith('_'+prefix)) javaId = javaId.substring(0, javaId.length()-prefix.length()-1);
    if (!javaId.startsWith(prefix+'_')) javaId = prefix+'_'+javaId;
    return javaId;
  }

}
