/*
 * Hosts a four-tab device screen (massage, heart rate, entertainment, health) that swaps fragments
 * into one content frame, keeps a BLE link, and passes ECG samples from the device through
 * TGLibECG to whichever fragment is on screen. Tab clicks go through selectPageBy, which sets the
 * orientation, highlights the tab and picks the fragment from the static selections massagePart,
 * entertainment and health. The setters change those selections and onBackPressed clears them one
 * level at a time. Packets drained in onReceivedValue feed the ECG library, whose dataReceived
 * callback routes wave, HRV and heart-rate values back to visible fragments; inBackground gates
 * data handling and the disconnect dialog.
 */
package com.evnovio.rocago;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.BleConstant;
import com.evnovio.rocago.ble.BleListener;
import com.evnovio.rocago.ble.DataWrapper;
import com.evnovio.rocago.crawler.HealthCategory;
import com.evnovio.rocago.entity.Entertainment;
import com.evnovio.rocago.entity.Health;
import com.evnovio.rocago.entity.MassagePart;
import com.evnovio.rocago.entity.MyDevice;
import com.evnovio.rocago.fragment.AppBarFragment;
import com.evnovio.rocago.fragment.ECGFragment;
import com.evnovio.rocago.fragment.EntertainmentFragment;
import com.evnovio.rocago.fragment.HealthDetailFragment;
import com.evnovio.rocago.fragment.HealthFragment;
import com.evnovio.rocago.fragment.LoveFragment;
import com.evnovio.rocago.fragment.MassageFragment;
import com.evnovio.rocago.fragment.MassageTypeFragment;
import com.evnovio.rocago.fragment.PolygraphFragment;
import com.evnovio.rocago.fragment.RightDrawerFragment;
import com.evnovio.rocago.impl.AutoLockDrawerListener;
import com.evnovio.rocago.view.ECGView;
import com.evnovio.rocago.view.RocagoDialog;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.scan.ListScanCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.util.ToastUtil;
import com.obrozo.ecg.TGLibECG;
import com.obrozo.ecg.TGLibECGCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceControllerActivity extends AppCompatActivity implements AppBarFragment.RightButtonClickListener, BleListener, TGLibECGCallback {

	@BindView(R.id.imgEntertainment)
	ImageView imgEntertainment;
	@BindView(R.id.imgHealth)
	ImageView imgHealth;
	@BindView(R.id.imgHeartRate)
	ImageView imgHeartRate;
	@BindView(R.id.imgMassage)
	ImageView imgMassage;
	@BindView(R.id.lnEntertainment)
	LinearLayout lnEntertainment;
	@BindView(R.id.lnHealth)
	LinearLayout lnHealth;
	@BindView(R.id.lnHeartRate)
	LinearLayout lnHeartRate;
	@BindView(R.id.lnMassage)
	LinearLayout lnMassage;
	@BindView(R.id.tvEntertainment)
	TextView tvEntertainment;
	@BindView(R.id.tvHealth)
	TextView tvHealth;
	@BindView(R.id.tvHeartRate)
	TextView tvHeartRate;
	@BindView(R.id.tvMassage)
	TextView tvMassage;
	@BindView(R.id.drawerLayout)
	DrawerLayout drawerLayout;
	@BindColor(R.color.colorPrimary) int colorPrimary;
	@BindColor(R.color.text0) int text0;
	/**
	 * These four static fields outlive each activity instance, so a recreated activity reopens the
	 * same tab (0 massage, 1 heart rate, 2 entertainment, 3 health) and sub-screen; a null
	 * selection means the tab shows its top-level list.
	 */
	@Nullable public static MassagePart massagePart;
	private static Entertainment entertainment;
	private static Health health;
	private static int currentPage;
	/**
	 * Mirrors the last orientation requested, so setRequestedOrientation runs only when it
	 * changes; it starts false for each instance.
	 */
	private boolean inLandscapeMode;
	private AppBarFragment appBarFragment;

	private FragmentManager fragmentManager;
	/**
	 * One instance of each content fragment per activity; replace() reuses them, so the isVisible
	 * checks in the data callbacks refer to these same objects.
	 */
	private MassageTypeFragment massageTypeFragment = new MassageTypeFragment();
	private MassageFragment massageFragment = new MassageFragment();
	private ECGFragment ecgFragment = new ECGFragment();
	private EntertainmentFragment entertainmentFragment = new EntertainmentFragment();
	private HealthFragment healthFragment = new HealthFragment();
	private PolygraphFragment polygraphFragment = new PolygraphFragment();
	private HealthDetailFragment healthDetailFragment = new HealthDetailFragment();
	private LoveFragment loveFragment = new LoveFragment();
	/**
	 * Time in ms of the last back press that showed the exit prompt; it starts at 0, so the first
	 * press always prompts.
	 */
	private long lastPressed;
	private DataWrapper dataWrapper = new DataWrapper();
	/**
	 * The library reports results through this activity's ecgException, ecgDelegate and
	 * dataReceived.
	 */
	private TGLibECG libECG = new TGLibECG(this);
	/**
	 * True between onPause and onResume; onReceivedValue and onDisconnected do nothing while it is
	 * set.
	 */
	private boolean inBackground = false;
	/**
	 * Scratch list reused for every packet's ECG samples.
	 */
	private List<Integer> ecgDataList = new ArrayList<>();
	private RocagoDialog rocagoDialog;
	private RightDrawerFragment rightDrawerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindowFlags();
		setContentView(R.layout.activity_device_controller);
		ButterKnife.bind(this);
		// Analysis and stress state are reset before any sample is fed.
		libECG.resetECGAnalysis();
		libECG.resetStress();
		rocagoDialog = new RocagoDialog(this);
		fragmentManager = getSupportFragmentManager();
		appBarFragment = (AppBarFragment) fragmentManager.findFragmentById(R.id.appbar);
		rightDrawerFragment = (RightDrawerFragment) fragmentManager.findFragmentById(R.id.rightDrawerFragment);
		// The end drawer is locked closed against swipes; it opens through onRightButtonClick.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
		drawerLayout.addDrawerListener(new AutoLockDrawerListener(drawerLayout, Gravity.END));
		// Restores the last tab through its click listener, which runs selectPageBy now that
		// fragmentManager and appBarFragment are set.
		switch (currentPage) {
			case 0:
				lnMassage.callOnClick();
				break;
			case 1:
				lnHeartRate.callOnClick();
				break;
			case 2:
				lnEntertainment.callOnClick();
				break;
			case 3:
				lnHealth.callOnClick();
				break;
		}
		// 自动扫描已绑定设备
		if (!BleBox.bleManager.isConnected()) {
			BleBox.bleManager.scanDevice(new ListScanCallback(3000) {
				// Read once when the callback is built; the default "[]" gives an empty list, so
				// nothing matches and the scan just runs out.
				String deviceJson = Lutil.preferences.getString("deviceList", "[]");
				List<MyDevice> myDevices = new Gson().fromJson(deviceJson, new TypeToken<List<MyDevice>>() {
				}.getType());

				@Override
				public void onScanning(ScanResult result) {
					for (MyDevice md : myDevices) {
						// Addresses are compared exactly; the scan is cancelled before connecting,
						// and the loop stops at the first match.
						if (md.mac.equals(result.getDevice().getAddress())) {
							BleBox.bleManager.cancelScan();
							BleBox.bleManager.connectDevice(result, false, BleBox.globalConnectionCallback);
							break;
						}
					}
				}

				@Override
				public void onScanComplete(ScanResult[] results) {

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener stays registered through onPause and is removed only in onDestroy; the
		// query command is sent each time the screen returns.
		BleBox.addBleListener(this);
		BleBox.serialWrite(BleConstant.query);
		inBackground = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the start drawer here means it is shut when the user comes back.
		inBackground = true;
		drawerLayout.closeDrawer(Gravity.START);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BleBox.removeBleListener(this);
		try {
			// Writes every value of ECGView.testData, one per line, to a text file; an IOException
			// is only printed.
			FileOutputStream fos = new FileOutputStream("/sdcard/testData.txt");
			for (int i : ECGView.testData) {
				fos.write((i + "\n").getBytes());
			}
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stops an auto-scan that may still be running.
		BleBox.bleManager.cancelScan();
    }

	private void setWindowFlags() {
		// On API 21 and above the status bar is made translucent; this is called before
		// setContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@OnClick({R.id.lnEntertainment, R.id.lnHealth, R.id.lnHeartRate, R.id.lnMassage})
    protected void selectPageBy(View view) {
		// Two passes: this one sets the orientation each tab needs (heart rate and entertainment
		// id 2 in landscape, everything else portrait), and the second resets every tab's icon and
		// text color, highlights the chosen one, records currentPage and places its fragment.
		switch (view.getId()) {
			case R.id.lnEntertainment:
				// Only entertainment id 2 is landscape; null or any other id returns to portrait.
				if (entertainment == null || entertainment.entertainmentId != 2) {
					if (inLandscapeMode) {
						inLandscapeMode = false;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} else {
					if (!inLandscapeMode) {
						inLandscapeMode = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				break;
			case R.id.lnHealth:
				if (inLandscapeMode) {
					inLandscapeMode = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.lnHeartRate:
				if (!inLandscapeMode) {
					inLandscapeMode = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			case R.id.lnMassage:
				if (inLandscapeMode) {
					inLandscapeMode = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
		}
		// Before fragmentManager is assigned, only the orientation step runs.
		if (null == fragmentManager) return;
		imgMassage.setImageResource(R.mipmap.ic_tab0);
		imgHeartRate.setImageResource(R.mipmap.ic_tab1);
		imgEntertainment.setImageResource(R.mipmap.ic_tab2);
		imgHealth.setImageResource(R.mipmap.ic_tab3);
		tvMassage.setTextColor(text0);
		tvHeartRate.setTextColor(text0);
		tvEntertainment.setTextColor(text0);
		tvHealth.setTextColor(text0);
		switch (view.getId()) {
			case R.id.lnEntertainment:
				currentPage = 2;
				appBarFragment.transparent(false);
				imgEntertainment.setImageResource(R.mipmap.ic_tab_selected2);
				tvEntertainment.setTextColor(colorPrimary);
				// The right button is cleared on this tab.
				appBarFragment.setRightButton(0, null);
				// Id 3 counts as no selection here because setEntertainment opens a separate
				// activity for it; ids other than 1, 2 and 3 leave the frame unchanged.
				if (entertainment == null || entertainment.entertainmentId == 3) {
					appBarFragment.setBackEnabled(false);
					appBarFragment.setTitle(R.string.entertainment);
					fragmentManager.beginTransaction().replace(R.id.flContent, entertainmentFragment).commit();
				} else {
					appBarFragment.setBackEnabled(true);
					appBarFragment.setTitle(entertainment.name);
					switch (entertainment.entertainmentId) {
						case 1:
							fragmentManager.beginTransaction().replace(R.id.flContent, polygraphFragment).commit();
							break;
						case 2:
							fragmentManager.beginTransaction().replace(R.id.flContent, loveFragment).commit();
							break;
					}
				}
				break;
			case R.id.lnHealth:
				currentPage = 3;
				appBarFragment.transparent(false);
				imgHealth.setImageResource(R.mipmap.ic_tab_selected3);
				tvHealth.setTextColor(colorPrimary);
				if (null == health) {
					appBarFragment.setBackEnabled(false);
					appBarFragment.setTitle(R.string.health);
					appBarFragment.setRightButton(0, null);
					fragmentManager.beginTransaction().replace(R.id.flContent, healthFragment).commit();
				} else {
					appBarFragment.setBackEnabled(true);
					appBarFragment.setRightButton(R.mipmap.ic_right_menu, this);
					fragmentManager.beginTransaction().replace(R.id.flContent, healthDetailFragment).commit();
					// The first entry is shown, so healthDataList must hold at least one item.
					healthDetailFragment.showHealthData(health.healthDataList.get(0));
					if (null != health) {
						appBarFragment.setTitle(health.name);
					}
				}
				break;
			case R.id.lnHeartRate:
				currentPage = 1;
				appBarFragment.transparent(false);
				imgHeartRate.setImageResource(R.mipmap.ic_tab_selected1);
				tvHeartRate.setTextColor(colorPrimary);
				appBarFragment.setBackEnabled(false);
				appBarFragment.setTitle(R.string.heart_rate);
				appBarFragment.setRightButton(0, null);
				fragmentManager.beginTransaction().replace(R.id.flContent, ecgFragment).commit();
				break;
			case R.id.lnMassage:
				currentPage = 0;
				imgMassage.setImageResource(R.mipmap.ic_tab_selected0);
				tvMassage.setTextColor(colorPrimary);
				// The back arrow shows only while a part is chosen; the right button always opens
				// the method description.
				appBarFragment.setBackEnabled(null != massagePart);
				appBarFragment.setRightButton(R.mipmap.ic_desc, new AppBarFragment.RightButtonClickListener() {
					@Override
					public void onRightButtonClick() {
						startActivity(new Intent(DeviceControllerActivity.this, MassageMethodDescriptionActivity.class));
					}
				});
				// The app bar is transparent only over massageFragment.
				if (null == massagePart) {
					appBarFragment.transparent(false);
					fragmentManager.beginTransaction().replace(R.id.flContent, massageTypeFragment).commit();
					appBarFragment.setTitle(R.string.massage);
				} else {
					appBarFragment.setTitle(massagePart.name);
					appBarFragment.transparent(true);
					fragmentManager.beginTransaction().replace(R.id.flContent, massageFragment).commit();
				}
				break;
		}
    }

	/**
	 * Opens the start drawer; onPause closes it again.
	 */
	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.START);
	}

	/**
	 * Stores the part and always shows massageFragment with a transparent bar and back arrow, even
	 * for null; the title changes only for a non-null part.
	 */
	public void setMassage(@Nullable MassagePart massagePart) {
		DeviceControllerActivity.massagePart = massagePart;
		appBarFragment.transparent(true);
		appBarFragment.setBackEnabled(true);
		fragmentManager.beginTransaction().replace(R.id.flContent, massageFragment).commit();
		if (null != DeviceControllerActivity.massagePart) {
			appBarFragment.setTitle(DeviceControllerActivity.massagePart.name);
		}
	}

	public void setEntertainment(Entertainment entertainment) {
		DeviceControllerActivity.entertainment = entertainment;
		// Null only resets the orientation to portrait and leaves the frame as it is.
		if (null == DeviceControllerActivity.entertainment) {
			if (inLandscapeMode) {
				inLandscapeMode = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			// Id 1 shows the polygraph; id 2 only requests landscape and does not replace the
			// content here; id 3 starts PhysicalTestActivity while the value stays stored, which
			// selectPageBy later treats as no selection.
			switch (DeviceControllerActivity.entertainment.entertainmentId) {
				case 1:
					appBarFragment.setTitle(DeviceControllerActivity.entertainment.name);
					appBarFragment.setBackEnabled(true);
					fragmentManager.beginTransaction().replace(R.id.flContent, polygraphFragment).commit();
					break;
				case 2:
					appBarFragment.setTitle(DeviceControllerActivity.entertainment.name);
					appBarFragment.setBackEnabled(true);
					if (!inLandscapeMode) {
						inLandscapeMode = true;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					break;
				case 3:
					startActivity(new Intent(this, PhysicalTestActivity.class));
					break;
			}
		}
	}

	@Nullable
	public static Health getHealth() {
		return health;
	}

	/**
	 * Null only clears the stored value and does not change the screen.
	 */
	public void setHealth(Health health) {
		DeviceControllerActivity.health = health;
		if (null != DeviceControllerActivity.health) {
			appBarFragment.setBackEnabled(true);
			appBarFragment.setRightButton(R.mipmap.ic_right_menu, this);
			fragmentManager.beginTransaction().replace(R.id.flContent, healthDetailFragment).commit();
			// Shows the first entry, so the list must not be empty; the full list goes to the
			// right drawer, which the menu button opens.
			healthDetailFragment.showHealthData(DeviceControllerActivity.health.healthDataList.get(0));
			appBarFragment.setTitle(DeviceControllerActivity.health.name);
			rightDrawerFragment.setHealthDataList(DeviceControllerActivity.health.healthDataList);
		}
	}

	public void gotoMassage(String acupunctureTitle) {
		startActivity(new Intent(this, HealthMassageActivity.class).putExtra("acupunctureTitle", acupunctureTitle));
	}

	/**
	 * Closes the end drawer before showing the entry chosen there.
	 */
	public void showHealthData(HealthCategory.HealthData healthData) {
		drawerLayout.closeDrawer(Gravity.END);
		healthDetailFragment.showHealthData(healthData);
	}

	@Override
	public void onBackPressed() {
		// Each tab first undoes one level by clearing its selection and re-running selectPageBy,
		// and the heart-rate tab always goes back to massage. The exit prompt applies only when
		// nothing is left to clear.
		switch (currentPage) {
			case 0:
				if (massagePart != null) {
					massagePart = null;
					selectPageBy(lnMassage);
					return;
				}
				break;
			case 1:
				selectPageBy(lnMassage);
				return;
			case 2:
				if (entertainment != null) {
					entertainment = null;
					selectPageBy(lnEntertainment);
					return;
				}
				break;
			case 3:
				if (health != null) {
					health = null;
					selectPageBy(lnHealth);
					return;
				}
				break;
		}
		// Example: lastPressed is 0 and a press at t=10000 gives a gap above 3000, so it prompts
		// and stores 10000; a press at 12000 (gap 2000) finishes; a press at 14000 instead (gap
		// 4000) prompts again.
		if (System.currentTimeMillis() - lastPressed > 3000) {
			lastPressed = System.currentTimeMillis();
			ToastUtil.show("再次点击退出应用");
		} else {
			finish();
		}
	}

	@Override
	public void onRightButtonClick() {
		// Opens the end drawer with the data list handed over by setHealth; only the health detail
		// screen installs this listener.
		drawerLayout.openDrawer(Gravity.END);
	}

	/****************************************************************
	 * region 蓝牙连接回调                                              *
	 ****************************************************************/

	@Override
	public void onFullConnected(BluetoothGatt gatt) {

	}

	@Override
	public void onDisconnected() {
		// Shown only in the foreground; the same dialog is reconfigured each time, confirming
		// opens DeviceSelectorActivity and dismissing does nothing.
		if (!inBackground) {
			rocagoDialog.setTitle(getString(R.string.connect_device));
			rocagoDialog.setContent(getString(R.string.content_connect_device));
			rocagoDialog.setConfirm(getString(R.string.start_scanning));
			rocagoDialog.setRocagoDialogListener(new RocagoDialog.RocagoDialogListener() {
				@Override
				public void onConfirmed(RocagoDialog dialog) {
					startActivity(new Intent(DeviceControllerActivity.this, DeviceSelectorActivity.class));
				}

				@Override
				public void onDismissed(RocagoDialog dialog) {

				}
			});
			rocagoDialog.show();
		}
	}

	@Override
	public void onReceivedValue(byte[] receivedData) {
		// Packets come from dataWrapper.next() until it returns null; nothing is drained while in
		// the background.
		if (!inBackground) {
			byte[] data;
			while ((data = dataWrapper.next()) != null) {
				// A packet that fetchMassageProgress accepts is handled as massage progress; only
				// other packets are tried as ECG.
				if (!dataWrapper.fetchMassageProgress(data)) {
					// Cleared so that only this packet's samples are fed to the library.
					ecgDataList.clear();
					if (dataWrapper.fetchEcg(data, ecgDataList)) {
						for (int ecgData : ecgDataList) {
							libECG.requestECGAnalysis(ecgData, 200);
						}
						// The polygraph is checked first, so at most one of the two fragments is
						// notified per packet.
						if (polygraphFragment.isVisible()) {
							polygraphFragment.fetchedEcg();
						} else if (loveFragment.isVisible()) {
							loveFragment.fetchedEcg();
						}
					}
				}
			}
		}
	}


	/****************************************************************
	 * region TGLibECG Callback                                      *
	 ****************************************************************/

	@Override
	public void ecgException(int errorCode) {
		// Errors from the library are only logged.
		Log.e("ECGException", "ecgException: " + errorCode);
	}

	@Override
	public void ecgDelegate(int delegateCode) {

	}

	@Override
	public void dataReceived(int key, Object data) {
		// Keys are TGLibECG's MSG_ECG_ codes. The smoothed wave carries a sample for the live
		// trace, then heart rate and HRV are passed on; the other keys are only logged.
		switch (key) {
			case TGLibECG.MSG_ECG_SMOOTHED_WAVE:
				if (ecgFragment.isVisible()) {
					// data is cast to Integer, and the sample is forwarded only while ecgFragment
					// is on screen.
					ecgFragment.fetchedEcg((Integer) data);
				}
				break;
			case TGLibECG.MSG_ECG_R2R_INTERVAL:
				Log.i("ECG", "RRInt: " + data + "\n");
				// The logged beat count is the library's running total of RR intervals.
				Log.i("ECG", "HeartBeatCount: " + libECG.getTotalRRintNum() + "\n");
				break;
			case TGLibECG.MSG_ECG_HRV: {
				Log.i("ECG", "HRV: " + data + "\n");
				if (ecgFragment.isVisible()) {
					ecgFragment.notifyHRVChanged((Integer) data);
				}
				break;
			}
			case TGLibECG.MSG_ECG_MOOD:
				Log.i("ECG", "Mood: " + data + "\n");
				break;
			case TGLibECG.MSG_ECG_STRESS:
				Log.i("ECG", "Stress: " + data + "\n");
				break;
			case TGLibECG.MSG_ECG_HEART_AGE:
				Log.i("ECG", "HeartAge: " + data + "\n");
				break;
			case TGLibECG.MSG_ECG_HEART_RATE_ROBUST:
				Log.i("ECG", "Robust HR: " + data + "\n");
				break;
			case TGLibECG.MSG_ECG_HEART_RATE: {
				Log.i("ECG", "HeartRate: " + data + "\n");
				// Heart rate goes to every visible fragment among ecg, polygraph and love, not
				// just one.
				if (ecgFragment.isVisible()) {
					ecgFragment.notifyHeartRateChanged((Integer) data);
				}
				if (polygraphFragment.isVisible()) {
					polygraphFragment.fetchHeartRate((Integer) data);
				}
				if (loveFragment.isVisible()) {
					loveFragment.fetchHeartRate((Integer) data);
				}
				break;
			}
			case TGLibECG.MSG_ECG_RESPIRATORY_RATE:
				Log.i("ECG", "Respiratory Rate: " + data + "\n");
				break;
		}
	}
}
