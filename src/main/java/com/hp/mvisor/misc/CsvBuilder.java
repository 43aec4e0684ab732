/*
 * Writes beans to UTF-8 CSV files with Jackson's CSV mapper and manages the directory and
 * time-stamped file names those exports go into. It also maps monitor configurations to flat
 * CaptureSession rows. A typical export runs convert to build the rows, then createFile to get a
 * target, then exportToCsv to write it. getCsvFile later picks up a file from that directory.
 */
package com.hp.mvisor.misc;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;
import com.hp.api.NotFoundException;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CsvBuilder {

	private static final String UTF_ENCODING = "UTF-8";
	private static final String EMPTY_CELL = "-";

	/**
	 * Writes the given object as CSV, with a header row, into the given file.
	 *
	 * @param type
	 * @param object
	 * @param file
	 * @return the written file
	 * @throws IOException
	 */
	public static File exportToCsv(final Class<?> type, final Object object, final File file) throws IOException {

		final CsvMapper mapper = new CsvMapper();
		// Columns come from the bean properties of type, and withHeader adds a first row of column
		// names. For CaptureSession, @JsonPropertyOrder fixes the column order to name,
		// destination, mode, status, totalRun, lastRun.
		final CsvSchema schema = mapper.schemaFor(type).withHeader();
		final ObjectWriter objectWriter = mapper.writer(schema);
		final FileOutputStream fileOutputStream = new FileOutputStream(file);
		final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, UTF_ENCODING);
		objectWriter.writeValue(outputStreamWriter, object);
		fileOutputStream.close();
		outputStreamWriter.close();
		return file;
	}

	/**
	 * Creates a time-stamped file handle in the given directory, creating or
	 * optionally cleaning the directory first.
	 *
	 * @param prefix
	 * @param suffix
	 * @param filePath
	 * @param clean
	 * @return the new file
	 * @throws IOException
	 */
	public static File createFile(final String prefix, final String suffix, final String filePath, final boolean clean) throws IOException {
		final File dir = new File(filePath);
		boolean isDirCreated;
		if (!dir.exists()) {
			// mkdir creates only the last path element. If a parent directory is missing, mkdir
			// returns false and this throws NotFoundException.
			isDirCreated = dir.mkdir();
			if (!isDirCreated) {
				throw new NotFoundException("directory does not exist");
			}
		} else {
			if (clean) {
				// Deletes everything inside an existing directory before the new name is handed
				// out. The directory itself is kept.
				FileUtils.cleanDirectory(dir);
			}
		}
		// With prefix "sessions", suffix ".csv" and a clock reading of 1234 ms, the name is
		// "sessions-1234.csv". Only a File handle is returned; nothing is created on disk here.
		final String completeFileName = prefix + "-" + System.currentTimeMillis() + suffix;
		return new File(dir, completeFileName);
	}

	/**
	 * Returns the first file in the given directory, or the directory itself.
	 *
	 * @param filePath
	 * @return the file
	 */
	public static File getCsvFile(final String filePath) {
		final File dir = new File(filePath);
		// listFiles returns null when the path is not a directory or cannot be read. In that case,
		// and when the directory is empty, the method falls back to returning the directory
		// itself. The order of the array is up to the file system, so "first" means first as
		// listed.
		final File[] list = dir.listFiles();
		if (list != null && list.length > 0)
			return list[0];
		else
			return dir;
	}

	/**
	 * Produces one row per config in source order. An empty list yields an empty list.
	 */
	public static List<CaptureSession> convert(final List<DefaultMonitorConfig> sourceList) {
		final List<CaptureSession> targetList = new LinkedList<CaptureSession>();
		for (final DefaultMonitorConfig source : sourceList) {
			final CaptureSession target = new CaptureSession();
			target.setName(source.name());
			target.setDestination(source.tapSink().sinkIp().toString());
			target.setMode(source.mode().name());
			target.setStatus(source.getState().name());
			target.setTotalRun(source.getTotalRun());
			// A null last run becomes "-". Otherwise the epoch-millisecond value is formatted in
			// the JVM's default time zone as "yyyy-MM-dd HH:mm:ss".
			target.setLastRun(source.getLastRun() != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(source.getLastRun()).getTime()) : EMPTY_CELL);
			targetList.add(target);
		}
		return targetList;
	}

	/**
	 * CSV row for a capture session.
	 */
	@JsonPropertyOrder(value = { "name", "destination", "mode", "status", "totalRun", "lastRun" })
	public static class CaptureSession {

		// Every field is a String except totalRun, so every column except totalRun carries
		// preformatted text.
		private String name;
		private String destination;
		private String mode;
		private String status;
		private int totalRun;
		private String lastRun;

		public String getName() {
			return name;
		}

		public void setName(final String name) {
			this.name = name;
		}

		public String getDestination() {
			return destination;
		}

		public void setDestination(final String destination) {
			this.destination = destination;
		}

		public String getMode() {
			return mode;
		}

		public void setMode(final String mode) {
			this.mode = mode;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(final String status) {
			this.status = status;
		}

		public int getTotalRun() {
			return totalRun;
		}

		public void setTotalRun(final int totalRun) {
			this.totalRun = totalRun;
		}

		public String getLastRun() {
			return lastRun;
		}

		public void setLastRun(final String lastRun) {
			this.lastRun = lastRun;
		}
	}
}
