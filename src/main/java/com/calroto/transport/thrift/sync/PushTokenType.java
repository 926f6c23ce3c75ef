/*
 * Kinds of push token; GCM is the only constant.
 */
package com.calroto.transport.thrift.sync;

public enum PushTokenType {
    GCM
}
