/*
 * Posts one Android notification per payment capture. It checks notification permission, makes
 * sure the capture channel exists, and builds an open-capture activity intent and an
 * ignore-capture broadcast intent, both keyed by the capture id. A parsed capture with a usable
 * amount and currency shows the amount, place and card; anything else gets a generic prompt to
 * review it in the app. A public version without the amount is attached for the lock screen.
 */
package app.paymentcapture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.draradex.app.MainActivity;
import com.draradex.app.R;
import com.draradex.app.paymentcapture.IgnorePaymentCaptureReceiver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SlidingWindowKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class PaymentCaptureNotifier {
    /**
     * Regex.matches requires the whole string to match, so this accepts exactly four ASCII digits.
     */
    public static final Regex LAST_4_DIGITS_PATTERN = new Regex("[0-9]{4}");
    public final Context appContext;
    public final NotificationManager notificationManager;

    public PaymentCaptureNotifier(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.notificationManager = applicationContext.getSystemService(NotificationManager.class);
    }

    public final void postCaptureNotification(PaymentCapture capture) {
        Intrinsics.checkNotNullParameter(capture, "capture");
        String captureId = capture.id;
        // From Android 13, posting needs a runtime permission; without it the call returns quietly
        // and nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.appContext.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id is allowed, so this runs on
            // every post. Its content stays private on the lock screen.
            NotificationChannel channel = new NotificationChannel("draradex_expense_capture_v1", "Автофиксация расходов", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Операции, найденные в выбранных уведомлениях");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            this.notificationManager.createNotificationChannel(channel);
        }
        // The tag, paired with the fixed id 1 passed to notify, gives each capture its own slot,
        // so posting the same capture again replaces its notification.
        String tag = "payment-capture-" + captureId;
        int hashCode = captureId.hashCode();
        Context applicationContext = this.appContext;
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // An id that fails CaptureIntents.CAPTURE_ID_PATTERN throws IllegalArgumentException here,
        // after the channel is created but before anything is posted.
        if (!CaptureIntents.CAPTURE_ID_PATTERN.matches(captureId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // PendingIntents are matched on action and data, not extras, so the per-capture data URI
        // keeps each capture's intent distinct even when two ids share a hashCode request code.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent.
        PendingIntent activity = PendingIntent.getActivity(applicationContext, hashCode, new Intent(applicationContext, MainActivity.class).setAction("com.draradex.app.paymentcapture.OPEN_CAPTURE").setPackage(applicationContext.getPackageName()).setData(CaptureIntents.buildUri("com.draradex.app.paymentcapture.OPEN_CAPTURE", captureId)).putExtra("captureId", captureId), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        int ignoreHashCode = captureId.hashCode();
        Context receiverContext = this.appContext;
        if (!CaptureIntents.CAPTURE_ID_PATTERN.matches(captureId)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Uses the same id check and keying as the open intent, but is delivered as a broadcast to
        // IgnorePaymentCaptureReceiver for the "not an expense" action.
        PendingIntent broadcast = PendingIntent.getBroadcast(receiverContext, ignoreHashCode, new Intent(receiverContext, IgnorePaymentCaptureReceiver.class).setAction("com.draradex.app.paymentcapture.IGNORE_CAPTURE").setPackage(receiverContext.getPackageName()).setData(CaptureIntents.buildUri("com.draradex.app.paymentcapture.IGNORE_CAPTURE", captureId)).putExtra("captureId", captureId), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Shown in place of the private notification on a secure lock screen; it carries only a
        // generic unlock prompt and no amount.
        Notification publicNotification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NotificationBuilders.expenseCaptureNotificationBuilder(this.appContext) : new Notification.Builder(this.appContext)).setSmallIcon(R.mipmap.ic_notification).setContentTitle("FINTRAK нашла новый расход").setContentText("Разблокируйте телефон для просмотра").setVisibility(Notification.VISIBILITY_PUBLIC).build();
        Intrinsics.checkNotNullExpressionValue(publicNotification, "build(...)");
        String amount = capture.amountExact;
        String formattedAmount;
        if (amount != null) {
            Object result;
            try {
                // toPlainString expands exponent forms, so "1E+3" becomes "1000", and keeps
                // trailing zeros of the scale. An unparsable amount throws NumberFormatException,
                // which is caught below and leaves the amount null.
                String plain = new BigDecimal(amount).toPlainString();
                Intrinsics.checkNotNull(plain);
                // The sign is stripped before grouping and re-added from plain later; the split
                // limit of 2 yields at most an integer part and a fraction part.
                List parts = StringsKt.split(StringsKt.removePrefix(plain, "-"), new char[]{'.'}, false, 2);
                String integerPart = (String) parts.get(0);
                Intrinsics.checkNotNullParameter(integerPart, "<this>");
                String reversedInteger = new StringBuilder((CharSequence) integerPart).reverse().toString();
                Intrinsics.checkNotNullParameter(reversedInteger, "<this>");
                SlidingWindowKt.checkWindowSizeStep(3, 3);
                int length = reversedInteger.length();
                // Thousands are grouped by chunking the reversed integer digits by three.
                ArrayList<String> groups = new ArrayList<>(length / 3 + (length % 3 == 0 ? 0 : 1));
                int next;
                // Example for "-1234567.5": the integer "1234567" reversed is "7654321", which
                // chunks into "765", "432" and "1"; joined that gives "765 432 1", and reversed
                // back it is "1 234 567".
                for (int start = 0; start >= 0 && start < length; start = next) {
                    next = start + 3;
                    int end = next >= 0 && next <= length ? next : length;
                    CharSequence chunk = reversedInteger.subSequence(start, end);
                    Intrinsics.checkNotNullParameter(chunk, "it");
                    groups.add(chunk.toString());
                }
                String groupedReversed = CollectionsKt.joinToString(groups, " ", "", "", -1, "...", null);
                Intrinsics.checkNotNullParameter(groupedReversed, "<this>");
                String grouped = new StringBuilder((CharSequence) groupedReversed).reverse().toString();
                String sign = plain.length() > 0 && CharsKt.equals(plain.charAt(0), '-', false) ? "-" : "";
                String fraction = (String) CollectionsKt.getOrNull(parts, 1);
                String fractionSuffix;
                if (fraction != null) {
                    CharSequence padded;
                    // A fraction of two or more digits is kept whole, so "1.125" shows ",125"; a
                    // single digit is padded, so ".5" becomes ",50".
                    if (2 <= fraction.length()) {
                        padded = fraction.subSequence(0, fraction.length());
                    } else {
                        // Pad the fraction with zeros to two digits.
                        StringBuilder builder = new StringBuilder(2);
                        builder.append((CharSequence) fraction);
                        int missing = 2 - fraction.length();
                        for (int n = 1; n <= missing; n++) {
                            builder.append('0');
                        }
                        padded = builder;
                    }
                    fractionSuffix = "," + padded.toString();
                } else {
                    fractionSuffix = null;
                }
                // The example above ends as "-1 234 567,50". An amount with no decimal point, such
                // as "1000", gets no fraction suffix and reads "1 000".
                result = sign + grouped + (fractionSuffix != null ? fractionSuffix : "");
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            // Any failure in the block leaves formattedAmount null, which sends the capture to the
            // generic text.
            formattedAmount = (String) (result instanceof Result.Failure ? null : result);
        } else {
            formattedAmount = null;
        }
        String currency = capture.currency;
        String currencySymbol;
        if (currency != null) {
            // The match is exact and case-sensitive: only "RUB" gets the ruble sign, other codes
            // are shown trimmed, and a blank code counts as missing.
            if (currency.equals("RUB")) {
                currencySymbol = "₽";
            } else {
                currencySymbol = StringsKt.trim(currency).toString();
                if (currencySymbol.length() <= 0) {
                    currencySymbol = null;
                }
            }
        } else {
            currencySymbol = null;
        }
        NotificationCopy notificationCopy;
        if (capture.parseStatus == ParseStatus.PARSED && formattedAmount != null && currencySymbol != null) {
            // Prefer the merchant, fall back to the source label.
            String merchant = capture.merchant;
            String place = null;
            if (merchant != null) {
                place = StringsKt.trim(merchant).toString();
                if (place.length() <= 0) {
                    place = null;
                }
            }
            if (place == null) {
                place = StringsKt.trim(capture.sourceLabel).toString();
                if (place.length() <= 0) {
                    place = null;
                }
            }
            String last4 = capture.observedLast4;
            String cardLabel;
            if (last4 != null && LAST_4_DIGITS_PATTERN.matches(last4)) {
                cardLabel = "карта ••".concat(last4);
            } else {
                cardLabel = null;
            }
            String title = "Найдена трата " + formattedAmount + " " + currencySymbol;
            // Null parts are left out of the join, so the text is the place alone, the card alone,
            // or empty when both are null.
            String text = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{place, cardLabel}), " · ", "", "", -1, "...", null);
            notificationCopy = new NotificationCopy(title, text);
        } else {
            notificationCopy = new NotificationCopy("Нужно проверить банковское уведомление", "Откройте FINTRAK для заполнения расхода");
        }
        // Tapping the body and pressing the first action fire the same open intent, and autoCancel
        // removes the notification on tap. Private visibility swaps in the public version on the
        // lock screen, and the second action sends the ignore broadcast.
        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? NotificationBuilders.expenseCaptureNotificationBuilder(this.appContext) : new Notification.Builder(this.appContext)).setSmallIcon(R.mipmap.ic_notification).setContentTitle(notificationCopy.title).setContentText(notificationCopy.text).setContentIntent(activity).setAutoCancel(true).setCategory(Notification.CATEGORY_RECOMMENDATION).setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(publicNotification).addAction(new Notification.Action.Builder(0, "Записать", activity).build()).addAction(new Notification.Action.Builder(0, "Не расход", broadcast).build()).build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        this.notificationManager.notify(tag, 1, notification);
    }

}
