/*
 * Drives the arm through a blocking gRPC stub over one plaintext channel that the constructor
 * opens. Each interface method builds one request message, makes one rpc and unwraps the answer.
 * Setters send the transaction ID and percentage and ignore the reply; getters send the default
 * empty request and return its percentage field. The channel is the only state the methods share,
 * and teardown shuts it down. heartbeat is the one method that catches rpc errors; every other
 * method lets a StatusRuntimeException reach its caller.
 */
package org.qualevio.vs.roboticArm.hal.real;

import java.util.concurrent.TimeUnit;

import org.qualevio.vs.roboticArm.hal.ICaDSRoboticArm;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.StatusRuntimeException;
import io.grpc.roboticArm.hal.RoboticArmHALServiceGrpc;
import io.grpc.roboticArm.hal.RoboticArmHALServiceGrpc.RoboticArmHALServiceBlockingStub;
import io.grpc.roboticArm.hal.getCurrentPercentageRequest;
import io.grpc.roboticArm.hal.heartbeatReqRes;
import io.grpc.roboticArm.hal.initializedRequest;
import io.grpc.roboticArm.hal.setPercentageRequest;

/**
 * The real arm, reached over gRPC on a plaintext channel. Each call is one blocking rpc to the
 * arm's controller.
 */
public class CaDSRoboticArmReal implements ICaDSRoboticArm {

	private final ManagedChannel channel;
	private final RoboticArmHALServiceBlockingStub roboticArm;

	public CaDSRoboticArmReal(String host, int port) {
		// usePlaintext means no TLS, so the controller at host and port must accept unencrypted
		// connections.
		channel = ManagedChannelBuilder.forAddress(host, port).usePlaintext().build();
		roboticArm = RoboticArmHALServiceGrpc.newBlockingStub(channel);
	}

	/**
	 * Used by all four setters, so every axis request carries the same two fields in the same way.
	 */
	private static setPercentageRequest percentageRequest(int transactionID, int percentage) {
		return setPercentageRequest.newBuilder().setTransactionID(transactionID).setPercentage(percentage).build();
	}

	@Override
	public boolean init() {
		// Asks the controller once and does not wait, so false is an ordinary answer while the arm
		// is still starting.
		return roboticArm.isInitialized(initializedRequest.getDefaultInstance()).getInitialized();
	}

	@Override
	public void waitUntilInitIsFinished() {
		// Calls init every 100 ms until it returns true. An interrupt ends the wait early, so a
		// return from this method does not by itself mean the arm is initialised.
		while(!init()) {
			try {
				TimeUnit.MILLISECONDS.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * True when the controller echoes the heartbeat, false when it cannot be reached.
	 */
	@Override
	public boolean heartbeat() {
		// The current time makes each beat differ from the last, so a reply matches only if the
		// controller sends this beat's own timestamp back.
		heartbeatReqRes beat = heartbeatReqRes.newBuilder().setTimestamp(System.currentTimeMillis()).build();
		try {
			// equals compares the whole message. A reply with any other content counts as a failed
			// beat rather than an error.
			return beat.equals(roboticArm.heartbeat(beat));
		} catch (StatusRuntimeException e) {
			return false;
		}
	}

	@Override
	public void teardown() {
		channel.shutdown();
	}

	@Override
	public void setUpDownPercentageTo(int transactionID, int percentage) {
		roboticArm.setUpDownPercentage(percentageRequest(transactionID, percentage));
	}

	@Override
	public int getUpDownPercentage() {
		return roboticArm.getCurrentUpDownPercentage(getCurrentPercentageRequest.getDefaultInstance()).getPercentage();
	}

	@Override
	public void setLeftRightPercentageTo(int transactionID, int percentage) {
		roboticArm.setLeftRightPercentage(percentageRequest(transactionID, percentage));
	}

	@Override
	public int getLeftRightPercentage() {
		return roboticArm.getCurrentLeftRightPercentage(getCurrentPercentageRequest.getDefaultInstance()).getPercentage();
	}

	@Override
	public void setBackForthPercentageTo(int transactionID, int percentage) {
		roboticArm.setBackForthPercentage(percentageRequest(transactionID, percentage));
	}

	@Override
	public int getBackForthPercentage() {
		return roboticArm.getCurrentBackForthPercentage(getCurrentPercentageRequest.getDefaultInstance()).getPercentage();
	}

	@Override
	public void setOpenClosePercentageTo(int transactionID, int percentage) {
		roboticArm.setOpenClosePercentage(percentageRequest(transactionID, percentage));
	}

	@Override
	public int getOpenClosePercentage() {
		return roboticArm.getCurrentOpenClosePercentage(getCurrentPercentageRequest.getDefaultInstance()).getPercentage();
	}

}
