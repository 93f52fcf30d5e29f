/*
 * Holds the regular expressions and stateless static helpers used to read payment details from
 * notification text. The keyword patterns are case-insensitive alternations of Russian word forms.
 * The amount patterns capture a number that sits next to a currency token, and CARD_LAST4_PATTERN
 * captures four digits after a card word. normalizeAmount turns a captured number into a canonical
 * positive decimal string or null, and normalizeSpaces does only its space preparation.
 */
package app.paymentcapture;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class SmsTextParser implements TextParser {
    public static final Locale RUSSIAN_LOCALE = Locale.forLanguageTag("ru");
    public static final Regex NEWLINE_PATTERN = new Regex("[\\r\\n]+");
    public static final Regex WHITESPACE_PATTERN = new Regex("[\\t ]+");
    /**
     * Accepts either one to three digits followed by single-space-separated groups of three, or an
     * unbroken digit run, then optionally a comma or dot with one or two decimals, as in "12
     * 345,67" or "499.9".
     */
    public static final Regex AMOUNT_PATTERN = new Regex("(?:[0-9]{1,3}(?: [0-9]{3})+|[0-9]+)(?:[,.][0-9]{1,2})?");
    public static final Regex PAYMENT_KEYWORD_PATTERN = new Regex("(?iu)\\b(покупк[аиу]?|оплат(?:а|или|ить)|оплачен(?:о|а)|плат[её]ж(?:а|ом|и)?|списан(?:ие|о|а))\\b");
    public static final Regex REFUND_KEYWORD_PATTERN = new Regex("(?iu)\\b(возврат|возвращен[ао]?|отклонен[ао]?|отказ|не прош(?:ла|ло)|не\\s+выполнен(?:о|а)?|отмен[её]н(?:о|а)?|входящ(?:ий|его)|зачислен(?:ие|о)|перевод|снятие|выдача|комиссия|пополнение|код|пароль|подтвердите|одноразовый\\s+код|otp)\\b");
    public static final Regex BALANCE_KEYWORD_PATTERN = new Regex("(?iu)(баланс|остаток|доступн(?:о|ый|ая|ые)|лимит|кредитн(?:ый|ого) лимит)");
    public static final Regex CURRENCY_PATTERN = new Regex("(?iu)(₽|RUB|руб(?:\\.|ля|лей)?)");
    /**
     * Group 1 starts and ends with a digit and may hold plain, no-break and narrow no-break
     * spaces, dots and commas in between, so "1 234,56 ₽" captures "1 234,56". The next pattern
     * mirrors this one with the currency token first.
     */
    public static final Regex AMOUNT_BEFORE_CURRENCY_PATTERN = new Regex("(?iu)([0-9](?:[0-9 \\u00a0\\u202f.,]*[0-9])?)\\s*(?:₽|RUB|руб(?:\\.|ля|лей)?)");
    public static final Regex AMOUNT_AFTER_CURRENCY_PATTERN = new Regex("(?iu)(?:₽|RUB|руб(?:\\.|ля|лей)?)\\s*([0-9](?:[0-9 \\u00a0\\u202f.,]*[0-9])?)");
    public static final Regex CARD_KEYWORD_PATTERN = new Regex("(?iu)\\b(карт(?:а|е|ы|ой)|card|visa|mastercard)\\b");
    /**
     * Up to 20 non-digit characters on the same line may follow the card word, then mask
     * characters, each optionally followed by whitespace; exactly four digits with no fifth after
     * them are captured, so "card **1234" yields "1234".
     */
    public static final Regex CARD_LAST4_PATTERN = new Regex("(?iu)(?:карт(?:а|е|ы|ой)|card|visa|mastercard)[^0-9\\r\\n]{0,20}(?:[*•·x\u0445]\\s*)*([0-9]{4})(?![0-9])");
    public static final Set<String> bankWords = ArraysKt.toSet(new String[]{"банк", "уведомление", "операция"});

    /**
     * Only the first i characters are lowercased under the Russian locale and examined, so wording
     * after the position never affects the answer; an i outside 0..length makes substring throw.
     */
    public static boolean isBalancePrefix(int i, String str) {
        String substring = str.substring(0, i);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        Locale RUSSIAN = RUSSIAN_LOCALE;
        Intrinsics.checkNotNullExpressionValue(RUSSIAN, "RUSSIAN_LOCALE");
        String lowerCase = substring.toLowerCase(RUSSIAN);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return BALANCE_KEYWORD_PATTERN.containsMatchIn(lowerCase);
    }

    /**
     * Returns null when AMOUNT_PATTERN.c rejects the text, when more than 16 integer digits remain
     * after the leading zeros, when BigDecimal cannot parse the text, or when the value is not
     * above zero.
     */
    public static String normalizeAmount(String raw) {
        CharSequence trimmed;
        String spaced = StringsKt.replace(StringsKt.replace(raw, '\u00a0', ' ', false), '\u202f', ' ', false);
        String collapsed = StringsKt.trim(WHITESPACE_PATTERN.replace(spaced, " ")).toString();
        boolean amountMatches = AMOUNT_PATTERN.matches(collapsed);
        if (!amountMatches) {
            return null;
        }

        String normalized = StringsKt.replace(StringsKt.replace(collapsed, " ", "", false), ',', '.', false);
        Intrinsics.checkNotNullParameter(normalized, "<this>");
        Intrinsics.checkNotNullParameter(normalized, "missingDelimiterValue");
        // integer part: everything before the decimal point
        String integerPart = normalized;
        int indexOf = normalized.indexOf('.', 0);
        if (indexOf != -1) {
            integerPart = normalized.substring(0, indexOf);
            Intrinsics.checkNotNullExpressionValue(integerPart, "substring(...)");
        }
        // strip leading zeros from the integer part
        char[] stripChars = {'0'};
        int length = integerPart.length();
        int i = 0;
        while (true) {
            if (i >= length) {
                trimmed = "";
                break;
            }
            char ch = integerPart.charAt(i);
            boolean isStripped = false;
            int stripCount = stripChars.length;
            int matchIndex = 0;
            while (true) {
                if (matchIndex >= stripCount) {
                    matchIndex = -1;
                    break;
                } else if (ch == stripChars[matchIndex]) {
                    break;
                } else {
                    matchIndex++;
                }
            }
            if (matchIndex >= 0) {
                isStripped = true;
            }
            if (!isStripped) {
                trimmed = integerPart.subSequence(i, integerPart.length());
                break;
            }
            i++;
        }
        if (trimmed.toString().length() == 0) {
            trimmed = "0";
        }
        // reject amounts with more than 16 integer digits
        if (trimmed.length() > 16) {
            return null;
        }
        Object parsed;
        try {
            parsed = new BigDecimal(normalized);
        } catch (Throwable e) {
            parsed = ResultKt.createFailure(e);
        }
        BigDecimal bigDecimal = (BigDecimal) (parsed instanceof kotlin.Result.Failure ? null : parsed);
        if (bigDecimal == null) {
            return null;
        }
        // Zero is rejected here, so "0.00" ends as null even though it fits AMOUNT_PATTERN.
        if (bigDecimal.signum() <= 0) {
            bigDecimal = null;
        }
        if (bigDecimal == null) {
            return null;
        }
        if (bigDecimal.signum() == 0) {
            bigDecimal = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            // new BigDecimal("1500.00").stripTrailingZeros() is 1.5E+3, and toPlainString below
            // turns it back into "1500"; "12.50" comes out as "12.5".
            bigDecimal = bigDecimal.stripTrailingZeros();
        }

        return bigDecimal.toPlainString();
    }

    public static String normalizeSpaces(String str) {
        String spaced = StringsKt.replace(StringsKt.replace(str, '\u00a0', ' ', false), '\u202f', ' ', false);
        CharSequence collapsed = StringsKt.trim(WHITESPACE_PATTERN.replace(spaced, " "));
        return collapsed.toString();
    }
}
