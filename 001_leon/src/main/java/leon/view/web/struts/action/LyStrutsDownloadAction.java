package leon.view.web.struts.action;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.view.web.LyWebConstants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class implements the Download Action to stream a temporary file of the session to the client.
 */
public class LyStrutsDownloadAction extends LyStrutsLeonardiAction
{
    public final static String __VERSION = "$Id: LyStrutsPushAction.java 17533 2009-08-17 15:22:53Z dev2 $";

    /**
     * Extracts the MimeType from the file path
     */
    private String getMimeTypeFromFile(String filepath)
    {
        // A null path gives null and no content type is set. The .csv check ignores case and is
        // done before the JDK file name map is asked.
        if (filepath == null) return null;
    	if (filepath.toLowerCase().endsWith(".csv")) // Specific management of .csv files
    	    return "text/csv";
    	FileNameMap fileNameMap = URLConnection.getFileNameMap();
    	String mimeType = fileNameMap.getContentTypeFor(filepath);
    	return mimeType;
	}
    
    /**
     * Action method
     */
    @Override
    public ActionForward execute(ActionMapping mappings,
    											 ActionForm bean,
                                                 HttpServletRequest request,
                                                 HttpServletResponse response) throws Exception
    {

        LyStrutsSessionBean sessionBean = (LyStrutsSessionBean) bean;
		LySession mainSession = sessionBean.getSession();

        if (!checkSessionRegistered(sessionBean, request, response))
            return null;
        try
        // The softlock of the session has to be released in case of Exception
        // and at the end of the request.
        {
        	mainSession.getSoftLock();
            String fileId = getParameter(request, LyWebConstants.FILE);
            // An unknown file id gives null and an empty response. Entry 0 holds the path on disk,
            // entry 1 the name shown to the client.
            String[] files = mainSession.getTempFile(fileId);
            if (files == null) return null;
            String fileDesc = files[1]; //Name of the file
            String filePath = files[0]; //Path of the file
            
            File file = new File(filePath);
            if (!file.exists()) return null;
            FileInputStream fis = new FileInputStream(file);
            try {
		    OutputStream ros = response.getOutputStream();
		    BufferedOutputStream bos = new BufferedOutputStream(ros);
		    byte[] buf = new byte[1024];
		    
		    // Reset discards headers set before it, so the content type and headers must be set
		    // after this call.
		    response.reset();
		    // The file name is not quoted in the header, so spaces are replaced, e.g. "my
		    // report.csv" becomes "my_report.csv".
		    fileDesc =  fileDesc.replace(" ", "_"); //Replace spaces in the file name
		    String mimeType = getMimeTypeFromFile(filePath);
		    if (mimeType != null && !"".equals(mimeType)) {
		    	response.setContentType(mimeType);
		    }
		    
		    // The length comes from the file on disk, and the copy below reads 1024 bytes at a
		    // time until read returns -1.
		    response.setHeader("content-Length", Long.toString(file.length()));
			response.setHeader("content-disposition", "attachment; filename=" + fileDesc);
			
		    int len;
		    while ((len = fis.read(buf, 0, buf.length)) != -1) 
		    {
		    	bos.write(buf, 0, len);
		    }
		    bos.flush();
		    bos.close();
		    ros.flush();
		    ros.close();
            } finally {
		    fis.close();
            }
		    
        }
        finally
        {
            // Released even when the copy throws.
            mainSession.releaseSoftLock();
        }
        return null;
    }
}
