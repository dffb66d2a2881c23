/*
 * Resolves which push server to connect to and manages one connection to it, through static
 * methods and static state. setDRSInfo first copies device IDs from the kpns_register.txt file and
 * the KPNS and KPNS_106 preference stores into the KPNS_11 store, once each. It then reuses a
 * stored DID, host and port, or POSTs to a lookup server through httpURLConnection and stores the
 * JSON reply, publishing the values in KPNSConfig. openNetwork must run after that, since it
 * connects to KPNSConfig.host and port and keeps the pipeline's KPNSClientHandler in a static
 * field that closeNetwork, sendAlive, isConnected and getChannel read. restartTime and
 * commonThreadSleep give a randomized exponential back-off for callers that retry.
 */
package com.eltarix.kpns.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.eltarix.kpns.manager.util.KPNSAesUtil;
import com.eltarix.kpns.manager.util.KPNSLog;
import com.eltarix.kpns.manager.util.KPNSUtil;
import com.eltarix.kpns.netty.KPNSClientHandler;
import com.eltarix.kpns.netty.KPNSClientPipelineFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.FixedReceiveBufferSizePredictorFactory;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * KPNS 매니저 클래스
 * 
 */
public class KPNSManager  {

	// Preference Keys
	public final static String PREFERENCE_KEY_DEVICE_ID = "DeviceID";
	private static final String PREFERENCE_KEY_PPS_HOST = "PPSHost";
	private static final String PREFERENCE_KEY_PPS_PORT = "PPSPort";
	public final static String PREFERENCE_KEY_DRS_RESULT = "DRSConnectionResult";
	public static final String PREFERENCE_KPNS_NAME = "KPNS_11";
	public static final String PREFERENCE_DEFALUT_VALUE = "NotExist";

	// for BC
	public static final String PREFERENCE_PRE_KPNS_NAME = "KPNS";
	public static final String PREFERENCE_PRE_KPNS_NAME_106 = "KPNS_106";
	public static final String PREFERENCE_KEY_PRE_DEVICE_ID = "PreDeviceID";
	public static final String PREFERENCE_KEY_MAC_ADDR = "mac_addr";
	public static final String PREFERENCE_KEY_SWITCH = "switch";
	public static final String PREFERENCE_KEY_TEMP_DEVICEID = "TempDeviceId";
	public static final String PREFERENCE_KEY_KPNS_104_IS_DELETED ="isKPNS104Deleted"; // 1.0.4 버전의 SharedPreference에 데이터가 없을 때 체크 해주는 flag 값
	public static final String PREFERENCE_KEY_KPNS_105_IS_DELETED ="isKPNS105Deleted"; // 1.0.5 버전의 SharedPreference에 데이터가 없을 때 체크 해주는 flag 값
	public static final String PREFERENCE_KEY_KPNS_106_IS_DELETED ="isKPNS106Deleted"; // 1.0.6 버전의 SharedPreference에 데이터가 없을 때 체크 해주는 flag 값
	
	private final static String PREFERENCE_KEY_KPNS_104_PREDEVICEID ="PreDeviceID_104";
	private final static String PREFERENCE_KEY_KPNS_105_PREDEVICEID ="PreDeviceID_105";
	private final static String PREFERENCE_KEY_KPNS_106_PREDEVICEID ="PreDeviceID_106";
	private final static String PREFERENCE_KEY_FLAG_KPNS_104 ="isKPNS104Used"; // 한 번 1.0.4 기존 SP 사용했다는 flag 값
	private final static String PREFERENCE_KEY_FLAG_KPNS_105 ="isKPNS105Used"; // 한 번 1.0.5 기존 SP 사용했다는 flag 값
	private final static String PREFERENCE_KEY_FLAG_KPNS_106 ="isKPNS106Used"; // 한 번 1.0.6 기존 SP 사용했다는 flag 값
	
