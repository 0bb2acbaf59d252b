/*
 * STAND-IN for the robotic arm's controller, a device that can't be had here. It is a plain gRPC
 * server of RoboticArmHALService that keeps one percentage per axis: it stores what each set call
 * sends and answers each get call with what is stored. It moves nothing and simulates nothing.
 */
package org.qualevio.vs.roboticArm.stubs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.roboticArm.hal.RoboticArmHALServiceGrpc;
import io.grpc.roboticArm.hal.getCurrentPercentageReply;
import io.grpc.roboticArm.hal.getCurrentPercentageRequest;
import io.grpc.roboticArm.hal.heartbeatReqRes;
import io.grpc.roboticArm.hal.initializedReply;
import io.grpc.roboticArm.hal.initializedRequest;
import io.grpc.roboticArm.hal.setPercentageReply;
import io.grpc.roboticArm.hal.setPercentageRequest;
import io.grpc.stub.StreamObserver;

public class RoboticArmControllerStandIn extends RoboticArmHALServiceGrpc.RoboticArmHALServiceImplBase {

	private final AtomicInteger openClose = new AtomicInteger();
	private final AtomicInteger leftRight = new AtomicInteger();
	private final AtomicInteger upDown = new AtomicInteger();
	private final AtomicInteger backForth = new AtomicInteger();

	/**
	 * Usage: RoboticArmControllerStandIn [port] (default 16000). Runs until the process ends.
	 */
	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 16000;
		Server server = start(port);
		System.out.println("Robotic arm controller stand-in listening on localhost:" + server.getPort());
		server.awaitTermination();
	}

	/**
	 * Starts a stand-in on localhost at the given port.
	 */
	public static Server start(int port) throws IOException {
		return NettyServerBuilder.forAddress(new InetSocketAddress("localhost", port))
				.addService(new RoboticArmControllerStandIn()).build().start();
	}

	private static void store(AtomicInteger axis, setPercentageRequest request, StreamObserver<setPercentageReply> responseObserver) {
		axis.set(request.getPercentage());
		responseObserver.onNext(setPercentageReply.getDefaultInstance());
		responseObserver.onCompleted();
	}

	private static void answer(AtomicInteger axis, StreamObserver<getCurrentPercentageReply> responseObserver) {
		responseObserver.onNext(getCurrentPercentageReply.newBuilder().setPercentage(axis.get()).build());
		responseObserver.onCompleted();
	}

	@Override
	public void isInitialized(initializedRequest request, StreamObserver<initializedReply> responseObserver) {
		responseObserver.onNext(initializedReply.newBuilder().setInitialized(true).build());
		responseObserver.onCompleted();
	}

	@Override
	public void heartbeat(heartbeatReqRes request, StreamObserver<heartbeatReqRes> responseObserver) {
		responseObserver.onNext(request);
		responseObserver.onCompleted();
	}

	@Override
	public void setOpenClosePercentage(setPercentageRequest request, StreamObserver<setPercentageReply> responseObserver) {
		store(openClose, request, responseObserver);
	}

	@Override
	public void setLeftRightPercentage(setPercentageRequest request, StreamObserver<setPercentageReply> responseObserver) {
		store(leftRight, request, responseObserver);
	}

	@Override
	public void setUpDownPercentage(setPercentageRequest request, StreamObserver<setPercentageReply> responseObserver) {
		store(upDown, request, responseObserver);
	}

	@Override
	public void setBackForthPercentage(setPercentageRequest request, StreamObserver<setPercentageReply> responseObserver) {
		store(backForth, request, responseObserver);
	}

	@Override
	public void getCurrentOpenClosePercentage(getCurrentPercentageRequest request, StreamObserver<getCurrentPercentageReply> responseObserver) {
		answer(openClose, responseObserver);
	}

	@Override
	public void getCurrentLeftRightPercentage(getCurrentPercentageRequest request, StreamObserver<getCurrentPercentageReply> responseObserver) {
		answer(leftRight, responseObserver);
	}

	@Override
	public void getCurrentUpDownPercentage(getCurrentPercentageRequest request, StreamObserver<getCurrentPercentageReply> responseObserver) {
		answer(upDown, responseObserver);
	}

	@Override
	public void getCurrentBackForthPercentage(getCurrentPercentageRequest request, StreamObserver<getCurrentPercentageReply> responseObserver) {
		answer(backForth, responseObserver);
	}

}
