package com.obrozo.ecg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

/**
 * Wraps native stress computation. A per-user baseline of 256 doubles is kept as one
 * comma-separated line in a file named after the user.
 */
public class Stress {

	/**
	 * A file holding any other number of values is treated as corrupt and replaced by zeros.
	 */
	private static final int stressBaselineSize = 256;

	public static boolean logCatEnable = false;

	private int age;

	private int female;

	private int height;

	private int weight;

	private int stress = 0;

	private File stressFileHandle = null;

	private FileReader stressFileReader = null;

	private FileWriter stressFileWriter = null;

	private BufferedWriter stressBufferedWriter = null;

	private BufferedReader stressBufferedReader = null;

	private PrintWriter stressFilePrintWriter = null;

	private String stressFileName = "";

	private String stressFilePath = "";

	public static final String TAG = "ObroZoECG-Stress";

	private int stressFeedback = 0;

	private double stressBaseline[] = new double[stressBaselineSize];

	private boolean hasSetStressParams = false;

	private boolean isStressFileExist = false;

	/*
	 * Stress control
	 */
	public Stress() {
		reset();
	}

	/**
	 * Closes any open streams, clears file name and path, and lets setStressParameters run again.
	 * Values already passed to native code are not cleared.
	 */
	public void reset() {
		if (stressFileHandle != null) {
			stressFileHandle = null;
		}
		if (stressFileReader != null) {
			try {
				stressFileReader.close();
			} catch (IOException e) {
				Log.w(TAG, "close FileReader error");
			}
			stressFileReader = null;
		}
		if (stressFileWriter != null) {
			try {
				stressFileWriter.close();
			} catch (IOException e) {
				Log.w(TAG, "close FileWriter error");
			}
			stressFileWriter = null;
		}
		if (stressBufferedWriter != null) {
			try {
				stressBufferedWriter.close();
			} catch (IOException e) {
				Log.w(TAG, "close BufferedWriter error");
			}
			stressBufferedWriter = null;
		}
		if (stressBufferedReader != null) {
			try {
				stressBufferedReader.close();
			} catch (IOException e) {
				Log.w(TAG, "cloase BufferedReader error");
			}
			stressBufferedReader = null;
		}
		// PrintWriter reports no IOException, so no try is needed here.
		if (stressFilePrintWriter != null) {
			stressFilePrintWriter.flush();
			stressFilePrintWriter.close();
			stressFilePrintWriter = null;
		}
		stressFileName = "";
		stressFilePath = "";
		hasSetStressParams = false;
		isStressFileExist = false;
		stress = 0;
	}

	/***
	 *
	 * @param path
	 *            path of file
	 * @param fname
	 *            filename
	 * @return true if deleted file, false otherwise.
	 */
	public boolean deleteFile(String path, String fname) {
		boolean isDeleted = false;
		// An empty path or name only logs and returns false; null throws NullPointerException.
		if (path.isEmpty() || fname.isEmpty()) {
			Log.w(TAG, "delete file --- input invalid");
		} else {
			File delete_file = new File(path, fname);
			if (!delete_file.exists()) {
				Log.w(TAG, "delete file --- file doesn't exist");
			} else {
				if (delete_file.delete()) {
					isDeleted = true;
				} else {
					Log.w(TAG, "delete file error");
				}
			}
		}
		return isDeleted;
	}

	/***
	 *
	 * @param _path
	 *            path of file
	 * @return string array of existed files in the path
	 */
	public String[] listAllExistedFiles(String _path) {
		// Returns null when the path does not exist, and list() also returns null when it is not a
		// directory.
		String[] fileNames = null;
		File directory = new File(_path);
		if (directory.exists()) {
			fileNames = directory.list();
		}
		return fileNames;
	}

