package com.bradarix.locher.utils;

import com.bradarix.locher.exceptions.OnlineCheckInterruptedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Laedt eine Datei aus dem Netz in eine lokale Datei.
 */
public class FileDownload {

	/**
	 * @param url Quelle
	 * @param targetFile Zieldatei, ihr Ordner wird bei Bedarf angelegt
	 * @param bufferSize Groesse des Lesepuffers in Bytes
	 * @param proxy ein Proxy fuer diese Verbindung, null fuer die Proxy-Einstellungen der JVM
	 * @return true, wenn die ganze Datei geschrieben wurde
	 * @throws OnlineCheckInterruptedException wenn der Server nicht erreichbar ist
	 */
	public boolean download(String url, String targetFile, int bufferSize, Proxy proxy) throws OnlineCheckInterruptedException {
		try {
			URL source = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) (proxy == null ? source.openConnection() : source.openConnection(proxy));
			// Any status other than 200 returns false before the target file is created or
			// touched.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return false;
			}
			File target = new File(targetFile);
			// getParentFile() is null for a bare file name, so targetFile needs a directory part.
			target.getParentFile().mkdirs();
			long written = 0;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[bufferSize];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
					written += length;
				}
			}
			// A length of -1 means the server sent none, and then any byte count is accepted. A
			// short body returns false but leaves the partial file on disk.
			return connection.getContentLengthLong() == -1 || connection.getContentLengthLong() == written;
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure becomes this exception. false only signals a non-200 status or a
			// length mismatch.
			throw new OnlineCheckInterruptedException(url);
		}
	}
}
