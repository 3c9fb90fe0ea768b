/* Stand-in for libTGECG.so, the native ECG analysis behind com.obrozo.ecg.NativeECG: R-peaks found in
 * 512 samples/s input (smoothing, derivative energy, adaptive threshold), then R-R interval, heart
 * rate, HRV, mood, A-fib, respiratory rate, signal quality and heart age from the R-R intervals. */
#include <jni.h>
#include <math.h>
#include <string.h>

#define FS 512
#define NR 64
#define EW 24
#define F(t, n) JNIEXPORT t JNICALL Java_com_obrozo_ecg_NativeECG_##n
#define A JNIEnv *env, jclass cls

static double afib_thr = 0.15; /* coefficient of variation of R-R above which A-fib is flagged */
static struct {
	long n, sum;
	double last;
	int raw[8], sm[5], peaks, in_qrs, up, peak, rr_new, count, qbits, sq_thr, q_beats, q_good;
	double d2[EW], esum, emax, ce, cie, rr[NR], hr[9];
} s;

/* i-th most recent R-R interval (ms) and how many of the last k exist */
static double rrk(int i) { return s.rr[(s.count - 1 - i) % NR]; }
static int recent(int k) { return k < s.count ? k : s.count; }

static double sdnn(int k, double *mean)
{
	double m = 0, v = 0;
	int i;
	k = recent(k);
	for (i = 0; i < k; i++) m += rrk(i);
	m /= k ? k : 1;
	for (i = 0; i < k; i++) v += (rrk(i) - m) * (rrk(i) - m);
	if (mean) *mean = m;
	return k > 1 ? sqrt(v / (k - 1)) : 0;
}

static double median_hr(void)
{
	double h[9], t;
	int i, j, k = s.count < 9 ? s.count : 9;
	for (i = 0; i < k; i++) {
		for (t = s.hr[i], j = i; j > 0 && h[j - 1] > t; j--) h[j] = h[j - 1];
		h[j] = t;
	}
	return k ? h[k / 2] : 0;
}

static void beat(double rr)
{
	double med = s.count ? 60000 / median_hr() : rr;
	int good = rr >= 250 && rr <= 2000 && fabs(rr - med) <= 0.25 * med;
	s.hr[s.count % 9] = 60000 / rr;
	s.rr[s.count++ % NR] = rr;
	s.qbits = ((s.qbits << 1) | good) & 31;
	s.q_beats++;
	if (__builtin_popcount(s.qbits) >= s.sq_thr) s.q_good++;
	s.rr_new = 1;
}

F(void, tgECGInit)(A)
{
	memset(&s, 0, sizeof s);
	s.sq_thr = 3;
}

/* 8-sample moving average, 4-sample derivative, squared and averaged over EW samples; a run of energy
 * rising above 0.3 of its decaying peak (250 ms after the last R-peak, after the first 1 s) holds
 * an R-peak, placed at the run's energy centroid */
F(void, tgECGAddSample)(A, jint x)
{
	long i = s.n++;
	int was = s.up;
	double d, e;
	s.sum += x - s.raw[i % 8];
	s.raw[i % 8] = x;
	s.sm[i % 5] = (int)(s.sum / 8);
	d = s.sm[i % 5] - s.sm[(i + 1) % 5];
	s.esum += d * d - s.d2[i % EW];
	s.d2[i % EW] = d * d;
	e = s.esum / EW;
	s.emax *= i - s.last > 3 * FS / 2 ? 0.995 : 0.9995;
	if (e > s.emax) s.emax = e;
	s.peak = s.rr_new = 0;
	s.up = e > 0.3 * s.emax;
	if (i < FS) return;
	if (!s.in_qrs) {
		if (s.up && !was && i - s.last >= FS / 4) {
			s.in_qrs = 1;
			s.ce = s.cie = 0;
		}
	} else {
		s.ce += e;
		s.cie += i * e;
		if (!s.up) {
			s.in_qrs = 0;
			s.peak = 1;
			if (s.peaks++) beat((s.cie / s.ce - s.last) * 1000.0 / FS);
			s.last = s.cie / s.ce;
		}
	}
}

/* moving average of the last 8 raw samples */
F(jint, tgECGGetSmoothedRaw)(A) { return s.sm[(s.n + 4) % 5]; }

/* 1 on the sample where an R-peak has just been detected */
F(jint, tgECGIsRPeak)(A) { return s.peak; }

/* ms of the R-R interval ended by this sample's R-peak, -1 otherwise */
F(jint, tgECGGetRRint)(A) { return s.rr_new ? (jint)lround(rrk(0)) : -1; }

