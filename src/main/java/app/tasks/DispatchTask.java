/*
 * Each task carries an integer kind, a target and an argument, and run() switches on kind to do
 * one deferred action. It casts target and argument to the types that branch expects. The actions
 * cover font delivery, backup helper registration, USB and network state propagation in the SDK
 * service, harmful-app scan results, package install and remove events, work futures, background
 * Dart engine startup for downloads, and webview channel messages. Callers must pair each kind
 * with matching object types, or the cast throws ClassCastException when the task runs. Case 3
 * builds a kind 4 task itself and queues it, so a scan result is handled in two hops.
 */
package app.tasks;

import app.mobilesdk.AppRecord;
import app.mobilesdk.AppRegistry;
import app.mobilesdk.BackupHelperHost;
import app.mobilesdk.HarmfulAppsScanner;
import app.mobilesdk.PackageEventReceiver;
import app.mobilesdk.StateListener;
import app.mobilesdk.UsbMonitor;

import api.HarmfulAppsResult;

import apps.AppInstance;

import async.ListenableResult;

import background.BackgroundExecutor;

import backpress.BackPressDispatcher;
import backpress.BackPressOwner;

import bridge.ApiRegistrar;

import callbacks.SessionManager;

import channels.Codec;
import channels.MethodChannelBridge;

import completions.Completer;

import components.LazySet;
import components.OptionalProvider;

import concurrent.BaseListenableFuture;

import dart.DartRunner;

import engine.BackgroundEngine;

import futures.BaseFuture;
import futures.Cancellation;
import futures.SettableResult;

import inject.Provider;

import listeners.SessionDispatcher;

import lists.ListUtils;

import loader.AssetLoader;

import messaging.BasicChannel;
import messaging.IntentHandler;
import messaging.ValueLoader;

import model.EngineArgs;
import model.FetchResult;

import observers.ConstraintListener;

import results.Retry;

import safety.ApiResponse;
import safety.HarmfulApp;
import safety.HarmfulAppsData;

import scheduling.WorkStopper;

import sdkutil.Log;
import sdkutil.NetworkMonitor;
import sdkutil.SdkParams;

import sessions.Session;

import strings.StringBuilders;

import taskapi.PendingTask;
import taskapi.ResultSource;

import text.FontCallback;

import threads.PriorityThreadFactory;
import threads.ResolvableFuture;

import trackers.ConstraintTracker;

import utils.SerialRunner;
import utils.WorkForwarder;

import webview.ChannelApi;
import webview.JavaScriptChannelImpl;
import webview.ReplyHandler;
import webview.ResultCallback;

import workimpl.Listener;
import workimpl.ListenerRegistry;
import workimpl.WorkRunner;
import workimpl.WorkToken;

import android.app.backup.FileBackupHelper;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.view.ViewGroup;

import androidx.fragment.app.f_2;
import androidx.fragment.app.z_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.group_ib.sdk.MobileSdkService;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.view.FlutterCallbackInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import vn.hunghd.flutterdownloader.DownloadWorker;

public final class DispatchTask implements Runnable {
	/**
	 * Chooses the branch run() takes. Values 0 through 27 have their own cases, and any other
	 * value falls to the default loader branch.
	 */
	public final int kind;
	/**
	 * The object the action works on. Its required type depends on kind.
	 */
	public final Object target;
	/**
	 * The second input, whose type also depends on kind. For several kinds it is a future or
	 * result sink that the branch completes.
	 */
	public final Object argument;

