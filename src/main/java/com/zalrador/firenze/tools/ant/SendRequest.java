/*
 * Ant task that sends each selected file as a request over TCP and saves each response with a
 * doctype header in front. execute takes files from a nested fileset if one was created; otherwise
 * it uses the dir attribute, filtered by the task's own include and exclude patterns. send handles
 * each file: it reads the file as UTF-8 and sends it through TcpSocketClient. It then writes the
 * header and the response to outputDir, naming the output after the input plus fileExt.
 */
package com.zalrador.firenze.tools.ant;

import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.tools.ant.types.FileSet;

public class SendRequest extends MatchingTask{
    /**
     * Contains $1; send passes this text to StringUtils.replace together with publicDtd before
     * writing it.
     */
    private static String doctype = "<?xml version=\"1.0\"?>\n<!DOCTYPE Content PUBLIC \"$1\" \"\" >\n";
 
    private File outputDir;
    private String dir;
    private FileSet set;
    private String host;
    private String fileExt;
    private int port;
    private String publicDtd;
    
    public void init() throws BuildException {
       super.init();
    }

    public void execute() throws BuildException {
         super.execute();

        // A nested fileset takes precedence and dir is then ignored; without a fileset, dir must
        // be set.
        DirectoryScanner scanner = null;
        if (set != null) {
            scanner = set.getDirectoryScanner(getProject());
        }
        else
            scanner = getDirectoryScanner(new File(dir));
        String[] filenames = scanner.getIncludedFiles();
        // Level 3 is Ant's verbose level, so these lines show only with -verbose.
        log("Output dir: " + outputDir,3);
        log("Host: " + host,3);
        log("Port: " + port,3);

        for (int i = 0; i < filenames.length; i++) {
            log("Sending: " + filenames[i],3);
            File file = new File(scanner.getBasedir(), filenames[i]);
            // Files are sent one at a time; an IOException for one file is logged inside send, and
            // the loop goes on.
            this.send(file);
        }
  
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = new File(outputDir);
    }
    
    public void setDir(String dir) {
        this.dir = dir;
    }
    
    public void setHost(String host) {
        this.host = host;
    }
    
    /**
     * Ant converts the attribute text to an Integer, which is unboxed into the int field.
     */
    public void setPort(Integer port) {
        this.port = port;
    }
    

    public void setFileext(String val) {
        this.fileExt = val;
    }

    /**
     * Only the last nested fileset is kept, because each call replaces set.
     */
    public FileSet createFileset() {
        set = new FileSet();
        return set;
    }

    public void setPublicDtd(String dtd) {
        this.publicDtd = dtd;
    }
    
    private void send(File f) {
        
       try {
            // The client takes its timeout in milliseconds: 10 seconds.
            TcpSocketClient client = new TcpSocketClient(host,port,10 * 1000);
            // Level 4 is Ant's debug level, used for the per-step messages in send.
            log("Loading request file",4);
            FileChannel inChannel = new FileInputStream(f).getChannel();
            // Maps the whole file read-only, and the next lines decode it as UTF-8 into a String
            // for the client.
            MappedByteBuffer buf = inChannel.map( FileChannel.MapMode.READ_ONLY,0,inChannel.size());
            Charset set = Charset.forName("UTF-8");
            
            log("Sending request",4);
            CharSequence res  = client.sendRequest(set.decode(buf).toString());
            inChannel.close();
            
            log("Writing response",4);
            // The output name appends fileExt, e.g. req.xml with fileExt out becomes req.xml.out,
            // placed in outputDir.
            File outFile = new File(outputDir,f.getName() + "." + fileExt);
            FileChannel outChannel = new FileOutputStream(outFile).getChannel();
            
            CharBuffer resCb = null;
            // Charset.encode takes a CharBuffer, so a CharSequence of any other kind is wrapped.
            if (res instanceof CharBuffer)
                resCb = (CharBuffer)res;
            else
                resCb = CharBuffer.wrap(res);
            
            // The header is written first, encoded with the same UTF-8 charset as the response.
            outChannel.write(set.encode(StringUtils.replace(doctype,publicDtd)));
            
            outChannel.write(set.encode(resCb));
            outChannel.close();
            
            log("Done with request",4);
       }
       catch (IOException ex) {
           // Logged at the default level, so failures show without -verbose.
           log("Error sending file: " + f.getName() + ", " + ex);
       }
        
       
    }
}