/* beats/min from the R-R interval ended by this sample's R-peak, -1 otherwise */
F(jint, tgECGGetHeartRate)(A) { return s.rr_new ? (jint)lround(60000 / rrk(0)) : -1; }

F(jint, tgECGGetTotalRriCount)(A) { return s.count; }

/* median heart rate of the last 9 intervals, 0 before the first */
F(jint, tgECGGetHRRobust)(A) { return (jint)lround(median_hr()); }

/* beats/min from the mean of the last 4 intervals, -1 before the first */
F(jint, tgECGComputeHeartRateNow)(A)
{
	double m;
	if (!s.count) return -1;
	sdnn(4, &m);
	return (jint)lround(60000 / m);
}

/* SDNN (ms) of the last 30 intervals */
F(jint, tgECGComputeHRVNow)(A) { return (jint)lround(sdnn(30, 0)); }

/* 0..100: RMSSD (ms) of the last 30 intervals, capped at 100; the calmer the higher */
F(jint, tgECGComputeMoodNow)(A)
{
	double v = 0, d;
	int i, k = recent(30);
	for (i = 1; i < k; i++) {
		d = rrk(i) - rrk(i - 1);
		v += d * d;
	}
	v = k > 1 ? sqrt(v / (k - 1)) : 0;
	return (jint)lround(v < 100 ? v : 100);
}

/* 1 when the last 30 intervals vary more than the threshold, 0 otherwise, -1 before 10 intervals */
F(jint, tgECGComputeAFibNow)(A)
{
	double m, sd = sdnn(30, &m);
	return s.count < 10 ? -1 : sd / m > afib_thr;
}

F(void, tgECGSetAFibThreshold)(A, jdouble t) { afib_thr = t; }

/* breaths/min from the sinus-arrhythmia swing of the last 60 intervals, -1 when there is none */
F(jint, tgECGComputeRespiratoryRate)(A)
{
	int i, k = recent(60), sign = 0, cross = 0;
	double m, b = 0, q = 0, sd = 0, r, t = 0, t0 = 0, t1 = 0, c = (k - 1) / 2.0;
	if (k < 10) return -1;
	sdnn(k, &m);
	for (i = 0; i < k; i++) {
		b += (i - c) * (rrk(i) - m);
		q += (i - c) * (i - c);
	}
	b /= q;
	for (i = 0; i < k; i++) {
		r = rrk(i) - m - b * (i - c);
		sd += r * r;
	}
	sd = sqrt(sd / k);
	if (sd < 4) return -1;
	for (i = k - 1; i >= 0; i--) {
		r = rrk(i) - m - b * (i - c);
		t += rrk(i);
		if ((r > sd / 2 && sign < 0) || (r < -sd / 2 && sign > 0)) {
			if (!cross++) t0 = t;
			t1 = t;
		}
		if (r > sd / 2) sign = 1;
		else if (r < -sd / 2) sign = -1;
	}
	return cross < 3 ? -1 : (jint)lround((cross - 1) / 2.0 * 60000 / (t1 - t0));
}

/* 0..5: how many of the last 5 intervals are plausible and within 25% of the median */
F(jint, tgECGGetSignalQuality)(A) { return __builtin_popcount(s.qbits); }

F(void, tgECGSetSignalQualityThreshold)(A, jint t) { s.sq_thr = t; }

/* percent of intervals so far at which the quality reached the threshold */
F(jdouble, tgECGGetSignalQualitySoFar)(A) { return s.q_beats ? 100.0 * s.q_good / s.q_beats : 0; }

F(jstring, tgECGGetAlgoVersion)(A) { return (*env)->NewStringUTF(env, "tgecg-standin-1"); }

/* mean of the user's age and the age whose norm, 70 - (age - 20) / 2 ms, is the mean HRV (by R-R count) */
F(jint, tgECGComputeHeartAge)(A, jint age, jint n, jintArray hrv, jintArray rrc)
{
	jint h[n > 0 ? n : 1], c[n > 0 ? n : 1];
	double sum = 0, w = 0, a;
	int i;
	if (n < 1) return age;
	(*env)->GetIntArrayRegion(env, hrv, 0, n, h);
	(*env)->GetIntArrayRegion(env, rrc, 0, n, c);
	for (i = 0; i < n; i++) {
		sum += (double)h[i] * c[i];
		w += c[i];
	}
	a = (age + 160 - 2 * (w ? sum / w : 70)) / 2;
	return (jint)lround(a < 16 ? 16 : a > 90 ? 90 : a);
}
