package com.ibm.stg.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.jar.JarFile;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.jar.JarArchiveEntry;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Utility class that allows the jar composition/decomposition
 * 
 */
public class JarUtils {

	static final Logger log = Logger.getLogger(JarUtils.class);
	
	/**
	 * Takes the contents of the supplied directory and compresses it.
	 * 
	 * @param jar the file to zip up
	 * @param dir the directory whose contents are to be zipped up
	 * @return true if the operation is successful
	 */
	public static boolean compress(File jar, File dir) {
		try {
		    // A jar path without a parent directory makes getParentFile return null and the method
		    // return false.
		    jar.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(jar);
			ArchiveOutputStream os = new ArchiveStreamFactory().createArchiveOutputStream("jar", out);
			Collection<File> files = FileUtils.listFiles(dir, null, true); 
			String dirAbs = dir.getCanonicalPath(); 
			for (File child : files) {
				// Entry names are relative to dir, with backslashes turned into '/' as the jar
				// format expects.
				String childPath = child.getCanonicalPath().replace(dirAbs + System.getProperty("file.separator"), "");
				childPath = childPath.replaceAll("\\\\", "/");
				// Lock files are left out; log files are stored under a ".backup" suffix.
				if (childPath.endsWith(".lck")){
				    continue;
				} else if (childPath.endsWith(".log")){
			        childPath+=".backup";
			    }
				os.putArchiveEntry(new JarArchiveEntry(childPath));
				// The input stream opened for each file is closed once copied.
				InputStream fis = new FileInputStream(child);
				try {
					IOUtils.copy(fis, os);
				} finally {
					fis.close();
				}
				os.closeArchiveEntry();
			}
			// The streams stay open when an exception stops the loop.
			os.close();
			return true;
		} catch (Exception e) {
			log.warn(String.format("Exception compressing jar file (%s):", jar), e);
		}
		return false;
	}
	
	/**
	 * Takes the contents of the supplied jar file and extracts it into the 
	 * supplied directory.
	 * 
	 * @param dir the directory in which the contents will be extracted
	 * @param jar the jar file whose contents are to be unzipped
	 * @param regexesToSkip Entries matching any of the supplied regexes will be skipped
	 * @return true if the operation is successful
	 */
	public static boolean extract(File dir, File jar, String ... regexesToSkip) {
		try {
			InputStream is = new FileInputStream(jar);
			ArchiveInputStream in = new ArchiveStreamFactory().createArchiveInputStream("jar", is);
			JarArchiveEntry entry = null;
			// The skip patterns must match the whole entry name, as String.matches requires.
			while ((entry = (JarArchiveEntry)in.getNextEntry()) != null) {
            	String entryName = entry.getName();
				boolean doOmit = false;
				for (String pattern : regexesToSkip) {
					if (entryName.matches(pattern)) {
						doOmit = true;
						break;
					}
				}
				if (doOmit) continue;
            	File child = new File(dir,entry.getName());
            	// Skip entries whose names would place them outside the target directory
            	if (!child.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) continue;
            	if (entry.isDirectory()) {
            		child.mkdirs();
            		continue;
            	}
				// Parent directories are made because entries may arrive before their directory
				// entries, or with none at all.
				new File(child.getParent()).mkdirs();
            	OutputStream out = new FileOutputStream(child);
            	// Copies only the current entry, because the archive stream ends at each entry's
            	// boundary.
            	IOUtils.copy(in, out);
            	out.close();
			}
			in.close();
			return true;
		} catch (Exception e) {
			log.warn(String.format("Exception extracting jar file (%s):", jar), e);
		}
		return false;
	}
	
	/**
	 * Gets the MD5 checksum of the supplied file
	 * 
	 * @param filename the file whose MD5 checksum to return
	 * @return a reference to the byte array containing the checksum if the operation
	 * is successful, null otherwise
	 */
    public static byte[] getMD5Checksum(File filename){
    	byte[] b = null;
    	try {
    		InputStream fis =  new FileInputStream(filename);
    		byte[] buffer = new byte[1024];
    		MessageDigest complete = MessageDigest.getInstance("MD5");
    		int numRead;

    		do {
    			numRead = fis.read(buffer);
    			// A read of 0 bytes is skipped; only -1 ends the loop.
    			if (numRead > 0) {
    				complete.update(buffer, 0, numRead);
    			}
    		} while (numRead != -1);

    		fis.close();
    		b = complete.digest();
    	} catch (Exception e) {
    		// On any failure the result stays null.
    		e.printStackTrace();
    	}
    	return b;
    }
	
	
	/**
	 * Determines whether the supplied file is a properly formatted archive (either ZIP
	 * or JAR file
	 * 
	 * @param file the file to check
	 * @return true if the supplied file is a .zip or .jar file
	 */
	public static boolean isZipFile (File file) {
		try {
			// Success only means the file opened as a zip or jar. The JarFile is closed at once.
			new JarFile(file).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Determines whether the supplied file is a jar file that contains 
	 * all the supplied files
	 * 
	 * @param jar the file to check
	 * @param files a list of file names that must be found within the zip file
	 * @return true if all the supplied file names were found in the archive
	 */
	public static boolean containsFiles (File jar, String ... files) {
		ArrayList<String> filesToFind = new ArrayList<String>();
		// A null or empty file list gives true without any match.
		if (files != null) {
			filesToFind.addAll(Arrays.asList(files));
		}
		InputStream is = null;
		try {
			is = new FileInputStream(jar);
			ArchiveInputStream in = new ArchiveStreamFactory().createArchiveInputStream("jar", is);
            JarArchiveEntry entry = null;
            // The scan stops as soon as every name has been found.
            while (filesToFind.size() > 0 && (entry = (JarArchiveEntry)in.getNextEntry()) != null) {
				filesToFind.remove(entry.getName());
			}
		} catch (Exception e) {
		    // Names not yet found when an error happens remain, so the result is false.
		    log.warn(String.format("Exception examining contents of  jar file (%s):", jar), e);
		} finally {
			IOUtils.closeQuietly(is);
		}
		return (filesToFind.size() > 0) ? false : true;
	}
	
    /**
     * Returns true if the archive reaches its end, so every entry's name is in files, including an
     * empty archive, or if reading fails. Returns false as soon as an entry is not in files.
     */
    public static boolean isMissingFiles (File jar, String ... files) {
        InputStream is = null;
        try {
            is = new FileInputStream(jar);
            ArchiveInputStream in = new ArchiveStreamFactory().createArchiveInputStream("jar", is);
            JarArchiveEntry entry = null;
            do {
                if ((entry = (JarArchiveEntry)in.getNextEntry()) == null) {
                    return true;
                }
            } while (Arrays.asList(files).contains(entry.getName()));
            return false;
        } catch (Exception e) {
            log.warn(String.format("Exception examining contents of  jar file (%s):", jar), e);
            return true;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }
}