	/***
	 * 
	 * @param name
	 *            user name, used for naming stress data file
	 * @param female
	 *            user gender, true: female; false: male
	 * @param age
	 *            user age, range: [16,90]
	 * @param height
	 *            user height, range: [1,300]
	 * @param weight
	 *            user weight, range: [1,300]
	 * @param path
	 *            path of stress data file
	 * @param feedbackRate
	 *            range: [0,100], feedback rate of stress result
	 * @return stressSetUpStatus 0: stress set up success; -1: stress has been set up; -2: name is empty; -3: age out of range; -4: height out of range;
	 *         -5: weight out of range; -6: path is empty; -7: feedback rate out of range; -8: stress data file does not exist; -9:
	 *         stress data file invalid, baseline filled with 0; -10: loading stress data error
	 */
	public int setStressParameters(String name, boolean female, int age,
								   int height, int weight, String path, int feedbackRate) {
		int stressSetUpStatus = 0;
		// Checked before any validation, so a repeat call returns -1 even when its arguments are
		// bad.
		if (hasSetStressParams) {
			Log.w(TAG, "Stress has been set up");
			stressSetUpStatus = -1;
		} else if (name.isEmpty()) {
			stressSetUpStatus = -2;
		} else {
			// The name becomes the file stem, e.g. "user1" is stored as user1.txt.
			stressFileName = name + ".txt";
			if (female == true) {
				this.female = 1;
			} else {
				this.female = 0;
			}
			if (age >= 16 && age <= 90) {
				this.age = age;
			} else {
				// The early returns leave hasSetStressParams false and skip the native call.
				// Fields that were already validated stay assigned.
				stressSetUpStatus = -3;
				return stressSetUpStatus;
			}
			if (height >= 1 && height <= 300) {
				this.height = height;
			} else {
				stressSetUpStatus = -4;
				return stressSetUpStatus;
			}
			if (weight >= 1 && weight <= 300) {
				this.weight = weight;
			} else {
				stressSetUpStatus = -5;
				return stressSetUpStatus;
			}
			if (!path.isEmpty()) {
				stressFilePath = path;
			} else {
				stressSetUpStatus = -6;
				return stressSetUpStatus;
			}
			File directory = new File(stressFilePath);
			if (feedbackRate >= 0 && feedbackRate <= 100) {
				stressFeedback = feedbackRate;
			} else {
				stressFeedback = 0;
				stressSetUpStatus = -7;
				return stressSetUpStatus;
			}

			stressFileHandle = new File(directory, stressFileName);
			// A fresh array, so a baseline from an earlier setup is not carried over.
			stressBaseline = new double[stressBaselineSize];
			// A missing file still continues with an all-zero baseline and returns -8. The file is
			// not created, so getStress never saves results for this user.
			if (!stressFileHandle.exists()) {
				if (logCatEnable)
					Log.w(TAG, stressFileName + " does not exist!");
				isStressFileExist = false;
				fillZeroInBaseline(0, stressBaselineSize);
				stressSetUpStatus = -8;
			} else {
				if (logCatEnable)
					Log.i(TAG, stressFileName + " file exists");
				isStressFileExist = true;
				int importedReturnValue = importStressBaseline();
				// Maps import result 1 to 0 (success), 0 to -10 (empty, unreadable or missing
				// file), and -1 to -9 (wrong count or a value that is not a number).
				switch (importedReturnValue) {
					case 1:
						stressSetUpStatus = 0;
						break;
					case 0:
						stressSetUpStatus = -10;
						break;
					case -1:
						stressSetUpStatus = -9;
						break;
					default:
						break;
				}
			}
			// Reached for 0, -8, -9 and -10, so all four leave stress marked as set up.
			NativeECG.tgECGSetStressParam(this.female, this.age, this.height,
					this.weight, stressBaseline);
			hasSetStressParams = true;
		}
		return stressSetUpStatus;
	}

	private void fillZeroInBaseline(int srcIndex, int endIndex) {
		for (int i = srcIndex; i < endIndex; i++) {
			stressBaseline[i] = 0;
		}
	}

