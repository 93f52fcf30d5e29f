/*
 * Stand-in for the shrunk name of a Tink value holder (a = the value) that CallbackAdapter.f passes
 * next to a primitive.
 */
package app.state;

public interface D_2 {
    Object a();
}
