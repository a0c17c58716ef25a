/*
 * Checks whether a newer release of the running application exists. checkVersion stores the
 * environment and passes itself as a Runnable to the view manager's execGui; run looks up the
 * validator base URL and asks the user. A yes answer to that question starts an AnswerHandler
 * thread, which may first send a usage statistics request, then fetches
 * "<major>.<minor>.<patch>.xml" from the base URL, reads the VERSION, MESSAGE and UPDATE_URL tags
 * and warns the user if the remote version is greater. All steps share _environment, so
 * checkVersion must run first.
 */
package leon.app;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyViewManager;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
* Class to valid application version
*
*/

public class LyApplicationVersionValidator implements LyQuestionAnswerInterface, Runnable {
  /**
   * Read by run, questionAnswer and the handler thread; questionAnswer can replace it with an
   * environment passed as client data.
   */
  LyEnvironment _environment;

  /**
  * Valid application version.
  */
  public void checkVersion(LyEnvironment environment) {

    // Later steps cast the view manager to LyViewManager, so any other view manager ends the check
    // silently.
    if (environment == null ||
        !(environment.getViewManager() instanceof LyViewManager))
      return;
    _environment = environment;
    ((LyViewManager) _environment.getViewManager()).execGui(this, false);
  }

  public void run() {

    try {
      // Valid application version
      String urlStr = _environment.getFile("LY_APPLICATION_VERSION_VALIDATOR");
      // A lookup that returns its own key means no validator URL is configured, so the user is
      // never asked.
      if (urlStr == null ||
          urlStr.equals("LY_APPLICATION_VERSION_VALIDATOR"))
        return;

      // Ask user
      ((LyViewManager) _environment.getViewManager()).
        askQuestion(null, "LY_CHECK_APPLICATION_VERSION", this, null);
    }
    catch (Exception e) {
      // Exceptions are logged, not rethrown, so a failed lookup never reaches the GUI caller.
      if (_environment != null)
        _environment.writeException(e);
    }

  }

  /**
  * Process question answer
  */
  public void questionAnswer(boolean result, Object clientData) {

    if (result) {
      // run passes null client data, so in that path the stored environment is kept.
      if (clientData instanceof LyEnvironment)
        _environment = (LyEnvironment) clientData;
      AnswerHandler h = new AnswerHandler();
      // Network access runs on its own thread so the thread that delivered the answer is not
      // blocked.
      new Thread(h).start();

    }

  }

