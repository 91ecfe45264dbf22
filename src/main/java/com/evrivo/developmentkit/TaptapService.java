/*
 * Runs as a service that watches the accelerometer for a double tap and, once one is seen, shows a
 * toast for the current ArcBlue tap status and posts SystemUtil.onTapHandled. onCreate stores the
 * context and instance, goes foreground, starts BLE scanning with this object as listener, loads
 * the sensitivity and starts the security check. The sensor is registered only when
 * onUpdateDeviceFound gets a device that supports taptap and the preference is on. Each sample
 * feeds a five-slot moving average that drives a four-stage state machine, which a delayed reset
 * runnable returns to idle.
 */
package com.evrivo.developmentkit;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

public final class TaptapService extends IntentService implements TaptapListener, BleCommListener {
  /**
   * Set in onCreate and cleared in onDestroy, so getInstance returns null outside the service's
   * lifetime.
   */
  private static TaptapService instance;
  private static boolean running;
  private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        ScreenStateReceiver.onScreenOff(context);
        return;
      } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        ScreenStateReceiver.onScreenOn(context);
      }
    }
  };
  /**
   * The four thresholds are static and change only in updateThresholds, which skips while no
   * sensor is set; until it runs they keep their previous values, 0 at first.
   */
  private static float thresholdRise;
  private SecurityCheck securityCheck;
  private static float thresholdPeak;
  private static int longResetMs;
  /**
   * Set when the last stage fires, so notifyBleStatus runs once per gesture; only resetRunnable
   * clears it.
   */
  private boolean tapCompleted = false;
  private static int shortResetMs;
  private static float thresholdValley;
  private int sampleCount = 0;
  /**
   * Ring of the last five deltas, written at bufferIndex; the average always covers all five
   * slots, so after a single sample of 5.0 the level is 1.0.
   */
  private float[] deltaBuffer = new float[5];
  private static float thresholdLow;
  /**
   * Static flag held while a tap is handled; notifyBleStatus clears it except on status 5, where
   * onBleCommDisconnected clears it.
   */
  static boolean busy;
  private ArcBlue arcBlue;
  private int sensitivity = 4;
  /**
   * 0 idle, 1 first peak, 2 valley, 3 second rise; any other value falls back to 0.
   */
  private int tapState = 0;
  private Context context;
  private long lastSampleTime;
  private Sensor sensor;
  private boolean settling;
  private long valleyTime = 0;
  private SensorManager sensorManager;
  private Handler stopCheckHandler;
  private Runnable stopCheckRunnable;
  private float[] accelBuffer = new float[3];
  // Detects a double tap: rise, valley, second rise, then settle.
  private SensorEventListener sensorListener = new SensorEventListener() {
    @Override
    public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
      updateThresholds();
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
      long timestamp = System.currentTimeMillis();
      if (timestamp - lastSampleTime < 1) return;
      lastSampleTime = timestamp;
      deltaBuffer[bufferIndex] = computeDelta(event, timestamp);
      bufferIndex = (bufferIndex + 1) % 5;
      if (sampleCount < 5) sampleCount++;
      float level = CryptoUtil.average(deltaBuffer);
      switch (tapState) {
        case 0:
          if (level > thresholdPeak) {
            tapState = 1;
            // If no valley comes within shortResetMs, resetRunnable returns the state to 0.
            scheduleShortReset();
            sampleCount = 0;
          }
          break;

        case 1:
          if (level <= thresholdValley) {
            tapState = 2;
            scheduleLongReset();
            valleyTime = timestamp;
            sampleCount = 0;
          }
          break;

        case 2:
          long gap = timestamp - valleyTime;
          // The second rise must come at least 75 ms after the valley: with the valley at 1000 ms,
          // a rise at 1060 ms is ignored and one at 1080 ms is accepted.
          if (gap >= 75 && level > thresholdRise) {
            tapState = 3;
            scheduleShortReset();
            sampleCount = 0;
          }
          break;

        case 3:
          // The tapCompleted guard keeps a level that stays low from notifying again before the
          // long reset clears it.
          if (!tapCompleted && level <= thresholdLow) {
            tapCompleted = true;
            scheduleLongReset();
            sampleCount = 0;
            notifyBleStatus();
          }
          break;

        default:
          tapState = 0;
          break;
      }
    }};
  private Handler handler;
  private Runnable resetRunnable;
  private int bufferIndex = 0;
  /**
   * Uses the service's context field; any state other than off and on, including a missing extra
   * read as -1, is ignored.
   */
  private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver(){
      @Override
      public void onReceive(Context receiverContext, Intent intent){
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
          final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
          switch (state) {
            case BluetoothAdapter.STATE_OFF:
              arcBlue = ArcBlue.getInstance(context);
              arcBlue.stopScan();
              break;
            case BluetoothAdapter.STATE_ON:
              arcBlue = ArcBlue.getInstance(context);
              arcBlue.startScan();
              break;
          }
        }}};
  private float[] lowPassState = new float[3];
  
  public TaptapService() {
    super("TaptapService");
    new Handler();
    new Runnable() {
      @Override
      public void run() {
        settling = false;
        restingLevel = CryptoUtil.average(deltaBuffer);
      }
    };
    handler = new Handler();
    // Shared by both reset schedules, so scheduling one cancels the other; it also clears
    // tapCompleted so the next gesture can notify.
    resetRunnable = new Runnable() {
      @Override
      public void run() {
        tapState = 0;
        tapCompleted = false;
      }
    };
    stopCheckRunnable = new Runnable() {
      @Override
      public void run() {
        // While a device is still in range the sensor stays on, and this check is not posted again
        // until the next device update.
        if (arcBlue != null && arcBlue.isDeviceInRange()) return;
        stopSensor();
      }
    };
  }
  
  @Override
  protected void onHandleIntent(Intent intent) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) ScreenStateReceiver.onScreenOff(this);
  }
  /**
   * Scanning starts only if Bluetooth is on; the state receiver starts or stops it later.
   */
  private ArcBlue setupBle() {
    arcBlue = ArcBlue.getInstance(context);
    if (arcBlue.isBluetoothEnabled()) {
      arcBlue.startScan();
    }
    arcBlue.addListener(this);
    arcBlue.addCommListener(this);
    if (SystemUtil.isBluetoothSupported(context)) {
      registerReceiver(bluetoothReceiver, 
            new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
    return arcBlue;
  }
  @Override
  public void onStatusUpdate (int status) {
  }
  @Override
  public void onDeviceConnect(BleDevice device) {
  }
  @Override
  public void onDeviceDisconnect(BleDevice device) {
  }
  @Override
  public void onNewDeviceFound(BleDevice device) {
  }
  @Override
  public void onOPcodeRead(BleDevice device, byte opCode) {
  }
  @Override
  public void onUpdateDeviceFound(BleDevice device) {
    // Each qualifying update restarts the 30 s stop check; startSensor does nothing if the sensor
    // is already registered.
    if (device.supportsTaptap()) {
      scheduleStopCheck();
      startSensor();
    }
  }
  private void startSensor() {
    // Registers only when the manager or sensor is missing and the preference is on, at the
    // fastest rate.
    if (sensorManager == null||sensor == null) {
      if (Prefs.isTaptapEnabled(context)) {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
      }
    }
  }
  static boolean isRunning() {
    return running;
  }
  public void onTaptapEnable(boolean enabled) {
    // Enabling does not start the sensor here; it starts at the next qualifying device update.
    if (!enabled) stopSensor();
  }
  public void onTaptapSensitivity(int level) {
    // New delays apply from the next scheduled reset; thresholds change only while a sensor is
    // set.
    applySensitivity(level);
    updateThresholds();
  }
  
  private void notifyBleStatus() {
    // A second tap while busy is ignored entirely, with no toast and no onTapHandled.
    if (busy) return;
    busy = true;
    // The status is read before the null check of arcBlue.status, so the stop and busy logic below
    // runs even when no toast can be shown.
    int tapStatus = arcBlue.getTapStatus();
    if (arcBlue.status != null) {
      // Status toasts are shown at most once every two seconds
      if (System.currentTimeMillis() >= arcBlue.status.lastToastTime + 2000) {
        // Statuses not listed show no toast and do not update the last toast time.
        switch (tapStatus) {
          case 18:
            arcBlue.status.lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, context.getResources().getString(R.string.toast_remote_CONN), Toast.LENGTH_SHORT).show();
            break;
          case 12:
            arcBlue.status.lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, context.getResources().getString(R.string.toast_remote_BLE), Toast.LENGTH_SHORT).show();
            break;
          case 10:
            arcBlue.status.lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, context.getResources().getString(R.string.toast_remote_COOL), Toast.LENGTH_SHORT).show();
            break;
          case 7:
            arcBlue.status.lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, context.getResources().getString(R.string.toast_remote_NoDevice), Toast.LENGTH_SHORT).show();
            break;
          case 82:
              arcBlue.status.lastToastTime = System.currentTimeMillis();
              Toast.makeText(context, context.getResources().getString(R.string.toast_card_inactive), Toast.LENGTH_SHORT).show();
              break;
          case 83:
              arcBlue.status.lastToastTime = System.currentTimeMillis();
              Toast.makeText(context, context.getResources().getString(R.string.toast_cards_inactive), Toast.LENGTH_SHORT).show();
              break;
          case 81:
              arcBlue.status.lastToastTime = System.currentTimeMillis();
              Toast.makeText(context, context.getResources().getString(R.string.toast_revoke_defunct), Toast.LENGTH_SHORT).show();
              break;
          case 6:
          case 50:
            arcBlue.status.lastToastTime = System.currentTimeMillis();
            Toast.makeText(context, context.getResources().getString(R.string.toast_taptap_NoSiteCode), Toast.LENGTH_SHORT).show();
            break;
          default:break;
        }
      }
    }
    // Status 5 stops the sensor and leaves busy set until a BLE disconnect clears it; any other
    // status frees the next tap right away.
    if (tapStatus == 5) stopSensor();
    else busy = false;
    // Posted 10 ms later for every handled tap, whatever the status.
    new Handler(getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        SystemUtil.onTapHandled(context);
      }}, 10L);
  }
  private void applyEnabled() {
    onTaptapEnable(Prefs.isTaptapEnabled(context));
  }
  // Stops the sensor 30 s after the last device update unless a device is still in range
  private void scheduleStopCheck() {
    if (stopCheckHandler == null) stopCheckHandler = new Handler();
    try {
      // Only the last pending check survives: updates at 0 s and 20 s give one check at 50 s.
      stopCheckHandler.removeCallbacks(stopCheckRunnable);
    } catch (Exception ignored) {}
    stopCheckHandler.postDelayed(stopCheckRunnable, 30000L);
  }
  
  private void scheduleShortReset() {
    // Removing first keeps at most one reset pending, so each stage change restarts the timer.
    handler.removeCallbacks(resetRunnable);
    handler.postDelayed(resetRunnable, shortResetMs);
  }
  private void scheduleLongReset() {
    handler.removeCallbacks(resetRunnable);
    handler.postDelayed(resetRunnable, longResetMs);
  }
  private void registerScreenReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    registerReceiver(screenReceiver, filter);
  }
  private void loadSensitivity() {
    applySensitivity(Prefs.getTaptapSensitivity(context));
  }
  private void updateThresholds() {
    if (sensor == null) return;
    thresholdPeak = Sensitivity.peakThreshold(sensitivity);
    thresholdValley = Sensitivity.valleyThreshold(sensitivity);
    thresholdRise = Sensitivity.riseThreshold(sensitivity);
    thresholdLow = Sensitivity.lowThreshold(sensitivity);
  }
  private void  startForegroundNotification() {
    final String channelId = "2";
    // Below Android O no notification is shown and the service is not moved to the foreground.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(channelId, "ForegroundService", NotificationManager.IMPORTANCE_HIGH);
      NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      notificationManager.createNotificationChannel(channel);
      Notification.Builder builder = new Notification.Builder(this, 
          channelId).setContentTitle(getAppName(context))
          .setColor(0x1E62AB)
          .setSmallIcon(R.drawable.notification_icon_foreground_service)
          .setContentText(context.getResources().getString(R.string.foreground_notification_body));
      startForeground(2, builder.build());
    }
  }
  static void stopService() {
    try {
      // With no live instance getInstance returns null and the exception is swallowed, so the call
      // does nothing.
      getInstance().stopSelf();
    } catch (Exception ignored) {}
  }
  @Override public IBinder onBind(Intent intent) {
    return null;
  }
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }
  @Override
  public void onCreate() {
    super.onCreate();
    running = true;
    // context must be set before setupBle, loadSensitivity and applyEnabled, which all read it.
    context = this;
    instance = this;
    startForegroundNotification();
    arcBlue = setupBle();
    loadSensitivity();
    applyEnabled();
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) registerScreenReceiver();
    // Both security steps use the arcBlue that setupBle returned, so they must come after it.
    BleSecurityRegistrar.register(this, arcBlue);
    securityCheckStart();
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // The same Bluetooth and SDK checks used in onCreate guard each unregistration here.
    if (SystemUtil.isBluetoothSupported(context)) unregisterReceiver(bluetoothReceiver);
    arcBlue.removeListener(this);
    arcBlue.removeCommListener(this);
    instance = null;
    running = false;
    stopSensor();
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
      unregisterReceiver(screenReceiver);
      ScreenStateReceiver.onScreenOn(context);
    }
    if (securityCheck != null) securityCheck.stop();
  }
  private void stopSensor() {
    if (sensorManager != null) {
      sensorManager.unregisterListener(sensorListener);
      sensorManager.flush(sensorListener);
    }
    // Clearing both fields lets the next startSensor register again; with no manager the call only
    // clears them.
    sensorManager = null;
    sensor = null;
  }
  // Removes gravity with a low-pass filter and returns the mean change of the remaining acceleration
  private float computeDelta(SensorEvent e, long now) {
    float alpha = 0.8f;
    float[] highPass = new float[3];
    // Example from a zero state with values (0, 0, 10): low pass z is 0.2 × 10 = 2, high pass z is
    // 8, the z change is 8, so the delta is 8 / 3, about 2.67.
    lowPassState[0] = alpha * lowPassState[0] + (1 - alpha) * e.values[0];
    lowPassState[1] = alpha * lowPassState[1] + (1 - alpha) * e.values[1];
    lowPassState[2] = alpha * lowPassState[2] + (1 - alpha) * e.values[2];
    highPass[0] = e.values[0] - lowPassState[0];
    highPass[1] = e.values[1] - lowPassState[1];
    highPass[2] = e.values[2] - lowPassState[2];
    float d0 = Math.abs(accelBuffer[0] - highPass[0]);
    float d1 = Math.abs(accelBuffer[1] - highPass[1]);
    float d2 = Math.abs(accelBuffer[2] - highPass[2]);
    accelBuffer = highPass;
    return (d0 + d1 + d2) / 3f;
  }
  protected static TaptapService getInstance() {
    return instance;
  }
  private static String getAppName(Context context) {
    ApplicationInfo appInfo = context.getApplicationInfo();
    PackageManager pm = context.getPackageManager();
    return appInfo.loadLabel(pm).toString();
  }
  private void applySensitivity(int level) {
    longResetMs = (int) Sensitivity.longResetDelay(level);
    shortResetMs = (int) Sensitivity.shortResetDelay(level);
    sensitivity = level;
  }
  private float restingLevel;
  protected void securityCheckStart() {
    if (Prefs.isSecurityCheckEnabled(context)) {
      // Created once and reused on later starts, and only while the preference is on.
      if (securityCheck == null) securityCheck = new SecurityCheck(arcBlue, context);
      securityCheck.start();
    }
  }
  boolean isSecurityPassed() {
    // Needs securityCheckStart to have created the check; with the preference off securityCheck
    // stays null.
    return securityCheck.isPassed();
  }
  @Override
  public void onBleCommStart(byte code) {
  }
  @Override
  public void onBleCommConnect() {
  }
  @Override
  public void onBleCommOpCode(byte opCode, byte moreData) {
  }
  @Override
  public void onBleCommDataOut(byte opcode, byte[] chunk, int chunkCount) {
  }
  @Override
  public void onBleCommDataIn(byte command, byte[] data) {
  }
  @Override
  public void onBleCommDisconnected(boolean completed) {
    busy = false;
  }
  @Override
  public void onBleCommAutoRestart(BleCommMessage message) {
  }
  @Override
  public void onBleCommEnd(int result) {
  }
}
