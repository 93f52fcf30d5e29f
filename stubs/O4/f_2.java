/*
 * Stand-in for the shrunk name of Kotlin's kotlin.text.MatcherMatchResult, the result of a regex
 * match (not public in Kotlin): a = groupValues, b = getRange() = range, next() = the next match in the same input.
 */
package O4;

import java.util.regex.Matcher;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class f_2 {
    public final Matcher matcher;
    private final CharSequence input;

    public f_2(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    public e_2 a() {
        return new e_2(matcher);
    }

    public IntRange b() {
        return getRange();
    }

    public IntRange getRange() {
        return RangesKt.until(matcher.start(), matcher.end());
    }

    public f_2 next() {
        // An empty match moves on by one character so the search cannot stay in place.
        int from = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (from > input.length()) {
            return null;
        }
        Matcher nextMatcher = matcher.pattern().matcher(input);
        return nextMatcher.find(from) ? new f_2(nextMatcher, input) : null;
    }
}
