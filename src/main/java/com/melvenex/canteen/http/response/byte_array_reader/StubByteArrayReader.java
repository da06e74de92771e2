/*
 * Returns the given bytes unchanged, null included, so no decoding takes place.
 */
package com.melvenex.canteen.http.response.byte_array_reader;

/**
 * 占位Reader
 */
public class StubByteArrayReader implements ByteArrayReader<byte[]> {

    @Override
    public byte[] read(byte[] bytes) {
        return bytes;
    }
}
