/*
 * Declares a callback contract of three methods, which take integer codes or a type tag with an
 * untyped payload, plus int constants in two ranges, 101–121 and 301–303.
 */
package com.obrozo.ecg;

public interface TGLibECGCallback {

	
	 /**
	  * Interface fields are implicitly public static final, so these constants are inlined into
	  * code that reads them, and changing one requires recompiling that code.
	  */
	 int ECG_MISS_SHARED_LIBRARY = 101;
	 int ECG_SDK_NOT_INITIALIZED = 102;
	 int ECG_INSUFFICIENT_HEART_AGE_DATA = 103;
	 int ECG_HAERT_AGE_DUPLICATE_INITIALIZED = 104;
	 int ECG_STRESS_DUPLICATE_INITIALIZED = 105;
	 int ECG_INVALID_INPUT_STRESS_FEEDBACK = 106;	
	 int ECG_INVALID_INPUT_AGE = 107;
	 int ECG_INVALID_INPUT_NAME = 108;
	 int ECG_INVALID_INPUT_HEIGHT = 109;
	 int ECG_INVALID_INPUT_WEIGHT = 110;	 
	 int ECG_INVALID_INPUT_PATH = 111;
	 int ECG_INVALID_INPUT_HEARTAGE_OUTPUTPOINT = 112;
	 int ECG_INVALID_INPUT_HEARTAGE_RECORDNUMBER = 113;
	 int ECG_INVALID_INPUT_STRESS_OUTPUTPOINT = 114;	
	 int ECG_INVALID_INPUT_HRV_OUTPUTINTERVAL = 115;
	 int ECG_INVALID_INPUT_MOOD_OUTPUTPOINT = 116;
	 int ECG_INVALID_INPUT_SIGNAL_QUALITY_THRESHOLD = 117;
	 int ECG_INVALID_INPUT_RESPIRTROY_RATE_OUTPUTINTERVAL = 118;
	 int ECG_CORRUPTED_STRESS_DATA = 119;
	 int ECG_NO_SUCH_STRESS_FILE_EXIST = 120;
	 int ECG_EMPTY_STRESS_FILE = 121;
	 
	 int 	ECG_HAERT_AGE_HAS_INITIALIZED  = 301;
	 int 	ECG_STRESS_HAS_INITIALIZED = 302;
	 int ECG_VALID_HEART_AGE = 303;

	void ecgException(int errorCode);

	void ecgDelegate(int delegateCode);
	
	/**
	 * The payload is typed Object, so an implementer must cast it according to dataType.
	 */
	void dataReceived(int dataType,Object data);


}
