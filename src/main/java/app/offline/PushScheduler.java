/*
 * Process-wide singleton holding the server base URL, the admin id and an enabled flag, all set by
 * init. OfflineShopTask reads the URL and id when it builds its request. scheduleAlarm and
 * cancelAlarm build the same PendingIntent, with the same receiver, request code 0 and the same
 * flags, so cancelAlarm matches the alarm that was scheduled.
 */
package app.offline;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

public class PushScheduler {

	/**
	 * Created eagerly at class load, so getInstance never returns null, but its fields stay null
	 * or false until init runs.
	 */
	private static PushScheduler INSTANCE = new PushScheduler();

	private String adminId;
	private String baseUrl;
	private boolean enabled;

	private PushScheduler() {
	}

	public static PushScheduler getInstance() {
		return INSTANCE;
	}

	public void init(String baseUrl, String adminId, boolean enabled) {
		this.baseUrl = baseUrl;
		this.adminId = adminId;
		this.enabled = enabled;
	}

	/** 
	 * Android API 버전에 따른 Intent 플래그 처리
	 * FLAG_MUTABLE: Android 31+ (Android 12)에서 추가
	 * FLAG_UPDATE_CURRENT: 기존 PendingIntent 업데이트
	 */
	private int getPendingIntentFlags() {
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags |= PendingIntent.FLAG_MUTABLE;
		}
		return flags;
	}

	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, PushReceiver.class);

		// Cancelling needs a PendingIntent equal to the scheduled one; the same Intent target,
		// request code and flags as scheduleAlarm give that.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags());

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		am.cancel(pi);
	}

	String getBaseUrl() {
		return baseUrl;
	}

	public boolean isLocationEnabled(Activity activity) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	String getAdminId() {
		return adminId;
	}

	public void scheduleAlarm(Context context) {
		// enabled is set only by init, so until init passes true, no alarm is scheduled.
		if (!enabled) {
			return;
		}

		Intent intent = new Intent(context, PushReceiver.class);

		/**
		 * 푸시 레시버로 인텐트(의도)를 전달하는 알람 생성
		 */
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, getPendingIntentFlags());

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		/**
		 * 300초마다 알람 설정
		 * - AlarmManager.RTC: 안드로이드 OS 타임 기준
		 */
		long interval = 300*1000;//300초 즉 5분
		// The first trigger is now, then every 300000 ms. RTC, unlike RTC_WAKEUP, does not wake a
		// sleeping device, and the inexact variant lets the system batch deliveries. Setting an
		// alarm with an equal PendingIntent replaces the existing alarm, so repeated saves
		// reschedule rather than stack alarms.
		am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval, pi);
	}

}
