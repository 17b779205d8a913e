/*
 * Bundles several unrelated behaviours in one class, chosen by the kind byte, with completer and
 * owner holding objects whose types depend on the constructor used. Billing reconnection callbacks
 * complete a ResultCompleter and then notify the client's reconnect listener on the main thread.
 * newObjectCreator picks how to instantiate a reflected type: special cases first, then a
 * no-argument constructor, standard collection and map defaults, and finally an error or an unsafe
 * allocator. onNext and onError forward to a delegate observer inside a swapped trace context, and
 * call() runs the kind-specific initializer, run-once, download-group or future-map work.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public final class TaskRunner implements Callable3, Observer, ResultListener {
   // Selects which of the behaviours below this instance performs.
   public final byte kind;
   /**
    * Both fields are untyped, and each branch casts them to what the matching constructor stored;
    * kind 1 fills completer lazily inside call().
    */
   public Object completer;
   public Object owner;

   public TaskRunner(Context context) {
      this.kind = 12;
      this.owner = new AtomicLong(-1L);
      TelemetryTag tag = new TelemetryTag("mlkit:vision");
      this.completer = new TelemetryClient(context, TelemetryClient.api, tag, ClientSettings.defaults);
   }

   public TaskRunner(BillingClientImpl billingClient, ResultCompleter resultCompleter) {
      this.kind = 5;
      this.completer = resultCompleter;
      this.owner = billingClient;
   }

   public TaskRunner(DownloadFutureMap downloadFutureMap) {
      this.kind = 10;
      this.owner = new ConfigBuilder(0);
      this.completer = downloadFutureMap;
      GlobalConfig.ensureInitialized();
   }

   public TaskRunner(InitializationContext initializationContext) {
      this.kind = 1;
      this.owner = initializationContext;
   }

   public TaskRunner(byte kind) {
      this.kind = kind;
   }

   /**
    * Kind 3: the AtomicState guards the callable, so call() runs it at most once.
    */
   public TaskRunner(CombinedFuture combinedFuture, AtomicState state, Callable3 callable) {
      this.kind = 3;
      this.completer = state;
      this.owner = callable;
   }

   public TaskRunner(Object completer, Object owner, byte kind) {
      this.kind = kind;
      this.completer = completer;
      this.owner = owner;
   }

   /**
    * Interfaces are checked first because an interface's modifiers also include abstract; for
    * example, List gives the interface message, AbstractList gives the abstract one, and ArrayList
    * gives null.
    */
   public static String checkInstantiable(Class type) {
      int modifiers = type.getModifiers();
      if (Modifier.isInterface(modifiers)) {
         return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + type.getName();
      } else {
         return Modifier.isAbstract(modifiers) ? ErrorFactory.join("Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: ", type.getName(), "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class") : null;
      }
   }

   /**
    * The completer is set before the listener is touched, and any Throwable from set is logged and
    * swallowed so the notification still happens. The worker runs inline when already on the main
    * looper and is otherwise posted to the client's uiHandler; nothing is scheduled when
    * reconnectListener is null.
    */
   @Override
   public void onBillingSetupFinished(BillingResult result) {
      BillingLog.verbose("BillingClient", "Reconnection finished with result: " + result.responseCode);

      try {
         ((ResultCompleter)this.completer).set(result);
      } catch (Throwable error) {
         BillingLog.warn("BillingClient", error, "Exception setting completer.");
      }

      BillingClientImpl client = (BillingClientImpl)this.owner;
      if (client.reconnectListener != null) {
         SequentialExecutorWorker worker = new SequentialExecutorWorker(this, result, (byte)28);
         if (Looper.myLooper() == Looper.getMainLooper()) {
            worker.run();
         } else {
            client.uiHandler.post(worker);
         }
      }

   }

   /**
    * Tries each source in a fixed order and returns the first hit: a registered creator (full
    * type, then raw type), EnumSet or EnumMap handlers, the no-argument constructor, a default for
    * common collection and map types, an instantiation error, and last an unsafe allocator when
    * useUnsafe is true.
    */
   public TypeAdapter newObjectCreator(TypeKey typeKey, boolean useUnsafe) {
      HashMap creators = (HashMap)this.completer;
      Type type = typeKey.type;
      Class rawType = typeKey.rawType;
      Object typeCreator = creators.get(type);
      TypeAdapter result = null;
      // A creator registered under either key ends the lookup: Logger3.fail() is called and null
      // is returned.
      if (typeCreator != null) {
         Logger3.fail();
         return null;
      } else if (creators.get(rawType) != null) {
         Logger3.fail();
         return null;
      } else {
         TypeAdapter special;
         // EnumSet is matched with isAssignableFrom, so its subclasses qualify too, while EnumMap
         // must be the exact class.
         if (EnumSet.class.isAssignableFrom(rawType)) {
            special = new DelegatingTask(type, (byte)7);
         } else if (rawType == EnumMap.class) {
            special = new MultiHolder(type, (byte)10);
         } else {
            special = null;
         }

         if (special != null) {
            return special;
         }

         ReflectionFilters.apply((ArrayList)this.owner);

         // Use the no-argument constructor when the class has one.
         TypeAdapter defaultCreator = null;
         // getDeclaredConstructor() also finds non-public constructors and throws
         // NoSuchMethodException when there is no zero-argument one, leaving defaultCreator null.
         if (!Modifier.isAbstract(rawType.getModifiers())) {
            Constructor declaredConstructor;
            try {
               declaredConstructor = rawType.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
               declaredConstructor = null;
            }

            if (declaredConstructor != null) {
               RecordSupport recordSupport = ReflectionUtil.recordSupport;
               String accessError;
               // A failure of setAccessible becomes a message wrapped in an
               // AccessErrorConstructor, so the lookup still returns a creator instead of throwing
               // here.
               try {
                  declaredConstructor.setAccessible(true);
                  accessError = null;
               } catch (Exception e) {
                  accessError = TextJoiner.join("Failed making constructor '", ReflectionUtil.describeConstructor(declaredConstructor),
                          "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: ",
                          e.getMessage(), ReflectionUtil.troubleshootingSuffix(e));
               }

               if (accessError != null) {
                  defaultCreator = new AccessErrorConstructor(accessError);
               } else {
                  defaultCreator = new ConstructorInvoker(declaredConstructor);
               }
            }
         }

         if (defaultCreator != null) {
            return defaultCreator;
         }

         // isAssignableFrom runs from the declared type toward a concrete class, and the first
         // match wins: Collection or List take the ArrayList default, Set skips ArrayList and
         // takes LinkedHashSet, SortedSet takes TreeSet, and Queue takes ArrayDeque. A collection
         // type matching none leaves result null.
         if (Collection.class.isAssignableFrom(rawType)) {
            if (rawType.isAssignableFrom(ArrayList.class)) {
               result = new ProductDetailsSet((byte)12);
            } else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
               result = new SetFactory((byte)12);
            } else if (rawType.isAssignableFrom(TreeSet.class)) {
               result = new SortedSetFactory((byte)12);
            } else if (rawType.isAssignableFrom(ArrayDeque.class)) {
               result = new DequeFactory((byte)12);
            }
         } else if (Map.class.isAssignableFrom(rawType)) {
            // The insertion-ordered map is only used when its keys are strings.
            boolean stringKeys = false;
            // The flag is set only when the declared type is a supertype of InsertionOrderMap; a
            // non-parameterized type keeps it true, and a parameterized one keeps it only when its
            // first type argument's raw type is String.
            if (rawType.isAssignableFrom(InsertionOrderMap.class)) {
               stringKeys = true;
               if (type instanceof ParameterizedType) {
                  Type[] actualTypeArguments = ((ParameterizedType)type).getActualTypeArguments();
                  // The short-circuit clears the flag for an empty argument array before index 0
                  // would be read.
                  if (actualTypeArguments.length == 0
                          || TypeUtils.getRawType2(actualTypeArguments[0]) != String.class) {
                     stringKeys = false;
                  }
               }
            }

            // Once the string-key case does not apply, the same first-match rule holds:
            // Map<Integer, String> lands on the LinkedHashMap default, SortedMap skips it and
            // takes TreeMap, ConcurrentMap takes ConcurrentHashMap, and ConcurrentNavigableMap
            // takes ConcurrentSkipListMap.
            if (stringKeys) {
               result = new StringMapFactory((byte)11);
            } else if (rawType.isAssignableFrom(LinkedHashMap.class)) {
               result = new ServiceRegistry();
            } else if (rawType.isAssignableFrom(TreeMap.class)) {
               result = new ProfileInstallerCallback();
            } else if (rawType.isAssignableFrom(ConcurrentHashMap.class)) {
               result = new PrimitiveProvider((byte)12);
            } else if (rawType.isAssignableFrom(ConcurrentSkipListMap.class)) {
               result = new SkipListMapFactory((byte)12);
            }
         }

         if (result != null) {
            return result;
         }

         // Reached when nothing above matched; interfaces and abstract classes get a
         // RuntimeErrorSupplier carrying the message from checkInstantiable.
         String message = checkInstantiable(rawType);
         if (message != null) {
            RuntimeErrorSupplier supplier = new RuntimeErrorSupplier();
            supplier.message = message;
            return supplier;
         }

         // For a concrete class without a usable no-argument constructor, useUnsafe decides
         // between an error-carrying ConsumeParams and a MultiAdapter built for the raw type.
         if (!useUnsafe) {
            return new ConsumeParams(ErrorFactory.join("Unable to create instance of ", String.valueOf(rawType), "; Register an InstanceCreator or a TypeAdapter for this type."));
         }

         return new MultiAdapter(rawType, (byte)7);
      }
   }

   @Override
   public void onError(Throwable error) {
      // Dereferencing error makes a null argument throw NullPointerException before any trace
      // context is swapped.
      error.getClass();
      TraceContext context = (TraceContext)this.completer;
      ThreadTraceState state = Tracer.currentState();
      // swap installs the stored context on this thread and returns the one it replaced. That
      // context is restored on both exits: after a normal return, and in the finally that runs
      // while an annotated delegate failure is rethrown, so a failing observer does not leave its
      // context on the thread.
      TraceContext previous = Tracer.swap(state, context);
      Observer observer = (Observer)this.owner;

      try {
         observer.onError(error);
      } catch (Throwable thrown) {
         try {
            TraceErrors.annotate(thrown);
            throw thrown;
         } finally {
            Tracer.swap(state, previous);
         }
      }

      // Reached only when the delegate returned normally, since the catch path always rethrows.
      Tracer.swap(state, previous);
   }

   @Override
   public void onNext(Object value) {
      // Same swap, forward and restore pattern as onError, without the null dereference of the
      // argument.
      TraceContext context = (TraceContext)this.completer;
      ThreadTraceState state = Tracer.currentState();
      TraceContext previous = Tracer.swap(state, context);
      Observer observer = (Observer)this.owner;

      try {
         observer.onNext(value);
      } catch (Throwable thrown) {
         try {
            TraceErrors.annotate(thrown);
            throw thrown;
         } finally {
            Tracer.swap(state, previous);
         }
      }

      Tracer.swap(state, previous);
   }

   @Override
   public void onReconnectionFailed() {
      // Mirrors onBillingSetupFinished, but sets the connection-failed result and notifies through
      // a DeferredAction.
      BillingLog.verbose("BillingClient", "Reconnection attempt failed.");

      try {
         ((ResultCompleter)this.completer).set(BillingResults.connectionFailed);
      } catch (Throwable error) {
         BillingLog.warn("BillingClient", error, "Exception setting completer.");
      }

      BillingClientImpl client = (BillingClientImpl)this.owner;
      if (client.reconnectListener != null) {
         DeferredAction action = new DeferredAction(this, (byte)23);
         if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
         } else {
            client.uiHandler.post(action);
         }
      }

   }

   @Override
   public final String toString() {
      // Only kinds 3 and 6 describe their contents; all other kinds use Object's identity string.
      switch (this.kind) {
         case 3:
            return ((Callable3)this.owner).toString();
         case 6:
            return ((HashMap)this.completer).toString();
         default:
            return super.toString();
      }
   }

   @Override
   public final TransformResult call() throws Exception {
      switch (this.kind) {
         case 1: {
            InitializationContext init = (InitializationContext)this.owner;
            ProfileInstallerCallback traces = init.traceFactory;
            String spanName = "Initialize ".concat(String.valueOf(init.name));
            traces.getClass();
            // The span covers claiming the task list and starting the initializers; the joined
            // future is attached to it before try-with-resources closes the span.
            try (TraceSpan span = ProfileInstallerCallback.beginSpan(spanName)) {
               // The task list is claimed under init.lock: the first call moves pendingTasks into
               // completer and leaves the context an empty list, so another runner won't start the
               // same initializers again, and a repeat call on this runner reuses its claimed
               // list.
               synchronized (init.lock) {
                  if ((List)this.completer == null) {
                     this.completer = init.pendingTasks;
                     init.pendingTasks = Collections.EMPTY_LIST;
                  }
               }
               ArrayList list = new ArrayList<>(((List)this.completer).size());
               InitializerScope scope = new InitializerScope((InitializationContext)this.owner);
               for (Initializer initializer : (List<Initializer>)this.completer) {
                  // An initializer that throws adds a failed future and stops the loop; with three
                  // initializers where the second throws, the list holds the first one's future
                  // plus one failed future, and the third never starts.
                  try {
                     list.add(initializer.start(scope));
                  } catch (Exception e) {
                     list.add(FutureUtil.failed(e));
                     break;
                  }
               }
               ImmutableSeq futures = ImmutableSeq.copyOf(list);
               BoundCallback callback = new BoundCallback(this, (byte)3);
               InlineExecutor executor = InlineExecutor.INSTANCE;
               JoinedFuture joined = new JoinedFuture(futures, true);
               joined.task = new JoinedTask(joined, callback, executor, (byte)1);
               joined.init();
               span.attach(joined);
               return joined;
            }
         }
         case 3: {
            TransformResult future;
            // Only the call that moves the state from NOT_RUN to STARTED runs the callable; any
            // later or concurrent call gets the shared CancelledFuture, or a new one if the shared
            // instance is null.
            if (!((AtomicState)this.completer).compareAndSet(RunState.NOT_RUN, RunState.STARTED)) {
               future = CancelledFuture.instance;
               if (future == null) {
                  future = new CancelledFuture();
               }
            } else {
               future = ((Callable3)this.owner).call();
            }
            return future;
         }
         case 7: {
            DataDownloadClient client = (DataDownloadClient)this.completer;
            GroupRequest request = (GroupRequest)this.owner;
            // The file URI is the source builder's base with the group name appended, and the key
            // pairs that name with this app's package. A GroupCallable reads the group on the
            // worker, and its result is transformed by a LinkedFunction carrying the trace context
            // current at this point.
            String groupName = request.groupName;
            int uriVersion = UriConfig.version;
            UriPathBuilder builder = UriBuilders.source.newBuilder();
            builder.append(groupName);
            FileUri uri = new FileUri(builder.build().toString());
            GroupKeyBuilder keyBuilder = GroupKey.newBuilder();
            keyBuilder.setGroupName(groupName);
            keyBuilder.setOwnerPackage(client.context.getPackageName());
            GroupKey key = (GroupKey)keyBuilder.build();
            GroupCallable task = new GroupCallable(client, uri, key, request, groupName, (byte)9);
            DelegatingTask worker = client.worker;
            ListeningExecutor executor = client.executor;
            TransformResult submitted = worker.submit(task, executor);
            LinkedFunction next = new LinkedFunction(client, request, (byte)5);
            TraceContext trace = Tracer.current();
            return FutureUtil.transformAsync(submitted, new LinkedFunction(trace, next, (byte)3), executor);
         }
         case 8: {
            DataDownloadClient client = (DataDownloadClient)this.completer;
            Object[] args = new Object[6];
            args[0] = "MobileDataDownload";
            FileGroup group = ((AddGroupRequest)this.owner).group;
            args[1] = group.getGroupName();
            args[2] = group.getVariantId();
            args[3] = group.getBuildId();
            args[4] = "null";
            args[5] = "null";
            LogUtil.verbose("%s: Adding for download group = '%s', variant = '%s', buildId = '%d' and associating it with account = '%s', variant = '%s'",
                    args);
            // A group without an owner package is stamped with this app's package; one owned by
            // another package is refused with an immediate false.
            if (!group.hasOwnerPackage()) {
               MessageBuilder groupBuilder = (FileGroupBuilder)group.toBuilder();
               String packageName = client.context.getPackageName();
               groupBuilder.copyOnWrite();
               FileGroup.setOwnerPackage((FileGroup)groupBuilder.instance, packageName);
               group = (FileGroup)groupBuilder.build();
            } else if (!client.context.getPackageName().equals(group.getOwnerPackage())) {
               LogUtil.error("%s: Added group = '%s' with wrong owner package: '%s' v.s. '%s' ",
                       "MobileDataDownload", group.getGroupName(), client.context.getPackageName(), group.getOwnerPackage());
               return FutureUtil.immediate(Boolean.FALSE);
            }
            GroupKeyBuilder keyBuilder = GroupKey.newBuilder();
            keyBuilder.setGroupName(group.getGroupName());
            keyBuilder.setOwnerPackage(group.getOwnerPackage());
            TransformResult result;
            try {
               // The group is converted by serializing it and parsing the bytes as the internal
               // message; its file list is then replaced with each file converted by
               // FileConverter. A parse failure is caught below and also yields false.
               byte[] bytes = group.toByteArray();
               ProtoExtensions emptyExtensions = ProtoExtensions.empty;
               ProtoSchemas schemas = ProtoSchemas.instance;
               FileGroupInternal internal = FileGroupInternal.parseFrom(bytes, ProtoExtensions.generated);
               Stream stream = group.getFiles().stream().map(new FileConverter(internal, (byte)0));
               SeqFactory seqFactory = ImmutableSeq.factory;
               ImmutableSeq files = (ImmutableSeq)stream.collect(SeqCollectors.toSeq);
               MessageBuilder internalBuilder = (FileGroupInternalBuilder)internal.toBuilder();
               internalBuilder.copyOnWrite();
               FileGroupInternal.clearFile((FileGroupInternal)internalBuilder.instance);
               internalBuilder.copyOnWrite();
               FileGroupInternal.addAllFile((FileGroupInternal)internalBuilder.instance, files);
               FileGroupInternal converted = (FileGroupInternal)internalBuilder.build();
               FileGroupManager manager = client.manager;
               GroupKey key = (GroupKey)keyBuilder.build();
               SimpleFunction options = client.options;
               LogUtil.debug("%s addGroupForDownload %s", "MDDManager", key.describe());
               // Adding the group waits for manager.initialize() and runs on the manager's
               // executor. An IOException from that chain is handled by the fallback function on
               // the client's executor, and each step carries the trace context current when it
               // was built.
               TransformResult initialized = manager.initialize();
               GroupOperation operation = new GroupOperation(manager, converted, key, options, (byte)3);
               int traceState = TraceWrap.state;
               TraceContext trace = Tracer.current();
               ChainedFuture added = FutureUtil.transformAsync(initialized, new LinkedFunction(trace, operation, (byte)3), (Executor)manager.executor);
               Class<IOException> ioException = IOException.class;
               SimpleFunction fallback = new SimpleFunction((byte)1);
               ListeningExecutor executor = client.executor;
               TraceContext fallbackTrace = Tracer.current();
               result = FutureUtil.catchingAsync(added, ioException, new LinkedFunction(fallbackTrace, fallback, (byte)3), executor);
            } catch (ProtoParseException e) {
               LogUtil.errorWithThrowable(e, "%s: Unable to convert from DataFileGroup to DataFileGroupInternal.",
                       "MobileDataDownload");
               result = FutureUtil.immediate(Boolean.FALSE);
            }
            return result;
         }
         case 9: {
            ConfigBuilder store = (ConfigBuilder)this.completer;
            GroupKey key = (GroupKey)this.owner;
            // Looks up the same key twice, with the flag false and then true, and runs the
            // CombinedFuture merge on the store's executor once allOf reports both lookups
            // complete.
            TransformResult pending = store.lookup(key, false);
            TransformResult downloaded = store.lookup(key, true);
            MultiHolder combiner = FutureCombiners.allOf(pending, downloaded);
            CombinedFuture merge = new CombinedFuture(pending, downloaded, (byte)7);
            Executor executor = (Executor)store.executor;
            return ((FutureJoiner)combiner.delegate).callAsync(TraceWrap.wrap(merge), executor);
         }
         default: {
            // Removing an absent key leaves the map unchanged and still returns the empty
            // completed future; only an exception from the map access yields a failed future,
            // logged with the key.
            DownloadFutureMap futureMap = (DownloadFutureMap)this.completer;
            String key = (String)this.owner;
            try {
               HashMap futures = (HashMap)futureMap.futures;
               futures.remove(key);
               futures.size();
            } catch (Exception e) {
               LogUtil.errorWithThrowable(e, "%s: Failed to remove download future (%s) from map", "DownloadFutureMap", key);
               return FutureUtil.failed(e);
            }
            return CompletedFuture.empty;
         }
      }
   }
}
