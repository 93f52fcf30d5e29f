/*
 * Turns a posted notification into a capture decision. process filters the payload by package,
 * key, post time and notification kind, then checks the read authorization against the
 * CaptureController at the current clock time. It goes on only when the source package is enabled
 * and selected for the owner, or when a discovery session is active. It then redacts the text,
 * runs the RuleSet parsers until one returns a status other than REJECTED, and rechecks
 * authorization. Finally it hands the parse to a NotificationCaptureAction run through
 * controller.runAuthorized. Every early exit returns IGNORED with no capture.
 */
package app.paymentcapture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import app.capture.CaptureFunction;
import app.rules.RuleSet;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class PaymentCaptureProcessor {
    /**
     * Built once for the class from a run of whitespace and shared by every instance.
     */
    public static final Regex WHITESPACE_PATTERN = new Regex("\\s+");
    /**
     * Returns epoch milliseconds as a Number. process reads it once for nowMs and again before
     * each later authorization check, so a session that ends while parsing runs is still caught.
     */
    public final Function0 clock;
    /**
     * Notifications posted by this app itself are never processed.
     */
    public final String ownPackageName;
    public final PaymentCaptureDatabase database;
    public final RuleSet rules;
    public final CaptureController controller;

    public PaymentCaptureProcessor(String ownPackageName, PaymentCaptureDatabase database, CaptureController controller, RuleSet rules) {
        // The clock is always EpochMillisProvider.INSTANCE; no constructor accepts another one.
        this.ownPackageName = ownPackageName;
        this.database = database;
        this.controller = controller;
        this.rules = rules;
        this.clock = EpochMillisProvider.INSTANCE;
    }

    /**
     * requireReview is passed through untouched to NotificationCaptureAction. The result is never null:
     * every path ends in a ProcessResult, and IGNORED is the default.
     */
    public final ProcessResult process(NotificationPayload notificationPayload, PaymentCaptureReadAuthorization paymentCaptureReadAuthorization, boolean requireReview) {
        Intrinsics.checkNotNullParameter(notificationPayload, "payload");
        Intrinsics.checkNotNullParameter(paymentCaptureReadAuthorization, "authorization");
        // nowMs is fixed here and used for the first authorization check, the discovery check and
        // the capture action's event time. The rechecks after parsing read fresh time instead.
        long nowMs = ((Number) this.clock.invoke()).longValue();
        // The payload must come from another package, and that package must equal the one the
        // authorization was granted for. Its package and key must pass StringsKt.isBlank, postedAtMs must
        // be positive, and it must be neither a group summary nor ongoing. For example, a group
        // summary from the authorized package falls through to IGNORED at the end without touching
        // the store.
        if (!Intrinsics.areEqual(notificationPayload.packageName, this.ownPackageName) && Intrinsics.areEqual(notificationPayload.packageName, paymentCaptureReadAuthorization.packageName) && !StringsKt.isBlank(notificationPayload.packageName) && !StringsKt.isBlank(notificationPayload.notificationKey) && notificationPayload.postedAtMs > 0 && !notificationPayload.isGroupSummary && !notificationPayload.isOngoing) {
            if (!this.controller.isAuthorized(paymentCaptureReadAuthorization, nowMs)) {
                return new ProcessResult(ProcessOutcome.IGNORED, null);
            }
            String ownerUserId = paymentCaptureReadAuthorization.ownerUserId;
            CaptureSource captureSource = this.database.getCaptureSource(ownerUserId, notificationPayload.packageName);
            // A source counts only when it is both enabled and selected; a missing source (null)
            // counts as not selected.
            boolean sourceSelected = captureSource != null ? captureSource.enabled && captureSource.selected : false;
            boolean discoveryActive = false;
            // Discovery is looked up only when the authorization allows it. The active id is read
            // and checked while holding controller.lock, so the id cannot change between the two
            // calls.
            if (paymentCaptureReadAuthorization.discoveryActive) {
                synchronized (controller.lock) {
                    String discoveryId = controller.activeDiscoveryId();
                    if (discoveryId != null) {
                        discoveryActive = controller.isDiscoveryActive(nowMs, discoveryId);
                    }
                }
            }
            // For example, a disabled source with no running discovery returns IGNORED before any
            // text is read.
            if (!sourceSelected && !discoveryActive) {
                return new ProcessResult(ProcessOutcome.IGNORED, null);
            }
            // Text is redacted before anything inspects it. A payload that yields no texts after
            // redaction is ignored.
            NotificationPayload redactedPayload = SensitiveTextRedactor.redactPayload(notificationPayload);
            if (redactedPayload.collectTexts().isEmpty()) {
                return new ProcessResult(ProcessOutcome.IGNORED, null);
            }
            RuleSet ruleSet = this.rules;
            ruleSet.getClass();
            // Parsers are tried in list order, and the loop stops at the first result that is not
            // REJECTED. With an empty list, a REJECTED result with an empty preview is built. If
            // every parser rejects, the last REJECTED result is kept, so parsedPaymentNotification
            // is never null after the loop.
            Iterator parsers = ((List) ruleSet.entries).iterator();
            ParsedPaymentNotification parsedPaymentNotification = null;
            do {
                if (!parsers.hasNext()) {
                    if (parsedPaymentNotification == null) {
                        parsedPaymentNotification = new ParsedPaymentNotification(null, null, null, null, "", ParseStatus.REJECTED);
                    }
                    break;
                }
                ((SmsTextParser) parsers.next()).getClass();
                Regex currencyPattern = SmsTextParser.CURRENCY_PATTERN;
                Regex balanceKeywordPattern = SmsTextParser.BALANCE_KEYWORD_PATTERN;
                Regex refundKeywordPattern = SmsTextParser.REFUND_KEYWORD_PATTERN;
                Locale locale = SmsTextParser.RUSSIAN_LOCALE;
                Regex paymentKeywordPattern = SmsTextParser.PAYMENT_KEYWORD_PATTERN;
                // Redaction is applied a second time, to the already redacted payload, and this
                // copy supplies both the texts and the source label.
                NotificationPayload parserPayload = SensitiveTextRedactor.redactPayload(redactedPayload);
                Iterable<String> texts = (Iterable<String>) parserPayload.collectTexts();
                ArrayList rawLines = new ArrayList();
                // Each text is split into pieces at every separator match; a text with no match
                // stays one piece. One match in the middle gives two pieces. A match at the very
                // end leaves an empty last piece, which the empty-line filter below drops.
                for (String input : texts) {
                    Regex newlinePattern = SmsTextParser.NEWLINE_PATTERN;
                    newlinePattern.getClass();
                    Intrinsics.checkNotNullParameter(input, "input");
                    StringsKt.requireNonNegativeLimit(0);
                    Matcher matcher = newlinePattern.toPattern().matcher(input);
                    List parts;
                    if (!matcher.find()) {
                        parts = CollectionsKt.listOf(input.toString());
                    } else {
                        ArrayList splitParts = new ArrayList(10);
                        int partStart = 0;
                        do {
                            splitParts.add(input.subSequence(partStart, matcher.start()).toString());
                            partStart = matcher.end();
                        } while (matcher.find());
                        splitParts.add(input.subSequence(partStart, input.length()).toString());
                        parts = splitParts;
                    }
                    CollectionsKt.addAll(rawLines, (Iterable) parts);
                }
                ArrayList normalizedLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(rawLines, 10));
                int rawCount = rawLines.size();
                int rawIndex = 0;
                while (rawIndex < rawCount) {
                    Object rawLine = rawLines.get(rawIndex);
                    rawIndex++;
                    normalizedLines.add(SmsTextParser.normalizeSpaces((String) rawLine));
                }
                // Lines that are empty after space normalization are dropped, so they never count
                // as the first line or as a previous line in the checks below.
                ArrayList nonEmptyLines = new ArrayList();
                int normalizedCount = normalizedLines.size();
                int normalizedIndex = 0;
                while (normalizedIndex < normalizedCount) {
                    Object normalizedLine = normalizedLines.get(normalizedIndex);
                    normalizedIndex++;
                    if (((String) normalizedLine).length() > 0) {
                        nonEmptyLines.add(normalizedLine);
                    }
                }
                List lines = CollectionsKt.distinct(nonEmptyLines);
                Iterable lineIterable = (Iterable) lines;
                // Lines are joined with newlines. The lowercase copy, made with the Russian
                // locale, is used only for the keyword tests. Currency and card lookups run on the
                // joined text as written.
                String joinedText = CollectionsKt.joinToString(lineIterable, "\n", "", "", -1, "...", null);
                String preview = StringsKt.take(joinedText, 240);
                Intrinsics.checkNotNullExpressionValue(locale, "RUSSIAN_LOCALE");
                String lowerCase = joinedText.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                // The text must contain a payment keyword and no refund keyword. Otherwise the
                // result is REJECTED, keeping only the preview.
                if (paymentKeywordPattern.containsMatchIn(lowerCase) && !refundKeywordPattern.containsMatchIn(lowerCase)) {
                    ArrayList amounts = new ArrayList();
                    int lineIndex = 0;
                    for (Object lineObject : lineIterable) {
                        int nextLineIndex = lineIndex + 1;
                        if (lineIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        String line = (String) lineObject;
                        ArrayList lineAmounts = new ArrayList();
                        // Amounts are gathered by two patterns, one with the number before the
                        // currency and one with it after. A match that sits at a balance prefix is
                        // skipped, and so is one that normalizeAmount returns null for. Each kept
                        // amount records where its match begins in the line.
                        Iterator beforeMatches = SmsTextParser.AMOUNT_BEFORE_CURRENCY_PATTERN.findAll(line, 0).iterator();
                        while (beforeMatches.hasNext()) {
                            MatchResult match = (MatchResult) beforeMatches.next();
                            if (!SmsTextParser.isBalancePrefix(match.getRange().getFirst(), line)) {
                                String amount = SmsTextParser.normalizeAmount((String) match.getGroupValues().get(1));
                                if (amount != null) {
                                    lineAmounts.add(new LineAmount(match.getRange().getFirst(), amount));
                                }
                            }
                        }
                        Iterator afterMatches = SmsTextParser.AMOUNT_AFTER_CURRENCY_PATTERN.findAll(line, 0).iterator();
                        while (afterMatches.hasNext()) {
                            MatchResult match = (MatchResult) afterMatches.next();
                            if (!SmsTextParser.isBalancePrefix(match.getRange().getFirst(), line)) {
                                String amount = SmsTextParser.normalizeAmount((String) match.getGroupValues().get(1));
                                if (amount != null) {
                                    lineAmounts.add(new LineAmount(match.getRange().getFirst(), amount));
                                }
                            }
                        }
                        // Keep amounts close to a payment keyword, or on a line that follows a payment line
                        ArrayList acceptedAmounts = new ArrayList();
                        int amountCount = lineAmounts.size();
                        int amountIndex = 0;
                        while (amountIndex < amountCount) {
                            Object amountObject = lineAmounts.get(amountIndex);
                            amountIndex++;
                            int start = ((LineAmount) amountObject).start;
                            // Each kept amount is measured against every payment keyword match on
                            // the same line, as written rather than lowercased. The distance is 0
                            // when the start lies between the match's two bounds, and otherwise
                            // the gap to the nearer bound. For example, with bounds 10 and 16, a
                            // start of 70 gives 54 and is accepted, while a start of 90 gives 74
                            // and is not.
                            Iterator keywordMatches = paymentKeywordPattern.findAll((CharSequence) lines.get(lineIndex), 0).iterator();
                            boolean nearKeyword = false;
                            while (keywordMatches.hasNext()) {
                                MatchResult keywordMatch = (MatchResult) keywordMatches.next();
                                int distance;
                                if (start > keywordMatch.getRange().getLast()) {
                                    distance = start - keywordMatch.getRange().getLast();
                                } else if (start < keywordMatch.getRange().getFirst()) {
                                    distance = keywordMatch.getRange().getFirst() - start;
                                } else {
                                    distance = 0;
                                }
                                if (distance <= 64) {
                                    nearKeyword = true;
                                    break;
                                }
                            }
                            boolean accepted;
                            // An amount not near a keyword is accepted only when the previous line
                            // has a payment keyword and no balance keyword. On the first line such
                            // an amount is never accepted.
                            if (!nearKeyword) {
                                if (lineIndex != 0) {
                                    String previousLine = (String) lines.get(lineIndex - 1);
                                    accepted = paymentKeywordPattern.containsMatchIn(previousLine) && !balanceKeywordPattern.containsMatchIn(previousLine);
                                } else {
                                    accepted = false;
                                }
                            } else {
                                accepted = true;
                            }
                            if (accepted) {
                                acceptedAmounts.add(amountObject);
                            }
                        }
                        ArrayList exactAmounts = new ArrayList(CollectionsKt.collectionSizeOrDefault(acceptedAmounts, 10));
                        int acceptedCount = acceptedAmounts.size();
                        int acceptedIndex = 0;
                        while (acceptedIndex < acceptedCount) {
                            Object acceptedAmount = acceptedAmounts.get(acceptedIndex);
                            acceptedIndex++;
                            exactAmounts.add(((LineAmount) acceptedAmount).amountExact);
                        }
                        CollectionsKt.addAll(amounts, exactAmounts);
                        lineIndex = nextLineIndex;
                    }
                    List distinctAmounts = CollectionsKt.distinct(amounts);
                    // A single remaining entry becomes the exact amount. None, or several such as
                    // "100" and "250", leave it null, which makes the status NEEDS_REVIEW instead
                    // of PARSED.
                    String amountExact = (String) (distinctAmounts.size() == 1 ? distinctAmounts.get(0) : null);
                    ParseStatus parseStatus = amountExact == null ? ParseStatus.NEEDS_REVIEW : ParseStatus.PARSED;
                    // The currency is set to RUB only when currencyPattern matches the joined
                    // text; otherwise it stays null.
                    String currency = currencyPattern.containsMatchIn(joinedText) ? "RUB" : null;
                    // The source label is normalized and lowercased the same way, so a line that
                    // merely repeats it is never taken for a merchant.
                    String sourceLabel = SmsTextParser.normalizeSpaces(parserPayload.sourceLabel).toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(sourceLabel, "toLowerCase(...)");
                    ArrayList merchantCandidates = new ArrayList();
                    for (Object lineObject : lineIterable) {
                        String line = (String) lineObject;
                        String lowerLine = line.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerLine, "toLowerCase(...)");
                        // A merchant candidate is not the label and not in bankWords, is 2 to 80
                        // characters long, and has at least one letter. It must also match none of
                        // the keyword, card, currency, balance or refund patterns. Only the first
                        // letter found triggers those tests, and the scan then stops. The merchant
                        // is set only when exactly one line qualifies.
                        if (!lowerLine.equals(sourceLabel) && !SmsTextParser.bankWords.contains(lowerLine)) {
                            int length = line.length();
                            if (2 <= length && length < 81) {
                                for (int charIndex = 0; charIndex < line.length(); charIndex++) {
                                    if (Character.isLetter(line.charAt(charIndex))) {
                                        if (!paymentKeywordPattern.containsMatchIn(lowerLine) && !SmsTextParser.CARD_KEYWORD_PATTERN.containsMatchIn(lowerLine) && !currencyPattern.containsMatchIn(lowerLine) && !balanceKeywordPattern.containsMatchIn(lowerLine) && !refundKeywordPattern.containsMatchIn(lowerLine)) {
                                            merchantCandidates.add(lineObject);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    String merchant = (String) (merchantCandidates.size() == 1 ? merchantCandidates.get(0) : null);
                    Sequence cardMatches = SequencesKt.map(SmsTextParser.CARD_LAST4_PATTERN.findAll(joinedText, 0), new CaptureFunction(9));
                    Iterator distinctCards = SequencesKt.distinctBy(cardMatches, new CaptureFunction(17)).iterator();
                    Object cardLast4;
                    // At most two values are read from the card sequence: one value becomes
                    // cardLast4, a second clears it to null, and none leaves it null.
                    if (distinctCards.hasNext()) {
                        cardLast4 = distinctCards.next();
                        if (distinctCards.hasNext()) {
                            cardLast4 = null;
                        }
                    } else {
                        cardLast4 = null;
                    }
                    parsedPaymentNotification = new ParsedPaymentNotification(amountExact, currency, merchant, (String) cardLast4, preview, parseStatus);
                } else {
                    parsedPaymentNotification = new ParsedPaymentNotification(null, null, null, null, preview, ParseStatus.REJECTED);
                }
            } while (parsedPaymentNotification.parseStatus == ParseStatus.REJECTED);
            // Authorization is checked again with fresh time after parsing, so a session that ends
            // meanwhile gets IGNORED and nothing is written.
            if (!this.controller.isAuthorized(paymentCaptureReadAuthorization, ((Number) this.clock.invoke()).longValue())) {
                return new ProcessResult(ProcessOutcome.IGNORED, null);
            }
            // The action gets the discovery result, the owner, the redacted payload, the original
            // nowMs, the review flag and the parse result. A null from runAuthorized is mapped to
            // IGNORED.
            ProcessResult processResult = (ProcessResult) this.controller.runAuthorized(paymentCaptureReadAuthorization, ((Number) this.clock.invoke()).longValue(), new NotificationCaptureAction(discoveryActive, this, ownerUserId, redactedPayload, nowMs, requireReview, parsedPaymentNotification));
            return processResult == null ? new ProcessResult(ProcessOutcome.IGNORED, null) : processResult;
        }
        return new ProcessResult(ProcessOutcome.IGNORED, null);
    }
}
