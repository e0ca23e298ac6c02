/*
 * Accepts a multipart upload and saves the file in the "fileName" field into the config directory
 * under the uploaded file's own name. Any existing file with that name is first copied to
 * License_backup.fze. The reply is JSON with "success" and, on failure, "error".
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.fileupload.DefaultFileItemFactory;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;

public class LicenseFileServlet extends HttpServlet {

	public LicenseFileServlet() {
	}

	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
	    DefaultFileItemFactory fileItemFactory = new DefaultFileItemFactory();
		FileUpload uploadHandler = new FileUpload(fileItemFactory);

		PrintWriter pw = null;
		pw = httpServletResponse.getWriter();
		// The body is JSON, but it is sent as text/html.
		httpServletResponse.setContentType("text/html");
		
	    // This single fixed backup path is overwritten by each upload that replaces an existing
	    // file.
	    File backupFile = new File(FirenzeUtils.getFirenzeHome() + "/common/config/License_backup.fze");
	    
		try {
			List items = uploadHandler.parseRequest(httpServletRequest);
			Iterator itr = items.iterator();
			
			while(itr.hasNext()) {
				FileItem item = (FileItem) itr.next();
				// Only the first item with field name "fileName" is saved; the break skips all
				// later items. If no item matches, the reply still reports success.
				if ("fileName".compareTo(item.getFieldName()) == 0) {

					// Keep only the file name, dropping any client-side path
					int pos = Math.max(item.getName().lastIndexOf("\\"), item.getName().lastIndexOf("/"));
					String fn = item.getName().substring(pos+1);
					
					File licenseFile = new File(FirenzeUtils.getFirenzeHome().getAbsolutePath() + "/common/config/" + fn);
					
					if (licenseFile.exists()) {
						// The backup is made before the write below, so the old contents survive a
						// failed copy of the upload.
						copyToFile(new FileInputStream(licenseFile), backupFile);
					}
					
					copyToFile(item.getInputStream(), licenseFile);

					break;
				}
			}
			
		} catch (FileUploadException e1) {
			JSONObject jsobj = new JSONObject();
			jsobj.put("success", false);
			jsobj.put("error", "Loading the license file failed");
			pw.print(jsobj.toString());
			return;			
		} catch (IOException e) {
			JSONObject jsobj = new JSONObject();
			jsobj.put("success", false);
			jsobj.put("error", "Loading the license file failed");
			pw.print(jsobj.toString());
			return;			
		}

		JSONObject jsobj = new JSONObject();
		jsobj.put("success", true);
		pw.print(jsobj.toString());
		
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1, creating or truncating dest. An
	 * IOException is passed up to doPost, which turns it into the failure reply.
	 */
	private static void copyToFile(InputStream in, File dest) throws IOException {
		FileOutputStream fout = new FileOutputStream(dest);
         byte[] buf = new byte[8192];
         int read;
         while ((read = in.read(buf)) >= 0)  {
             fout.write(buf, 0, read);
         }
         fout.close();
	}
	
}
