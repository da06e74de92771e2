/*
 * The kind of code an output port is registered for in addOutputPort.
 */
package com.melvenex.canteen.decode_code;

public enum DecodeType {
    QR_CODE, BARCODE
}