  /**
  * <code>Runnable</code> to valid application version.
  */
  class AnswerHandler implements Runnable {
    public void run() {
      try {
        // Send information to server
        try {
          String version = _environment.getString("LY_ROOT_VERSION");
          // The statistics request is sent only for version strings containing "Free"; its empty
          // catch below lets the version check continue whatever happens here.
          if (version.indexOf("Free") >= 0) {
            version = version.replace(' ', '_');
            String site = "www.vendor.example";
            String c20 = "c20.statcounter.com";
            String key = "YOUR_SECURITY_KEY";
            String sc_project = "YOUR_PROJECT_ID";
            String address = "http://" + c20 + "/t.php?";
            address += "sc_project=" + sc_project + "&";
            address += "java=1&";
            address += "security=" + key + "&";
            address += "camefrom=&";
            String u = System.getProperty("os.name") + "/" + version;
            address += "u=http%3A//studioFree.vendor.example/" + URLEncoder.encode(u, "UTF-8") + "&";
            address += "sc_random=111&t=Studio" + URLEncoder.encode(version, "UTF-8");
            address += "&sc_random=" + System.currentTimeMillis();
            URL remoteUrl = new URL(address);

            // Create a connection to the location
            HttpURLConnection remoteConnection =
              (HttpURLConnection) remoteUrl.openConnection();

            // Set request properties for that connection -- could add others
            // though the defaults are normally fine
            remoteConnection.setRequestProperty("Host", site);
            remoteConnection.setRequestProperty("User-Agent", "User-Agent: Mozilla/1.2.3 (X11; U; " +
                                                System.getProperty("os.name") +
                                                " i686; ja; rv:1.8.0.1) Gecko/20060124");
            remoteConnection.setRequestProperty("Accept", "text/xml,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

            // Connect to the URL
            remoteConnection.connect();
            InputStream iStream = remoteConnection.getInputStream();
            // At most 11 characters of the reply are read, then discarded; reading only triggers
            // the request.
            int n = iStream.read();
            int count = 0;
            StringBuffer sb = new StringBuffer();
            while (n >= 0) {
              sb.append((char) n);
              n = iStream.read();
              if (++count > 10)
                break;
            }
            iStream.close();
          }
        }
        catch (Exception e) {
        }

        // Valid application version
        String urlStr = _environment.getFile("LY_APPLICATION_VERSION_VALIDATOR");
        String version = _environment.getString("LY_ROOT_VERSION");
        int[] versions = getVersions(version);
        // A version string without a parsable " build" suffix gets a warning instead of a request.
        if (versions == null) {
          String displayMessage = _environment.getMessage("LY_ERR_CHECK_APPLICATION_VERSION", version);
          ((LyViewManager) _environment.getViewManager()).showWarning(null, displayMessage);
          return;
        }
        // For example versions [8, 9, 0, 40] append "8.9.0.xml" to the base URL; the build number
        // is not part of the file name.
        urlStr += versions[0] + "." + versions[1] + "." + versions[2] + ".xml";
        URL url = new URL(urlStr);

        // Read message on server
        InputStream iStream = new BufferedInputStream(url.openStream());
        StringBuffer sb = new StringBuffer();
        try {
          int n = iStream.read();
          int count = 0;
          while (n >= 0) {
            sb.append((char) n);
            n = iStream.read();
            // Stops after 1025 characters, each byte taken as one char, so only small single-byte
            // documents parse fully.
            if (++count > 1024)
              break;
          }
        }
        finally {
          iStream.close();
        }

        // Extract information
        if (sb.length() > 0) {
          String message = "";
          String updateUrl = "";
          int n1 = sb.indexOf("<VERSION>");
          int n2 = sb.indexOf("</VERSION>");
          // Tags are accepted only when the closing tag follows the opening one and the opening
          // tag is not at index 0.
          if (n1 > 0 && n2 > n1) {
            String lastVersion = sb.substring(n1 + "<VERSION>".length(), n2);
            int[] lastVersions = getVersions(lastVersion);
            if (lastVersions == null)
              return;

            // Test if a new version is available
            if (versions[0] < lastVersions[0] ||
                versions[0] == lastVersions[0] && (versions[1] < lastVersions[1] ||
                versions[1] == lastVersions[1] && (versions[2] < lastVersions[2] ||
                versions[2] == lastVersions[2] && versions[3] < lastVersions[3]))) {
              n1 = sb.indexOf("<MESSAGE>");
              n2 = sb.indexOf("</MESSAGE>");
              if (n1 > 0 && n2 > n1) {
                message = sb.substring(n1 + "<MESSAGE>".length(), n2);
                // The MESSAGE text is used as a key into the environment's strings, not shown
                // directly.
                message = _environment.getString(message);
                // UPDATE_URL is searched only after the closing MESSAGE tag; with no MESSAGE tags
                // the update URL stays empty.
                n1 = sb.indexOf("<UPDATE_URL>", n2);
                n2 = sb.indexOf("</UPDATE_URL>", n1);
                if (n1 > 0 && n2 > n1) {
                  updateUrl = sb.substring(n1 + "<UPDATE_URL>".length(), n2);
                }
              }
              String displayMessage;
              // Equal major, minor and patch numbers mean only the build differs, so the patch
              // message is chosen over the new-version message.
              if (versions[0] == lastVersions[0] && versions[1] == lastVersions[1] &&
                  versions[2] == lastVersions[2])
                displayMessage = _environment.getMessage("LY_NEW_APPLICATION_PATCH_AVAILABLE",
                                                         version, message, updateUrl);
              else
                displayMessage = _environment.getMessage("LY_NEW_APPLICATION_VERSION_AVAILABLE",
                                                         version, message, updateUrl);
              ((LyViewManager) _environment.getViewManager()).showWarning(null, displayMessage);
              if (updateUrl.length() > 0) {
                ((LyViewManager) _environment.getViewManager()).showLocation(null, updateUrl, true);
              }
            }
          }
        }
      }
      catch (Exception e) {
        _environment.writeException(e);
      }
    }
  }

  /**
   * Parses "<name> v8.9.0 build 40" into [8, 9, 0, 40]: the number after the last " build" becomes
   * the final element, after the dot-separated numbers of the preceding word, with a leading 'v'
   * or 'V' removed.
   */
  int[] getVersions(String version) {

    try {
      int n1 = version.lastIndexOf(" build");
      if (n1 < 0)
        return null;
      // If " build" starts the string, n1 - 1 is -1, rootVersion is empty and charAt throws, which
      // yields null.
      int n2 = version.lastIndexOf(" ", n1 - 1);
      String rootVersion;
      if (n2 >= 0)
        rootVersion = version.substring(n2, n1).trim();
      else
        rootVersion = version.substring(0, n1).trim();
      if (rootVersion.charAt(0) == 'v' || rootVersion.charAt(0) == 'V')
        rootVersion = rootVersion.substring(1);
      String build = version.substring(n1 + 6).trim();

      String[] versions = LyString.stringToList(rootVersion, '.');
      int nv = versions.length;
      int[] versionNumbers = new int[nv + 1];
      for (int i = 0; i < nv; i++)
        versionNumbers[i] = Integer.parseInt(versions[i]);
      versionNumbers[nv] = Integer.parseInt(build);
      return versionNumbers;
    }
    catch (Exception e) {
      // Any parse failure, including a null or non-numeric version, gives null instead of an
      // exception.
      return null;
    }
  }

}
