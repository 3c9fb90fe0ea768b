package com.obrozo.ecg;

import android.app.Activity;

public class NativeECG extends Activity {

	/**
	 * Every method below is implemented in the TGECG library loaded by the static block.
	 */
	public native static byte tgEBExportOneByte();

	public native static int tgEBAddSample(int data);

	public native static String tgEBGetIdentifiedUniqueName(int index);

	public native static int tgEBGetProcessedSampleCount();

	public native static int tgEBGetConfidenceScore();

	public native static int tgEBGetUniqueNameCount();

	public native static void tgEBSetThreshold(int thres);

	public native static int tgEBImportOneByte(byte data);

	public native static int tgEBIdentify();

	public native static int tgEBIdentificationInit(int scoreMax, int thres);

	public native static int tgEBSetUserName(byte[] userName);

	public native static void tgECGAddSample(int data);

	public native static int tgECGComputeHeartAge(int age, int recordCount,
			int[] hrvArray, int[] rrCountArray);

	public native static int tgECGComputeHeartRateNow();

	public native static int tgECGComputeHRV(int hrv_type);

	public native static int tgECGComputeHRVNow();

	public native static int tgECGIsRPeak();

	public native static int tgECGGetHeartRate();

	public native static int tgECGGetHRRobust();

	public native static int tgECGGetHRV();

	public native static void tgECGInit();

	// Returns the signal quality
	public native static int tgECGGetSignalQuality();

	// Returns the number of rris that have been detected
	public native static int tgECGGetTotalRriCount();

	public native static String tgECGGetAlgoVersion();

	// returns respiration rate
	public native static int tgECGGetRespiration();

	// computes respiration rate
	public native static int tgECGComputeRespiratoryRate();

	public native static int tgECGComputeRespiratoryRateNow();

	public native static double tgECGGetSignalQualitySoFar();

	public native static void tgECGSetSignalQualityThreshold(int qualThreshold);

	public native static int tgECGGetRRint();

	public native static int tgECGGetSmoothedRaw();

	public native static int tgECGComputeMoodNow();

	public native static int tgECGGetRelaxation();

	public native static int tgECGComputeStressNow(int feedbackRate);

	public native static int tgECGComputeAFibNow();

	public native static void tgECGResetStress();

	/**
	 * set AFib threshold
	 *
	 * @param AFibThresh
	 *            AFib threshold
	 */
	public native static void tgECGSetAFibThreshold(double AFibThresh);

	public native static double[] tgECGStressGetFeatures();

	/***
	 *
	 * @param female
	 *            1:female, 0:male
	 * @param age
	 *            user age
	 * @param height
	 *            user height
	 * @param weight
	 *            user weight
	 * @param baseline
	 *            user baseline, 256 elements, zero means uninitialized
	 */
	public native static void tgECGSetStressParam(int female, int age,
			int height, int weight, double[] baseline);

	/***
	 * @return current baseline
	 */
	public native static double[] tgECGStressExportData();

	static {
		// A load failure is recorded here instead of thrown, so the class still initialises. Check
		// loadLibraryException before calling any native method, or the call throws
		// UnsatisfiedLinkError.
		try {
			System.loadLibrary("TGECG");
		} catch (UnsatisfiedLinkError e) {
			// Stays 0 when loading succeeds. 1 means none of the native methods can be called.
			loadLibraryException = 1;
		}
	}

	/***
	 * Indicate whether or not an exception occurred when calling
	 * System.loadLibrary()
	 */
	public static int loadLibraryException;

}
