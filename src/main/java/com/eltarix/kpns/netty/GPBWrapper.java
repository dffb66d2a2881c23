package com.eltarix.kpns.netty;

import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.KC2DM;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.MsgType;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.TransType;
import com.eltarix.kpns.manager.KPNSConfig;

/**
 * KC2DM 메시지를 만든다
 */
public class GPBWrapper {

	/**
	 * 서버에 KC2DM을 등록하기 위한 요청 메시지를 만든다
	 * @param deviceid
	 * @param appid
	 * @return KC2DM msg
	 */
	public static KC2DM setRegisterConForRequest(String deviceid, int appid){
		
		// The register request also sends KPNSConfig.heartBeatTime in Param.I1, so the server
		// receives the client's heartbeat setting together with the app id.
		KC2DM msg = KC2DM.newBuilder()
			.setMsgtype(MsgType.eRegisterCon)
			.setTranstype(TransType.eRequest)
			.setHeader(KC2DM.Header.newBuilder().setDeviceid(deviceid))
			.setBody( KC2DM.Body.newBuilder().setPush(KC2DM.Body.Push.newBuilder()
					.setAppid(appid))
					.setParam(KC2DM.Body.Param.newBuilder().setI1(KPNSConfig.heartBeatTime)))
			.build();
		
		return msg;	
	}

	/**
	 *	커넥션이 살아 있는지 확인하기 위한 메시지를 만든다
	 * @param deviceid
	 * @param transid
	 * @return KC2DM msg
	 */
	public static KC2DM setAliveForRequest(String deviceid, int transid){
		
		// Only the header carries data here: the device id and the transaction id, which the
		// server echoes in its eAlive response.
		KC2DM msg = KC2DM.newBuilder()
			.setMsgtype(MsgType.eAlive)
			.setTranstype(TransType.eRequest)
			.setHeader(KC2DM.Header.newBuilder()
					.setDeviceid(deviceid)
					.setTrans(KC2DM.Header.Trans.newBuilder().setId(transid)))
			.build();
						
		return msg;
	}
	
	/**
	 * 메시지의 success response를 만든다
	 * @param bmsg KC2DM broadcastmsg
	 * @return KC2DM msg
	 */
	public static KC2DM setPushResultForResponse(KC2DM bmsg){

		// The whole received message is copied, so the header and trans id stay as the server sent
		// them. Only the type flips to response, result becomes 0 and the payload is emptied.
		KC2DM msg = KC2DM.newBuilder(bmsg)
			.setTranstype(TransType.eResponse)
			.setBody( KC2DM.Body.newBuilder(bmsg.getBody()).setResult(0)
					.setPush(KC2DM.Body.Push.newBuilder(bmsg.getBody().getPush()).setPayload("")))
			.build();
		
		return msg;
	}
}
