/*
 * Keeps a Netty 3 client connection to the push server alive. When the channel connects, it sends
 * a registration request. Each received message is dispatched by transaction type and message
 * type. When the channel closes, a reconnect is scheduled on a timer. The static retry counter and
 * the recent-id list are shared by every handler instance, while registerCon, set from the
 * registration response, gates sendAlive. In debug mode, event text builds up in
 * KPNSManager.tempLog and is broadcast after each event.
 */
package com.eltarix.kpns.netty;

import android.content.Context;
import android.content.Intent;

import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.KC2DM;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.MsgType;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.TransType;
import com.eltarix.kpns.manager.KPNSConfig;
import com.eltarix.kpns.manager.KPNSManager;
import com.eltarix.kpns.manager.util.KPNSLog;
import com.eltarix.kpns.manager.util.KPNSUtil;
import com.eltarix.kpns.service.KPNSMessageService;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class KPNSClientHandler extends SimpleChannelHandler {

	/**
	 * Counts failures: exceptionCaught increments it, channelConnected resets it to 0, and
	 * reconnect passes it with 30 to KPNSManager.restartTime to get the timer delay.
	 */
	private static int retryPPSConnection = 0;
	/**
	 * Push transaction ids kept as strings, oldest first, so a push seen before is not broadcast
	 * again; the list is trimmed from the front once it passes 1000 entries.
	 */
	private static LinkedList<String> recentTransactionIds = new LinkedList<String>();

	/**
	 * Only one reconnect is kept pending, because reconnect cancels any earlier timer before
	 * scheduling a new one.
	 */
	static Timer reConnectTimer = null;
	/**
	 * Set in channelOpen; every send method writes to it, so it must be set before any of them is
	 * called.
	 */
	private volatile Channel channel;
	private final ClientBootstrap bootstrap;
	/**
	 * messageReceived offers each incoming message and then takes one back within the same call.
	 */
	private final BlockingQueue<KC2DM> answer = new LinkedBlockingQueue<KC2DM>();

	Context context;
	/**
	 * Holds the result code of the last eRegisterCon response; its default of 0 lets sendAlive
	 * send even before any response arrives.
	 */
	private int registerCon;

	public KPNSClientHandler(Context context, ClientBootstrap bootstrap) {
		this.context = context;
		this.bootstrap = bootstrap;
	}

	@Override
	public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent e) throws Exception {
		super.handleUpstream(ctx, e);
	}

	@Override
	public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		channel = e.getChannel();
		super.channelOpen(ctx, e);

		// Debug mode starts a new tempLog with the device id and host:port; later events append to
		// it.
		if((Boolean)KPNSUtil.getConfigurationValues(context, "isDebug")){
			KPNSManager.tempLog = KPNSConfig.did + "\n\n";
			KPNSManager.tempLog += KPNSConfig.host + ":" + KPNSConfig.port + "\n\n";
			KPNSManager.tempLog += "channelOpen() -> " + e.toString() + "\n\n";
			sendBroadcastingPPSResult(KPNSManager.tempLog);
		}

		KPNSLog.debug('i', "channelOpen() -> " + e.toString() );		
	}

	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelConnected(ctx, e);
		
		if((Boolean)KPNSUtil.getConfigurationValues(context, "isDebug")){
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd, HH:mm:ss.SSS");
			KPNSManager.tempLog += dateFormat.format(date);
			KPNSManager.tempLog += "@channelConnected() -> " + e.toString() + "\n\n";
			sendBroadcastingPPSResult(KPNSManager.tempLog);
		}

		KPNSLog.debug('i',"channelConnected() -> " + e.toString());
		// Resets the count so the next reconnect delay is computed from 0 failures again.
		retryPPSConnection = 0;
			
		//채널연결이 되면 단말이 등록되도록 메시지를 날려준다
		sendRegisterCon();
	}

	@Override
	public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
		if((Boolean)KPNSUtil.getConfigurationValues(context, "isDebug")){
			// Overwrites tempLog instead of appending, so the channelClosed entry that follows is
			// added after this one.
			KPNSManager.tempLog =  "channelDisconnected() -> " + e.toString() + "\n\n";
			sendBroadcastingPPSResult(KPNSManager.tempLog);
		}

		KPNSLog.debug('i',"channelDisconnected() -> " + e.toString());
	}

	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
		KPNSLog.debug('i',"channelClosed() call");

		if((Boolean)KPNSUtil.getConfigurationValues(context, "isDebug")){
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd, HH:mm:ss.SSS");
			KPNSManager.tempLog += dateFormat.format(date);
			KPNSManager.tempLog +=  "@channelClosed() -> " + e.toString() + "\n\n";
			sendBroadcastingPPSResult(KPNSManager.tempLog);
		}

		// Runs on every close, including one started by closeNetwork; reconnect does nothing in
		// that case because closeNetwork clears isServiceAlive first.
		reconnect();
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		
		// A timeout, or more than two earlier failures, is ignored while the manager reports a
		// connection. Otherwise the count is reset and then incremented, e.g. 3 goes to 0 and then
		// 1, and the channel is closed, which leads to channelClosed and reconnect.
		if ( e.getCause() instanceof SocketTimeoutException || retryPPSConnection > 2 ) {
			
			boolean isConnected = KPNSManager.isConnected();
			
			if(isConnected)
				return;
			else
				retryPPSConnection = 0;
		}
		
		KPNSLog.debug('e',"exceptionCaught() -> " + e.toString());
		retryPPSConnection++;
		ctx.getChannel().close();
	}

	public void closeNetwork(){
		// Cleared before closing so the reconnect triggered by channelClosed is skipped.
		KPNSConfig.isServiceAlive = false;
		KPNSLog.debug('i',"closeNetwork() call isServiceAlive = " + KPNSConfig.isServiceAlive);
		
		if(channel != null){
			channel.close();
			bootstrap.releaseExternalResources();
		}
	}

	public Channel getChannel(){

		return this.channel;
	}

	//메시지가 채널로부터 전달되었을 때 발생하는 이벤트를 이용하여 핸들링한다
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {

		boolean offer = answer.offer((KC2DM)e.getMessage());
		assert offer;
		
		KC2DM kc2dm;
		
		try {
			kc2dm = answer.take();
		
			//PPS로 부터 받은 메시지를 핸들러링하기 위한 MsgType Value를 얻는다
			TransType ttype = kc2dm.getTranstype();
			MsgType mtype = kc2dm.getMsgtype();

			KPNSLog.debug('i', "kc2dm.getTranstype() -> " + ttype.toString());
			KPNSLog.debug('i', "kc2dm.getMsgtype() -> " + mtype.toString());
		
			// Only eRequest with eSendPush, and eResponse with eAlive or eRegisterCon, are acted
			// on; other combinations fall through with nothing done.
			switch( ttype )
			{
			case eRequest : 
				switch( mtype )
				{				
				case eSendPush: 					

					int transID = kc2dm.getHeader().getTrans().getId();
					String category = kc2dm.getBody().getPush().getPkgname();
					String payLoad = kc2dm.getBody().getPush().getPayload();
					
					// The acknowledgement is sent before the duplicate check, so a repeated push
					// is acknowledged again but not broadcast again.
					if(kc2dm.getBody().getPush().getMreply() == 1){				
						KPNSLog.debug('i', "reply send");		
						sendMreply(kc2dm);			
					}else{
						KPNSLog.debug('i', "reply don't send");
					}

					// recentTransactionIds 에 transID가 없는 경우에만 브로드캐스트한다
					if(!recentTransactionIds.contains(String.valueOf(transID))){
					
						//메시지 용량이 1000개를 넘겨지면 맨 앞의 것을 삭제 
						if(recentTransactionIds.size() > 1000)
							recentTransactionIds.removeFirst();
						
						//recentTransactionIds 에 해당 transaction id 기록 
						recentTransactionIds.add(String.valueOf(transID));
						
						// The intent's category is the package name carried in the push, and only
						// receivers holding this package's KPNS_MESSAGE permission get it.
						Intent intent = new Intent();

						intent.setAction("com.eltarix.kpns.receiver.intent.RECEIVE_MESSAGE");
						intent.addCategory(category);
						intent.putExtra("trans_id", transID);
						intent.putExtra("payload", payLoad);

						//브로드 케스트를 날려준다.
						context.sendBroadcast(intent, context.getPackageName()+".permission.KPNS_MESSAGE" );
					}else {
						KPNSLog.debug('w', "already notify to Client!!!");
					}
					
					KPNSLog.debug('i', "category <- " + category);
					KPNSLog.debug('i', "trans_id <- " + transID);
					KPNSLog.debug('i', "payload <- " + payLoad);

					break;	
				}
				break;				
				
			case eResponse : 
				switch( mtype )
				{				
				case eAlive: 
					//eAlive의 응답일 경우 trandid를 업데이트한다.
					if(kc2dm.getTranstype() == TransType.eResponse) {

						// The next sendAlive uses the server's id plus one; a response id of 41
						// makes the next alive request use 42.
						KPNSConfig.transId = kc2dm.getHeader().getTrans().getId();

						KPNSLog.debug('e',"Get transId <- " + KPNSConfig.transId);
					
						KPNSConfig.transId++;

						//PPS_RESTART_UNREG_RECEIVED 이벤트를 브로드캐스트한다
						Intent intent = new Intent();
						intent.setAction("com.eltarix.kpns.receiver.intent.PPS_RESTART_UNREG_RECEIVED");
						intent.addCategory(context.getPackageName());
						context.sendBroadcast(intent, context.getPackageName()+".permission.KPNS_MESSAGE" );
					}
					
					break;
					
				case eRegisterCon: 
					// A result of 0 means registered; 204 restarts KPNSMessageService with the
					// disconnceted_pps_server flag; any other code is only logged.
					registerCon = kc2dm.getBody().getResult();	
					
					if(registerCon == 0)
						KPNSLog.debug('i',"KC2DM Connect Success -> " + registerCon);
					else if (registerCon == 204) {
						KPNSLog.debug('e',"KC2DM eRegisterCon error = " + registerCon);
						Intent intent = new Intent(context, KPNSMessageService.class);
						intent.setAction(context.getPackageName()+".kpns.START_SERVICE");
						intent.putExtra("disconnceted_pps_server", true);
						context.startService(intent);
					}
					else
						KPNSLog.debug('d',"KC2DM Connect Fail -> " + registerCon);
					
					break;
				}
				break;
			}

		} catch (InterruptedException exception) {

			// An interrupt while waiting on take is only logged, one stack frame per line.
			StackTraceElement[] stackTrace = exception.getStackTrace();

			for(int i=0; i<stackTrace.length; i++)
				KPNSLog.debug('i',"messageReceived() -> "+stackTrace[i]);
		}
	}


	/**
	 * PPS 서버와의 연결을 다시한다.
	 */
	public void reconnect(){	
		KPNSLog.debug('i',"reconnect() : isServiceAlive -> "+KPNSConfig.isServiceAlive);

		if( KPNSConfig.isServiceAlive ){	
			
			// No reconnect is scheduled while no active network is found.
			boolean isAlive = KPNSUtil.checkActiveNetwork(context);			
			KPNSLog.debug('d', "Available network is exist = " + isAlive );
			
			if(isAlive){
				KPNSLog.debug('d',"retryPPSConnection = " + retryPPSConnection + ", pps reconncet start");
				
				if(reConnectTimer != null){
					reConnectTimer.cancel();
					reConnectTimer = null;
				}
				
				// The daemon timer thread does not keep the process alive; its single task runs
				// after the restartTime delay.
				reConnectTimer = new Timer("reconnectTimer", true);
				reConnectTimer.schedule(new ReconnectTask(this), KPNSManager.restartTime(retryPPSConnection, 30));	
			}		
		}else {
			KPNSLog.debug('e',"reconnect() -> fail");
		}
	}

	/**
	 * 서버에 등록하기 위한 메시지를 전송한다
	 */
	public void sendRegisterCon(){
		
		String deviceId = KPNSManager.savePreferenceVaildInfo(context, null, "DeviceID");
		// Throws NumberFormatException if the configured appid is not a decimal integer.
		int appid = Integer.parseInt((String)KPNSUtil.getConfigurationValues(context, "appid"));
		
		KPNSLog.debug('i', "sendRegisterCon() -> " + deviceId + ", appId = " + appid);

		// GPB형태로 메시지 만들기
		KC2DMProtocol.KC2DM reqcon = GPBWrapper.setRegisterConForRequest(deviceId, appid);
		// 채널에 쓴다.
		channel.write(reqcon);
	}
	
	/**
	 * eRegisterCon 이 성공적이면 KC2DMProtocol eAlive 메시지를 전송한다.
	 */
	public void sendAlive() {

		// Alive messages are sent only while the last registration result is 0.
		if( registerCon == 0 ){
						
			String deviceId = KPNSManager.savePreferenceVaildInfo(context, null, "DeviceID");

			// GPB형태로 메시지 만들기
			KC2DM alive = GPBWrapper.setAliveForRequest(deviceId, KPNSConfig.transId);

			KPNSLog.debug('i', "sendAlive() -> trandId : " + KPNSConfig.transId);
			
			// 채널에 쓴다.
			channel.write(alive);
		
		}else {
			KPNSLog.debug('w', "sendAlive() Fail -> registerCon : " + registerCon);
		}
	}

	/**
	 * mreply이 1일 때 PPS 서버에게 수신 확인 메시지를 보낸다(항상 성공 결과를 보낸다)
	 */
	public void sendMreply(KC2DM broadcastMessage) {
		// The reply copies the incoming push, switches it to a response with result 0 and empties
		// the payload, so the payload is not echoed back.
		KC2DM msg = GPBWrapper.setPushResultForResponse(broadcastMessage);
		channel.write(msg);
	}
	
	/**
	 * Debug text goes only to receivers in this package that hold its KPNS_MESSAGE permission.
	 */
	private void sendBroadcastingPPSResult(String str){
		Intent intent = new Intent();
		intent.setAction("com.eltarix.kpns.receiver.intent.PPS_RESULT_RECEIVED");
		intent.addCategory(context.getPackageName());
		intent.putExtra("result", str);
		context.sendBroadcast(intent, context.getPackageName()+".permission.KPNS_MESSAGE" );
	}
}
