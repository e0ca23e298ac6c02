/*
 * Represents an installed file, described by an UpgradeFile record and resolved under a parent
 * directory, and detects whether its content has changed. isModified compares the record's size
 * and checksum with the file's length and a CRC32 from calculateCrc. The stream variant reads to
 * end-of-stream, and the File variant returns -1 when the file cannot be read.
 */
package com.zalrador.firenze.appman.upgrade.patch;

import com.zalrador.firenze.common.model.appman.UpgradeFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class VersionedFile extends File {
    private UpgradeFile upgradeFile;

    public VersionedFile(File parent, UpgradeFile upgradeFile) {
        super(parent, upgradeFile.getLocation().replace('/', File.separatorChar));
        this.upgradeFile = upgradeFile;

    }

    public UpgradeFile getUpgradeFile() {
        return upgradeFile.clone();
    }

    public long checksum() {
    	return calculateCrc(this);
    }
    
    public static long calculateCrc(File file) {
    	// The result stays -1 when the file cannot be opened or read. CRC32 values are never
    	// negative, so -1 cannot equal a real checksum.
    	long crc = -1;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            crc = calculateCrc(fin);
        }
        catch (IOException e) {
        }
        finally {
            if (fin != null) {
                try {
                    fin.close();
                }
                catch (IOException e1) {
                }
            }
        }
        return crc;
    }
    
    public static long calculateCrc(InputStream in) throws IOException {
    	byte[] buf = new byte[8192];
    	CRC32 crc = new CRC32();
    	CheckedInputStream cin = new CheckedInputStream(in, crc);

        // The bytes read are discarded, because reading to end-of-stream is what feeds every byte
        // through the CRC32.
        int readCount = cin.read(buf);
        while (readCount > -1) {
            readCount = cin.read(buf);
        }
        return crc.getValue();
    }

	public boolean isModified() {
		// Size is compared first, so the CRC is only computed when the lengths match.
		return upgradeFile.getSize() != this.length() || upgradeFile.getChecksum() != checksum();
	}

}
