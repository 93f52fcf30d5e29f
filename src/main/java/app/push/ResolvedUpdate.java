/*
 * Records the outcome of a server reply for one command token in a JSONObject state that is edited
 * in place. Kind 0 updates matching entries in the commands array, flagging them as conflicted or
 * accepted. Other kinds rebuild the comma-separated resolved list from its parts and the token,
 * and do the same for posted and receipts unless conflicted.
 */
package app.push;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ResolvedUpdate implements Function1 {
    /**
     * 0 selects the commands path; any other value selects the list path.
     */
    public final int kind;
    /**
     * When true, matching commands get the conflict status and the posted and receipts lists are
     * left untouched.
     */
    public final boolean conflicted;
    public final String token;

    public ResolvedUpdate(int kind, String token, boolean conflicted) {
        this.kind = kind;
        this.token = token;
        this.conflicted = conflicted;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    JSONObject next = (JSONObject) obj;
                    // A missing array is replaced by an empty one that is never stored, so the
                    // loop does nothing.
                    JSONArray commands = next.optJSONArray("commands");
                    if (commands == null) {
                        commands = new JSONArray();
                    }
                    int length = commands.length();
                    for (int index = 0; index < length; index++) {
                        // getString throws if a command lacks command_id, which stops the loop;
                        // commands already changed stay changed.
                        JSONObject command = commands.getJSONObject(index);
                        if (Intrinsics.areEqual(command.getString("command_id"), token)) {
                            if (conflicted) {
                                // A conflict also empties the command's alarms; an accepted
                                // command keeps its alarms and status.
                                command.put("status", "conflict").put("alarms", new JSONArray());
                            } else {
                                command.put("accepted", true);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    JSONObject it = (JSONObject) obj;
                    // Adds the token to the comma-separated id lists, skipping blank parts.
                    String resolvedCsv = it.optString("resolved");
                    // Parts for which StringsKt.isBlank returns true are dropped before the list is
                    // rebuilt.
                    Iterable resolvedParts = (Iterable) StringsKt.split(resolvedCsv, new char[]{','}, false, 0);
                    ArrayList resolved = new ArrayList<>();
                    for (Object part : resolvedParts) {
                        if (!StringsKt.isBlank((String) part)) {
                            resolved.add(part);
                        }
                    }
                    // resolved is rewritten for both outcomes, passed through CollectionsKt.distinct and
                    // CollectionsKt.takeLast with 256 before being joined with commas.
                    it.put("resolved",
                            CollectionsKt.joinToString((Iterable) CollectionsKt.takeLast(CollectionsKt.distinct(CollectionsKt.plus(resolved, token)), 256), ",", "", "", -1, "...", null));
                    // Only an accepted result touches posted and receipts.
                    if (!conflicted) {
                        String postedCsv = it.optString("posted");
                        Iterable postedParts = (Iterable) StringsKt.split(postedCsv, new char[]{','}, false, 0);
                        ArrayList posted = new ArrayList<>();
                        for (Object part : postedParts) {
                            if (!StringsKt.isBlank((String) part)) {
                                posted.add(part);
                            }
                        }
                        // posted goes through the same chain.
                        it.put("posted",
                                CollectionsKt.joinToString((Iterable) CollectionsKt.takeLast(CollectionsKt.distinct(CollectionsKt.plus(posted, token)), 256), ",", "", "", -1, "...", null));
                        String receiptsCsv = it.optString("receipts");
                        Iterable receiptParts = (Iterable) StringsKt.split(receiptsCsv, new char[]{','}, false, 0);
                        ArrayList receipts = new ArrayList<>();
                        for (Object part : receiptParts) {
                            if (!StringsKt.isBlank((String) part)) {
                                receipts.add(part);
                            }
                        }
                        it.put("receipts",
                                CollectionsKt.joinToString((Iterable) CollectionsKt.takeLast(CollectionsKt.distinct(CollectionsKt.plus(receipts, token)), 256), ",", "", "", -1, "...", null));
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
