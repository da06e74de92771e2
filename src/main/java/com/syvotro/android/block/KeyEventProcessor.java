/*
 * Turns key events into typed text, kept separately for each input device, and hands that text
 * over when Enter is released. onKeyEvent treats Enter and numpad Enter as the end of an input.
 * Every other key goes to the inner OnKeyListener, which ignores D-pad keys and feeds the rest to
 * a TextKeyListener writing into that device's Editable.
 */
package com.syvotro.android.block;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

public class KeyEventProcessor implements KeyEventListener {

    // 文本输入监听，接收一次输入完成后的文本内容
    private TextInputListener textInputListener;

    // 用于将键盘事件转化为可编辑的字符
    private KeyListener textKeyListener = new TextKeyListener(TextKeyListener.Capitalize.NONE,
            false);

    // 设备ID对应的可编辑的字符，用于处理不同设备。
    // TODO 考虑是否需要在设备移除时清理内存
    private SparseArray<Editable> editables = new SparseArray<>();

    // 方向等导航键不处理，其余按键转换为字符写入对应设备的Editable
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // D-pad keys are reported as not consumed and leave the buffer untouched.
                    result = false;
                    break;
                default:
                    Editable editable = getEditable(event.getDeviceId());

                    // No view exists here, so null is passed; press, release and other actions
                    // each go to the matching TextKeyListener method.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        textKeyListener.onKeyDown(null, editable, keyCode, event);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        textKeyListener.onKeyUp(null, editable, keyCode, event);
                    } else {
                        textKeyListener.onKeyOther(null, editable, event);
                    }

                    // Any other key is reported consumed, whatever the TextKeyListener did with
                    // it.
                    result = true;
                    break;
            }

            return result;
        }
    };

    public KeyEventProcessor() { }

    public KeyEventProcessor(TextInputListener textInputListener) {
        this.textInputListener = textInputListener;
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        boolean result = false;

        // 如果是扩展键盘上的Enter消息或是普通键盘上的Enter消息，
        // 则认为一次输入结束，调用回调函数实现组件间数据传递
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Only the release completes the input; the press is still consumed, so Enter never
            // reaches the text buffer.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                Editable editable = getEditable(keyEvent.getDeviceId());

                String totalInput = editable.toString();
                // Cleared before the listener runs, so the next input starts fresh; without a
                // listener the text is simply dropped.
                editable.clear();

                if (textInputListener != null) {
                    textInputListener.onTextInput(totalInput, keyEvent.getDeviceId());
                }
            }

            result = true;
        } else {
            result = onKeyListener.onKey(null, keyEvent.getKeyCode(), keyEvent);
        }

        return result;
    }

    public void setTextInputListener(TextInputListener textInputListener) {
        this.textInputListener = textInputListener;
    }

    private Editable getEditable(int deviceId) {
        // One buffer per device id, created on first use and kept afterwards.
        if (editables.indexOfKey(deviceId) < 0) {
            editables.put(deviceId, Editable.Factory.getInstance().newEditable(""));
        }

        return editables.get(deviceId);
    }
}
