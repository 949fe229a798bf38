/*
 * Contract for device commands: build the request bytes, encode, and decode a reply.
 */
package com.lorsarex.sports.model.device;

public interface DeviceMessage {

    public byte[] getCommand();

    public byte[] encode();

    public DeviceMessage decode(byte[] data);

}
