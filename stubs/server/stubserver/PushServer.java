/*
 * Stand-in for the push server (part of the stub server): netty 3 on 127.0.0.1, the port that
 * PushRegistry hands out, speaking the app's own KC2DM messages with varint32 framing. It answers
 * eRegisterCon (0 for a device id the registry gave out, 204 otherwise) and eAlive, and records
 * the acks of its pushes.
 *
 * A push is sent when a file appears in target/stub-server/push-outbox/ (it is deleted once
 * read). The file is a properties file: payload (the plain JSON the app decrypts), trans (the
 * trans id), and optionally did (else every connected device) and mreply (default 1).
 * A file with close=1 instead closes the connections, as a server going away would.
 */
package stubserver;

import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.KC2DM;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.MsgType;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.TransType;

import java.io.File;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.protobuf.ProtobufDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufEncoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

final class PushServer extends SimpleChannelHandler {
	static final Path OUTBOX = Paths.get("target/stub-server/push-outbox");
	/** did -> its open channel. */
	static final Map<String, Channel> DEVICES = new ConcurrentHashMap<String, Channel>();

	static void start(int port) throws Exception {
		Files.createDirectories(OUTBOX);
		ServerBootstrap bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
				Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			public ChannelPipeline getPipeline() {
				return Channels.pipeline(new ProtobufVarint32FrameDecoder(),
						new ProtobufDecoder(KC2DM.getDefaultInstance()),
						new ProtobufVarint32LengthFieldPrepender(), new ProtobufEncoder(), new PushServer());
			}
		});
		bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
		Thread outbox = new Thread(PushServer::watchOutbox, "push-outbox");
		outbox.setDaemon(true);
		outbox.start();
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		KC2DM m = (KC2DM) e.getMessage();
		String did = m.getHeader().getDeviceid();
		if (m.getTranstype() == TransType.eResponse && m.getMsgtype() == MsgType.eSendPush) {
			StubServer.record("push-acks.txt", "did=" + did + " trans=" + m.getHeader().getTrans().getId()
					+ " result=" + m.getBody().getResult());
		} else if (m.getMsgtype() == MsgType.eRegisterCon) {
			String appid = String.valueOf(m.getBody().getPush().getAppid());
			boolean known = appid.equals(PushRegistry.APP_OF_DID.get(did));
			if (known) {
				DEVICES.put(did, e.getChannel());
			}
			StubServer.record("push-server.txt", "eRegisterCon did=" + did + " appid=" + appid
					+ " heartbeat=" + m.getBody().getParam().getI1() + (known ? "" : " unknown"));
			e.getChannel().write(reply(m, KC2DM.Body.newBuilder().setResult(known ? 0 : 204)));
		} else if (m.getMsgtype() == MsgType.eAlive) {
			StubServer.record("push-server.txt", "eAlive did=" + did + " trans=" + m.getHeader().getTrans().getId());
			e.getChannel().write(reply(m, KC2DM.Body.newBuilder().setResult(0)));
		}
	}

	private static KC2DM reply(KC2DM request, KC2DM.Body.Builder body) {
		return KC2DM.newBuilder(request).setTranstype(TransType.eResponse).setBody(body).build();
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		e.getChannel().close();
	}

	private static void watchOutbox() {
		while (true) {
			File[] files = OUTBOX.toFile().listFiles();
			for (File file : files == null ? new File[0] : files) {
				try {
					Properties p = new Properties();
					try (Reader in = Files.newBufferedReader(file.toPath())) {
						p.load(in);
					}
					file.delete();
					send(p);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	private static void send(Properties p) throws Exception {
		for (Map.Entry<String, Channel> device : DEVICES.entrySet()) {
			String did = device.getKey();
			if (!p.getProperty("did", did).equals(did) || !device.getValue().isConnected()) {
				continue;
			}
			if ("1".equals(p.getProperty("close"))) {
				StubServer.record("push-server.txt", "close did=" + did);
				device.getValue().close();
				continue;
			}
			String appid = PushRegistry.APP_OF_DID.get(did);
			int trans = Integer.parseInt(p.getProperty("trans"));
			KC2DM push = KC2DM.newBuilder().setMsgtype(MsgType.eSendPush).setTranstype(TransType.eRequest)
					.setHeader(KC2DM.Header.newBuilder().setDeviceid(did).setTrans(KC2DM.Header.Trans.newBuilder().setId(trans)))
					.setBody(KC2DM.Body.newBuilder().setPush(KC2DM.Body.Push.newBuilder()
							.setAppid(Integer.parseInt(appid))
							.setPkgname(PushRegistry.APPS.getProperty(appid + ".package"))
							.setPayload(PushRegistry.encrypt(appid, p.getProperty("payload")))
							.setMreply(Integer.parseInt(p.getProperty("mreply", "1")))))
					.build();
			StubServer.record("push-server.txt", "eSendPush did=" + did + " trans=" + trans);
			device.getValue().write(push);
		}
	}
}
