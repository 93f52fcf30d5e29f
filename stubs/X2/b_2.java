/*
 * Stand-in for the shrunk name of Firebase's UserAgentPublisher (a = the user agent: the library
 * versions as "name/version", separated by spaces).
 */
package X2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class b_2 {
    private final List<a_2> versions;

    public b_2(Collection<a_2> versions) {
        this.versions = new ArrayList<>(versions);
    }

    public String a() {
        StringBuilder agent = new StringBuilder();
        for (a_2 version : versions) {
            if (agent.length() > 0) agent.append(' ');
            agent.append(version.libraryName).append('/').append(version.version);
        }
        return agent.toString();
    }
}