	/**
	 * Returns 1 only when exactly 256 values are read. It returns -1 for a wrong count or a value
	 * that is not a number, and 0 otherwise.
	 */
	private int importStressBaseline() {
		int returnValue = 0;
		try {
			stressFileReader = new FileReader(stressFileHandle);
			stressBufferedReader = new BufferedReader(stressFileReader);
			String contentString = "";
			try {
				String s = "";
				// Only the last line is kept, because each line read overwrites the previous one.
				while ((s = stressBufferedReader.readLine()) != null) {
					if (logCatEnable)
						Log.i(TAG, "Loaded stress data: " + s);
					contentString = s;
				}
			} catch (IOException e) {
				Log.w(TAG, "file BufferedReader read file error");
			}
			if (contentString.isEmpty()) {
				Log.w(TAG, "empty file, fill all 0");
				fillZeroInBaseline(0, stressBaselineSize);
				returnValue = 0;
			} else {
				// The trailing comma written by exportStressBaseline adds no element, because
				// split drops trailing empty strings. For example, "1.0,2.0," gives 2 values.
				String[] data = contentString.split(",");
				int len = data.length;
				if (logCatEnable)
					Log.i(TAG, "get stress imported data size: " + len);
				if (len == stressBaselineSize) {
					for (int i = 0; i < len; i++) {
						stressBaseline[i] = Double.parseDouble(data[i]);
					}
					returnValue = 1;
				} else {
					Log.w(TAG,
							"wrong size of data, probably corrupted, fill all 0");
					fillZeroInBaseline(0, stressBaselineSize);
					returnValue = -1;
				}
			}
		} catch (FileNotFoundException e) {
			Log.w(TAG, "no such a file exists: " + stressFileName);
		} catch (NumberFormatException e) {
			Log.w(TAG, "invalid number in data, probably corrupted, fill all 0");
			fillZeroInBaseline(0, stressBaselineSize);
			returnValue = -1;
		}
		if (stressBufferedReader != null) {
			try {
				stressBufferedReader.close();
				stressFileReader.close();
			} catch (IOException e) {
				Log.w(TAG, "close file reader error");
			}
		}
		return returnValue;
	}

	/**
	 * Overwrites the file with all values on one line, each followed by a comma. For example,
	 * {1.5, 2} gives "1.500000,2.000000,". An empty array leaves the file unchanged.
	 */
	private void exportStressBaseline(double[] exportedData) {
		if (logCatEnable) {
			for (double s : exportedData) {
				Log.i(TAG, "exported data: " + s);
			}
		}
		if (exportedData.length == 0) {
			Log.w(TAG, "invalid exported data");
			return;
		}
		try {
			stressFileWriter = new FileWriter(stressFileHandle, false);
			stressBufferedWriter = new BufferedWriter(stressFileWriter);
			stressFilePrintWriter = new PrintWriter(stressBufferedWriter);
			String contentString = "";
			for (double s : exportedData) {
				// fixed locale keeps '.' as decimal separator so the comma-separated file parses back
				contentString += String.format(Locale.US, "%f,", s);
			}
			stressFilePrintWriter.print(contentString);
		} catch (IOException e) {
			Log.w(TAG, "init file writer error");
		}
		if (stressFilePrintWriter != null) {
			stressFilePrintWriter.flush();
			stressFilePrintWriter.close();
			try {
				stressBufferedWriter.close();
				stressFileWriter.close();
			} catch (IOException e) {
				Log.w(TAG, "close file writer error");
			}
		}
	}

	/**
	 * Returns -1 until parameters are set. Each call computes stress with the stored feedback
	 * rate. The native baseline overwrites the data file only when that file existed at setup.
	 */
	public int getStress() {
		if (hasSetStressParams) {
			if (logCatEnable) {
				for (double s : stressBaseline) {
					Log.i(TAG, "imported baseline data: " + s);
				}
			}
			stress = NativeECG.tgECGComputeStressNow(stressFeedback);
			if (logCatEnable)
				Log.i(TAG, "calculated stress: " + stress);
			if (isStressFileExist) {
				exportStressBaseline(NativeECG.tgECGStressExportData());
			} else {
				Log.w(TAG, "file does not exist, do not update baseline data");
			}
			return stress;
		} else {
			if (logCatEnable)
				Log.w(TAG, "parameters has not been set up");
			return -1;
		}
	}

}