	/**
	 * Value in milliseconds for Netty's connectTimeoutMillis option, so openNetwork blocks about
	 * 20 seconds at most on a connect.
	 */
	private static final int BOOTSTRAP_CONNECTION_TIMEOUT = 20000;
	/**
	 * 2097152 bytes (2 MiB), used both as the fixed receive buffer size and as the socket send
	 * buffer size.
	 */
	private static final int BOOTSTRAP_BUFFER_SIZE = 2097152;	
	/**
	 * Set only by openNetwork; until then it is null, so closeNetwork and sendAlive do nothing and
	 * isConnected returns false.
	 */
	private static KPNSClientHandler handler;

	public static String tempLog;
	
	/**
	 * PPS 서버와 접속할 수 있는 정보 DRS에 요청하여 설정 함
	 * 
	 * @param context
	 *            context
	 * @return 성공 시 0, 실패 시 1
	 * @throws IOException
	 */
	public static int setDRSInfo(Context context, boolean isRetry) throws IOException {
		
		int result = 0;
		// 가장 나중에 처리된 버전의 deviceID가 preDeviceID로 사용됨
		String preDeviceID = null;
		KPNSLog.debug('i', ">>>>>>> Call setDRSInfo method <<<<<<<");
		
		// 1.0.4 버전에서 사용 하던 deviceID가 있을 경우 데이터 확인 하여 flag, deviceID 설정 (첫번째 실행시에만)
		boolean isKPNS104Used = "true".equalsIgnoreCase(KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_FLAG_KPNS_104,"true",false));
		// The flag reads default to "true" when absent, so each of the three blocks runs only on
		// the first call and then writes its flag as "false". The 105 and 106 blocks assign
		// preDeviceID unconditionally, so the last block that runs decides it, even when
		// getString's default gives an empty string.
		if (isKPNS104Used) {
			KPNSLog.debug('i',">>>>>>> KPNS 1.0.4버전 처리 앱구동시 단 한 번 실행 <<<<<<<");
			String rootPath = "/data/data/" + context.getPackageName() + "/files/";
			File file = new File(rootPath + "kpns_register.txt");
			if (file.exists()) {
				BufferedReader bfr = null;
				try {
					FileInputStream device_id = context.openFileInput("kpns_register.txt");
					bfr = new BufferedReader(new InputStreamReader(device_id));
					// Only the first line of the file is taken as the DID.
					preDeviceID = bfr.readLine();
					KPNSLog.debug('d',">>>>>> KPNS 1.0.4 Device ID : "+ preDeviceID);
					KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_104_PREDEVICEID,preDeviceID,true);
				} catch (Exception e) {
					KPNSLog.debug('e', "file.exists() -> "+ e.getMessage());
				} finally {
					try {
						if (bfr != null)
							bfr.close();
					} catch (IOException e) {
						KPNSLog.debug('e', e.getMessage());
					}
				}
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_104_IS_DELETED,"false",true);
				// Finding the file marks the 105 store as deleted and sets its used flag to false,
				// so the 105 block below is skipped and cannot replace the DID read from the file.
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_105_IS_DELETED,"true",true);
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_FLAG_KPNS_105,"false",true);
			} else {
				// Without the file only the 104 keys change, and the 105 block below still runs.
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_104_IS_DELETED,"true",true);
				KPNSLog.debug('i',">>>>>>> KPNS 1.0.4버전 파일 없음 <<<<<<<");
			}
			KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_FLAG_KPNS_104,"false",true);
		}
		
		// 1.0.5 버전에서 사용 하던 deviceID가 있을 경우 데이터 확인 하여 flag, deviceID 설정 (첫번째 실행시에만)
		boolean isKPNS105Used = "true".equalsIgnoreCase(KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_FLAG_KPNS_105,"true",false));
		if(isKPNS105Used){
			KPNSLog.debug('i', ">>>>>>> KPNS 1.0.5버전 처리 앱구동시 단 한 번 실행 <<<<<<<");
			preDeviceID = context.getSharedPreferences(PREFERENCE_PRE_KPNS_NAME, 0).getString(PREFERENCE_KEY_DEVICE_ID, "");
			if (preDeviceID == null || "".equals(preDeviceID)) {
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_105_IS_DELETED,"true",true);
				KPNSLog.debug('i', ">>>>>>> KPNS 1.0.5 저장된 내용 없음 <<<<<<<");
			} else {
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_105_IS_DELETED,"false",true);
				KPNSLog.debug('d', ">>>>>> KPNS 1.0.5 Device ID : " + preDeviceID);
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_105_PREDEVICEID,preDeviceID,true);
			}
			KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_FLAG_KPNS_105,"false",true);
		}
		
		// 1.0.6 버전에서 사용 하던 deviceID가 있을 경우 데이터 확인 하여 flag, deviceID 설정 (첫번째 실행시에만)
		boolean isKPNS106Used = "true".equalsIgnoreCase(KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_FLAG_KPNS_106,"true",false));
		if(isKPNS106Used){
			KPNSLog.debug('i', ">>>>>>> KPNS 1.0.6버전 처리 앱구동시 단 한 번 실행 <<<<<<<");
			preDeviceID = context.getSharedPreferences(PREFERENCE_PRE_KPNS_NAME_106, 0).getString(PREFERENCE_KEY_DEVICE_ID, "");
			if (preDeviceID == null || "".equals(preDeviceID)) {
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_106_IS_DELETED,"true",true);
				KPNSLog.debug('i', ">>>>>>> KPNS 1.0.6 저장된 내용 없음 <<<<<<<");
			} else {
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_106_IS_DELETED,"false",true);
				KPNSLog.debug('d', ">>>>>> KPNS 1.0.6 Device ID : " + preDeviceID);
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_106_PREDEVICEID,preDeviceID,true);
			}
			KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_FLAG_KPNS_106,"false",true);
		}

		// KPNSConfig 에 dfid값이 있는지 확인하여 설정함
		if (!KPNSUtil.isValidString(KPNSConfig.dfid)) {
			// The encrypted ID is sent in a form-urlencoded body, where a raw "+" decodes as a
			// space, so it is escaped as %2B; pdt gets the same treatment below.
			KPNSConfig.dfid = KPNSAesUtil.getAESEncrypt(context,KPNSUtil.getDeviceId(context)).replace("+", "%2B");
		}

		// With a null info this only reads, giving the stored DID or "NotExist" when absent.
		String did = savePreferenceVaildInfo(context, null,PREFERENCE_KEY_DEVICE_ID);
		if (!isRetry) {
			String host = savePreferenceVaildInfo(context, null,PREFERENCE_KEY_PPS_HOST);
			String portValue = savePreferenceVaildInfo(context, null,PREFERENCE_KEY_PPS_PORT);
			int port;
			// A missing port maps to 0, which fails the check below and forces a lookup.
			if (portValue.equals(PREFERENCE_DEFALUT_VALUE))
				port = 0;
			else
				port = Integer.parseInt(portValue);
			// Only when DID, host and port are all stored and isRetry is false does the method
			// skip the network and return 0.
			if (!did.equals(PREFERENCE_DEFALUT_VALUE)
					&& !host.equals(PREFERENCE_DEFALUT_VALUE) && port != 0) {
				KPNSLog.debug('i', "저장된 PPS 정보로 접속됨.");
				KPNSConfig.did = did;
				KPNSConfig.host = host;
				KPNSConfig.port = port;
				KPNSLog.debug('i', "did -> " + KPNSConfig.did);
				KPNSLog.debug('i', "host -> " + KPNSConfig.host);
				KPNSLog.debug('i', "port -> " + KPNSConfig.port);
				KPNSLog.debug('i', "packageName -> "+ context.getPackageName());
				return result;
			}
		}

		// 저장된 PPS 정보가 없거나 isRetry 가 true 인 경우 DRS에 요청함
		int serverType = (Integer) KPNSUtil.getConfigurationValues(context,"kpnsServerType");
		String appid = (String) KPNSUtil.getConfigurationValues(context,"appid");

		StringBuilder paramBuffer = new StringBuilder();
		String drsURL = KPNSServerInfo.getDeviceIDURL(serverType);

		paramBuffer.append("dfid=").append(KPNSConfig.dfid);
		paramBuffer.append("&appid=").append(appid);

		// ppsid is sent only when the stored DID has characters past its first 32.
		String ppsId = getPPSID(did);
		KPNSLog.debug('i', "ppsId = " + ppsId);
		if (KPNSUtil.isValidString(ppsId)) {
			paramBuffer.append("&ppsid=").append(ppsId);
		}
		if (KPNSUtil.isValidString(preDeviceID)) {
			// The plain preDeviceID is saved under PreDeviceID before it is encrypted for the
			// request.
			KPNSManager.prefereceInfoControl(context, PREFERENCE_KEY_PRE_DEVICE_ID, preDeviceID, true);
			KPNSLog.debug('w', "암호화 전 preDeviceID : " + preDeviceID);
			preDeviceID = KPNSAesUtil.getAESEncrypt(context,preDeviceID).replace("+", "%2B");
			KPNSLog.debug('w', "암호화 후 preDeviceID : " + preDeviceID);
			paramBuffer.append("&pdt=").append(preDeviceID);
		}

		String Param = paramBuffer.toString();
		KPNSLog.debug('i', drsURL + "?" + Param);

		KPNSLog.debug('i', "DRS network connecting");

		// IOException from here, thrown when no network is active or timeouts use up the retries,
		// propagates to the caller instead of giving 1.
		String drsInfo = httpURLConnection(context, drsURL, Param);
		KPNSLog.debug('d', "drsInfo = " + drsInfo);

		KPNSLog.debug('d',">>>>>> KPNS 1.0.4 Device ID : "+KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_104_PREDEVICEID,"It's null",false));
		KPNSLog.debug('d',">>>>>> KPNS 1.0.5 Device ID : "+KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_105_PREDEVICEID,"It's null",false));
		KPNSLog.debug('d',">>>>>> KPNS 1.0.6 Device ID : "+KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_KPNS_106_PREDEVICEID,"It's null",false));
		
		// result stays 0 unless the lookup returns nothing; every later failure returns 1
		// directly.
		if (drsInfo == null) { // DRS 통신 실패
			result = 1;
		} else {
			String resultCode = null;
			String recvDeviceId;
			String recvHost;
			int recvPort;
			try {
				JSONObject jsonObject = new JSONObject(drsInfo);

				// getString and getJSONObject throw JSONException for a missing key, which the
				// catch below turns into a return of 1.
				resultCode = jsonObject.getString("result");
				KPNSLog.debug('w', "DRS result Code : " + resultCode);

				// DRS 통신 결과 코드 안드로이드 Preference에 저장
				KPNSManager.prefereceInfoControl(context, PREFERENCE_KEY_DRS_RESULT, resultCode, true);

				// The result code is stored before this check, so a failing code is still kept
				// under DRSConnectionResult; any code but "0" returns 1 without touching the
				// stored PPS values.
				if (!String.valueOf(0).equals(resultCode)) {
					return 1;
				}
				JSONObject ppsInfo = jsonObject
						.getJSONObject("ppsInfo");
				recvDeviceId = ppsInfo
						.getString("did");
				recvHost = ppsInfo
						.getString("host");
				recvPort = ppsInfo
						.getInt("port");
				// Empty strings or a zero port count as a parse failure, and the stored DID, host
				// and port stay as they were.
				if (recvDeviceId.equals("") || recvHost.equals("") || recvPort == 0) {
					KPNSLog.debug('w', "Parse Error Result : " + recvDeviceId
							+ " / " + recvHost + " / " + recvPort);
					return 1;
				}
			} catch (JSONException e) {
				KPNSLog.debug('e', "setDRSInfo() -> " + e.getMessage());
				return 1;
			}
			// PPS 정보 Preference에 저장
			String pre_did = savePreferenceVaildInfo(context, null, PREFERENCE_KEY_DEVICE_ID);
			// pre_did is read before this write. A non-null value makes savePreferenceVaildInfo
			// write and return it, so KPNSConfig gets the received values.
			KPNSConfig.did = savePreferenceVaildInfo(context, recvDeviceId, PREFERENCE_KEY_DEVICE_ID);
			KPNSConfig.host = savePreferenceVaildInfo(context, recvHost, PREFERENCE_KEY_PPS_HOST);
			String port = String.valueOf(recvPort);
			port = savePreferenceVaildInfo(context, port, PREFERENCE_KEY_PPS_PORT);
			// port is the string form of recvPort, which the check above keeps non-zero, so
			// parseInt gets a number here.
			KPNSConfig.port = (port.equals("")) ? 0 : Integer.parseInt(port);

			// On the first successful lookup pre_did is "NotExist", so the broadcast fires then
			// too. It reaches only receivers that declare the package name as a category and hold
			// the package's KPNS_DEVICEID permission.
			if (!KPNSConfig.did.equals(pre_did)) {
				KPNSManager.prefereceInfoControl(context,KPNSManager.PREFERENCE_KEY_PRE_DEVICE_ID,pre_did, true);
				Intent intent = new Intent();
				intent.setAction("com.eltarix.kpns.receiver.intent.RECEIVE_DEVICEID");
				intent.addCategory(context.getPackageName());
				intent.putExtra("did",recvDeviceId);
				intent.putExtra("pre_did", pre_did);
				context.sendBroadcast(intent, context.getPackageName()
						+ ".permission.KPNS_DEVICEID");
			}

			KPNSLog.debug('i', "did -> " + KPNSConfig.did);
			KPNSLog.debug('i', "host -> " + KPNSConfig.host);
			KPNSLog.debug('i', "port -> " + KPNSConfig.port);
			KPNSLog.debug('i', "packageName -> " + context.getPackageName());
		}

		return result;
	}

	/**
	 * Returns the part of the DID after its first 32 characters: a 40-character DID gives its last
	 * 8, one of exactly 32 gives "", and a shorter, null or "NotExist" DID gives null.
	 */
	private static String getPPSID(String did) {
		String result = null;
		if (did != null && !did.equals(PREFERENCE_DEFALUT_VALUE) && !did.equals("") && did.length() >= 32) {
			result = did.substring(32);
		} 
		return result;
	}

	/**
	 * 중복되는 정보는 저장하지 않음
	 * 
	 */
	public static String savePreferenceVaildInfo(Context context, String info, String prefereceInfo) {

		// The read passes info as the default: null gives the stored value or "NotExist", and any
		// value other than "true" or "false" gives null.
		String savedInfo = KPNSManager.prefereceInfoControl(context, prefereceInfo, info, false);

		// info가 null 일때는 그냥 return 함
		if (info != null) {

			// For "true" or "false" the read gives the stored value, or info itself when absent,
			// so the write is skipped in both cases; any other non-null info made savedInfo null
			// and is always written and returned.
			if (info.equals(savedInfo)) { // null값이 아니면서 . 저장된 값과 넘어온 값이 같은 경우
				KPNSLog.debug('i', "already exist same info so not saved");

			} else if (savedInfo == null
					|| "".equals(savedInfo) // 저장된 값이 null이거나 ""이면서,
					|| !savedInfo.equals(info)) { // 저장된 값과 넘어온 값이 다를 경우 저장

				savedInfo = KPNSManager.prefereceInfoControl(context,prefereceInfo, info, true);
				KPNSLog.debug('i', "saved info = " + savedInfo+ ", param info = " + info);
			}
			KPNSLog.debug('i', "return value = " + savedInfo);
		}
		return savedInfo;
	}

	/**
	 * 
	 * @param context
	 * @param pref
	 *            , preference key
	 * @param cnt
	 *            , 저장할 값 또는 읽을 때의 기본값 (null 이면 NotExist)
	 * @param isSave
	 *            , true if saving, false if loading
	 * @return 저장 시 cnt, 읽을 때 저장된 값 ("true"/"false"/null 이 아닌 cnt 이면 null)
	 */
	public static String prefereceInfoControl(Context context, String pref, String cnt, boolean isSave) {
		// Every read and write here goes to the private KPNS_11 store; setDRSInfo reads the KPNS
		// and KPNS_106 stores directly.
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_KPNS_NAME,Context.MODE_PRIVATE);
		String result = cnt;
		if (isSave) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(pref, cnt);
			
			// commit writes synchronously and reports success, but the result is only logged and
			// cnt is returned either way.
			boolean ret = editor.commit();
			KPNSLog.debug('d', "prefereceInfoControl result = "+ ret);
		} else {
			if (cnt == null) {
				result = sharedPreferences.getString(pref,PREFERENCE_DEFALUT_VALUE);
			} else if ("true".equalsIgnoreCase(cnt)||"false".equalsIgnoreCase(cnt)) {
				result = sharedPreferences.getString(pref, cnt);		
			} else {
				// Any other default, including an empty string, gives null without reading the
				// store.
				result = null;
			}
		}
		return result;
	}

	/**
	 * netty의 boot과정과 pps network를 연결하는 과정을 수행함
	 * 
	 * @param context
	 *            , SDK를 이용하는 app의 context
	 */
	public static void openNetwork(Context context) {

		// Two cached thread pools supply Netty's boss and worker threads; each call builds a new
		// bootstrap and new pools.
		ClientBootstrap bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
				Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool()));

		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("connectTimeoutMillis", BOOTSTRAP_CONNECTION_TIMEOUT);
		bootstrap.setOption("keepAlive", true);
		bootstrap.setOption("receiveBufferSizePredictorFactory",new FixedReceiveBufferSizePredictorFactory(BOOTSTRAP_BUFFER_SIZE));
		bootstrap.setOption("sendBufferSize", BOOTSTRAP_BUFFER_SIZE);

		bootstrap.setPipelineFactory(new KPNSClientPipelineFactory(context, bootstrap));

		KPNSLog.debug('d', "KPNSConfig.host = " + KPNSConfig.host + ", KPNSConfig.port = " + KPNSConfig.port);

		// awaitUninterruptibly blocks the calling thread until the connect attempt ends, up to the
		// 20-second timeout. The handler found in the new channel's pipeline replaces any earlier
		// one.
		handler = bootstrap
				.connect(new InetSocketAddress(KPNSConfig.host, KPNSConfig.port))
				.awaitUninterruptibly().getChannel().getPipeline()
				.get(KPNSClientHandler.class);
	}

	/**
	 * PPS network와 접속을 해제하는 함수
	 */
	public static void closeNetwork() {
		if (handler != null) {
			handler.closeNetwork();
		}
	}

	/**
	 * KA message를 pps로 전송하는 함수
	 */
	public static void sendAlive() {
		if (handler != null) {
			handler.sendAlive();
		}
	}

	/**
	 * PPS network와 접속되었는지 확인하는 함수
	 */
	public static boolean isConnected() {
		boolean connected = false;
		try {
			if (handler != null) {
				// The NullPointerException catch covers getChannel returning null, which leaves
				// the result false.
				connected = handler.getChannel().isConnected();
			}
		} catch (NullPointerException e) {
		}
		return connected;
	}

	public static Channel getChannel() {
		// Gives the handler's channel, or null before openNetwork or when the handler has none.
		Channel channel = null;
		try {
			if (handler != null) {
				channel = handler.getChannel();
			}
		} catch (NullPointerException e) {
		}
		return channel;
	}

	public static String httpURLConnection(Context context, String urlAddress, String Param) throws IOException {

		// POSTs Param as a UTF-8 form body and returns the body, or null on a non-200 reply or an
		// empty body. At most three attempts run: a 408 retries at once, a SocketTimeoutException
		// retries after 5 seconds and is rethrown on the third, and any other IOException, or any
		// failure with no active network, is thrown.
		String result = null;
		int retryCount = 0;

		PrintWriter out = null;
		BufferedReader in = null;
		HttpURLConnection httpURLCon = null;

		while (true) {
			try {
				URL url = new URL(urlAddress);

				httpURLCon = (HttpURLConnection) url.openConnection();
				httpURLCon.setReadTimeout(15 * 1000);
				httpURLCon.setConnectTimeout(15 * 1000);
				httpURLCon.setDefaultUseCaches(false);
				httpURLCon.setDoInput(true);
				httpURLCon.setDoOutput(true);
				httpURLCon.setRequestMethod("POST");
				httpURLCon.setRequestProperty("content-type","application/x-www-form-urlencoded");

				out = new PrintWriter(new OutputStreamWriter(
						httpURLCon.getOutputStream(), "UTF-8"));
				out.write(Param);
				out.flush();

				int responseCode = httpURLCon.getResponseCode();
				KPNSLog.debug('d', "httpURLCon.getResponseCode() = "+ responseCode);
				if (responseCode == 200) {
					in = new BufferedReader(new InputStreamReader(
							httpURLCon.getInputStream(), "UTF-8"));

					StringBuilder builder = new StringBuilder();
					String buf = null;
					// Lines are joined without separators, so a multi-line JSON body arrives as
					// one line.
					while ((buf = in.readLine()) != null) {
						builder.append(buf);
					}
					result = builder.toString();
					// break still runs the finally block, which closes the streams and
					// disconnects.
					break;
				} else if (responseCode != 408) {
					// 408(Request Timeout) 이외의 응답은 재시도하지 않음
					break;
				}

			} catch (IOException e) {
				KPNSLog.debug('e', "httpURLConnection() -> "+ e.getMessage());
				if (!KPNSUtil.checkActiveNetwork(context)) {
					throw new IOException("Network not available!");
				}

				if (e instanceof SocketTimeoutException) { 
					try {
						Thread.sleep(5000); // DRS서버와 연결은 됐으나 타임아웃이 난경우 5초후 재시도
					} catch (InterruptedException t) {
						KPNSLog.debug('e', t.getMessage());
					}
					if (retryCount == 2)
						throw e;
				} else
					throw e;

			} finally {
				// Runs after every attempt, so each retry opens a new connection; resetting to
				// null stops a later attempt from closing these again.
				try {
					if (out != null) {
						out.close();
						out = null;
					}
					if (in != null) {
						in.close();
						in = null;
					}
					if (httpURLCon != null) {
						httpURLCon.disconnect();
						httpURLCon = null;
					}
				} catch (IOException e) {
					KPNSLog.debug('e', e.getMessage());
				}
			}

			// Attempts run with retryCount 0, 1 and 2; a 408 on the third leaves result null here.
			if (retryCount == 2)
				break;

			retryCount++;
		}

		// An empty 200 body is treated like a failure.
		if ("".equals(result)) {
			result = null;
		}
		KPNSLog.debug('e', "server response values = " + result);
		return result;
	}

	/* 재연결 대상의 재연결 시간 결정 */
	public static long restartTime(int retryCount, int gap){
		// Returns 0 for retryCount 0, otherwise 2^(retryCount-1) × gap × a random 1000 to 2000.
		// Example: retryCount 3 and gap 30 give 4 × 30 × 1000..2000 = 120000..240000 ms, so gap
		// acts as seconds. The product is formed in int arithmetic and only then widened to long.
		long waitTime = 0;
		if (retryCount == 0) {
		} else {
			// Seeded with uptime in milliseconds, so two calls in the same millisecond draw the
			// same factor.
			Random generator = new Random(SystemClock.uptimeMillis());
			waitTime = (1 << (retryCount - 1)) * gap * (generator.nextInt(1001) + 1000);

			KPNSLog.debug('d', "NetworkRetry gap = " + waitTime+ "(ms)");
		}

		return waitTime;
	}

	/* 수신 스레드 대기처리. 대기시간은 0또는 지정한 등비급수로 동작한다. */
	public static void commonThreadSleep(int retryCount, int gap){
		try {
			// gap -1 selects 30, which gives 30 to 60 seconds at retryCount 1.
			if (gap == -1) gap = 30;
			Thread.sleep(restartTime(retryCount, gap));
		} catch (Exception e) {
			// An interrupt during the sleep is caught and logged, and the method returns early.
			KPNSLog.debug('e', e.getMessage());
		}
	}
}
