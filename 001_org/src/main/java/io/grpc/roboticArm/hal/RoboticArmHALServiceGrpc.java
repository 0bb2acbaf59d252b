/*
 * Defines the remote-call contract for the service cads.RoboticArmHALService: ten unary calls that
 * check initialization, set or read a percentage on four axes (open/close, left/right, up/down,
 * back/forth), and exchange a heartbeat. Each call's MethodDescriptor is built on first use and
 * cached in a volatile static field, using double-checked locking on the class object. Every stub,
 * the server binding and the service descriptor obtain descriptors only through those getters.
 * Clients wrap a Channel in a callback, blocking or future stub. Servers subclass
 * RoboticArmHALServiceImplBase, whose bindService routes each call through MethodHandlers by an
 * integer id back into the overridden method.
 */
package io.grpc.roboticArm.hal;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Holder for static descriptor getters, stub factories and nested types; it carries no instance
 * state.
 */
public final class RoboticArmHALServiceGrpc {

  /**
   * The private constructor blocks instantiation, so the class is only ever used through its
   * static members and nested classes.
   */
  private RoboticArmHALServiceGrpc() {}

  /**
   * Used in the RpcMethod annotations and as the name of the service descriptor. The descriptor
   * builders pass the same text as a literal to generateFullMethodName, so a rename has to touch
   * both places or the annotated names and the built names will differ.
   */
  public static final String SERVICE_NAME = "cads.RoboticArmHALService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<initializedRequest,
      initializedReply> getIsInitializedMethod;

  /**
   * The annotation records the full name "cads.RoboticArmHALService/isInitialized", the message
   * classes and the unary kind, so tools can read them without calling the getter. These values
   * must agree with what the builder below sets.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "isInitialized",
      requestType = initializedRequest.class,
      responseType = initializedReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<initializedRequest,
      initializedReply> getIsInitializedMethod() {
    // Reading the volatile field into a local means the common path performs only one volatile
    // read and returns that same reference.
    io.grpc.MethodDescriptor<initializedRequest, initializedReply> getIsInitializedMethod;
    // Unlocked fast path: once the descriptor exists, callers return it without taking the lock.
    if ((getIsInitializedMethod = RoboticArmHALServiceGrpc.getIsInitializedMethod) == null) {
      // The lock is the class object, the same monitor used by every descriptor getter and by
      // getServiceDescriptor, so concurrent first calls build descriptors one at a time.
      synchronized (RoboticArmHALServiceGrpc.class) {
        // Second check under the lock: another thread may have built and published the descriptor
        // between the first check and acquiring the monitor. Without it, two distinct descriptor
        // objects could be created and callers could end up holding different ones.
        if ((getIsInitializedMethod = RoboticArmHALServiceGrpc.getIsInitializedMethod) == null) {
          // The chained assignment stores the finished descriptor in both the static field and the
          // local. Because the field is volatile, a thread that later sees it non-null also sees a
          // fully built object. The builder marks the call unary, names it
          // "cads.RoboticArmHALService/isInitialized", turns on local trace sampling, and derives
          // protobuf marshallers from each message's default instance.
          RoboticArmHALServiceGrpc.getIsInitializedMethod = getIsInitializedMethod =
              io.grpc.MethodDescriptor.<initializedRequest, initializedReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "isInitialized"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  initializedRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  initializedReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("isInitialized"))
              .build();
        }
      }
    }
    // Returns the local rather than re-reading the field, so the result is the reference that was
    // just checked or built.
    return getIsInitializedMethod;
  }

  /**
   * Cached descriptor for setOpenClosePercentage. The four set calls share setPercentageRequest
   * and setPercentageReply, so only the method name tells them apart on the wire.
   */
  private static volatile io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetOpenClosePercentageMethod;

