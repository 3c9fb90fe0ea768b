/*
 * Turns a stream of raw ECG samples into heart measurements by driving a native analysis library
 * (NativeECG) and reporting each result through a TGLibECGCallback. The constructor marks the SDK
 * initialized only when the native library loaded and a callback was given; otherwise most public
 * methods report ECG_SDK_NOT_INITIALIZED and return a default. The app calls requestECGAnalysis
 * once per sample. On each R-peak it emits heart rate, HRV, mood, stress, heart age and
 * respiratory rate once the native R-R interval count reaches each configured point. Stress comes
 * from an optional class reached by reflection, and heart age appends one HRV record per session
 * to a per-user text file and computes from the latest records.
 */
package com.obrozo.ecg;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class TGLibECG {
	private static final String TAG = "TGLibECG";
	public static final int MSG_ECG_SMOOTHED_WAVE    = 100;
	public static final int MSG_ECG_HEART_RATE       = 101;
	public static final int MSG_ECG_R2R_INTERVAL     = 102;
	public static final int MSG_ECG_HRV              = 103;
	public static final int MSG_ECG_RPEAK_DETECTED   = 104;
	public static final int MSG_ECG_MOOD             = 105;
	public static final int MSG_ECG_STRESS           = 106;
	public static final int MSG_ECG_HEART_AGE        = 107;
	public static final int MSG_ECG_HEART_RATE_ROBUST= 108;
	public static final int MSG_ECG_A_FIB            = 109;
	public static final int MSG_ECG_RESPIRATORY_RATE = 110;
	public static final int MSG_ECG_EXCEPTION        = 99;
	
	/* version */
	private static final String ecg_version = "130_test";
	
	private static final String stressAlgorithmClass = "com.obrozo.ecg.Stress";

	private boolean logCatEnable = false;
	
	private boolean enableStress = true;
	private boolean enableHeartAge = true;
	
	// Holds the last code sent through ecgException; computeHeartAge also stores the code it sends
	// through ecgDelegate here.
	int ecgExceptionCode;
	int ecgDelegateCode;
	
	/* library */
	private boolean loadLibrary = false;
	/* last accepted R-R interval (ms) */
	private int rrint_ms_last = 250;
	
	/*****************/
	/* SDK Switches */
	/*****************/
	private boolean TGLibECGInitialized = false;

	/********************/
	/* Variable Defined */
	/********************/
	private int smoothed_raw = 0;
	
	private int rrint = 0;
	private int hr = 0;
	private int hrv = 0;
	private int rpeak_detected = 0;
	private int mood = 0;

	// Mood is computed on every R-peak from the 14th R-R interval on, but reported only from
	// mood_output_point on, every mood_output_interval intervals: with 30 and 4 it is sent at
	// counts 30, 34, 38 and so on.
	private int mood_output_start = 14;
	private int mood_output_interval = 4;
	private int mood_output_point = 30;

	private int raw_num = 0;
	private int signal_quality = 0;
	private int signal_quality_threshold = 3;//1~5
	
	private int hr_robust = 0;
	private int final_hrv = 0;
	// Starts at -1 and changes only when an accepted R-R interval triggers an A-fib computation.
	private int a_fib = -1;
	private int respiratory_rate = 0;
	
	private int respiratory_rate_output_point = 60;

	/*
	 * Heart Age
	 */
	private int heart_age = 0;
	private File       file_heart_age = null;
	private FileReader file_heart_age_read = null;
	private FileWriter file_heart_age_write = null;
	private BufferedWriter file_heart_age_bw = null;
	private BufferedReader file_heart_age_br = null;
	private PrintWriter file_heart_age_pw = null;
	private String file_heart_age_name = "";
	private String file_heart_age_path = "";
	// Parallel lists filled by importHeartAgeData, where index i of both comes from the same file
	// line; computeHeartAge clears them after use so the next import does not duplicate records.
	private ArrayList<String> imported_heart_age_hrv = new ArrayList<String>();
	private ArrayList<String> imported_heart_age_rrcount = new ArrayList<String>();
	private int heart_age_output_point = 30;
	private int num_heart_age_data = 0;
	private boolean setHeartAgeParam = false;
	// How many of the most recent file records computeHeartAge passes to the native heart-age
	// call; fewer are used when the file holds fewer.
	private int heart_age_record_number = 15;
	
	/* Initial variables from user */
	private int age;
	private int height;
	private int weight;
	private int female;
	
	/* HRV */
	private int number_heart_beat = 30;
	
	/*
	 * getStress
	 */
	private int stress_output_point = 30;
	// Last value returned by the reflected getStress call, cleared to 0 by resetStress.
	private int stress_c = 0;
	
	
	/* Stress algorithm loaded via reflection */
	private Class stressClass = null;
	private Method stressReset = null;
	private Method stressDeleteFile = null;
	private Method stressListAllExistedFiles = null;
	private Method stressSetStressParameters = null;
	private Method stressGetStress = null;
	private Object mStress;
	
	/********************/
	/*
	 * Callback
	 */
	/********************/
	public TGLibECGCallback ecgCallback;
	
	// Without the native library, it reports ECG_MISS_SHARED_LIBRARY to a non-null callback and
	// returns uninitialized, so stress setup and the native reset are skipped.
	public TGLibECG(TGLibECGCallback cb){
		/* if missing .so library, let the app know and return */
		if( NativeECG.loadLibraryException == 0 ){
			Log.i(TAG,"Load library successfully");
			loadLibrary = true;
		}else{
			TGLibECGInitialized = false;
			if( cb != null){
				ecgCallback = cb;
				ecgExceptionCode = TGLibECGCallback.ECG_MISS_SHARED_LIBRARY;
				ecgCallback.ecgException(ecgExceptionCode);
			}
			Log.w(TAG,"Missing .so library");
			return;
		}
		
		// Only a non-null callback marks the SDK initialized, and the reset and stress setup then
		// run; with no callback, later calls cannot report any exception.
		if( cb != null){
			ecgCallback = cb;
			TGLibECGInitialized = true;
			resetECGAnalysis();
			initECGStress();
		}else{
			TGLibECGInitialized = false;
			Log.w(TAG,"Miss Callback delegate");
		}
		
	}
		
	// Gate used by most public methods; each failed check also fires ECG_SDK_NOT_INITIALIZED, so
	// an uninitialized instance reports once per call.
	private boolean isSDKInitialized() {
		if(TGLibECGInitialized == false) {
			if(ecgCallback != null){
				ecgExceptionCode = TGLibECGCallback.ECG_SDK_NOT_INITIALIZED;
				ecgCallback.ecgException(ecgExceptionCode);
			}
			Log.w(TAG, "SDK has not been initialized yet");
			return false;
		}
		return true;
	}

	public void enableLogCatMessages(boolean enable) {
		
		if(isSDKInitialized()){
			logCatEnable = enable;
		}
	}
	
	public String getVersion(){
		if(isSDKInitialized()){
			return ecg_version;
		}else{
			return null;
		}
	}
	
	public String getAlgoVersion(){
		if(isSDKInitialized()){
			return NativeECG.tgECGGetAlgoVersion();
		}
		return null;
	}
	
	/*
	 * init ecg stress 
	 */
	private void initECGStress(){
		// Lookups run in order, so the first failure leaves that method field and all later ones
		// null; every later use goes through invoke inside a try block, which then only logs.
		try{
			stressClass = Class.forName(stressAlgorithmClass);
			mStress = stressClass.newInstance();
			stressReset = stressClass.getDeclaredMethod("reset");
			stressDeleteFile = stressClass.getDeclaredMethod("deleteFile",
					String.class,String.class);
			stressListAllExistedFiles = stressClass.getDeclaredMethod(
					"listAllExistedFiles",String.class);
			stressSetStressParameters = stressClass.getDeclaredMethod(
					"setStressParameters",String.class,boolean.class,
					int.class,int.class,int.class,String.class,int.class);
			stressGetStress = stressClass.getDeclaredMethod("getStress");
		}catch(Exception e){
			Log.w(TAG,"No Stress Found");
		}	
	}
	
	public void resetStress() {
		if(isSDKInitialized()){
			try {
				// If the Stress class was not found, invoke throws and is logged, yet the output
				// point and stored stress value are still reset below.
				stressReset.invoke(mStress);
			} catch (Exception e) {
				Log.w(TAG,"Stress - reset method error");
			}
			stress_output_point = 30;
			stress_c = 0;
		}
	}
	
	
	public void setStressParameters(String user_name, boolean female, int user_age, 
			int user_height, int user_weight, String  path , int feedback){
		/* use the java reflection to get class dynamically, in case use doesn't have
		 * Stress algorithm and this Class can still work.
		 */
		if(isSDKInitialized()){
			try{
				// The reflected call returns an int status: 0 is reported as a delegate event, -1
				// to -10 map to specific exception codes, and any other value is ignored.
				int return_value = (Integer) stressSetStressParameters.invoke(mStress,
								user_name, female, user_age, user_height, user_weight, path, feedback);
				switch (return_value) {
					case 0:
						ecgDelegateCode = TGLibECGCallback.ECG_STRESS_HAS_INITIALIZED;
						ecgCallback.ecgDelegate(ecgDelegateCode);
						break;
					case -1:
						ecgExceptionCode = TGLibECGCallback.ECG_STRESS_DUPLICATE_INITIALIZED;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -2:
						ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_NAME;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -3:
						ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_AGE;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -4:
						ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_HEIGHT;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -5:
						ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_WEIGHT;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -6:
						ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_PATH;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -7:
						ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_STRESS_FEEDBACK;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -8:
						ecgExceptionCode = TGLibECGCallback.ECG_NO_SUCH_STRESS_FILE_EXIST;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -9:
						ecgExceptionCode = TGLibECGCallback.ECG_CORRUPTED_STRESS_DATA;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					case -10:
						ecgExceptionCode = TGLibECGCallback.ECG_EMPTY_STRESS_FILE;
						ecgCallback.ecgException(ecgExceptionCode);
						break;
					default:
						break;
				}	
			}catch(Exception e){
				Log.w(TAG,"Stress - setStressParam method error");
			}
		}
	}
		
	private void getStress() {
		if(isSDKInitialized()){
			try {
				// Fetches and reports the current stress value; any reflection failure, including
				// a missing Stress class, is logged and nothing is sent.
				stress_c = (Integer) stressGetStress.invoke(mStress);
				if(logCatEnable){
					Log.i(TAG,"R-PEAK-C: Stress - " + stress_c);
				}
				if(TGLibECGInitialized){
					ecgCallback.dataReceived(MSG_ECG_STRESS, stress_c);
				}
			} catch (Exception e) {
				Log.w(TAG,"Stress - getStress method error");
			}
		}
	}
	
	public void setStressOutputInterval(int stressOutputInterval){
		if(isSDKInitialized()){
			// Accepted range is 30 to 512 R-R intervals; out-of-range input restores 30 and
			// reports the error instead of keeping the previous value.
			if(stressOutputInterval < 30 ||
					stressOutputInterval > 512){
				stress_output_point = 30;
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_STRESS_OUTPUTPOINT;
					ecgCallback.ecgException(ecgExceptionCode);
				}	
			}else{
				stress_output_point = stressOutputInterval;
			}
		}
		
	}
	
	/*
	 * Heart Age Method
	 * appends one record to the heart age file; always returns true
	 */
	private boolean exportHeartAgeData(String new_record){
		// Opens the file in append mode on each call and writes the record as one line, so records
		// accumulate across sessions; open or write failures are only printed.
		if(file_heart_age != null){
			try{
				file_heart_age_write = new FileWriter(file_heart_age,true);
				file_heart_age_bw = new BufferedWriter(file_heart_age_write);
				file_heart_age_pw = new PrintWriter(file_heart_age_bw);
				file_heart_age_pw.println(new_record);
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		if(file_heart_age_pw != null){
			file_heart_age_pw.flush();
			file_heart_age_pw.close();
			try{
				file_heart_age_bw.close();
				file_heart_age_write.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	private void importHeartAgeData(){
		int start_position = 0;
		int stop_position = 0;
		
		// LOAD AGE
		try{
			if(logCatEnable){
				Log.i(TAG,"file exists, load heart age data");
			}
			// Reads the whole file on every call and appends to the lists. Each line must hold a
			// ',' after its '-', or substring throws an exception that is not caught here.
			file_heart_age_read = new FileReader(file_heart_age);
			file_heart_age_br   = new BufferedReader(file_heart_age_read);
			
			String record;// try-catch for IOException
			try{
	            while( (record = file_heart_age_br.readLine() ) != null  ){
	            	// The text between the first '-' and the first ',' is the HRV and the rest is
	            	// the R-R count, so "stamp-45,30" gives "45" and "30"; this needs a timestamp
	            	// with no '-' in it.
	            	start_position = record.indexOf("-");
	            	stop_position = record.indexOf(",");
	            	imported_heart_age_hrv.add(
	            			record.substring(start_position+1, stop_position));
	            	imported_heart_age_rrcount.add(
	            			record.substring(stop_position + 1));
	            }
			}catch(IOException e){
				e.printStackTrace();
			}
        }catch (FileNotFoundException e) {
        	e.printStackTrace();
        }
		if(logCatEnable){
			Log.w(TAG,"get heart age imported number of hrv: " + imported_heart_age_hrv.size());
		}
		// A missing file leaves the reader null, so close is skipped; a reader from an earlier
		// call is closed again otherwise.
		if(file_heart_age_br != null){
			try{
				file_heart_age_br.close();
				file_heart_age_read.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	// Validates age, then name, then picks the record file; the first failing check reports its
	// code and leaves the parameters unset.
	public void setHeartAgeParameters(String user_name, int user_age, String path){
		String state;
		File heart_age_dir;
		if(isSDKInitialized()){
			if(setHeartAgeParam){
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_HAERT_AGE_HAS_INITIALIZED;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			}else{
				// Accepted ages are 16 to 90 inclusive. The age is stored before the name check,
				// so a valid age is kept even when the name is rejected.
				if(user_age < 16 || user_age > 90){
					if(TGLibECGInitialized){
						ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_AGE;
						ecgCallback.ecgException(ecgExceptionCode);
					}
				}else{
					age = user_age;
				
					if("".equals(user_name)){
						if(TGLibECGInitialized){
							ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_NAME;
							ecgCallback.ecgException(ecgExceptionCode);
						}
					}else{
						file_heart_age_name = user_name + ".txt";// for heart_age
						// With a given path the file is used as is: neither it nor its directory
						// is created, and a missing file makes the later import log
						// FileNotFoundException.
						file_heart_age = "".equals(path) ? null : new File(path,file_heart_age_name);
							
						// The default directory on external storage is used only when path is
						// empty and storage is mounted; a given path is used as it is.
						if("".equals(path)){
							state = Environment.getExternalStorageState();
							if( Environment.MEDIA_MOUNTED.equals(state)){
								file_heart_age_path = Environment.getExternalStorageDirectory()
										+ "/Android/data/com.obrozo.thinkgear/files/HeartAge";
								heart_age_dir = new File(file_heart_age_path);
								if(heart_age_dir.exists() == false){
									if(heart_age_dir.mkdirs()){
										if(logCatEnable){
											Log.i(TAG,"HeartAge record directory created successfully!");
										}
									}
								}
								
								// Built from heart_age_dir even if mkdirs failed, so later writes
								// may fail and are then only printed.
								file_heart_age = new File(heart_age_dir,file_heart_age_name);
								
								if(file_heart_age.exists() == false){
									if(logCatEnable){
										Log.w(TAG,file_heart_age_name + " does not exit, need create!");
									}
									try {
										file_heart_age.createNewFile();
										if(logCatEnable){
											Log.i(TAG,"create new file: " + file_heart_age_name);
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								
							}
						}
						// Marks parameters as set when there is a record file. A second call
						// before a reset or a completed output reports exception 301.
						setHeartAgeParam = file_heart_age != null;
					}	
				}
			}
		}
	}
	
	// Accepted range is 30 to 512; heart age is recorded once, when the R-R count equals this
	// point exactly.
	public void setHeartAgeOutputPoint(int outputPoint){
		if(isSDKInitialized()){
			if(outputPoint < 30 || outputPoint > 512){
				heart_age_output_point = 30;
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_HEARTAGE_OUTPUTPOINT;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			
			}else{
				heart_age_output_point = outputPoint;
			}
		}	
	}
	
	// Any value of 1 or more is accepted; below 1 restores 15 and reports the error.
	public void setHeartAgeRecordNumber(int recordNumber){
		if(isSDKInitialized()){
			if(recordNumber < 1){
				heart_age_record_number = 15;//default-15
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_HEARTAGE_RECORDNUMBER;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			}else{
				heart_age_record_number = recordNumber;
			}
		}	
	}
	
	// Needs no initialized SDK and keeps the chosen record file, so parameters must be set again
	// before heart age is recorded.
	public void resetHeartAge(){
		setHeartAgeParam = false;
		heart_age_record_number = 15;
		heart_age_output_point = 30;
		heart_age = 0;
	}
	
	// Runs only after setHeartAgeParameters succeeded; it reloads the whole file and keeps its
	// latest records, so the record just exported is included.
	private void computeHeartAge(){
		if( isSDKInitialized() && setHeartAgeParam){
			importHeartAgeData();
			// With fewer records than requested it still computes on all of them, but reports
			// insufficient data instead of the valid-heart-age delegate.
			if(imported_heart_age_hrv.size() >= heart_age_record_number ){
				num_heart_age_data = heart_age_record_number;
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_VALID_HEART_AGE;
					ecgCallback.ecgDelegate(ecgExceptionCode);
				}
			}else{
				num_heart_age_data = imported_heart_age_hrv.size();
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_INSUFFICIENT_HEART_AGE_DATA;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			}
			//create a new list of hrv and rrcount from the latest records
			int heart_age_hrv[]      = new int[num_heart_age_data];
			int heart_age_rrcount[]  = new int[num_heart_age_data];
			// Copies the newest num_heart_age_data records in order: with 20 records and 15
			// requested, i runs 5 to 19 into slots 0 to 14.
			for(int i = imported_heart_age_hrv.size() - num_heart_age_data; i<imported_heart_age_hrv.size();i++){
				heart_age_hrv[num_heart_age_data+(i-imported_heart_age_hrv.size())] = Integer.parseInt(imported_heart_age_hrv.get(i));
				heart_age_rrcount[num_heart_age_data+(i-imported_heart_age_hrv.size())] = Integer.parseInt(imported_heart_age_rrcount.get(i));
			}
			//get heart age
			heart_age = NativeECG.tgECGComputeHeartAge(age,num_heart_age_data,heart_age_hrv,heart_age_rrcount);
			if(TGLibECGInitialized){
				ecgCallback.dataReceived(MSG_ECG_HEART_AGE, heart_age);
			}
			//clear imported lists
			imported_heart_age_hrv.clear();
			imported_heart_age_rrcount.clear();
		}
				
	}

	// Sets how many R-R intervals lie between HRV outputs (30 to 512, default 30);
	// resetECGAnalysis restores 30.
	public void setHRVOutputInterval(int outputInterval){
		if(isSDKInitialized()){
			if(outputInterval < 30 ||
					outputInterval > 512){
				number_heart_beat = 30;
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_HRV_OUTPUTINTERVAL;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			}else{
				number_heart_beat = outputInterval;
			}
		}
	}
	
	// Sets the R-R count of the first mood output (30 to 512); resetECGAnalysis restores 30.
	public void setMoodOutputPoint(int outputPoint){
		if(isSDKInitialized()){
			if(outputPoint < 30 ||
					outputPoint > 512){
				mood_output_point = 30;
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_MOOD_OUTPUTPOINT;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			}else{
				mood_output_point = outputPoint;
			}
		}
	}
	// Respiratory rate has a higher floor: 60 to 512 intervals, with 60 as the fallback.
	public void setRespiratoryRateOutputInterval(int outputPoint){
		if(isSDKInitialized()){
			if (outputPoint < 60 || outputPoint > 512) {
				respiratory_rate_output_point = 60;
				if (TGLibECGInitialized) {
					ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_RESPIRTROY_RATE_OUTPUTINTERVAL;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			} else{
				respiratory_rate_output_point = outputPoint;
			}
		}
	
	}
	
	// call A-Fib Threshold
	public void setAFibThreshold(double threshold){
		// Passes the value straight to the native library without the initialization check or a
		// range check.
		NativeECG.tgECGSetAFibThreshold(threshold);
	}
	
	
	/* Methods - Rpeak Detected
	 * true if the native algorithm reports an R-peak for the current sample
	 */
	private boolean rpeakDetected(){
		boolean isRpeak = false;
		
		// Any native value other than 1 yields false; a second native call is made when the first
		// is not 1.
		if( NativeECG.tgECGIsRPeak() == 1){
			isRpeak = true;
		}else if( NativeECG.tgECGIsRPeak() == 0){
			isRpeak = false;
		}
		
		return isRpeak;
	} 
	
	// Returns -1 when uninitialized, which keeps every count-based output in requestECGAnalysis_s
	// from firing.
	public int getTotalRRintNum(){
		if(isSDKInitialized()){
			return NativeECG.tgECGGetTotalRriCount();
		}
		return -1;
	}
	
	public void setSignalQualityThreshold(int threshold){
		if(isSDKInitialized()){
			if(threshold < 1 || threshold > 5){
				signal_quality_threshold = 3;
				if(TGLibECGInitialized){
					ecgExceptionCode = TGLibECGCallback.ECG_INVALID_INPUT_SIGNAL_QUALITY_THRESHOLD;
					ecgCallback.ecgException(ecgExceptionCode);
				}
			}else{
				signal_quality_threshold = threshold;
			}
		
			// The default is also pushed to the native library after invalid input, so Java and
			// native thresholds stay equal.
			NativeECG.tgECGSetSignalQualityThreshold(signal_quality_threshold);
		}	
	}
	
	// Also caches the value in signal_quality, which resetECGAnalysis sets back to 0.
	public int getSignalQuality(){
		if(isSDKInitialized()){
			signal_quality = NativeECG.tgECGGetSignalQuality();
			return signal_quality;
		}
		return -1;
		
	}
	
	public double getOverallSignalQuality(){
		if(isSDKInitialized()){
			return NativeECG.tgECGGetSignalQualitySoFar();
		}
		return -1;
	}
	
	/* Methods - Compute Heart Rate
	 * To focus on quick HR computation
	 */
	public int computeHeartRateNow(){
		if(isSDKInitialized()){
			return NativeECG.tgECGComputeHeartRateNow();
		}
		
		return -1;
	}
	
	/* Methods - Compute HRV now
	 * To focus on quick HRV computation
	 */
	
	public int computeHRVNow(){
		//compute hrv now when at least 30 R-R intervals are available
		if(getTotalRRintNum() >= 30 ){
			final_hrv = NativeECG.tgECGComputeHRVNow();
		}else{
			// An uninitialized SDK makes getTotalRRintNum return -1, so this branch also yields -1
			// then.
			final_hrv = -1;
		}
		return final_hrv;
	}
	
	// Restarts native analysis and Java counters together; it runs on every bad-signal sample, not
	// only when called by the app.
	public void resetECGAnalysis(){
		if(isSDKInitialized()){
			rrint_ms_last = 250;
			
			NativeECG.tgECGInit();
			/* variables initialization */
			raw_num = 0;
			
			// Intervals chosen with setHRVOutputInterval and setMoodOutputPoint are lost here,
			// while stress, heart-age and respiratory settings survive.
			number_heart_beat = 30;
			mood_output_point = 30;
			hr = 0;
			hr_robust = 0;
			rrint = 0;
			mood = 0;
			signal_quality = 0;
			signal_quality_threshold = 3;
			final_hrv = 0;
			hrv = 0;
			rpeak_detected = 0;
		}
	}
	
	/* Methods - Request ECG Analysis
	 * ECG Analysis main method;
	 * Request user's raw ECG value, after receiving values, outputting results when reach
	 * their own thresholds
	 * argument: rawValue, poorSignal
	 * return or outcome: ECG results/signal quality/ etc
	 */
	public void requestECGAnalysis(int rawValue, int poorSignal){
		// Only poorSignal 200 counts as good; any other value sends a zero smoothed sample and
		// restarts the analysis, so the R-R count starts over.
		if(isSDKInitialized()){
			// any poorSignal value other than 200 resets the analysis
			if(poorSignal == 200){
				// The sample must reach the native state before the smoothed value and per-sample
				// results are read, since all of them reflect the sample just added.
				NativeECG.tgECGAddSample(rawValue);
				smoothed_raw = NativeECG.tgECGGetSmoothedRaw();
				if(TGLibECGInitialized){
					ecgCallback.dataReceived(MSG_ECG_SMOOTHED_WAVE, smoothed_raw);
				}
				requestECGAnalysis_s(rawValue);
				raw_num += 1;
			}
			else{
				if(TGLibECGInitialized){
					ecgCallback.dataReceived(MSG_ECG_SMOOTHED_WAVE, 0);
				}
				resetECGAnalysis();
				
			}
		}
	}
	
	// Reports the R-peak flag for every sample, then works through interval, heart rate and the
	// R-peak-gated outputs, each triggered by the native R-R count.
	private void requestECGAnalysis_s(int rawValue){
		if(rpeakDetected()){
			rpeak_detected = 1;
		}else if(rpeakDetected() == false){
			rpeak_detected = 0;
		}
		if(TGLibECGInitialized){
			ecgCallback.dataReceived(MSG_ECG_RPEAK_DETECTED, rpeak_detected);
		}
			
		// A value of -1 or less means no new interval for this sample, so neither the interval nor
		// A-fib is reported.
		rrint = NativeECG.tgECGGetRRint();
		if(rrint > -1){
			// intervals shorter than 250 ms are replaced by the last accepted one
			if(rrint < 250){
				// An interval such as 180 ms is replaced by the last accepted one (250 ms at
				// start), and that value becomes the new last accepted interval.
				rrint = rrint_ms_last;
			}
			
			rrint_ms_last = rrint;
			if(logCatEnable){
				Log.i(TAG,"R-PEAK-C: RRint - " + rrint_ms_last );
			}
			if(TGLibECGInitialized){
				ecgCallback.dataReceived(MSG_ECG_R2R_INTERVAL, rrint_ms_last);
			}
			
			//afib
			a_fib = NativeECG.tgECGComputeAFibNow();
			if(TGLibECGInitialized){
				ecgCallback.dataReceived(MSG_ECG_A_FIB, a_fib);
			}
			
		}
			
		// Reported whenever the native heart rate is not negative, which can happen on samples
		// without an R-peak.
		hr = NativeECG.tgECGGetHeartRate();
		if(hr > -1){
			if(logCatEnable){
				Log.i(TAG,"R-PEAK-C: HR - " + hr);
			}
			if(TGLibECGInitialized){
				ecgCallback.dataReceived(MSG_ECG_HEART_RATE, hr);
			}
				
		}
		
		// With number_heart_beat 30, HRV is sent on R-peaks at counts 30, 60, 90 and so on; a
		// count of 0 is excluded.
		if(rpeakDetected() && getTotalRRintNum() >0 && getTotalRRintNum() % number_heart_beat == 0){
			hrv = NativeECG.tgECGComputeHRVNow();
			if(logCatEnable){
				Log.i(TAG, "R-PEAK-C: Robust HRV - " + hrv);
			}
			if(TGLibECGInitialized){
				ecgCallback.dataReceived(MSG_ECG_HRV, hrv);
			}
			
		}
		
		// The mood value is refreshed on every qualifying R-peak, but sent only when the count
		// fits the start point and step, as described at the field.
		if(rpeakDetected() && getTotalRRintNum() >= mood_output_start){
			mood = NativeECG.tgECGComputeMoodNow();
			if(getTotalRRintNum()-mood_output_point >= 0 
					&& (getTotalRRintNum()-mood_output_point) % mood_output_interval == 0){
				if(logCatEnable){
					Log.i(TAG,"R-PEAK-C: Mood - " + mood);
				}
				if(TGLibECGInitialized){
					ecgCallback.dataReceived(MSG_ECG_MOOD, mood);
				}
			}
		}
		
		// Equality, not a multiple, so stress is sent at most once per run of the count, e.g. only
		// at count 30 with the default.
		if(rpeakDetected() && getTotalRRintNum() > 0 
				&& getTotalRRintNum() == stress_output_point){
			getStress();
		}

		//heart age part
		if(rpeakDetected() && enableHeartAge && getTotalRRintNum() > 0 && 
				getTotalRRintNum() == heart_age_output_point){
			// Each session writes one "timestamp-hrv,count" record, recomputes heart age from the
			// file, then clears the flag so the record is not written again until the parameters
			// are set once more.
			if(setHeartAgeParam){
				int ha_hrv = NativeECG.tgECGComputeHRVNow();
				if(logCatEnable){
					Log.i(TAG,"R-PEAK-C: ha_hrv - " + ha_hrv);
				}
				// Timestamp uses underscores and GMT, so the '-' after it is the first one in the
				// line, as importHeartAgeData expects.
				SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ssZZZZZ");
				dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
				String currentTimeFile = dateFormatGmt.format(new Date());
				// exportHeartAgeData always returns true, so heart age is computed even when the
				// write failed.
				if(exportHeartAgeData(String.format("%s-%d,%d",currentTimeFile,ha_hrv,heart_age_output_point))){
					computeHeartAge();
				}
				setHeartAgeParam = false;//as flag
			}
		}

		if(rpeakDetected()){
			// Robust heart rate is read and sent on every R-peak, without a count condition.
			hr_robust = NativeECG.tgECGGetHRRobust();
			if(TGLibECGInitialized){
				ecgCallback.dataReceived(MSG_ECG_HEART_RATE_ROBUST, hr_robust);
			}
		}
		
		
		
		//respiration rate
		if(  rpeakDetected() && getTotalRRintNum() > 0 
				&& getTotalRRintNum() % respiratory_rate_output_point == 0){
			// With the default of 60, respiratory rate is computed on R-peaks at counts 60, 120
			// and so on, and sent only when not negative.
			respiratory_rate = NativeECG.tgECGComputeRespiratoryRate();
			if(respiratory_rate > -1){
				if(TGLibECGInitialized){
					ecgCallback.dataReceived(MSG_ECG_RESPIRATORY_RATE,respiratory_rate);
				}
			}
		}
		
	}
}
