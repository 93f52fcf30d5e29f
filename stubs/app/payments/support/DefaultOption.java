/*
 * Stand-in for firebase-encoders-proto's Protobuf.IntEncoding under an app name.
 */
package app.payments.support;

public enum DefaultOption {
    DEFAULT
}