  /**
   * Annotation for the open/close setter; its fullMethodName must stay equal to the name passed to
   * generateFullMethodName below.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "setOpenClosePercentage",
      requestType = setPercentageRequest.class,
      responseType = setPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetOpenClosePercentageMethod() {
    // Same lazy double-checked construction as getIsInitializedMethod: one volatile read when
    // cached, one build under the class lock otherwise.
    io.grpc.MethodDescriptor<setPercentageRequest, setPercentageReply> getSetOpenClosePercentageMethod;
    if ((getSetOpenClosePercentageMethod = RoboticArmHALServiceGrpc.getSetOpenClosePercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        // Re-checked under the lock so that a concurrent first caller cannot cause a second build.
        if ((getSetOpenClosePercentageMethod = RoboticArmHALServiceGrpc.getSetOpenClosePercentageMethod) == null) {
          // The string "setOpenClosePercentage" serves both as the wire name and as the key that
          // the schema supplier uses with findMethodByName. If the two drift from the proto method
          // name, that lookup returns null instead of a descriptor.
          RoboticArmHALServiceGrpc.getSetOpenClosePercentageMethod = getSetOpenClosePercentageMethod =
              io.grpc.MethodDescriptor.<setPercentageRequest, setPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "setOpenClosePercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("setOpenClosePercentage"))
              .build();
        }
      }
    }
    // Hands back the single cached instance that all callers share.
    return getSetOpenClosePercentageMethod;
  }

  /**
   * Cached descriptor for setLeftRightPercentage; it uses the same message types as the other set
   * calls.
   */
  private static volatile io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetLeftRightPercentageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "setLeftRightPercentage",
      requestType = setPercentageRequest.class,
      responseType = setPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetLeftRightPercentageMethod() {
    // Follows the same check, lock and re-check sequence as the other getters, guarding a
    // different field.
    io.grpc.MethodDescriptor<setPercentageRequest, setPercentageReply> getSetLeftRightPercentageMethod;
    if ((getSetLeftRightPercentageMethod = RoboticArmHALServiceGrpc.getSetLeftRightPercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getSetLeftRightPercentageMethod = RoboticArmHALServiceGrpc.getSetLeftRightPercentageMethod) == null) {
          // Builds the left/right setter with the full name
          // "cads.RoboticArmHALService/setLeftRightPercentage" and publishes it through the
          // volatile field.
          RoboticArmHALServiceGrpc.getSetLeftRightPercentageMethod = getSetLeftRightPercentageMethod =
              io.grpc.MethodDescriptor.<setPercentageRequest, setPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "setLeftRightPercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("setLeftRightPercentage"))
              .build();
        }
      }
    }
    // Returns the cached left/right setter descriptor.
    return getSetLeftRightPercentageMethod;
  }

  /**
   * Cached descriptor for setUpDownPercentage, which reuses the shared set request and reply
   * types.
   */
  private static volatile io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetUpDownPercentageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "setUpDownPercentage",
      requestType = setPercentageRequest.class,
      responseType = setPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetUpDownPercentageMethod() {
    // The local copy avoids a second volatile read on the fast path.
    io.grpc.MethodDescriptor<setPercentageRequest, setPercentageReply> getSetUpDownPercentageMethod;
    if ((getSetUpDownPercentageMethod = RoboticArmHALServiceGrpc.getSetUpDownPercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getSetUpDownPercentageMethod = RoboticArmHALServiceGrpc.getSetUpDownPercentageMethod) == null) {
          // Builds and publishes the up/down setter descriptor; the method name given to the
          // schema supplier must match the proto.
          RoboticArmHALServiceGrpc.getSetUpDownPercentageMethod = getSetUpDownPercentageMethod =
              io.grpc.MethodDescriptor.<setPercentageRequest, setPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "setUpDownPercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("setUpDownPercentage"))
              .build();
        }
      }
    }
    // Returns the up/down setter descriptor shared by every stub and by the server binding.
    return getSetUpDownPercentageMethod;
  }

  /**
   * Cached descriptor for setBackForthPercentage, the fourth setter sharing the set message types.
   */
  private static volatile io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetBackForthPercentageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "setBackForthPercentage",
      requestType = setPercentageRequest.class,
      responseType = setPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<setPercentageRequest,
      setPercentageReply> getSetBackForthPercentageMethod() {
    // Same double-checked lazy initialization, under the same class-wide lock.
    io.grpc.MethodDescriptor<setPercentageRequest, setPercentageReply> getSetBackForthPercentageMethod;
    if ((getSetBackForthPercentageMethod = RoboticArmHALServiceGrpc.getSetBackForthPercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getSetBackForthPercentageMethod = RoboticArmHALServiceGrpc.getSetBackForthPercentageMethod) == null) {
          // Builds the back/forth setter with name
          // "cads.RoboticArmHALService/setBackForthPercentage" and stores it in both the field and
          // the local.
          RoboticArmHALServiceGrpc.getSetBackForthPercentageMethod = getSetBackForthPercentageMethod =
              io.grpc.MethodDescriptor.<setPercentageRequest, setPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "setBackForthPercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  setPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("setBackForthPercentage"))
              .build();
        }
      }
    }
    // Returns the back/forth setter descriptor.
    return getSetBackForthPercentageMethod;
  }

  /**
   * Cached descriptor for getCurrentOpenClosePercentage. The four read calls share
   * getCurrentPercentageRequest and getCurrentPercentageReply.
   */
  private static volatile io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentOpenClosePercentageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getCurrentOpenClosePercentage",
      requestType = getCurrentPercentageRequest.class,
      responseType = getCurrentPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentOpenClosePercentageMethod() {
    // Same lock-free read, then locked build, as the setters.
    io.grpc.MethodDescriptor<getCurrentPercentageRequest, getCurrentPercentageReply> getGetCurrentOpenClosePercentageMethod;
    if ((getGetCurrentOpenClosePercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentOpenClosePercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getGetCurrentOpenClosePercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentOpenClosePercentageMethod) == null) {
          // Builds the open/close reader; marshallers come from the default instances of the read
          // request and reply.
          RoboticArmHALServiceGrpc.getGetCurrentOpenClosePercentageMethod = getGetCurrentOpenClosePercentageMethod =
              io.grpc.MethodDescriptor.<getCurrentPercentageRequest, getCurrentPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "getCurrentOpenClosePercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("getCurrentOpenClosePercentage"))
              .build();
        }
      }
    }
    // Returns the open/close reader descriptor.
    return getGetCurrentOpenClosePercentageMethod;
  }

  /**
   * Cached descriptor for getCurrentLeftRightPercentage.
   */
  private static volatile io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentLeftRightPercentageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getCurrentLeftRightPercentage",
      requestType = getCurrentPercentageRequest.class,
      responseType = getCurrentPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentLeftRightPercentageMethod() {
    // Follows the same double-checked sequence; the second check under the lock prevents a
    // duplicate build.
    io.grpc.MethodDescriptor<getCurrentPercentageRequest, getCurrentPercentageReply> getGetCurrentLeftRightPercentageMethod;
    if ((getGetCurrentLeftRightPercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentLeftRightPercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getGetCurrentLeftRightPercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentLeftRightPercentageMethod) == null) {
          // Builds and publishes the left/right reader under the name
          // "cads.RoboticArmHALService/getCurrentLeftRightPercentage".
          RoboticArmHALServiceGrpc.getGetCurrentLeftRightPercentageMethod = getGetCurrentLeftRightPercentageMethod =
              io.grpc.MethodDescriptor.<getCurrentPercentageRequest, getCurrentPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "getCurrentLeftRightPercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("getCurrentLeftRightPercentage"))
              .build();
        }
      }
    }
    // Returns the left/right reader descriptor.
    return getGetCurrentLeftRightPercentageMethod;
  }

  /**
   * Cached descriptor for getCurrentUpDownPercentage.
   */
  private static volatile io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentUpDownPercentageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getCurrentUpDownPercentage",
      requestType = getCurrentPercentageRequest.class,
      responseType = getCurrentPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentUpDownPercentageMethod() {
    // Same lazy construction guarded by the class monitor.
    io.grpc.MethodDescriptor<getCurrentPercentageRequest, getCurrentPercentageReply> getGetCurrentUpDownPercentageMethod;
    if ((getGetCurrentUpDownPercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentUpDownPercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getGetCurrentUpDownPercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentUpDownPercentageMethod) == null) {
          // Builds the up/down reader; the schema supplier resolves its protobuf method by this
          // exact name.
          RoboticArmHALServiceGrpc.getGetCurrentUpDownPercentageMethod = getGetCurrentUpDownPercentageMethod =
              io.grpc.MethodDescriptor.<getCurrentPercentageRequest, getCurrentPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "getCurrentUpDownPercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("getCurrentUpDownPercentage"))
              .build();
        }
      }
    }
    // Returns the up/down reader descriptor.
    return getGetCurrentUpDownPercentageMethod;
  }

  /**
   * Cached descriptor for getCurrentBackForthPercentage.
   */
  private static volatile io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentBackForthPercentageMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "getCurrentBackForthPercentage",
      requestType = getCurrentPercentageRequest.class,
      responseType = getCurrentPercentageReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<getCurrentPercentageRequest,
      getCurrentPercentageReply> getGetCurrentBackForthPercentageMethod() {
    // Same double-checked pattern, guarding the back/forth reader field.
    io.grpc.MethodDescriptor<getCurrentPercentageRequest, getCurrentPercentageReply> getGetCurrentBackForthPercentageMethod;
    if ((getGetCurrentBackForthPercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentBackForthPercentageMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getGetCurrentBackForthPercentageMethod = RoboticArmHALServiceGrpc.getGetCurrentBackForthPercentageMethod) == null) {
          // Builds and publishes the back/forth reader descriptor.
          RoboticArmHALServiceGrpc.getGetCurrentBackForthPercentageMethod = getGetCurrentBackForthPercentageMethod =
              io.grpc.MethodDescriptor.<getCurrentPercentageRequest, getCurrentPercentageReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "getCurrentBackForthPercentage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  getCurrentPercentageReply.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("getCurrentBackForthPercentage"))
              .build();
        }
      }
    }
    // Returns the back/forth reader descriptor.
    return getGetCurrentBackForthPercentageMethod;
  }

  /**
   * Cached descriptor for heartbeat. Unlike the other calls, its request and response are the same
   * message type, heartbeatReqRes.
   */
  private static volatile io.grpc.MethodDescriptor<heartbeatReqRes,
      heartbeatReqRes> getHeartbeatMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "heartbeat",
      requestType = heartbeatReqRes.class,
      responseType = heartbeatReqRes.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<heartbeatReqRes,
      heartbeatReqRes> getHeartbeatMethod() {
    // Same lock-free fast path followed by a locked build.
    io.grpc.MethodDescriptor<heartbeatReqRes, heartbeatReqRes> getHeartbeatMethod;
    if ((getHeartbeatMethod = RoboticArmHALServiceGrpc.getHeartbeatMethod) == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        if ((getHeartbeatMethod = RoboticArmHALServiceGrpc.getHeartbeatMethod) == null) {
          // Both marshallers come from heartbeatReqRes's default instance, because the request and
          // the response share that type.
          RoboticArmHALServiceGrpc.getHeartbeatMethod = getHeartbeatMethod =
              io.grpc.MethodDescriptor.<heartbeatReqRes, heartbeatReqRes>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "cads.RoboticArmHALService", "heartbeat"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  heartbeatReqRes.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  heartbeatReqRes.getDefaultInstance()))
              .setSchemaDescriptor(new RoboticArmHALServiceMethodDescriptorSupplier("heartbeat"))
              .build();
        }
      }
    }
    // Returns the heartbeat descriptor.
    return getHeartbeatMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RoboticArmHALServiceStub newStub(io.grpc.Channel channel) {
    // Each call wraps the given channel in a new callback-style stub with default call options.
    // Stubs hold no connection of their own, so creating many of them is cheap.
    return new RoboticArmHALServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RoboticArmHALServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Returns a stub whose methods block the calling thread until the server replies or the call
    // fails.
    return new RoboticArmHALServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RoboticArmHALServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Returns a stub whose methods return a ListenableFuture immediately; the reply or failure
    // completes the future later.
    return new RoboticArmHALServiceFutureStub(channel);
  }

  /**
   * Server base class. Each RPC method defaults to answering with an UNIMPLEMENTED status, so a
   * subclass only overrides the calls it supports, and calls it leaves alone still receive a
   * defined error reply.
   */
  public static abstract class RoboticArmHALServiceImplBase implements io.grpc.BindableService {

    public void isInitialized(initializedRequest request,
        io.grpc.stub.StreamObserver<initializedReply> responseObserver) {
      // Sends UNIMPLEMENTED through responseObserver for isInitialized until a subclass overrides
      // this method.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getIsInitializedMethod(), responseObserver);
    }

    public void setOpenClosePercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      // Default for the open/close setter: the request is ignored and UNIMPLEMENTED is returned.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSetOpenClosePercentageMethod(), responseObserver);
    }

    public void setLeftRightPercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      // Default for the left/right setter: replies UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSetLeftRightPercentageMethod(), responseObserver);
    }

    public void setUpDownPercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      // Default for the up/down setter: replies UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSetUpDownPercentageMethod(), responseObserver);
    }

    public void setBackForthPercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      // Default for the back/forth setter: replies UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSetBackForthPercentageMethod(), responseObserver);
    }

    public void getCurrentOpenClosePercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      // Default for the open/close reader: replies UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCurrentOpenClosePercentageMethod(), responseObserver);
    }

    public void getCurrentLeftRightPercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      // Default for the left/right reader: replies UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCurrentLeftRightPercentageMethod(), responseObserver);
    }

    public void getCurrentUpDownPercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      // Default for the up/down reader: replies UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCurrentUpDownPercentageMethod(), responseObserver);
    }

    public void getCurrentBackForthPercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      // Default for the back/forth reader: replies UNIMPLEMENTED.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCurrentBackForthPercentageMethod(), responseObserver);
    }

    public void heartbeat(heartbeatReqRes request,
        io.grpc.stub.StreamObserver<heartbeatReqRes> responseObserver) {
      // Default heartbeat handler: replies UNIMPLEMENTED rather than echoing the request.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getHeartbeatMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the routing. Each of the ten descriptors is paired with a
     * MethodHandlers that holds this instance and the matching METHODID constant; the server later
     * calls back through that pair. The builder is seeded with getServiceDescriptor, and grpc-java
     * checks the bound methods against that descriptor at build time. For that reason, a call
     * added to one list but not the other makes build() fail.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getIsInitializedMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                initializedRequest,
                initializedReply>(
                  this, METHODID_IS_INITIALIZED)))
          .addMethod(
            getSetOpenClosePercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                setPercentageRequest,
                setPercentageReply>(
                  this, METHODID_SET_OPEN_CLOSE_PERCENTAGE)))
          .addMethod(
            getSetLeftRightPercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                setPercentageRequest,
                setPercentageReply>(
                  this, METHODID_SET_LEFT_RIGHT_PERCENTAGE)))
          .addMethod(
            getSetUpDownPercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                setPercentageRequest,
                setPercentageReply>(
                  this, METHODID_SET_UP_DOWN_PERCENTAGE)))
          .addMethod(
            getSetBackForthPercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                setPercentageRequest,
                setPercentageReply>(
                  this, METHODID_SET_BACK_FORTH_PERCENTAGE)))
          .addMethod(
            getGetCurrentOpenClosePercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                getCurrentPercentageRequest,
                getCurrentPercentageReply>(
                  this, METHODID_GET_CURRENT_OPEN_CLOSE_PERCENTAGE)))
          .addMethod(
            getGetCurrentLeftRightPercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                getCurrentPercentageRequest,
                getCurrentPercentageReply>(
                  this, METHODID_GET_CURRENT_LEFT_RIGHT_PERCENTAGE)))
          .addMethod(
            getGetCurrentUpDownPercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                getCurrentPercentageRequest,
                getCurrentPercentageReply>(
                  this, METHODID_GET_CURRENT_UP_DOWN_PERCENTAGE)))
          .addMethod(
            getGetCurrentBackForthPercentageMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                getCurrentPercentageRequest,
                getCurrentPercentageReply>(
                  this, METHODID_GET_CURRENT_BACK_FORTH_PERCENTAGE)))
          .addMethod(
            getHeartbeatMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                heartbeatReqRes,
                heartbeatReqRes>(
                  this, METHODID_HEARTBEAT)))
          .build();
    }
  }

  /**
   * Callback-style client stub. Per-call settings live in CallOptions inherited from AbstractStub,
   * and the with-style methods of that base produce modified copies through build.
   */
  public static final class RoboticArmHALServiceStub extends io.grpc.stub.AbstractStub<RoboticArmHALServiceStub> {
    /**
     * Used by newStub; starts with default call options.
     */
    private RoboticArmHALServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build to produce copies that carry changed call options.
     */
    private RoboticArmHALServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever options change, so every configured copy stays the same
     * concrete stub type.
     */
    @java.lang.Override
    protected RoboticArmHALServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RoboticArmHALServiceStub(channel, callOptions);
    }

    /**
     * Opens a new call on the channel with this stub's options and returns at once. The reply, or
     * an error status, is later delivered to responseObserver.
     */
    public void isInitialized(initializedRequest request,
        io.grpc.stub.StreamObserver<initializedReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getIsInitializedMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends an open/close set request asynchronously; the result arrives on the observer.
     */
    public void setOpenClosePercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetOpenClosePercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends a left/right set request asynchronously.
     */
    public void setLeftRightPercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetLeftRightPercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends an up/down set request asynchronously.
     */
    public void setUpDownPercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetUpDownPercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends a back/forth set request asynchronously.
     */
    public void setBackForthPercentage(setPercentageRequest request,
        io.grpc.stub.StreamObserver<setPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetBackForthPercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Requests the current open/close percentage; the reply is delivered to the observer.
     */
    public void getCurrentOpenClosePercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetCurrentOpenClosePercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Requests the current left/right percentage asynchronously.
     */
    public void getCurrentLeftRightPercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetCurrentLeftRightPercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Requests the current up/down percentage asynchronously.
     */
    public void getCurrentUpDownPercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetCurrentUpDownPercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Requests the current back/forth percentage asynchronously.
     */
    public void getCurrentBackForthPercentage(getCurrentPercentageRequest request,
        io.grpc.stub.StreamObserver<getCurrentPercentageReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetCurrentBackForthPercentageMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends a heartbeat message; the server's heartbeatReqRes reply goes to the observer.
     */
    public void heartbeat(heartbeatReqRes request,
        io.grpc.stub.StreamObserver<heartbeatReqRes> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getHeartbeatMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub. Each method waits for the single reply; a failed call surfaces as a
   * StatusRuntimeException thrown by blockingUnaryCall instead of returning a value.
   */
  public static final class RoboticArmHALServiceBlockingStub extends io.grpc.stub.AbstractStub<RoboticArmHALServiceBlockingStub> {
    /**
     * Used by newBlockingStub with default call options.
     */
    private RoboticArmHALServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build to carry modified call options.
     */
    private RoboticArmHALServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the blocking type when AbstractStub derives a copy with new options.
     */
    @java.lang.Override
    protected RoboticArmHALServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RoboticArmHALServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the server answers isInitialized and returns its reply.
     */
    public initializedReply isInitialized(initializedRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getIsInitializedMethod(), getCallOptions(), request);
    }

    /**
     * Blocks for the open/close set reply.
     */
    public setPercentageReply setOpenClosePercentage(setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSetOpenClosePercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks for the left/right set reply.
     */
    public setPercentageReply setLeftRightPercentage(setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSetLeftRightPercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks for the up/down set reply.
     */
    public setPercentageReply setUpDownPercentage(setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSetUpDownPercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks for the back/forth set reply.
     */
    public setPercentageReply setBackForthPercentage(setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSetBackForthPercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the current open/close percentage reply arrives.
     */
    public getCurrentPercentageReply getCurrentOpenClosePercentage(getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetCurrentOpenClosePercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the current left/right percentage reply arrives.
     */
    public getCurrentPercentageReply getCurrentLeftRightPercentage(getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetCurrentLeftRightPercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the current up/down percentage reply arrives.
     */
    public getCurrentPercentageReply getCurrentUpDownPercentage(getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetCurrentUpDownPercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the current back/forth percentage reply arrives.
     */
    public getCurrentPercentageReply getCurrentBackForthPercentage(getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetCurrentBackForthPercentageMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the heartbeat reply arrives and returns it.
     */
    public heartbeatReqRes heartbeat(heartbeatReqRes request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getHeartbeatMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future-based client stub. Each call returns immediately, and a failed call completes its
   * future exceptionally.
   */
  public static final class RoboticArmHALServiceFutureStub extends io.grpc.stub.AbstractStub<RoboticArmHALServiceFutureStub> {
    /**
     * Used by newFutureStub with default call options.
     */
    private RoboticArmHALServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build to carry modified call options.
     */
    private RoboticArmHALServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the future type when a copy with new options is derived.
     */
    @java.lang.Override
    protected RoboticArmHALServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RoboticArmHALServiceFutureStub(channel, callOptions);
    }

    /**
     * Starts the isInitialized call and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<initializedReply> isInitialized(
        initializedRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getIsInitializedMethod(), getCallOptions()), request);
    }

    /**
     * Starts the open/close setter and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<setPercentageReply> setOpenClosePercentage(
        setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetOpenClosePercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts the left/right setter and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<setPercentageReply> setLeftRightPercentage(
        setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetLeftRightPercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts the up/down setter and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<setPercentageReply> setUpDownPercentage(
        setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetUpDownPercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts the back/forth setter and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<setPercentageReply> setBackForthPercentage(
        setPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetBackForthPercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts the open/close reader and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<getCurrentPercentageReply> getCurrentOpenClosePercentage(
        getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetCurrentOpenClosePercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts the left/right reader and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<getCurrentPercentageReply> getCurrentLeftRightPercentage(
        getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetCurrentLeftRightPercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts the up/down reader and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<getCurrentPercentageReply> getCurrentUpDownPercentage(
        getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetCurrentUpDownPercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts the back/forth reader and returns a future for its reply.
     */
    public com.google.common.util.concurrent.ListenableFuture<getCurrentPercentageReply> getCurrentBackForthPercentage(
        getCurrentPercentageRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetCurrentBackForthPercentageMethod(), getCallOptions()), request);
    }

    /**
     * Starts a heartbeat exchange and returns a future for the echoed message type.
     */
    public com.google.common.util.concurrent.ListenableFuture<heartbeatReqRes> heartbeat(
        heartbeatReqRes request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getHeartbeatMethod(), getCallOptions()), request);
    }
  }

  /**
   * Switch keys that pair each bound method with its handler branch in MethodHandlers.invoke. The
   * values must stay distinct, and bindService must pass the constant whose branch casts to that
   * method's message types.
   */
  private static final int METHODID_IS_INITIALIZED = 0;
  private static final int METHODID_SET_OPEN_CLOSE_PERCENTAGE = 1;
  private static final int METHODID_SET_LEFT_RIGHT_PERCENTAGE = 2;
  private static final int METHODID_SET_UP_DOWN_PERCENTAGE = 3;
  private static final int METHODID_SET_BACK_FORTH_PERCENTAGE = 4;
  private static final int METHODID_GET_CURRENT_OPEN_CLOSE_PERCENTAGE = 5;
  private static final int METHODID_GET_CURRENT_LEFT_RIGHT_PERCENTAGE = 6;
  private static final int METHODID_GET_CURRENT_UP_DOWN_PERCENTAGE = 7;
  private static final int METHODID_GET_CURRENT_BACK_FORTH_PERCENTAGE = 8;
  /**
   * Highest id in use; the switch in MethodHandlers.invoke has one case for each value from 0 to
   * 9.
   */
  private static final int METHODID_HEARTBEAT = 9;

  /**
   * A single adapter class serves all ten calls: the server library calls invoke, and the stored
   * id decides which ImplBase method receives the request. It implements the streaming interfaces
   * too, but bindService only registers it through asyncUnaryCall.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service implementation that was bound; each handler keeps a reference to it for
     * dispatch.
     */
    private final RoboticArmHALServiceImplBase serviceImpl;
    /**
     * One of the METHODID constants, fixed per handler at bind time.
     */
    private final int methodId;

    /**
     * bindService creates one instance per method, each carrying its own id.
     */
    MethodHandlers(RoboticArmHALServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point. Req and Resp are erased at run time, so the casts below are unchecked.
     * They succeed only because bindService pairs each id with the descriptor of the same types.
     * For example, id 3 casts to setPercentageRequest and calls setUpDownPercentage.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_IS_INITIALIZED:
          // id 0 is dispatched to isInitialized with its own request and reply types.
          serviceImpl.isInitialized((initializedRequest) request,
              (io.grpc.stub.StreamObserver<initializedReply>) responseObserver);
          break;
        case METHODID_SET_OPEN_CLOSE_PERCENTAGE:
          // id 1 routes to the open/close setter.
          serviceImpl.setOpenClosePercentage((setPercentageRequest) request,
              (io.grpc.stub.StreamObserver<setPercentageReply>) responseObserver);
          break;
        case METHODID_SET_LEFT_RIGHT_PERCENTAGE:
          // id 2 routes to the left/right setter.
          serviceImpl.setLeftRightPercentage((setPercentageRequest) request,
              (io.grpc.stub.StreamObserver<setPercentageReply>) responseObserver);
          break;
        case METHODID_SET_UP_DOWN_PERCENTAGE:
          serviceImpl.setUpDownPercentage((setPercentageRequest) request,
              (io.grpc.stub.StreamObserver<setPercentageReply>) responseObserver);
          break;
        case METHODID_SET_BACK_FORTH_PERCENTAGE:
          // id 4 routes to the back/forth setter; ids 1 through 4 all cast to the shared set
          // message types.
          serviceImpl.setBackForthPercentage((setPercentageRequest) request,
              (io.grpc.stub.StreamObserver<setPercentageReply>) responseObserver);
          break;
        case METHODID_GET_CURRENT_OPEN_CLOSE_PERCENTAGE:
          // id 5 routes to the open/close reader; ids 5 through 8 cast to the shared read message
          // types.
          serviceImpl.getCurrentOpenClosePercentage((getCurrentPercentageRequest) request,
              (io.grpc.stub.StreamObserver<getCurrentPercentageReply>) responseObserver);
          break;
        case METHODID_GET_CURRENT_LEFT_RIGHT_PERCENTAGE:
          serviceImpl.getCurrentLeftRightPercentage((getCurrentPercentageRequest) request,
              (io.grpc.stub.StreamObserver<getCurrentPercentageReply>) responseObserver);
          break;
        case METHODID_GET_CURRENT_UP_DOWN_PERCENTAGE:
          serviceImpl.getCurrentUpDownPercentage((getCurrentPercentageRequest) request,
              (io.grpc.stub.StreamObserver<getCurrentPercentageReply>) responseObserver);
          break;
        case METHODID_GET_CURRENT_BACK_FORTH_PERCENTAGE:
          serviceImpl.getCurrentBackForthPercentage((getCurrentPercentageRequest) request,
              (io.grpc.stub.StreamObserver<getCurrentPercentageReply>) responseObserver);
          break;
        case METHODID_HEARTBEAT:
          // id 9 routes to heartbeat, whose request and reply share the same type.
          serviceImpl.heartbeat((heartbeatReqRes) request,
              (io.grpc.stub.StreamObserver<heartbeatReqRes>) responseObserver);
          break;
        default:
          // Reached only with an id that has no case here, for example a new constant that was
          // registered in bindService without a matching branch.
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point required by the streaming handler interfaces. This service defines no
     * streaming calls, so every id falls to the default branch and throws.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Shared base for the schema suppliers, which let grpc tooling such as server reflection obtain
   * the protobuf descriptors for this service.
   */
  private static abstract class RoboticArmHALServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    RoboticArmHALServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // Every supplier resolves the service against the protobuf file descriptor from
      // RobotArmHALProto.
      return RobotArmHALProto.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks the service up by its short name, without the package prefix. findServiceByName
      // returns null when no service of that name exists in the file.
      return getFileDescriptor().findServiceByName("RoboticArmHALService");
    }
  }

  /**
   * File-level supplier attached to the whole service descriptor in getServiceDescriptor; it adds
   * nothing to the base.
   */
  private static final class RoboticArmHALServiceFileDescriptorSupplier
      extends RoboticArmHALServiceBaseDescriptorSupplier {
    RoboticArmHALServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier attached to each MethodDescriptor; it narrows the service lookup down to
   * one method.
   */
  private static final class RoboticArmHALServiceMethodDescriptorSupplier
      extends RoboticArmHALServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Short proto method name, such as "heartbeat", given when the descriptor is built.
     */
    private final String methodName;

    RoboticArmHALServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves the method within the service; the result is null if methodName does not match a
      // method defined in the proto.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, published with the same volatile double-checked pattern as the
   * method descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Returns the descriptor that lists all ten methods under SERVICE_NAME; bindService uses it to
   * validate its bindings. Building it calls each method getter while the class lock is held.
   * Those getters lock the same monitor again, which works because Java monitors are reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // A single volatile read on the fast path.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (RoboticArmHALServiceGrpc.class) {
        // Re-read under the lock, because another thread may have finished the build while this
        // one waited for the monitor.
        result = serviceDescriptor;
        if (result == null) {
          // Adds the methods in proto order and attaches the file-level schema supplier. Any call
          // added to bindService must also be added here, and the reverse also holds.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new RoboticArmHALServiceFileDescriptorSupplier())
              .addMethod(getIsInitializedMethod())
              .addMethod(getSetOpenClosePercentageMethod())
              .addMethod(getSetLeftRightPercentageMethod())
              .addMethod(getSetUpDownPercentageMethod())
              .addMethod(getSetBackForthPercentageMethod())
              .addMethod(getGetCurrentOpenClosePercentageMethod())
              .addMethod(getGetCurrentLeftRightPercentageMethod())
              .addMethod(getGetCurrentUpDownPercentageMethod())
              .addMethod(getGetCurrentBackForthPercentageMethod())
              .addMethod(getHeartbeatMethod())
              .build();
        }
      }
    }
    // Returns the one shared descriptor instance.
    return result;
  }
}
