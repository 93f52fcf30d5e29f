/*
 * Runs one of several small deferred actions, each picked by an integer kind fixed at
 * construction, with up to three untyped operands whose types depend on that kind. The actions
 * cover the day widget (submitting an occurrence status, refreshing widget state), payment capture
 * (ignoring a capture, turning a posted notification into a payload, resolving and purging owner
 * data, posting results back through a handler), showing a push notification and unregistering a
 * network callback. Callers must pass operands in the exact order and types the chosen branch
 * casts to, or invoke fails with a ClassCastException. Every branch returns Unit except kinds 2,
 * 4, 5 and 8, which return a computed value.
 */
package app.capture;

import callbacks.ResumeWithError;
import commands.CaptureCommand;
import commands.ResumeWithValue;
import app.callback.CallbackHandler;
import app.paymentcapture.CaptureController;
import app.paymentcapture.CaptureResult;
import app.paymentcapture.LifecycleStatus;
import app.paymentcapture.NotificationMetadata;
import app.paymentcapture.NotificationPayload;
import app.paymentcapture.OwnerMismatchException;
import app.paymentcapture.PaymentCaptureChannel;
import app.paymentcapture.PaymentCaptureDatabase;
import app.paymentcapture.PaymentCaptureMaintenance;
import app.paymentcapture.PaymentCaptureOwnerSession;
import app.paymentcapture.PaymentCaptureRegistry;
import app.push.PushLease;
import app.push.PushManager;
import util.SourceLabels;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import androidx.work.Logger;

