/*
 * Builds the Netty pipeline for each push-server channel. Inbound bytes are cut into frames at
 * their varint32 length prefix, parsed as KC2DM protobuf messages and passed to a new
 * KPNSClientHandler. Outbound messages are serialized and then given their length prefix. The
 * context and bootstrap given at construction go to every handler this factory creates.
 */
package com.eltarix.kpns.netty;

import android.content.Context;

import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.KC2DM;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.protobuf.ProtobufDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufEncoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * The push-server channel: KC2DM messages, each framed by its varint32 length, handled by one
 * KPNSClientHandler.
 */
public class KPNSClientPipelineFactory implements ChannelPipelineFactory {
	private final Context context;
	private final ClientBootstrap bootstrap;

	public KPNSClientPipelineFactory(Context context, ClientBootstrap bootstrap) {
		this.context = context;
		this.bootstrap = bootstrap;
	}

	/**
	 * A new handler is created on every call, so no two channels share handler state; only the
	 * context and bootstrap are common to them.
	 */
	public ChannelPipeline getPipeline() {
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("frameDecoder", new ProtobufVarint32FrameDecoder());
		pipeline.addLast("protobufDecoder", new ProtobufDecoder(KC2DM.getDefaultInstance()));
		// Netty runs upstream handlers first to last and downstream handlers last to first. An
		// outgoing message is therefore serialized by protobufEncoder before frameEncoder prefixes
		// its length, and an incoming frame is split off before protobufDecoder parses it.
		pipeline.addLast("frameEncoder", new ProtobufVarint32LengthFieldPrepender());
		pipeline.addLast("protobufEncoder", new ProtobufEncoder());
		pipeline.addLast("handler", new KPNSClientHandler(context, bootstrap));
		return pipeline;
	}
}
