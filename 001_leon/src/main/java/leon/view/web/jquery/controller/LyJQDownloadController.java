/*
 * Streams a temporary file kept by the session back to the browser as an attachment. The file id
 * from the request is resolved through the session into a path and a description. Nothing is sent
 * when the id is unknown or the file is gone from disk. Headers come from the file's length and
 * extension, and the bytes are copied in 1 KB chunks.
 */
package leon.view.web.jquery.controller;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import javax.activation.MimetypesFileTypeMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.view.event.LyDemand;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.LyJQViewManager;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * This class manages the downloading of files associated to controllers.
 */
@Controller
public class LyJQDownloadController extends LyJQController {

	
	/**
	 * Constructor
	 */
	public LyJQDownloadController() {
		
	}

	
	@Override
	public LyDemand getDemand(HttpServletRequest request, LyEnvironment env) {
		
		// No demand is built for downloads; handleRequest below does all the work itself.
		return null;
	}
	
	/**
	 * Downloads the file identified by the fileId.
	 * @see org.springframework.web.servlet.mvc.Controller#handleRequest(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	@RequestMapping("/download.htm")
	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		if (checkSession(request)) {
			LySession session = getSession();
			LyJQViewManager viewManager = getViewManager(session);
			String fileId = getParameter(request, LyWebConstants.FILE);
			String[] files = session.getTempFile(fileId);
			// The array holds the path at index 0 and the description at index 1. An unknown id
			// ends the request with an empty response and skips endHandleRequest.
			if (files == null) return null;
			String fileDesc = files[1];
			String filePath = files[0];
			File file = new File(filePath);
			if (!file.exists()) return null;
			FileInputStream fis = new FileInputStream(file);
			try {
			OutputStream ros = response.getOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(ros);
			byte[] buf = new byte[1024];
			int len;
			// Clears any headers or buffered content set earlier, so only the headers below reach
			// the client.
			response.reset();
			// Keeps the unquoted filename in the header as one token, e.g. "my report.pdf" becomes
			// "my_report.pdf".
			fileDesc = fileDesc.replace(" ", "_");
			response.setHeader("content-Length",Long.toString(file.length()));
			// The type is looked up from the file name's extension.
			response.setHeader("content-type",new MimetypesFileTypeMap().getContentType(file));
			response.setHeader("content-disposition", "attachment; filename="+fileDesc);
			while ((len = fis.read(buf,0,buf.length)) != -1) {
				bos.write(buf,0,len);
			}
			bos.flush();
			bos.close();
			ros.flush();
			ros.close();
			} finally {
				// Closes the input even if writing to the client fails. In that case
				// endHandleRequest on the next line is skipped.
				fis.close();
			}
			endHandleRequest(viewManager);
		}
		// Always null, because the response body is written directly and no view is rendered.
		return null;
	}



}
