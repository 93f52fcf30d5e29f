/*
 * Stand-in for the shrunk name of the groupValues list of Kotlin's kotlin.text.MatchResult: the
 * matched text of each group, "" for a group that did not take part.
 */
package O4;

import java.util.AbstractList;
import java.util.regex.Matcher;

public final class e_2 extends AbstractList<String> {
    private final Matcher matcher;

    public e_2(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String get(int index) {
        String group = matcher.group(index);
        return group != null ? group : "";
    }

    @Override
    public int size() {
        return matcher.groupCount() + 1;
    }
}