import com.draradex.app.daywidget.DayWidgetActionActivity;
import com.draradex.app.paymentcapture.IgnorePaymentCaptureReceiver;
import com.draradex.app.paymentcapture.DraradexNotificationListenerService;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class DispatchAction implements Function0 {
	/**
	 * Selects the branch in invoke: 0 through 8 pick a case, and any other value falls through to
	 * the network-callback branch.
	 */
	public final int kind;
	/**
	 * The meaning of the three operands depends entirely on kind; for example, kind 6 expects a
	 * channel, an owner user id and a list of removed capture ids.
	 */
	public final Object first;
	public final Object second;
	public final Object third;

	public DispatchAction(Object first, Object second, Object third, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0: {
				DayWidgetActionActivity activity = (DayWidgetActionActivity) this.first;
				EditText field = (EditText) this.second;
				JSONObject occurrence = (JSONObject) this.third;
				// Nothing is submitted when parseAmount returns null, so an unreadable amount
				// leaves the occurrence untouched.
				String amount = DayWidgetActionActivity.parseAmount(field, false);
				if (amount != null) {
					activity.submitOccurrenceStatus(occurrence, "done", amount);
				}
				return Unit.INSTANCE;
			}
			case 1: {
				Context context = (Context) this.first;
				WidgetLease scope = (WidgetLease) this.second;
				String uid = (String) this.third;
				// The listener is told only when update reports a change, so repeating an update
				// that changes nothing causes no callback.
				if (WidgetState.INSTANCE.obtainActionStore(context).removeToken(scope, uid)) {
					CallbackHandler listener = WidgetState.listener;
					if (listener != null) {
						listener.invoke();
					}
				}
				return Unit.INSTANCE;
			}
			case 2: {
				CaptureCommand command = (CaptureCommand) this.first;
				String userId = (String) this.second;
				String captureId = (String) this.third;
				PaymentCaptureDatabase db = (PaymentCaptureDatabase) command.database;
				// The timestamp comes from the command's own clock supplier rather than
				// System.currentTimeMillis, so the transition time follows whatever clock the
				// command was built with.
				long longValue = ((Number) ((Function0) command.clock).invoke()).longValue();
				return db.transitionLifecycle(userId, captureId, LifecycleStatus.IGNORED, longValue, false, false);
			}
			case 3: {
				Context context = (Context) this.first;
				String captureId = (String) this.second;
				BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) this.third;
				try {
					PaymentCaptureRegistry registry = PaymentCaptureRegistry.INSTANCE;
					// A fresh command is assembled from the registry's database, session store and
					// capture receiver so that the capture is ignored through the same path as
					// case 2.
					new CaptureCommand(registry.getDatabase(context), registry.getController(context), registry.createJobRunner(context), app.paymentcapture.EpochMillisSupplier.INSTANCE).ignoreCapture(captureId);
					Object lock = PaymentCaptureMaintenance.LOCK;
					long currentTimeMillis = System.currentTimeMillis();
					// Maintenance runs with the same instant for both time arguments, taken once
					// after the ignore.
					PaymentCaptureMaintenance.runMaintenance(context, currentTimeMillis, currentTimeMillis);
				} catch (RuntimeException ignored) {
				} finally {
					// Finishing in finally completes the broadcast's pending result even when
					// ignoring or maintenance throws, so the receiver never leaves the
					// asynchronous broadcast open.
					result.finish();
				}
				return Unit.INSTANCE;
			}
			case 4: {
				Notification notification = (Notification) this.first;
				NotificationMetadata meta = (NotificationMetadata) this.second;
				Context service = (DraradexNotificationListenerService) this.third;
				Bundle extras = notification.extras;
				NotificationPayload payload = null;
				// Without extras the payload stays null, and any RuntimeException while reading
				// them also yields null, so callers must handle a null result.
				if (extras != null) {
					try {
						String packageName = meta.packageName;
						String packageLabel;
						// A blank package name gives an empty label and skips the package manager
						// lookup; a failed lookup still builds a label from the package name
						// alone.
						if (StringsKt.isBlank(packageName)) {
							packageLabel = "";
						} else {
							try {
								ApplicationInfo applicationInfo = service.getPackageManager().getApplicationInfo(packageName, 0);
								packageLabel = SourceLabels.sourceLabel(service.getPackageManager().getApplicationLabel(applicationInfo).toString(), packageName);
							} catch (PackageManager.NameNotFoundException e) {
								packageLabel = SourceLabels.sourceLabel(null, packageName);
							} catch (RuntimeException e) {
								packageLabel = SourceLabels.sourceLabel(null, packageName);
							}
						}
						String key = meta.notificationKey;
						long postTime = meta.postedAtMs;
						String title = DraradexNotificationListenerService.normalizeText(extras.getCharSequence("android.title"));
						String text = DraradexNotificationListenerService.normalizeText(extras.getCharSequence("android.text"));
						String bigText = DraradexNotificationListenerService.normalizeText(extras.getCharSequence("android.bigText"));
						CharSequence[] textLineArray = extras.getCharSequenceArray("android.textLines");
						List lines;
						if (textLineArray != null) {
							// Only the first 10 text lines are kept.
							List firstLines;
							// With 14 lines, the loop copies the first 10 and stops; with 10 or
							// fewer, the whole array is used.
							if (10 < textLineArray.length) {
								ArrayList taken = new ArrayList<>(10);
								int count = 0;
								for (CharSequence line : textLineArray) {
									taken.add(line);
									count++;
									if (count == 10) {
										break;
									}
								}
								firstLines = taken;
							} else {
								firstLines = ArraysKt.toList(textLineArray);
							}
							ArrayList normalized = new ArrayList<>();
							lines = normalized;
							for (CharSequence line : (Iterable<CharSequence>) firstLines) {
								String item = DraradexNotificationListenerService.normalizeText(line);
								// Lines that normalize to null are dropped, so the result can hold
								// fewer than 10 entries even when the array had more.
								if (item != null) {
									normalized.add(item);
								}
							}
						} else {
							lines = null;
						}
						// A missing text-line array becomes an empty list, so the payload's text
						// lines are never null.
						List textLines = lines == null ? EmptyList.INSTANCE : lines;
						String subText = DraradexNotificationListenerService.normalizeText(extras.getCharSequence("android.subText"));
						String summaryText = DraradexNotificationListenerService.normalizeText(extras.getCharSequence("android.summaryText"));
						boolean isGroupSummary = meta.isGroupSummary;
						boolean isOngoing = meta.isOngoing;
						payload = new NotificationPayload(packageName, packageLabel, key, postTime, title, text, bigText, textLines, subText, summaryText, isGroupSummary, isOngoing);
					} catch (RuntimeException ignored) {
					}
				}
				return payload;
			}
			case 5: {
				PaymentCaptureChannel channel = (PaymentCaptureChannel) this.first;
				PaymentCaptureOwnerSession session = (PaymentCaptureOwnerSession) this.second;
				Function1 block = (Function1) this.third;
				CaptureResult result = ((CaptureController) channel.authStore).resolveCapture(session, block);
				// A null result from resolveCapture is turned into OwnerMismatchException, which
				// case 7 reports to its callback as error code 1.
				if (result == null) {
					throw new OwnerMismatchException();
				}
				return result.value;
			}
			case 6: {
				PaymentCaptureChannel channel = (PaymentCaptureChannel) this.first;
				String ownerUserId = (String) this.second;
				List removedCaptureIds = (List) this.third;
				PaymentCaptureDatabase helper = (PaymentCaptureDatabase) channel.captureStore;
				Intrinsics.checkNotNullParameter(ownerUserId, "ownerUserId");
				// The owner id is validated before any write, so a rejected id opens no
				// transaction.
				PaymentCaptureDatabase.requireOwnerUserId(ownerUserId);
				SQLiteDatabase writableDatabase = helper.getWritableDatabase();
				// All five deletes run in one transaction: if any throws, setTransactionSuccessful
				// is not reached and endTransaction rolls every table back together.
				writableDatabase.beginTransaction();
				try {
					writableDatabase.delete("payment_captures", "owner_user_id = ?", new String[]{ownerUserId});
					writableDatabase.delete("card_aliases", "owner_user_id = ?", new String[]{ownerUserId});
					writableDatabase.delete("merchant_category_rules", "owner_user_id = ?", new String[]{ownerUserId});
					writableDatabase.delete("capture_sources", "owner_user_id = ?", new String[]{ownerUserId});
					writableDatabase.delete("discovery_notification_snapshots", "owner_user_id = ?", new String[]{ownerUserId});
					writableDatabase.setTransactionSuccessful();
				} finally {
					writableDatabase.endTransaction();
				}
				CaptureController store = (CaptureController) channel.authStore;
				Collection list = (Collection) removedCaptureIds;
				Intrinsics.checkNotNullParameter(list, "captureIds");
				// An empty id list skips the lock and leaves the in-memory captures as they are.
				if (!list.isEmpty()) {
					// Filtering and replacing happen under the store's lock so that no other
					// update to the snapshot can interleave between reading and replacing it.
					synchronized (store.lock) {
						Set removed = CollectionsKt.toSet((Iterable) list);
						Iterable captures = (Iterable) store.getQueuedIds();
						ArrayList kept = new ArrayList<>();
						for (Object capture : captures) {
							// Each snapshot element is cast to String and kept only if its id is
							// not among the removed ids; for example, removing {"a"} from
							// ["a","b"] keeps ["b"].
							if (!removed.contains((String) capture)) {
								kept.add(capture);
							}
						}
						store.setQueuedIds(kept);
					}
				}
				return Unit.INSTANCE;
			}
			case 7: {
				Function0 block = (Function0) this.first;
				Handler handler = (Handler) ((PaymentCaptureChannel) this.second).guard;
				MethodChannel.Result callback = (MethodChannel.Result) this.third;
				try {
					// The block runs on the calling thread, and only its outcome is posted to the
					// handler, so the callback runs on the handler's thread.
					Object data = block.invoke();
					handler.post(new ResumeWithValue(11, callback, data));
				} catch (OwnerMismatchException e) {
					handler.post(new ResumeWithError(callback, 1));
				} catch (IllegalArgumentException e) {
					handler.post(new ResumeWithError(callback, 2));
				} catch (IllegalStateException e) {
					handler.post(new ResumeWithError(callback, 3));
				} catch (RuntimeException e) {
					handler.post(new ResumeWithError(callback, 4));
				}
				return Unit.INSTANCE;
			}
			case 8: {
				Service service = (Service) this.first;
				PushLease lease = (PushLease) this.second;
				String text = (String) this.third;
				// The result of showNotification is returned to the caller unchanged.
				return PushManager.INSTANCE.showNotification(service, lease, text, "DAYFLOW", "У вас новое напоминание");
			}
			default: {
				Ref.BooleanRef registered = (Ref.BooleanRef) this.first;
				ConnectivityManager connectivityManager = (ConnectivityManager) this.second;
				ConnectivityManager.NetworkCallback networkCallback = (ConnectivityManager.NetworkCallback) this.third;
				// The platform rejects unregistering a callback that was never registered, so the
				// flag guards the call; when it is false nothing happens.
				if (registered.element) {
					Logger.get().debug(X0.l_2.a, "NetworkRequestConstraintController unregister callback");
					connectivityManager.unregisterNetworkCallback(networkCallback);
				}
				return Unit.INSTANCE;
			}
		}
	}
}
