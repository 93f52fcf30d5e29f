/*
 * Masks payment-sensitive text before it is stored. The patterns are built once, in static
 * initialisers, and every method shares them. redactLines does the work: it splits every input
 * into lines and judges each line together with its neighbours across all inputs. It then applies
 * the card-number replacement to every line and rebuilds one string per input. redactText feeds it
 * a single string, redactPayload feeds it every text field of a NotificationPayload, and hashToken
 * turns a key into a fixed-form digest string.
 */
package app.paymentcapture;

import app.camera.StringConcat;
import app.capture.StringTransform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public abstract class SensitiveTextRedactor {

    /**
     * Matches 13 to 19 digits, each optionally followed by one space, no-break space, narrow
     * no-break space or hyphen, with no digit directly before or after. For example, '1234 5678
     * 9012 3456' has 16 digits and matches, while a 20-digit run without separators matches
     * nowhere because of the look-arounds.
     */
    public static final Regex cardNumberPattern = new Regex("(?<![0-9])(?:[0-9][ \\u00a0\\u202f-]?){12,18}[0-9](?![0-9])");
    /**
     * Describes 'n1:' followed by 64 lowercase hex characters, which is two characters for each of
     * the 32 bytes of a SHA-256 digest.
     */
    public static final Regex hashedTokenPattern = new Regex("n1:[0-9a-f]{64}");
    public static final Regex otpPattern;
    public static final Regex moneyAmountPattern;
    public static final Regex maskedCardPattern;
    public static final Regex labelPattern;
    public static final Regex accountNumberPattern;
    public static final Regex tokenPattern;

    // True when the letters and digits of the text form a 4 to 10 character run that contains a digit.
    public static final boolean looksLikeShortNumber(String str) {
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                sb.append(ch);
            }
        }
        String letters = sb.toString();
        // Only letters and digits are counted, so separators add no length. 'AB-12' becomes 'AB12'
        // (4 characters, with digits) and passes, 'ABCD' fails for lack of a digit, and
        // 'A1B2C3D4E5F' (11 characters) is too long.
        if (4 <= letters.length() && letters.length() < 11) {
            for (int i = 0; i < letters.length(); i++) {
                if (Character.isDigit(letters.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final String hashToken(String str) {
        // When hashedTokenPattern accepts the input, it is returned unchanged, so a key that is
        // already hashed is not hashed a second time.
        if (hashedTokenPattern.matches(str)) {
            return str;
        }
        MessageDigest sha256;
        try {
            // Every Java platform must provide SHA-256, so this catch is not expected to run;
            // sneakyThrow passes the exception on without a throws clause.
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        byte[] digest = sha256.digest(bytes);
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        return StringConcat.concat("n1:", ArraysKt.joinToString(digest, "", "", "", -1, "...", new StringTransform(3)));
    }

    /**
     * redactLines calls this first with accountNumberPattern and then with tokenPattern, each time
     * on the output of the previous call.
     */
    public static final String redactMatches(String str, Regex pattern) {
        // Card numbers, money amounts and masked card tails found in the text are handed to the replacer.
        List foundMatches = CollectionsKt.createListBuilder();
        // All three scans run over the same unchanged input str, so the collected texts come from
        // the original wording and not from text that was already replaced.
        Iterator cardMatches = cardNumberPattern.findAll(str, 0).iterator();
        while (cardMatches.hasNext()) {
            foundMatches.add(((MatchResult) cardMatches.next()).getRange());
        }
        Iterator amountMatches = moneyAmountPattern.findAll(str, 0).iterator();
        while (amountMatches.hasNext()) {
            foundMatches.add(((MatchResult) amountMatches.next()).getRange());
        }
        Iterator maskedCardMatches = maskedCardPattern.findAll(str, 0).iterator();
        while (maskedCardMatches.hasNext()) {
            foundMatches.add(((MatchResult) maskedCardMatches.next()).getRange());
        }
        List distinct = CollectionsKt.build(foundMatches);
        return pattern.replace(str, new SensitiveMatchReplacer(distinct));
    }

    public static final ArrayList redactLines(List list) {
        Iterable iterable = (Iterable) list;
        ArrayList normalizedTexts = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            String normalized = null;
            if (str != null) {
                // The arguments turn '\r\n' and then a lone '\r' into '\n', so every line break
                // has one form before the split.
                normalized = StringsKt.replace(StringsKt.replace(str, "\r\n", "\n", false), '\r', '\n', false);
            }
            normalizedTexts.add(normalized);
        }
        ArrayList splitTexts = new ArrayList(CollectionsKt.collectionSizeOrDefault(normalizedTexts, 10));
        Iterator splitIterator = normalizedTexts.iterator();
        while (splitIterator.hasNext()) {
            Object next = splitIterator.next();
            // A null input stays null here, so the rebuild at the end can tell it apart from a
            // real string.
            List lines = next != null ? StringsKt.split((String) next, new char[]{'\n'}, false, 0) : null;
            splitTexts.add(lines);
        }
        // All lines of all inputs go into one flat list, so the neighbour check below crosses
        // input boundaries: the last line of one entry and the first line of the next count as
        // neighbours.
        ArrayList allLines = new ArrayList();
        Iterator linesIterator = splitTexts.iterator();
        while (linesIterator.hasNext()) {
            List lines = (List) linesIterator.next();
            if (lines == null) {
                lines = EmptyList.INSTANCE;
            }
            CollectionsKt.addAll(allLines, (Iterable) lines);
        }
        // Lines that mention a one-time code, or sit next to such a line, get their short numbers and tokens masked.
        ArrayList maskedLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(allLines, 10));
        Iterator allLinesIterator = allLines.iterator();
        int index = 0;
        while (allLinesIterator.hasNext()) {
            Object nextLine = allLinesIterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String line = (String) nextLine;
            String trimmed = StringsKt.trim(line).toString();
            Regex otp = otpPattern;
            boolean mentionsOtp = otp.containsMatchIn(line);
            boolean neighborMentionsOtp;
            // The first line has no line before it and the last line has none after it.
            if (index > 0) {
                neighborMentionsOtp = otp.containsMatchIn((CharSequence) allLines.get(index - 1));
            } else {
                neighborMentionsOtp = false;
            }
            if (!neighborMentionsOtp && nextIndex < allLines.size() && otp.containsMatchIn((CharSequence) allLines.get(nextIndex))) {
                neighborMentionsOtp = true;
            }
            // This rule takes priority. When labelPattern accepts the line (4 to 20 letters,
            // digits, spaces or hyphens, starting and ending with a letter or digit) and it holds
            // a short number, the whole line becomes the placeholder, whether or not code wording
            // is near. For example, 'A7 K9' qualifies.
            if (labelPattern.matches(trimmed) && looksLikeShortNumber(trimmed)) {
                line = "[скрыто]";
            } else if (mentionsOtp || neighborMentionsOtp) {
                line = redactMatches(redactMatches(line, accountNumberPattern), tokenPattern);
            }
            maskedLines.add(line);
            index = nextIndex;
        }
        ArrayList redactedLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(maskedLines, 10));
        Iterator maskedIterator = maskedLines.iterator();
        while (maskedIterator.hasNext()) {
            String maskedLine = (String) maskedIterator.next();
            // The card-number replacement runs on every line, whether or not code wording is
            // nearby.
            String redacted = maskedLine != null ? cardNumberPattern.replace(maskedLine, new StringTransform(2)) : null;
            if (redacted == null) {
                redacted = "";
            }
            redactedLines.add(redacted);
        }
        // Rejoin the redacted lines into one entry per input, keeping null inputs null.
        ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(splitTexts, 10));
        Iterator resultIterator = splitTexts.iterator();
        int offset = 0;
        while (resultIterator.hasNext()) {
            List inputLines = (List) resultIterator.next();
            String joined;
            if (inputLines != null) {
                joined = CollectionsKt.joinToString((Iterable) redactedLines.subList(offset, inputLines.size() + offset), "\n", "", "", -1, "...", null);
                offset = inputLines.size() + offset;
            } else {
                joined = null;
            }
            results.add(joined);
        }
        return results;
    }

    public static final String redactText(String str) {
        // Callers below treat a null result as empty text.
        return (String) CollectionsKt.first(redactLines(CollectionsKt.listOf(str)));
    }

    public static final NotificationPayload redactPayload(app.paymentcapture.NotificationPayload notificationPayload) {
        // All fields go through one redactLines call, so the neighbour rule also crosses fields:
        // code wording in the title can mask short numbers in the first line of text.
        List texts = CollectionsKt.createListBuilder();
        texts.add(notificationPayload.title);
        texts.add(notificationPayload.text);
        texts.add(notificationPayload.bigText);
        Iterator iterator = notificationPayload.textLines.iterator();
        while (iterator.hasNext()) {
            texts.add((String) iterator.next());
        }
        texts.add(notificationPayload.subText);
        texts.add(notificationPayload.summaryText);
        ArrayList redacted = redactLines(CollectionsKt.build(texts));
        String title = (String) redacted.get(0);
        String text = (String) redacted.get(1);
        String bigText = (String) redacted.get(2);
        List list = notificationPayload.textLines;
        Intrinsics.checkNotNullParameter(list, "<this>");
        int size = list.size() - 1;
        ArrayList textLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(new IntProgression(0, size, 1), 10));
        Iterator indices = new IntProgression(0, size, 1).iterator();
        // Results keep the order in which the fields were added: 0 title, 1 text, 2 bigText, one
        // slot per text line from 3, then subText and summaryText. With two text lines, i ends at
        // 5, so subText is at 5 and summaryText at 6.
        int i = 3;
        while (indices.hasNext()) {
            ((IntIterator) indices).nextInt();
            int nextIndex = i + 1;
            String line = (String) redacted.get(i);
            textLines.add(line != null ? line : "");
            i = nextIndex;
        }
        String subText = (String) redacted.get(i);
        String summaryText = (String) redacted.get(i + 1);
        // sourceLabel is redacted on its own, outside the joint call, and notificationKey is
        // hashed rather than redacted.
        String redactedLabel = redactText(notificationPayload.sourceLabel);
        if (redactedLabel == null) {
            redactedLabel = "";
        }
        return NotificationPayload.copy(notificationPayload, redactedLabel, hashToken(notificationPayload.notificationKey), title, text, bigText, textLines, subText, summaryText, 3081);
    }

    // Rethrows a checked exception unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the checked exception leaves without a
        // throws clause at the call site.
        throw (T) thrown;
    }

    static {
        // flags is assigned in the first call and reused for moneyAmountPattern, so both patterns
        // get IGNORE_CASE; for example, 'OTP' or 'usd' also match.
        RegexOption flags;
        otpPattern = new Regex("(?:\\botp\\b|\\b(?:\u043a\u043e\u0434|code)\\b|\u043e\u0434\u043d\u043e\u0440\u0430\u0437\u043e\u0432(?:\u044b\u0439|\u043e\u0433\u043e|\u043e\u043c\u0443|\u044b\u043c|\u043e\u043c)?(?:\\s+(?:\u043a\u043e\u0434|\u043f\u0430\u0440\u043e\u043b\u044c))?|\u043a\u043e\u0434\\s+(?:\u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438[\u044f\u0435]|\u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e\u0441\u0442\u0438|\u043e\u043f\u0435\u0440\u0430\u0446\u0438\u0438|\u0438\u0437\\s+sms)|\u043f\u0430\u0440\u043e\u043b\\p{L}*|\\bsms\\b|verification\\s+code|one[- ]time(?:\\s+(?:code|password))?|passcode)", SetsKt.setOf(flags = RegexOption.IGNORE_CASE));
        // Accepts a currency symbol followed by an optionally signed number, or a number followed
        // by a currency symbol, word or code such as RUB, USD or EUR. Digits may be grouped with
        // spaces and may end in 1 to 4 decimals after '.' or ','.
        moneyAmountPattern = new Regex("(?:[\u20bd$\u20ac]\\s*[+-]?[0-9][0-9 \\u00a0\\u202f]*(?:[.,][0-9]{1,4})?|[+-]?[0-9][0-9 \\u00a0\\u202f]*(?:[.,][0-9]{1,4})?\\s*(?:\u20bd|\\$|\u20ac|\u0440\u0443\u0431(?:\\.|\u043b\u044f|\u043b\u0435\u0439)?|RUB|USD|EUR))", SetsKt.setOf(flags));
        // Two marker characters or at least two asterisks, optional whitespace, then exactly four
        // digits with no fifth digit after them, for example '**1234'.
        maskedCardPattern = new Regex("(?:\u2022\u2022|\\*{2,})\\s*[0-9]{4}(?![0-9])");
        labelPattern = new Regex("[\\p{L}\\p{N}](?:[\\p{L}\\p{N} -]{2,18})[\\p{L}\\p{N}]");
        // Matches 4 to 10 digits, each optionally followed by one space or hyphen, not touching
        // another digit; for example, '12-34 56' has six digits and matches.
        accountNumberPattern = new Regex("(?<![0-9])(?:[0-9][ -]?){3,9}[0-9](?![0-9])");
        // Matches a standalone run of 4 to 14 letters, digits or hyphens with no letter or digit
        // on either side, such as 'AB12-CD'.
        tokenPattern = new Regex("(?<![\\p{L}\\p{N}])[\\p{L}\\p{N}-]{4,14}(?![\\p{L}\\p{N}])");
    }
}
