/*
 * Stand-in for the shrunk name of Kotlin's kotlin.text.RegexOption; each constant carries the
 * real option.
 */
package O4;

import kotlin.text.RegexOption;

public enum i_2 {
    IGNORE_CASE(RegexOption.IGNORE_CASE);

    public final RegexOption option;

    i_2(RegexOption option) {
        this.option = option;
    }
}
