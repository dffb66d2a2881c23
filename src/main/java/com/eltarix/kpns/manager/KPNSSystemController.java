/*
 * Drives the push message service and the device and group registration calls for one app context,
 * held as a lazily created singleton. The public methods read the "switch" state and stored ids
 * through KPNSManager preferences, start or stop KPNSMessageService as needed, then hand off to
 * private senders. Each sender builds a small JSON string, encrypts it with KPNSAesUtil, swaps "+"
 * for "%2B", and posts aid, v, rt and ed to the address KPNSServerInfo picks for the configured
 * kpnsServerType. Device register also clears leftover data from the 104, 105 and 106 formats, one
 * format per call. A successful unregister wipes the "KPNS_11" preference file.
 */
package com.eltarix.kpns.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eltarix.kpns.manager.util.KPNSAesUtil;
import com.eltarix.kpns.manager.util.KPNSLog;
import com.eltarix.kpns.manager.util.KPNSUtil;
import com.eltarix.kpns.service.KPNSMessageService;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class KPNSSystemController {

	/* Singleton pattern */
	private static KPNSSystemController mInstance = null;
	/**
	 * The context given to the first getInstance call; later calls reuse it and ignore their
	 * argument.
	 */
	private Context mContext;

	/**
	 * Marker both returned for skipped server calls and searched for in server replies to detect
	 * success.
	 */
	private final String SUCCESS_MESSAGE = "success";

	private KPNSSystemController(Context context) {
		mContext = context;
	}

	public static KPNSSystemController getInstance(Context context) {

		// Only the first call constructs; every later call returns the same object.
		if (mInstance == null) {
			mInstance = new KPNSSystemController(context);
		}
		return mInstance;
	}

	/**
	 * Push 서비스 시작 함수입니다.<br>
	 * 
	 */
	public void kpnsServiceStart() {

		Intent mIntent = new Intent(mContext, KPNSMessageService.class);
		// The action is derived from the host package, so for package "a.b" it becomes
		// "a.b.kpns.START_SERVICE".
		mIntent.setAction(mContext.getPackageName() + ".kpns.START_SERVICE");
		// Records the switch as "on" before starting, so isKpnsMessageOn reports true even if the
		// service has not come up yet.
		KPNSManager.savePreferenceVaildInfo(mContext, "on", "switch");
		mContext.startService(mIntent);
	}

	/**
	 * Push 서비스 중지 함수입니다.<br>
	 * 
	 */
	public void kpnsServiceStop() {
		Intent mIntent = new Intent(mContext, KPNSMessageService.class);
		// Only stops the service; the stored switch is left unchanged here, unlike
		// kpnsDeviceUnRegister(boolean).
		mContext.stopService(mIntent);
	}

	/**
	 * Device 등록 요청을 서버에 보냅니다.
	 * 
	 * @param kpnsMessageOn
	 *            false이면 서버에게 등록요청을 보내지 않습니다.
	 * @return 결과가 넘어옵니다.
	 * @throws IOException
	 */
	public String kpnsDeviceRegister(boolean kpnsMessageOn) throws IOException {

		// With a null value the call's result is treated as the stored switch state, compared
		// below with "off" and "NotExist".
		String notiStatusValue = KPNSManager.savePreferenceVaildInfo(mContext,
				null, "switch");
		KPNSLog.debug('d',
				"kpnsServiceStart() 1 = " + notiStatusValue);
		// 등록요청을 보냈을 경우, Message Receiver가 Running 상태가 아니면 Service 시작합니다.
		if (!isServiceOn() || notiStatusValue.equals("off")
				|| notiStatusValue.equals("NotExist")) {
			KPNSLog.debug(
					'd',
					"kpnsServiceStart() 2 = "
							+ KPNSManager.savePreferenceVaildInfo(mContext,
									"on",
									"switch"));
			// Starts the service when it is not running as a started service or when the switch is
			// off or unset; a running service with the switch "on" is left alone.
			kpnsServiceStart();
		}

		String deviceRegisterResult = "";

		// kpnsMessageOn이 false일 경우, 서버에 디바이스 등록 요청을 보내지 않습니다.
		if (!kpnsMessageOn) {
			// With kpnsMessageOn false, no network call is made and "success" is returned so
			// callers see a normal result.
			deviceRegisterResult = SUCCESS_MESSAGE;
		} else {
			String deviceToken = KPNSManager.savePreferenceVaildInfo(
					mContext.getApplicationContext(), null,
					"DeviceID");
			KPNSLog.debug('d', "kpnsServiceStart() device id = "
					+ deviceToken);
			// Without a stored token the result is an empty string, meaning no register request
			// was sent.
			if (deviceToken.equals("NotExist")) {
				deviceRegisterResult = "";
			} else {
				String deviceId = KPNSUtil.getDeviceId(mContext);
				deviceRegisterResult = kpnsDeviceRegister(deviceToken, deviceId);
			}
		}

		return deviceRegisterResult;
	}

	/**
	 * Device 등록 취소 요청을 서버에 보냅니다.
	 * 
	 * @param kpnsMessageOn
	 *            false이면 서버에게 등록취소 요청을 보내지 않습니다.
	 * @return result를 반환합니다.
	 * @throws IOException
	 */
	public String kpnsDeviceUnRegister(boolean kpnsMessageOn)
			throws IOException {

		// 스위치를 Off 상태로 만들어 줍니다.
		KPNSLog.debug(
				'd',
				"kpnsDeviceUnRegister() = "
						+ KPNSManager.savePreferenceVaildInfo(mContext,
								"off",
								"switch"));

		// The switch is set "off" above before this branch, so the local state flips even when no
		// server request follows.
		String deviceUnRegisterResult = "";

		// 디바이스 등록취소 요청을 서버에 하지 않음
		if (!kpnsMessageOn) {
			deviceUnRegisterResult = SUCCESS_MESSAGE;
		} else {
			// Reads "DeviceID" from the "KPNS_11" preference file; if the key is absent the
			// literal "NotExist" is used.
			String deviceID = getKPNSDeviceId("KPNS_11");

			// 디바이스 등록취소 요청
			deviceUnRegisterResult = kpnsDeviceUnRegister(deviceID);

			// 디바이스 등록취소에 성공한 경우 local에 저장된 device id를 삭제합니다.
			if (deviceUnRegisterResult.contains(SUCCESS_MESSAGE)) {
				// Clears the whole "KPNS_11" file, not just the DeviceID key.
				boolean deleteResult = deviceIdDelete("KPNS_11");
				KPNSLog.debug('d', "delete result = "
						+ deleteResult);
			}
		}

		return deviceUnRegisterResult;
	}

	/**
	 * Group 등록 요청을 서버에 보냅니다.
	 * 
	 * @param groupName
	 *            그룹명을 입력하십니오.
	 * @return 결과가 넘어옵니다.
	 * @throws IOException
	 */
	public String kpnsGroupRegister(String groupName) throws IOException {

		// The id comes from the "KPNS_11" file and is passed on as the dt field; no switch or
		// service check happens on the group path.
		String deviceID = getKPNSDeviceId("KPNS_11");
		return kpnsGroupRegister(deviceID, groupName);
	}

	/**
	 * Group 등록 취소 요청을 서버에 보냅니다.
	 * 
	 * @param groupName
	 *            그룹명을 입력하십니오. 
	 * @return 결과가 넘어옵니다.
	 * @throws IOException
	 */
	public String kpnsGroupUnRegister(String groupName) throws IOException {

		String deviceID = getKPNSDeviceId("KPNS_11");
		return kpnsGroupUnRegister(deviceID, groupName);
	}

	/**
	 * Kpns 메시지 수신 설정 상태를 알려줍니다.
	 */
	public boolean isKpnsMessageOn() {

		// kpns service on/off 설정의 상태 로드합니다.
		String notiStatusValue = KPNSManager.savePreferenceVaildInfo(mContext,
				null, "switch");
		KPNSLog.debug('i', "notiStatusValue = "
				+ notiStatusValue);
		// Only the exact value "on" counts; "off", "NotExist" or anything else gives false.
		if (notiStatusValue.equals("on"))
			return true;

		return false;
	}

	/**
	 * 이전 버전 KPNS 정보를 정리하고 device 등록 요청을 서버에 보냅니다.
	 * 
	 * @param DeviceToken
	 * @param uuid
	 * @return 결과값이 넘어옵니다.
	 * @throws IOException
	 */
	private String kpnsDeviceRegister(String DeviceToken, String uuid)
			throws IOException {

		// KPNS 104 파일 남아 있는지 확인, KPNS 105 shared preference 정보 남아 있는지 확인, KPNS 106 정보
		// 남아 있는지 확인
		Boolean isKPNS104Deleted = "true".equalsIgnoreCase(KPNSManager
				.savePreferenceVaildInfo(mContext, null,
						"isKPNS104Deleted"));
		// Each flag is true only when the stored text equals "true", ignoring case; any other
		// stored value, including "NotExist", reads as false.
		Boolean isKPNS105Deleted = "true".equalsIgnoreCase(KPNSManager
				.savePreferenceVaildInfo(mContext, null,
						"isKPNS105Deleted"));
		Boolean isKPNS106Deleted = "true".equalsIgnoreCase(KPNSManager
				.savePreferenceVaildInfo(mContext, null,
						"isKPNS106Deleted"));

		String drsResult = KPNSManager.savePreferenceVaildInfo(mContext, null,
				"DRSConnectionResult");
		KPNSLog.debug('e', "Flag KPNS 104 >>>>> "
				+ isKPNS104Deleted.toString() + "\n" + "Flag KPNS 105 >>>>> "
				+ isKPNS105Deleted.toString() + "\n" + "Flag KPNS 106 >>>>> "
				+ isKPNS106Deleted.toString() + "\n" + "drsResult >>>>> "
				+ drsResult);

		// Cleanup runs only when DRSConnectionResult is stored as "0". The else-if chain handles
		// just the first version whose flag is still false, so at most one legacy format is
		// cleared per call.
		if (String.valueOf(0).equals(drsResult)) {
			// Delete the data of the first older version (104, 105, 106) that is not deleted yet
			if (!isKPNS104Deleted) {
				// KPNS 104's device register file delete
				String filePath = "/data/data/" + mContext.getPackageName()
						+ "/files/";
				// Resolves to /data/data/<package>/files/kpns_register.txt; a missing file is only
				// logged.
				File file = new File(filePath + "kpns_register.txt");
				if (file.exists()) {
					// 기존에 있던 등록된 id 파일을 삭제한다
					if (file.delete())
						KPNSLog.debug('i',
								">>>>>>>>>>>>>>>>>>>>> KPNS 104 file is delete.");
				} else {
					KPNSLog.debug('i',
							">>>>>>>>>>>>>>>>>>>>> KPNS 104 file doesn't exist.");
				}
			} else if (!isKPNS105Deleted) {
				// KPNS 105's shared preference clear
				SharedPreferences sharedPreferences = mContext
						.getSharedPreferences("KPNS",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();
				// commit writes synchronously; clear empties every key in the "KPNS" file.
				editor.commit();
				KPNSLog.debug('i',
						">>>>>>>>>>>>>>>>>>>>> KPNS 105 SP clear.");
			}else if (!isKPNS106Deleted) {
				// KPNS 106's shared preference clear
				SharedPreferences sharedPreferences = mContext
						.getSharedPreferences("KPNS_106",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();
				editor.commit();
				KPNSLog.debug('i',
						">>>>>>>>>>>>>>>>>>>>> KPNS 106 SP clear.");
			}
		}

		// Unboxed to int and used below to pick the register address, so this configuration value
		// must be an Integer.
		int kpnsServerType = (Integer) KPNSUtil.getConfigurationValues(
				mContext, "kpnsServerType");
		String rt = (String) KPNSUtil.getConfigurationValues(mContext, "rt");
		String v = (String) KPNSUtil.getConfigurationValues(mContext, "v");
		String appId = (String) KPNSUtil.getConfigurationValues(mContext,
				"appid");

		String preDeviceId = KPNSManager.savePreferenceVaildInfo(mContext,
				null, "PreDeviceID");

		// An unset or "NotExist" previous id is sent as an empty pdt field, never as the marker
		// text.
		if (!KPNSUtil.isValidString(preDeviceId)
				|| preDeviceId.equals("NotExist"))
			preDeviceId = "";

		KPNSLog.debug('i', ">>>>>>> pre device id in kpnsDeviceRegister >>> "
				+ preDeviceId);

		// client 등록과 관련된 json 형식의 데이터를 만듦
		StringBuilder stringBuilder = new StringBuilder();
		// For token "T", id "U" and no previous id, this builds {"dt":"T", "id":"U", "f":"a",
		// "t":"<millis>", "pdt":""}; here t is quoted, while the other senders write it as a bare
		// number.
		stringBuilder.append("{").append("\"dt\":" + "\"").append(DeviceToken)
				.append("\"");
		stringBuilder.append(", ").append("\"id\":" + "\"").append(uuid)
				.append("\"");
		stringBuilder.append(", ").append("\"f\":" + "\"")
				.append("a").append("\"");
		stringBuilder.append(", ").append("\"t\":" + "\"")
				.append(System.currentTimeMillis()).append("\"");
		stringBuilder.append(", ").append("\"pdt\":" + "\"")
				.append(preDeviceId).append("\"}");

		KPNSLog.debug('w', "Parameters >>>>>>>> "
				+ stringBuilder.toString());

		String ed = KPNSAesUtil.getAESEncrypt(mContext,
				stringBuilder.toString());
		// 암호화 결과가 없으면 null을 반환
		if (ed == null)
			return null;
		// 암호화된 문자열의 "+" 부분을 치환 시켜줌, 이 과정이 없으면 정상적인 값으로 복호화가 안됨
		ed = ed.replace("+", "%2B");

		KPNSLog.debug('w', "암호화된 ed >>>>>>>> " + ed);

		// Same address selection as in the other senders: codes 0 to 3 pick a host, and anything
		// else falls back to the real server.
		String strURL = KPNSServerInfo.getDeviceRegisterURL(kpnsServerType);
		StringBuilder param = new StringBuilder();
		param.append("aid=").append(appId);
		param.append("&v=").append(v);
		param.append("&rt=").append(rt);
		param.append("&ed=").append(ed);
		KPNSLog.debug('i', "param -> " + strURL + "?" + param);

		KPNSLog.debug('i', "kpnsDeviceRegister network connecting");
		// The parameters are handed over as one string in the order aid, v, rt, ed, and the
		// server's reply text is returned unchanged.
		String strResult = KPNSManager.httpURLConnection(mContext, strURL,
				param.toString());

		return strResult;
	}

	/**
	 * 디바이스 등록취소에 대한 실질적인 데이터 처리가 이루어지는 메서드
	 * 
	 * @param strUUID
	 * @throws IOException
	 */
	private String kpnsDeviceUnRegister(String strUUID) throws IOException {

		// Read fresh on every call, so configuration changes take effect on the next request
		// without recreating the singleton.
		int kpnsServerType = (Integer) KPNSUtil.getConfigurationValues(
				mContext, "kpnsServerType");
		String appId = (String) KPNSUtil.getConfigurationValues(mContext,
				"appid");
		String rt = (String) KPNSUtil.getConfigurationValues(mContext, "rt");
		String v = (String) KPNSUtil.getConfigurationValues(mContext, "v");

		// device unregister 시 파라미터 json 형식으로 만듦
		String json = "{" + "\"dt\":" + "\"" + strUUID + "\""
				+ ", \"t\":" + System.currentTimeMillis() + "}";

		String ed = KPNSAesUtil.getAESEncrypt(mContext, json);
		// 암호화 결과가 없으면 null을 반환
		if (ed == null)
			return null;
		// 암호화된 문자열의 "+" 부분을 치환 시켜줌, 이 과정이 없으면 정상적인 값으로 복호화가 안됨
		ed = ed.replace("+", "%2B");

		String strURL = KPNSServerInfo.getDeviceUnregisterURL(kpnsServerType);
		String param = "aid=" + appId + "&v=" + v + "&rt=" + rt + "&ed=" + ed;

		KPNSLog.debug('i', "param -> " + strURL + "?" + param);

		KPNSLog.debug('i', "kpnsDeviceUnRegister network connecting");
		String strResult = KPNSManager.httpURLConnection(mContext, strURL,
				param);

		return strResult;
	}

	/**
	 * 그룹 등록에 대한 실질적인 데이터 처리가 이루어지는 메서드
	 * 
	 * @param strUUID
	 * @param groupName
	 * @throws IOException
	 */
	private String kpnsGroupRegister(String strUUID, String groupName)
			throws IOException {

		int kpnsServerType = (Integer) KPNSUtil.getConfigurationValues(
				mContext, "kpnsServerType");
		String appId = (String) KPNSUtil.getConfigurationValues(mContext,
				"appid");
		String rt = (String) KPNSUtil.getConfigurationValues(mContext, "rt");
		String v = (String) KPNSUtil.getConfigurationValues(mContext, "v");

		StringBuilder stringBuilder = new StringBuilder();
		// 그룹 등록 시 파라미터 json 형식으로 변경
		stringBuilder.append("{").append("\"dt\":" + "\"").append(strUUID)
				.append("\"");
		stringBuilder.append(", ").append("\"g\":" + "\"").append(groupName)
				.append("\"");
		stringBuilder.append(", ").append("\"t\":")
				.append(System.currentTimeMillis()).append("}");

		String ed = KPNSAesUtil.getAESEncrypt(mContext,
				stringBuilder.toString());
		// 암호화 결과가 없으면 null을 반환
		if (ed == null)
			return null;
		// Same "+" to "%2B" swap as the device senders, for the same form-decoding reason.
		ed = ed.replace("+", "%2B");

		String strURL = KPNSServerInfo.getGroupRegisterURL(kpnsServerType);
		String param = "aid=" + appId + "&v=" + v + "&rt=" + rt + "&ed=" + ed;
		KPNSLog.debug('i', "param -> " + strURL + "?" + param);

		KPNSLog.debug('i', "kpnsGroupRegister network connecting");
		String strResult = KPNSManager.httpURLConnection(mContext, strURL,
				param);

		return strResult;
	}

	/**
	 * 그룹 등록취소에 대한 실제적인 데이터 처리가 이루어지는 메서드
	 * 
	 * @param strUUID
	 * @param groupName
	 * @throws IOException
	 */
	private String kpnsGroupUnRegister(String strUUID, String groupName)
			throws IOException {

		int kpnsServerType = (Integer) KPNSUtil.getConfigurationValues(
				mContext, "kpnsServerType");
		String appId = (String) KPNSUtil.getConfigurationValues(mContext,
				"appid");
		String rt = (String) KPNSUtil.getConfigurationValues(mContext, "rt");
		String v = (String) KPNSUtil.getConfigurationValues(mContext, "v");

		StringBuilder stringBuilder = new StringBuilder();
		// 그룹 등록취소 시 파라미터 json 형식으로 변경
		stringBuilder.append("{").append("\"dt\":" + "\"").append(strUUID)
				.append("\"");
		stringBuilder.append(", ").append("\"g\":" + "\"").append(groupName)
				.append("\"");
		stringBuilder.append(", ").append("\"t\":")
				.append(System.currentTimeMillis()).append("}");

		String ed = KPNSAesUtil.getAESEncrypt(mContext,
				stringBuilder.toString());
		// 암호화 결과가 없으면 null을 반환
		if (ed == null)
			return null;
		ed = ed.replace("+", "%2B");

		// The address is chosen by KPNSServerInfo.getGroupUnregisterURL, the only step that
		// separates this from group registration.
		String strURL = KPNSServerInfo.getGroupUnregisterURL(kpnsServerType);
		String param = "aid=" + appId + "&v=" + v + "&rt=" + rt + "&ed=" + ed;
		KPNSLog.debug('i', "param -> " + strURL + "?" + param);

		KPNSLog.debug('i', "kpnsGroupUnRegister network connecting");
		String strResult = KPNSManager.httpURLConnection(mContext, strURL,
				param);

		return strResult;
	}

	/**
	 * SP에 저장된 device id를 가져오도록 한다
	 * 
	 * @param preferenceName
	 */
	public String getKPNSDeviceId(String preferenceName) {

		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		// Returns the text "NotExist" when the key is absent, which is the same marker the callers
		// test for.
		return sharedPreferences.getString("DeviceID",
				"NotExist");
	}

	/**
	 * SP에 등록된 device id를 삭제
	 * 
	 * @param preferneceName
	 */
	public boolean deviceIdDelete(String preferneceName) {

		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences(preferneceName, Context.MODE_PRIVATE);
		// Clears every key in the named file and reports whether commit wrote it.
		return sharedPreferences.edit().clear().commit();
	}

	/**
	 * KPNS 서비스 running 상태 체크
	 * 
	 * @return boolean
	 */
	public boolean isServiceOn() {
		final ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so the match below cannot be missed
		// because of a list limit.
		List<ActivityManager.RunningServiceInfo> serviceInfo = manager
				.getRunningServices(Integer.MAX_VALUE);

		boolean isServiceOn = false;
		// 전체 실행 중인 서비스를 보여줌으로 filter하여 확인함
		for (int i = 0; i < serviceInfo.size(); i++) {

			// Matches both the package and the fully qualified class name of KPNSMessageService.
			if (serviceInfo.get(i).service.getPackageName().equals(
					mContext.getPackageName())) {

				if (serviceInfo.get(i).service.getClassName().equals(
						KPNSMessageService.class.getCanonicalName())) {
					// service에 설정된 flag에 연산을 수행해서 내가 원하는 service가 서비스가 실행중인지
					// 확인할 수 있도록 처리함
					if ((serviceInfo.get(i).flags & ActivityManager.RunningServiceInfo.FLAG_STARTED) == ActivityManager.RunningServiceInfo.FLAG_STARTED) {
						isServiceOn = true;
					}
				}
			}
		}

		return isServiceOn;
	}
}
