/*
 * Command-line tool that connects and logs in to a W4 server, runs one XML request file or every
 * entry of a directory through an unmarshaller, and can write each response as XML. main reads the
 * options, builds an instance and calls exec. exec owns the single session for the whole run and
 * hands it to processFile for each file, so all files run under one login, in the order listFiles
 * returns them. The connection is closed in a finally whenever the session handle is positive,
 * even after a failure.
 */
package fr.w4.utils.xml;

import fr.w4.marshal.TWFresponse;
import fr.w4.marshal.TWFunmarshaller;
import fr.w4.marshal.TWFxmlMarshaller;
import fr.w4.marshal.TWFxmlRequest;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsession;
import fr.w4.utils.TWFargs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A command line application that reads an XML file and executes it.
 * 
 */
public class TWFxmlExecCmdLine {
   /**
    * Set only by the constructor, except fileName, which setFileName can replace before exec.
    * fileName may name a file or a directory. A null outputPath means responses are executed but
    * not written.
    */
   private String serverName, outputPath, instanceName, userName, password, fileName;
   
   /**
    * @param serverName W4 server name
    * @param instanceName W4 server instance name
    * @param userName W4 user name
    * @param password W4 password
    * @param fileName The xmlfile to import
    * @param outputPath The output file that will contain the result of the operation
    */
   public TWFxmlExecCmdLine(String serverName, 
							String instanceName, 
							String userName, 
							String password, 
							String fileName, 
							String outputPath)
   {
      super();
      this.serverName = serverName;
      this.instanceName = instanceName;
      this.userName = userName;
      this.password = password;
      this.fileName = fileName;
      this.outputPath = outputPath;
   }
   
   public void setFileName(String name) {
      this.fileName = name;
   }
   
   public void exec() {
	   System.out.println("connecting to W4");
	   // Created before the try so that the finally block can check its handle even if connecting
	   // fails.
	   TWFsession ses = new TWFnativeSession();
	   try {
		   ses.setInstanceName(instanceName);
		   ses.setServerName(serverName);
		   ses.openConnection();
		   
		   System.out.println("login");
		   ses.login(userName, password);
		   
		   File f = new File(fileName);
		   // In directory mode a failing entry is reported on standard error and the loop moves on
		   // to the next entry, so one bad file does not stop the others.
		   if (f.isDirectory()) {
			   File[] files = f.listFiles();
			   for (int i = 0, length = files.length; i < length; i++) {
				   try {
					   processFile(ses, files[i]);
				   } catch (Exception e) {
					   System.err.println("exception while interpreting file " + files[i].getAbsolutePath());
					   e.printStackTrace(System.err);
				   }
				   finally {
					   // Drops the array's reference to the processed entry as soon as it is done.
					   files[i] = null;
				   }
			   }
		   }
		   else {
			   // Unlike the directory loop, an exception here is not caught locally: logout is
			   // skipped and the outer catch prints it, while the finally still closes the
			   // connection.
			   processFile(ses, new File(fileName));
		   }
		   
		   System.out.println("logout");
		   ses.logout();
	   } catch (Exception e) {
		   e.printStackTrace();
	   } finally {
		   // The close is attempted only when getSessionHandle reports a positive handle.
		   if (ses.getSessionHandle() > 0) {
			   try {
				   ses.closeConnection();
			   } catch (Exception e2) {
				   e2.printStackTrace();
			   }
		   }
	   }
   }
   
   /**
    * Executes one request file through the shared session. When outputPath is set, it marshals the
    * response into a fresh DOM whose root is WFMESSAGE and serialises that DOM.
    */
   private void processFile(TWFsession ses, File file) throws Exception {
	   System.out.println("Building xml request from file " + file.getAbsolutePath());
	   TWFxmlRequest request = new TWFxmlRequest(file);
	   TWFunmarshaller u = new TWFunmarshaller(ses, request);
	   System.out.println("Executing the xml request");
	   TWFresponse response = u.exec();
	   
	   // Now put response into DOM and prints it
	   DocumentBuilderFactory fct = DocumentBuilderFactory.newInstance();
	   Document result = fct.newDocumentBuilder().newDocument();
	   Element rootNode = result.createElement("WFMESSAGE");
	   result.appendChild(rootNode);
	   
	   TWFxmlMarshaller marshaller = new TWFxmlMarshaller();

	   if (outputPath != null) {
		   // Every element of the response is marshalled under the same root, so the written
		   // document holds all results in enumeration order.
		   for (Enumeration e = response.elements(); e.hasMoreElements();) {
			   marshaller.setObjectToMarshall(e.nextElement());
			   marshaller.setRootNode(result, rootNode);
			   marshaller.exec();
		   }
		   
		   TransformerFactory xformerFct = TransformerFactory.newInstance();
		   Transformer xformer = xformerFct.newTransformer();
		   DOMSource domSource = new DOMSource(result);
		   
		   xformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		   
		   // Write result to standard output or to a file
		   OutputStream outS = null;
		   // The comparison ignores case, so "OUT" also sends the result to standard output
		   // instead of a file named OUT.
		   if (outputPath.equalsIgnoreCase("out"))
			   outS = System.out;
		   else  {
			   System.out.println("Writting result to " + outputPath);
			   outS = new FileOutputStream(outputPath);
		   }
		   try {
			   xformer.transform(domSource, new StreamResult(outS));
		   } finally {
			   // Standard output is left open so that later console messages still work. A file
			   // stream is closed even when the transform throws.
			   if (outS != System.out)
				   outS.close();
		   }
		   result = null;
		   domSource = null;
		   outS = null;
	   }
	   
	   rootNode = null;
	   marshaller = null;
	   result = null;
	   System.out.println("XML interpretation successfull.");
	   
   }

   
   public static void main(String[] args) {
      TWFargs narg = new TWFargs(args, true);
      String serverName = null;
      try {
         // -s and -o are optional: any exception from their lookup is swallowed and the value
         // stays null.
         serverName = narg.getStringValueOf("-s");
      } catch (Exception e) {}
      String outputPath = null;
      try {
         outputPath = narg.getStringValueOf("-o");
      } catch (Exception e) {}      
      // These three lookups have no catch, so any exception they raise ends main before
      // connecting.
      String instanceName = narg.getStringValueOf("-i");
      String userName = narg.getStringValueOf("-u");
      String password = narg.getStringValueOf("-w");
      String fileName = null;
      try {
    	  fileName = narg.getStringValueOf("-f");
      } catch (Exception ex) {
    	  // ignore
      }
      
      // -f takes precedence. -d is read only when -f gave no value, and the program stops with a
      // RuntimeException if -d cannot be read either.
      if (fileName == null) {
	      try {
	    	  fileName = narg.getStringValueOf("-d");
	      } catch (Exception ex) {
	    	  // Arg -f or -d should have been supplied
	    	  throw new RuntimeException("You should specify the -d directory arg\nor the -f filename arg");
	      }
      }

      TWFxmlExecCmdLine exec = new TWFxmlExecCmdLine( serverName,
                                                     instanceName,
                                                     userName,
                                                     password,
                                                     fileName, 
                                                     outputPath);
      exec.exec();
   }
}
