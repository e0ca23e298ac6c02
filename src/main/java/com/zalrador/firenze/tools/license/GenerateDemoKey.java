/*
 * Ant task that builds a demo license: it sets the expiry to three weeks from now at 23:59:59,
 * reads and verifies an existing license file, copies it with the new expiry, and has
 * LicenseGenerator encrypt the result into the target file. The sourceFile and file properties
 * must both be set before execute runs; main points both at the same bundled License.fze.
 */
package com.zalrador.firenze.tools.license;

import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class GenerateDemoKey extends Task {

    File sourceFile;
    File file;

    public void execute() throws BuildException {
        try {
            Calendar cal = Calendar.getInstance();
            // Adding 3 to WEEK_OF_MONTH moves the date forward 21 days, rolling over month and
            // year as needed.
            cal.add(Calendar.WEEK_OF_MONTH, 3);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);

            Date date = cal.getTime();

            // The verified source license is wrapped so that only its expiration changes; its
            // other capabilities and properties carry over.
            ModifiableLicenseAdapter licenseAdapter = new ModifiableLicenseAdapter(Licenser.verifyLicense(sourceFile).getLicense());
            licenseAdapter.setExpiration(date);
            LicenseGenerator.generate(licenseAdapter, file.getParentFile(), file.getName());

            log("New longitude license generated to expire on " + date);

        } catch (Exception ex) {
            log("Unable to generate license");
            // Any failure, including a missing property or a license that fails verification,
            // becomes a BuildException so that Ant stops the build.
            throw new BuildException("Unable to generate a license", ex);
        }
    }
    
    public static void main (String[] args) {
    	GenerateDemoKey gl = new GenerateDemoKey();
    	// Source and output are the same file, so running main replaces the license it just read.
    	gl.setFile(new File(FirenzeUtils.getUrl("/common/config/License.fze").getFile()));
    	gl.setSourceFile(new File(FirenzeUtils.getUrl("/common/config/License.fze").getFile()));
    	
    	gl.execute();
    }

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(File sourceFile) {
		this.sourceFile = sourceFile;
	}
}
