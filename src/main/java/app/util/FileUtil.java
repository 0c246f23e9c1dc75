/*
 * Static helpers for whole text files: delete, read, rename and write. Failures are reported
 * through return values, null or false, instead of exceptions.
 */
package app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class FileUtil {

	/**
	 * Nothing happens if the file is absent, and the result of delete is ignored.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public static String readFile(String path) {
		StringBuffer sb = new StringBuffer(1024*4);
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(path);
			br = new BufferedReader(fr);
			// readLine drops line terminators and lines are joined with no separator, so a file
			// holding "a\nb" reads back as "ab".
			String line = br.readLine();
			while (line != null) {
				sb.append(line);
				line = br.readLine();
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
				if (fr != null)
					fr.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failing close makes the method return null even after a successful read,
				// because this return replaces the one in the try block.
				return null;
			}
		}
		return null;
	}

	public static boolean renameFile(String oldFilePath, String newFilePath) {
		File oldfile = new File(oldFilePath);
		File newfile = new File(newFilePath);
		// renameTo reports failure only by returning false.
		return oldfile.renameTo(newfile);
	}

	public static boolean writeFile(String path, String content) {
		PrintWriter pw = null;
		try {
			// FileOutputStream truncates an existing file; PrintWriter encodes with the platform
			// default charset.
			pw = new PrintWriter( new FileOutputStream(path) );
			// println appends a line separator, which readFile later drops.
			pw.println(content);
			pw.flush();
			// PrintWriter reports write errors only through checkError, so true here means the
			// file could be opened.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != pw)
				pw.close();
		}
		return false;
	}
}
