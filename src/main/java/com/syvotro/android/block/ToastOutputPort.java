/*
 * Package-private listener told the new box list whenever box order changes.
 */
package com.syvotro.android.block;

import java.util.List;

interface ToastOutputPort {

    void onBoxOrderChanged(List<Box> boxes);
}
