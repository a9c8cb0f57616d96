/*
 * Stand-in for the Flutter embedding's MessageCodec, the type of a platform view factory's
 * creation-args codec: no messages are encoded here, so it has no members.
 */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
