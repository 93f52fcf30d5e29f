/*
 * Outcome of a maintenance run: the removed capture ids and the number of removed discovery
 * sources. runMaintenance treats a non-empty list or a positive count as a change worth announcing
 * to the capture listener.
 */
package app.paymentcapture;

import java.util.ArrayList;

public final class MaintenanceResult {
    /**
     * Compared with ArrayList equality, so the same ids in a different order make results unequal.
     */
    public final ArrayList removedCaptureIds;
    public final int removedDiscoverySources;

    public MaintenanceResult(ArrayList removedCaptureIds, int removedDiscoverySources) {
        this.removedCaptureIds = removedCaptureIds;
        this.removedDiscoverySources = removedDiscoverySources;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            return (object instanceof MaintenanceResult) && this.removedCaptureIds.equals(((MaintenanceResult) object).removedCaptureIds) && this.removedDiscoverySources == ((MaintenanceResult) object).removedDiscoverySources;
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.removedDiscoverySources) + (this.removedCaptureIds.hashCode() * 31);
    }

    public final String toString() {
        return "PaymentCaptureMaintenanceResult(removedCaptureIds=" + this.removedCaptureIds + ", removedDiscoverySources=" + this.removedDiscoverySources + ")";
    }
}
