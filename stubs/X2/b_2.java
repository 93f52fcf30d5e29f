/*
 * Stand-in for the shrunk name of Firebase's UserAgentPublisher (a = the user agent: the library
 * versions as "name/version", separated by spaces).
 */
package X2;

import com.google.firebase.platforminfo.LibraryVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class b_2 {
    private final List<LibraryVersion> versions;

    public b_2(Collection<LibraryVersion> versions) {
        this.versions = new ArrayList<>(versions);
    }

    public String a() {
        StringBuilder agent = new StringBuilder();
        for (LibraryVersion version : versions) {
            if (agent.length() > 0) agent.append(' ');
            agent.append(version.getLibraryName()).append('/').append(version.getVersion());
        }
        return agent.toString();
    }
}
