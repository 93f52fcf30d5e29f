/*
 * Stand-in for the shrunk name of Kotlin's kotlin.text.Regex; hands on to a real Regex. a =
 * containsMatchIn, c = matches, d = replace every match with one space, e = replace(input,
 * transform), static b = findAll$default; field a = the java.util.regex.Pattern. Matches are
 * given as O4.f_2.
 */
package O4;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class h_2 {
    public final Pattern a;
    private final Regex regex;

    public h_2(String pattern) {
        this(new Regex(pattern));
    }

    public h_2(String pattern, Set options) {
        this(new Regex(pattern, realOptions(options)));
    }

    private h_2(Regex regex) {
        this.regex = regex;
        this.a = regex.toPattern();
    }

    private static Set<RegexOption> realOptions(Set options) {
        Set<RegexOption> real = new HashSet<>();
        for (Object option : options) {
            real.add(((i_2) option).option);
        }
        return real;
    }

    public boolean a(CharSequence input) {
        return regex.containsMatchIn(input);
    }

    public boolean c(CharSequence input) {
        return regex.matches(input);
    }

    public String d(CharSequence input) {
        return regex.replace(input, " ");
    }

    public String e(CharSequence input, Function1 transform) {
        f_2 match = find(input);
        if (match == null) {
            return input.toString();
        }
        StringBuilder result = new StringBuilder(input.length());
        int copied = 0;
        do {
            result.append(input, copied, match.matcher.start());
            result.append((CharSequence) transform.invoke(match));
            copied = match.matcher.end();
            match = match.next();
        } while (match != null && copied < input.length());
        if (copied < input.length()) {
            result.append(input, copied, input.length());
        }
        return result.toString();
    }

    public static Sequence b(h_2 regex, CharSequence input) {
        return SequencesKt.generateSequence(regex.find(input), (Function1) match -> ((f_2) match).next());
    }

    private f_2 find(CharSequence input) {
        Matcher matcher = a.matcher(input);
        return matcher.find(0) ? new f_2(matcher, input) : null;
    }
}
