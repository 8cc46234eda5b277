/*
 * Exercises DispatchTask under Robolectric. DispatchTask takes an integer kind, a target and an
 * argument, and the kind selects what it does. Each test builds a target, calls run with one kind,
 * then checks the target's fields, futures, handler messages or ShadowLog entries. The tests share
 * the application context from RuntimeEnvironment and its shadow package manager. Static fields
 * such as DownloadWorker.G are set to null by hand before the assertions depend on them.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.app.backup.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.*;
import android.os.Process;
import android.widget.*;
import androidx.fragment.app.*;
import androidx.work.impl.workers.*;
import api.*;
import app.mobilesdk.*;
import apps.*;
import background.*;
import backpress.*;
import bridge.*;
import callbacks.*;
import channels.*;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*;
import com.group_ib.sdk.*;
import completions.*;
import components.*;
import dart.*;
import futures.*;
import inject.*;
import io.flutter.plugins.firebase.messaging.*;
import io.flutter.view.*;
import java.util.*;
import java.util.concurrent.*;
import listeners.*;
import messaging.*;
import model.*;
import observers.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;
import results.*;
import safety.*;
import scheduling.*;
import sdkutil.*;
import sessions.*;
import taskapi.*;
import text.*;
import threads.*;
import trackers.*;
import utils.*;
import vn.hunghd.flutterdownloader.*;
import webview.*;
import workimpl.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
	final android.app.Application context = RuntimeEnvironment.getApplication();

	/**
	 * Runs the task on the calling thread, so its direct effects are visible when run returns;
	 * work it passes to BackgroundExecutor is not.
	 */
	static void run(int kind, Object target, Object argument) {
		new DispatchTask(kind, target, argument).run();
	}

	/**
	 * Copies entries into a fresh SdkParams, because Map.of gives an immutable map of another
	 * type.
	 */
	static SdkParams params(Map<String, ?> entries) {
		var params = new SdkParams();
		params.putAll(entries);
		return params;
	}

	/**
	 * Installs app.one and app.two with lastUpdateTime 7 in the shadow package manager, so
	 * appRegistry.find can resolve both names.
	 */
	HarmfulAppsScanner scannerOfTwoApps() {
		for (String name : List.of("app.one", "app.two")) {
			var info = new PackageInfo();
			info.packageName = name;
			info.lastUpdateTime = 7;
			Shadows.shadowOf(context.getPackageManager()).installPackage(info);
		}
		return new HarmfulAppsScanner(context);
	}

	@Test
	public void registersBackupHelper() {
		var host = new BackupHelperHost();
		var helper = new FileBackupHelper(context, "prefs");
		run(1, host, helper);
		assertSame(helper, ((Map<?, ?>) ReflectionHelpers.getField(host.getDispatcher(), "mHelpers")).get("com.group_ib.sdk.backup"));
	}

	@Test
	public void mergesOnlyChangedUsbSettings() {
		var service = new MobileSdkService();
		var monitor = new UsbMonitor(service);
		monitor.params.putAll(Map.of("a", 1, "b", 2));
		run(2, monitor, null);
		run(2, monitor, params(Map.of("a", 1)));
		assertNull(service.V);
		run(2, monitor, params(Map.of("a", 1, "b", 3)));
		assertEquals(Map.of("a", 1, "b", 3), monitor.params);
		assertEquals(Map.of("b", 3), service.V);
		run(2, monitor, params(Map.of("c", 4)));
		assertEquals(Map.of("b", 3, "c", 4), service.V);
	}

	@Test
	public void marksHarmfulAppsWhenRequestFinishes() throws Exception {
		var scanner = scannerOfTwoApps();
		ResultSource failed = new ResultSource(), task = new ResultSource();
		failed.setError(new Exception("disabled"));
		task.setResult(new ApiResponse(new HarmfulAppsResult(new HarmfulAppsData(new HarmfulApp[] {new HarmfulApp("app.one"), new HarmfulApp("app.two")}))));
		for (var result : List.of(failed, task)) {
			scanner.requestInProgress.set(true);
			run(3, scanner, result);
			assertFalse(scanner.requestInProgress.get());
		}
		// BackgroundExecutor has one thread, so this empty task finishes only after the earlier
		// queued work, and the records can then be read safely.
		BackgroundExecutor.instance.submit(() -> {}).get();
		for (var name : List.of("app.one", "app.two")) {
			assertTrue(scanner.appRegistry.records.get(name).changed);
		}
	}

	@Test
	public void marksOnlyNewlyHarmfulKnownApps() throws Exception {
		var scanner = scannerOfTwoApps();
		var one = scanner.appRegistry.find(scanner.packageManager, "app.one");
		one.harmful = true;
		run(4, scanner, List.of(new HarmfulApp("app.one"), new HarmfulApp("no.such.app"), new HarmfulApp("app.two")));
		assertFalse(one.changed);
		assertTrue(scanner.appRegistry.records.get("app.two").changed);
	}

	@Test
	public void recordsAddedAndRemovedPackages() {
		var scanner = scannerOfTwoApps();
		var receiver = new PackageEventReceiver(scanner);
		var uri = Uri.parse("package:app.two");
		run(5, receiver, new Intent(Intent.ACTION_PACKAGE_CHANGED, uri));
		assertTrue(scanner.appRegistry.records.isEmpty());
		run(5, receiver, new Intent(Intent.ACTION_PACKAGE_ADDED, uri));
		var record = scanner.appRegistry.records.get("app.two");
		assertEquals(List.of(7L, 7L, true), List.of(record.updated, scanner.installHistory.added.get("app.two"), scanner.hasMessages(8192)));
		run(5, receiver, new Intent(Intent.ACTION_PACKAGE_REMOVED, uri));
		assertTrue(record.changed && record.removed > 0 && scanner.hasMessages(16384));
		assertEquals(record.removed, (long) scanner.installHistory.removed.get("app.two"));
	}

	@Test
	public void signalsConnectivityToListeners() {
		var service = new MobileSdkService();
		service.m = new Handler(Looper.getMainLooper());
		var signals = new ArrayList<Integer>();
		service.n.add(new StateListener(signals::add));
		var monitor = new NetworkMonitor(service);
		run(6, monitor, ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, 1, 0, true, true));
		assertTrue(service.m.hasMessages(1));
		run(6, monitor, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, 1, 0, true, false));
		assertEquals(List.of(4, 8), signals);
	}

	@Test
	public void notifiesEachListener() {
		var registry = new ListenerRegistry();
		var calls = new ArrayList<>();
		registry.listeners.add((result, reschedule) -> calls.addAll(List.of(result, reschedule)));
		var done = new FetchResult("work-1");
		run(8, registry, done);
		assertEquals(List.of(done, false), calls);
	}

	@Test
	public void passesOnlyCancellationOn() {
		var runner = new WorkRunner();
		var future = new SettableResult();
		run(9, runner, future);
		assertNull(future.value);
		runner.resultFuture.cancel(true);
		run(9, runner, future);
		assertThrows(CancellationException.class, future::get);
	}

	@Test
	public void stopsWorkWithReason3() {
		var token = new WorkToken();
		var stopped = new ArrayList<>();
		run(10, new WorkStopper((t, reason) -> stopped.addAll(List.of(t, reason))), token);
		assertEquals(List.of(token, 3), stopped);
	}

	@Test
	public void handsTrackerStateToListeners() {
		var tracker = new ConstraintTracker();
		tracker.currentState = "charging";
		var got = new ArrayList<>();
		run(11, List.of((ConstraintListener) got::add, (ConstraintListener) got::add), tracker);
		assertEquals(List.of("charging", "charging"), got);
	}

	@Test
	public void startsSourceUnlessCancelled() throws Exception {
		var source = new SettableResult();
		var future = new SettableResult();
		run(12, new WorkForwarder(() -> source), future);
		assertNull(future.value);
		source.set("done");
		assertEquals("done", future.get());

		var cancelled = new WorkForwarder(() -> { throw new AssertionError("started"); });
		cancelled.future.cancel(true);
		run(12, cancelled, future = new SettableResult());
		assertTrue(future.value instanceof Cancellation);
	}

	@Test
	public void completesConstraintFutureAsGivenOneFails() throws Exception {
		ConstraintTrackingWorker failed = new ConstraintTrackingWorker(), cancelled = new ConstraintTrackingWorker(), unmet = new ConstraintTrackingWorker();
		SettableResult failing = new SettableResult(), cancelling = new SettableResult();
		run(15, failed, failing);
		run(15, cancelled, cancelling);
		var error = new Exception("failed");
		failing.setException(error);
		cancelling.cancel(false);
		assertSame(error, assertThrows(ExecutionException.class, failed.m::get).getCause());
		assertThrows(CancellationException.class, cancelled.m::get);
		unmet.l = true;
		run(15, unmet, failing);
		assertTrue(unmet.m.get() instanceof Retry);
	}

	@Test
	public void runsTaskWithPriorityAndPolicy() throws Exception {
		var policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
		var seen = new Object[2];
		var thread = new PriorityThreadFactory(10, policy).newThread(() -> {
			seen[0] = Process.getThreadPriority(Process.myTid());
			seen[1] = StrictMode.getThreadPolicy().toString();
		});
		thread.start();
		thread.join();
		assertArrayEquals(new Object[] {10, policy.toString()}, seen);
	}

	@Test
	public void resolvesFutureFromCallable() throws Exception {
		ResolvableFuture value = new ResolvableFuture(), empty = new ResolvableFuture(), failed = new ResolvableFuture();
		var error = new Exception("call failed");
		run(20, (Callable<?>) () -> "value", new Completer(value));
		run(20, (Callable<?>) () -> null, new Completer(empty));
		run(20, (Callable<?>) () -> { throw error; }, new Completer(failed));
		assertEquals(Arrays.asList("value", null), Arrays.asList(value.get(), empty.get()));
		assertSame(error, assertThrows(ExecutionException.class, failed::get).getCause());
	}

	@Test
	public void runsTasksOneAfterAnother() throws Exception {
		var runner = new SerialRunner(Executors.newFixedThreadPool(4));
		var order = Collections.synchronizedList(new ArrayList<Integer>());
		for (int i = 0; i < 4; i++) {
			int n = i;
			runner.execute(() -> {
				order.add(n);
				Thread.yield();
				order.add(n);
				if (n == 2) {
					throw new IllegalStateException("task failed");
				}
			});
		}
		// The latch task is queued last, so its countdown means the four earlier tasks have
		// finished; the five-second limit makes a stall fail the assertion instead of hanging the
		// test.
		var done = new CountDownLatch(1);
		runner.execute(done::countDown);
		done.await(5, TimeUnit.SECONDS);
		assertEquals(List.of(0, 0, 1, 1, 2, 2, 3, 3), order);
	}

	@Test
	public void startsOneEngineAndAChannelPerWorker() {
		var prefs = context.getSharedPreferences("vn.hunghd.downloader.pref", 0).edit();
		DownloadWorker unknown = new DownloadWorker(context), first = new DownloadWorker(context), second = new DownloadWorker(context);
		DownloadWorker.G = null;
		prefs.putLong("callback_dispatcher_handle_key", 7).commit();
		run(13, unknown, context);
		assertNull(unknown.n);
		assertEquals("Fatal: failed to find callback", ShadowLog.getLogsForTag("DownloadWorker").get(0).msg);

		var callback = new FlutterCallbackInformation(42);
		prefs.putLong("callback_dispatcher_handle_key", 42).commit();
		DownloadWorker.G = null;
		run(13, first, context);
		var runner = DownloadWorker.G.executor;
		run(13, second, context);
		assertEquals(List.of(callback, "flutter_assets", "vn.hunghd/downloader_background", first, runner), List.of(runner.callback.callback, runner.callback.bundlePath, first.n.name, first.n.handler, second.n.messenger));
	}

	@Test
	public void sendsArgumentsOnWorkerChannel() {
		var runner = new DartRunner();
		var worker = new DownloadWorker(context);
		var args = new ArrayList<>(List.of(1, "progress"));
		run(14, worker, args);
		worker.n = new MethodChannelBridge(runner, "downloads");
		run(14, worker, args);
		assertEquals(List.of(List.of("downloads", List.of("", args))), runner.sent);
	}

	@Test
	public void deletesNamedApp() throws Exception {
		AppInstance.initialize("secondary");
		ResultSource source = new ResultSource(), unknown = new ResultSource();
		run(21, "secondary", source);
		assertNull(source.result());
		assertThrows(IllegalStateException.class, () -> AppInstance.getInstance("secondary"));
		run(21, "secondary", unknown);
		assertThrows(IllegalStateException.class, unknown::result);
	}

	@Test
	public void handsMessageToBackgroundIsolate() {
		var message = new Intent("push");
		var latch = new CountDownLatch(1);
		run(23, message, latch);
		assertEquals(0, latch.getCount());
		assertTrue(FlutterFirebaseMessagingBackgroundService.n.messages.contains(message));
	}

	/**
	 * The lambda Messenger answers at once: it keeps the ReplyHandler that kind 25 passes as the
	 * reply and feeds it answer, so the returned callback holds that answer's outcome.
	 */
	static ResultCallback outcomeOf(Object answer) {
		var handler = new ReplyHandler[1];
		run(25, new JavaScriptChannelImpl(new ChannelApi(new ApiRegistrar((name, message, reply) -> (handler[0] = (ReplyHandler) reply).reply(answer)))), "hello");
		return handler[0].callback;
	}

	@Test
	public void postsJavaScriptMessageAndKeepsAnswer() throws Exception {
		var runner = new DartRunner();
		var channel = new JavaScriptChannelImpl(new ChannelApi(new ApiRegistrar(runner)));
		run(25, channel, "hello");
		assertEquals(List.of("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", List.of(channel, "hello")), runner.sent.get(0));
		assertNull(outcomeOf(List.of()).result());
		var error = assertThrows(ReplyHandler.FlutterError.class, outcomeOf(List.of("bad", "message", "details"))::result);
		assertEquals(List.of("bad", "details"), List.of(error.code, error.details));
		assertThrows(ReplyHandler.FlutterError.class, outcomeOf(null)::result);
	}

	@Test
	public void handsIntentToHandler() {
		var handled = new ArrayList<Intent>();
		var intent = new Intent("open");
		run(27, (IntentHandler) handled::add, intent);
		assertEquals(List.of(intent), handled);
	}

	@Test
	public void loadsValueIntoSource() throws Exception {
		ResultSource source = new ResultSource(), failed = new ResultSource();
		new DispatchTask(99, (ValueLoader) () -> "loaded", source).run();
		assertEquals("loaded", source.result());
		var error = new Exception("load failed");
		run(99, (ValueLoader) () -> { throw error; }, failed);
		assertSame(error, assertThrows(Exception.class, failed::result));
	}

	@Test
	public void deliversTypeface() {
		var got = new Typeface[1];
		run(0, (FontCallback) typeface -> got[0] = typeface, Typeface.MONOSPACE);
		assertSame(Typeface.MONOSPACE, got[0]);
	}

	@Test
	public void handsSessionToManagerAndLogsItsException() {
		var got = new ArrayList<Session>();
		var session = new Session();
		run(7, (SessionManager<Session>) got::add, Map.entry(session, "info"));
		assertEquals(List.of(session), got);
		run(7, (SessionManager) s -> { throw new IllegalStateException("boom"); }, Map.entry(session, "info"));
		assertEquals("boom", ShadowLog.getLogsForTag(SessionDispatcher.TAG).get(0).throwable.getMessage());
	}

	@Test
	public void providesOnce() {
		var got = new ArrayList<>();
		var optional = new OptionalProvider(got::add);
		Provider provider = () -> "value";
		run(16, optional, provider);
		assertEquals(List.of(provider), got);
		assertSame(provider, optional.delegate);
		assertNull(optional.pendingHandler);
		assertThrows(IllegalStateException.class, () -> run(16, optional, provider));
	}

	@Test
	public void keepsProviderUntilResolved() {
		var set = new LazySet();
		Provider pending = () -> "pending";
		run(17, set, pending);
		assertEquals(Set.of(pending), set.providers);
		set.values = new HashSet<>();
		run(17, set, (Provider) () -> "resolved");
		assertEquals(Set.of("resolved"), set.values);
	}

	@Test
	public void endsTransitionAndCompletesEffect() {
		var owner = new f_2();
		run(18, new FrameLayout(context), owner);
		assertTrue(owner.b.completed);
	}

	@Test
	public void registersBackPressOwner() {
		context.getApplicationInfo().setEnableOnBackInvokedCallback(true);
		var activity = Robolectric.buildActivity(z_2.class).setup().get();
		var pressed = new boolean[1];
		run(22, activity, (BackPressOwner) () -> pressed[0] = true);
		activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback().onBackInvoked();
		assertTrue(pressed[0]);
	}

	@Test
	public void finishesJobWithoutReschedule() {
		var service = Robolectric.setupService(JobInfoSchedulerService.class);
		run(26, service, null);
		assertTrue(Shadows.shadowOf(service).getIsJobFinished());
		assertFalse(Shadows.shadowOf(service).getIsRescheduleNeeded());
	}
}
