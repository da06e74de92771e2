/*
 * Output ports are registered per DecodeType and removed one at a time or all together.
 */
package com.melvenex.canteen.decode_code;

/**
 * 从相机预览中识别二维码、条形码
 */
public interface DecodeInputPort {

    void addOutputPort(DecodeType decodeType, DecodeOutputPort outputPort);

    void removeOutputPort(DecodeOutputPort outputPort);

    void removeAllOutputPorts();
}
