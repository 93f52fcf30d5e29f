/*
 * Stand-in for Play services' Api.AbstractClientBuilder of the two telemetry APIs (new(variant):
 * 0 = client notification, 1 = client telemetry).
 */
package telemetry.service;

public final class TelemetryClientBuilder {
    public TelemetryClientBuilder(int variant) {
    }
}