	public DispatchTask(int kind, Object target, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	/**
	 * Reports the completed result to every registered listener, passing false as the second
	 * argument. The registry lock is held during the loop so the listener list cannot change
	 * mid-iteration.
	 */
	private final void notifyListeners() {
		final ListenerRegistry registry = (ListenerRegistry) this.target;
		final FetchResult completedDownload = (FetchResult) this.argument;
		synchronized (registry.lock) {
			for (Listener listener : registry.listeners) {
				listener.onExecuted(completedDownload, false);
			}
		}
	}

	/**
	 * Starts one background engine shared by all download workers and attaches this worker's
	 * method channel to it. Checking DownloadWorker.G while holding DownloadWorker.E means only
	 * the first caller builds and runs the engine; later callers go straight to the channel setup.
	 * The callback handle comes from stored preferences and defaults to 0 when absent.
	 */
	private final void startBackgroundChannel() {
		final DownloadWorker worker = (DownloadWorker) this.target;
		final Context context = (Context) this.argument;

		synchronized (DownloadWorker.E) {
			if (DownloadWorker.G == null) {
				SharedPreferences p = context.getSharedPreferences("vn.hunghd.downloader.pref", 0);
				long callbackHandle = p.getLong("callback_dispatcher_handle_key", 0L);
				// G is assigned before the callback lookup. If the lookup fails and this call
				// returns early, a later call finds G non-null and goes straight to the channel
				// setup.
				DownloadWorker.G = new BackgroundEngine(worker.f, null, false);
				FlutterCallbackInformation callbackInfo = FlutterCallbackInformation.lookupCallbackInformation(callbackHandle);
				if (callbackInfo == null) {
					worker.u("Fatal: failed to find callback");
					return;
				}
				String appBundlePath = ((AssetLoader) EngineArgs.instance().loader).config.appBundlePath;
				AssetManager assets = worker.f.getAssets();
				BackgroundEngine engine = DownloadWorker.G;
				if (engine != null) {
					DartRunner runner = engine.executor;
					if (runner != null) {
						// Runs the Dart callback from the app bundle path using the worker's
						// assets. It does this only when both the engine and its executor are
						// present.
						runner.execute(new EngineArgs(assets, appBundlePath, callbackInfo, 6));
					}
				}
			}
		}
		// Read outside the lock, because by now G has been set either by this call or by an
		// earlier one.
		BackgroundEngine engine = DownloadWorker.G;
		Objects.requireNonNull(engine);
		// The new channel is stored in worker.n, which case 14 reads when sending arguments, and
		// the worker itself handles incoming calls.
		DartRunner runner = engine.executor;
		(worker.n = new MethodChannelBridge(runner, "vn.hunghd/downloader_background")).setHandler(worker);
	}

	/**
	 * Settles worker.m while holding lock worker.k. When worker.l is true, m is set to a Retry;
	 * otherwise m follows the given result.
	 */
	private final void completeConstraintFuture() {
		ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
		ListenableResult result = (ListenableResult) this.argument;
		synchronized (worker.k) {
			if (worker.l) {
				worker.m.set(new Retry());
			} else {
				worker.m.setFuture(result);
			}
		}
	}

	/**
	 * Installs the real provider while the delegate is still EMPTY, then hands it to the handler
	 * that was waiting. The handler is taken and the delegate set inside one synchronized block,
	 * so no thread sees one change without the other. The handler is called after the lock is
	 * released. A second call finds a non-EMPTY delegate and throws.
	 */
	private final void provideOnce() {
		OptionalProvider optional = (OptionalProvider) this.target;
		Provider provider = (Provider) this.argument;
		if (optional.delegate != OptionalProvider.EMPTY)
			throw new IllegalStateException("provide() can be called only once.");
		else {
			SessionManager listenerToNotify;
			synchronized (optional) {
				listenerToNotify = optional.pendingHandler;
				optional.pendingHandler = null;
				optional.delegate = provider;
			}

			listenerToNotify.handle(provider);
		}
	}

	/**
	 * While values is null, the provider is queued in providers for later. Once values exists, the
	 * provider is resolved at once with get() and its result is added. Both paths run under the
	 * set's lock, so a provider cannot slip between the two states.
	 */
	private final void addPending() {
		LazySet pendingHolder = (LazySet) this.target;
		Provider provider = (Provider) this.argument;
		synchronized (pendingHolder) {
			if (pendingHolder.values == null) {
				pendingHolder.providers.add(provider);
			} else {
				pendingHolder.values.add(provider.get());
			}

		}
	}

	@Override
	public final void run() {
		switch (kind) {
			/* Deliver a loaded typeface */
			case 0: {
				FontCallback owner = (FontCallback) this.target;
				Typeface typeface = (Typeface) this.argument;
				owner.onFontLoaded(typeface);
				break;
			}
			/* Add backup helper file */
			case 1: {
				BackupHelperHost host = (BackupHelperHost) this.target;
				FileBackupHelper helper = (FileBackupHelper) this.argument;
				host.addHelper("com.group_ib.sdk.backup", helper);
				break;
			}

			/* Apply USB settings */
			case 2: {
				UsbMonitor monitor = (UsbMonitor) this.target;
				SdkParams settings = (SdkParams) this.argument;
				// Null settings change nothing. Only settings that differ from monitor.params are
				// diffed, merged into the monitor and logged. The service's V then takes the diff,
				// or merges it into its existing map, while holding lock r.
				if (settings != null) {
					if (settings.changedFrom(monitor.params)) {
						SdkParams updatedSettings = monitor.params.diff(settings);
						if (updatedSettings != null) {
							monitor.params.putAll(updatedSettings);
							MobileSdkService service = monitor.service;
							Objects.requireNonNull(service);
							updatedSettings.dump(MobileSdkService.W, "usb parameters updated:");
							synchronized (service.r) {
								if (service.V != null) {
									service.V.putAll(updatedSettings);
								} else {
									service.V = updatedSettings;
								}
							}
						}
					}
				} else {
					Objects.requireNonNull(monitor);
				}
				break;
			}

			/* SafetyNet result ready */
			case 3: {
				// Runs when the scan request ends. It unwraps the response data into a list and
				// treats null data as an empty list. A kind 4 task is queued only when at least
				// one app was reported. Any exception during unwrapping is logged as a failure,
				// and the finally block clears requestInProgress on both paths so a new request
				// can start.
				PendingTask result = (PendingTask) this.argument;
				HarmfulAppsScanner scanner = (HarmfulAppsScanner) this.target;
				AtomicBoolean workInProgress = scanner.requestInProgress;
				final String TAG = HarmfulAppsScanner.LOG_TAG;
				Log.write(TAG, "SafetyNet: harmful apps request finished successfully", 4, 4);
				try {
					HarmfulAppsData harmfulApps = ((HarmfulAppsResult) ((ApiResponse) result.result()).result).data;
					List suspiciousApps;
					if (harmfulApps == null) {
						suspiciousApps = Collections.emptyList();
					} else {
						suspiciousApps = Arrays.asList(harmfulApps.apps);
					}
					if (!suspiciousApps.isEmpty()) {
						// Marking is passed to the background executor rather than done on this
						// thread.
						BackgroundExecutor.instance.execute(new DispatchTask(4, scanner, suspiciousApps));
					}
				} catch (Exception e) {
					Log.write(TAG, "SafetyNet: harmful apps request finished with failure (may be disabled or unavailable)", 4, 4);
				} finally {
					workInProgress.set(false);
				}
				break;
			}

			/* Mark harmful applications */
			case 4: {
				// Each reported package is looked up in the registry. A found record not yet
				// flagged gets both harmful and changed set, so records already flagged are left
				// as they are. A failure on one package is logged and the loop moves on to the
				// next.
				HarmfulAppsScanner scanner = (HarmfulAppsScanner) this.target;
				List suspiciousApps = (List) this.argument;
				Objects.requireNonNull(scanner);
				for (HarmfulApp app : (List<HarmfulApp>) suspiciousApps) {
					Log.write(HarmfulAppsScanner.LOG_TAG, StringBuilders.appendAll(new StringBuilder("SafetyNet: '"), app.packageName, "' considered harmful"), 3, 3);
					AppRegistry registry = scanner.appRegistry;
					String packageName = app.packageName;
					PackageManager packageManager = scanner.packageManager;
					Objects.requireNonNull(registry);
					try {
						AppRecord record = registry.find(packageManager, packageName);
						if (record != null && !record.harmful) {
							record.harmful = true;
							record.changed = true;
						}
					} catch (Exception e) {
						Log.error(AppRegistry.LOG_TAG, "Failed to mark harmful: " + packageName, e);
					}
				}
				break;
			}

			/* Processing package event */
			case 5: {
				// Only intents with both data and an action are handled, and the package name is
				// the URI's scheme-specific part. On PACKAGE_ADDED, the package info is fetched,
				// recorded in install history and the registry, the list-changed hook runs and
				// message 8192 is sent. On PACKAGE_REMOVED, the current time stamps both removals
				// and message 16384 is sent. Both paths need installHistory and appRegistry to be
				// non-null, and other actions are ignored.
				final PackageEventReceiver target = (PackageEventReceiver) this.target;
				final Intent intent = (Intent) this.argument;
				PackageInfo info = null;
				Objects.requireNonNull(target);
				Uri data = intent.getData();
				String action = intent.getAction();
				if (data != null && action != null) {
					if (action.equals("android.intent.action.PACKAGE_ADDED")) {
						HarmfulAppsScanner scanner = (HarmfulAppsScanner) target.handler;
						String packageName = data.getEncodedSchemeSpecificPart();
						if (packageName != null) {
							if (scanner.installHistory != null && scanner.appRegistry != null) {
								try {
									Context context = scanner.context;
									PackageManager packageManager = context.getPackageManager();
									if (packageManager != null) {
										info = packageManager.getPackageInfo(packageName, 4294);
									}
									// If the package manager is missing, info stays null and
									// nothing is recorded or signalled.
									if (info != null) {
										scanner.installHistory.onAdded(info.lastUpdateTime, packageName);
										scanner.appRegistry.add(info, scanner.packageManager);
										scanner.onPackageListChanged();
										scanner.sendEmptyMessage(8192);
									}
								} catch (Exception e) {
									Log.error(HarmfulAppsScanner.LOG_TAG, "Failed to add package info for newly added package", e);
								}
							}
						} else {
							Objects.requireNonNull(scanner);
						}
					} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
						HarmfulAppsScanner scanner = (HarmfulAppsScanner) target.handler;
						String packageName = data.getEncodedSchemeSpecificPart();
						if (packageName != null) {
							if (scanner.installHistory != null && scanner.appRegistry != null) {
								long currentTimeMillis = System.currentTimeMillis();
								scanner.installHistory.onRemoved(currentTimeMillis, packageName);
								scanner.appRegistry.remove(currentTimeMillis, packageName);
								scanner.sendEmptyMessage(16384);
							}
						} else {
							Objects.requireNonNull(scanner);
						}
					}
				}
				break;
			}

			/* Pass the Internet availability event on to the listeners */
			case 6: {
				NetworkMonitor monitor = (NetworkMonitor) this.target;
				NetworkInfo networkInfo = (NetworkInfo) this.argument;
				// When connected, each state listener gets signal 4, and the service handler and
				// log handler get messages 1 and 3 if they exist. When disconnected, listeners
				// only get signal 8.
				if (networkInfo.isConnected()) {
					MobileSdkService service = monitor.service;
					Objects.requireNonNull(service);
					Log.write(MobileSdkService.W, "Connection to Internet restored or changed", 3, 3);
					for (StateListener listener : service.n) {
						listener.target.signal(4);
					}
					Handler handler = service.m;
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
					if (Log.handler != null) {
						Log.handler.sendEmptyMessage(3);
					}
				} else {
					MobileSdkService service = monitor.service;
					Objects.requireNonNull(service);
					Log.write(MobileSdkService.W, "Connection to Internet disappeared", 2, 2);
					for (StateListener listener : service.n) {
						listener.target.signal(8);
					}
				}
				break;
			}

			case 7: {
				SessionManager manager = (SessionManager) this.target;
				// The session is read from the entry's key and the value is unused. An exception
				// from the handler is logged so it does not escape run().
				Map.Entry sessionInfo = (Map.Entry) this.argument;
				try {
					manager.handle((Session) sessionInfo.getKey());
				} catch (Exception e) {
					Log.error(SessionDispatcher.TAG, "Exception in SessionListener", e);
				}

				break;
			}

			case 8: {
				notifyListeners();
				break;
			}

			case 9: {
				WorkRunner runner = (WorkRunner) this.target;
				BaseFuture future = (SettableResult) this.argument;
				// Propagates cancellation. When the runner's result future holds a Cancellation,
				// the given future is cancelled with interruption; otherwise nothing happens.
				if (runner.resultFuture.value instanceof Cancellation) {
					future.cancel(true);
				}
				break;
			}

			case 10: {
				WorkStopper stopper = (WorkStopper) this.target;
				WorkToken token = (WorkToken) this.argument;
				stopper.launcher.stopWork(token, 3);
				break;
			}

			case 11: {
				List listenersList = (List) this.target;
				ConstraintTracker tracker = (ConstraintTracker) this.argument;
				// Every listener in the target list receives the same state, read once per
				// listener from the tracker.
				for (ConstraintListener listener : (List<ConstraintListener>) listenersList) {
					listener.onConstraintChanged(tracker.currentState);
				}
				break;
			}

			case 12: {
				WorkForwarder forwarder = (WorkForwarder) this.target;
				SettableResult future = (SettableResult) this.argument;
				// Starts the source only when the forwarder's future is not cancelled, and ties
				// the given future to the started result. Otherwise the given future is cancelled
				// too, so both end cancelled.
				if (!(forwarder.future.value instanceof Cancellation)) {
					future.setFuture(forwarder.source.start());
				} else {
					future.cancel(true);
				}
				break;
			}

			case 13: {
				startBackgroundChannel();
				break;
			}

			case 14: {
				DownloadWorker worker = (DownloadWorker) this.target;
				ArrayList args = (ArrayList) this.argument;
				MethodChannelBridge channel = worker.n;
				// Arguments are sent only after case 13 has stored a channel in worker.n. Before
				// that they are dropped.
				if (channel != null) {
					channel.invoke("", args, null);
				}
				break;
			}

			case 15: {
				completeConstraintFuture();
				break;
			}

			case 16: {
				provideOnce();
				break;
			}

			case 17: {
				addPending();
				break;
			}

			case 18: {
				ViewGroup container = (ViewGroup) this.target;
				f_2 owner = (f_2) this.argument;
				// Ends the container's pending view transition before setting completed on
				// owner.b.
				container.endViewTransition(null);
				owner.b.completed = true;
				break;
			}

			case 19: {
				PriorityThreadFactory factory = (PriorityThreadFactory) this.target;
				// The priority and the optional StrictMode policy are applied to the current
				// thread before the wrapped runnable runs, so both hold for its whole run.
				android.os.Process.setThreadPriority(factory.priority);
				StrictMode.ThreadPolicy policy = factory.threadPolicy;
				if (policy != null) {
					StrictMode.setThreadPolicy(policy);
				}
				((Runnable) this.argument).run();
				break;
			}

			case 20: {
				Callable callable = (Callable) this.target;
				Completer completer = (Completer) this.argument;
				try {
					Object value = callable.call();
					ResolvableFuture future = completer.future;
					// A null result is stored as NULL_VALUE, since null in the value slot is what
					// the compare-and-set treats as unset. The swap from null succeeds only if no
					// other completion got there first, and only then are waiters released.
					// Exceptions from the callable go to completer.fail instead.
					Object stored = value == null ? BaseListenableFuture.NULL_VALUE : value;
					if (BaseListenableFuture.ATOMIC.casValue(future, null, stored)) {
						BaseListenableFuture.complete(future);
					}
				} catch (Exception e) {
					completer.fail(e);
				}
				break;
			}

			case 21: {
				String appName = (String) this.target;
				ResultSource source = (ResultSource) this.argument;
				try {
					// If delete throws IllegalStateException, the task still reports success. Any
					// other exception, including one from getInstance, is reported through
					// setError.
					AppInstance app = AppInstance.getInstance(appName);
					try {
						app.delete();
					} catch (IllegalStateException e) {
						// ignored
					}
					source.setResult(null);
				} catch (Exception e) {
					source.setError(e);
				}
				break;
			}

			case 22: {
				BackPressDispatcher.addObserverForBackInvoker((z_2) this.target, (BackPressOwner) this.argument);
				break;
			}

			case 23: {
				FlutterFirebaseMessagingBackgroundService.n.C((Intent) this.target, (CountDownLatch) this.argument);
				break;
			}

			case 24: {
				Runnable runnable = (Runnable) this.argument;
				SerialRunner runner = (SerialRunner) this.target;
				// scheduleNext sits in finally so the next queued item is scheduled even when this
				// runnable throws; the exception still propagates.
				Objects.requireNonNull(runner);
				try {
					runnable.run();
				} finally {
					runner.scheduleNext();
				}
				break;
			}

			case 25: {
				// Posts the JavaScript message to the Dart side over a basic channel built from
				// the registrar's messenger and codec. The payload is a list of the channel
				// instance and the message text, and the reply goes to a fresh ResultCallback.
				ResultCallback callback = new ResultCallback(0);
				JavaScriptChannelImpl channel = (JavaScriptChannelImpl) this.target;
				ChannelApi api = channel.api;
				String messageArg = (String) this.argument;
				ApiRegistrar registrar = api.registrar;
				Codec codec = registrar.codec();
				new BasicChannel(registrar.messenger,
						"dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
						.send(ListUtils.listOf(channel, messageArg), new ReplyHandler(2, callback));
				break;
			}

			case 26: {
				((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
				break;
			}

			case 27: {
				((IntentHandler) this.target).handle((Intent) this.argument);
				break;
			}

			default: {
				// Any kind without its own case loads a value and completes the source with it. If
				// the load throws, the source is completed with the exception instead.
				ResultSource source = (ResultSource) this.argument;
				ValueLoader loader = (ValueLoader) this.target;
				try {
					source.setResult(loader.load());
				} catch (Exception e) {
					source.setError(e);
				}
				break;
			}
		}
	}
}
