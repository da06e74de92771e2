/*
 * Adapts the raw ResultCallback to typed handlers. The caller stores data with setData first, then
 * onResult picks one abstract handler by Result and passes that data along.
 */
package com.syvotro.android.block;

/**
 * 带数据的结果回调：Box先setData，再按结果分发
 *
 * @param <D> 数据的类型
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ResultDataCallback<D> implements ResultCallback {

    // Held untyped; it is cast to D only for OK and DELETED, so FAILED may carry data of another
    // type.
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void onResult(Result result, Object piece) {
        switch (result) {
            case OK:
                onSucceed((D) data);
                break;
            case FAILED:
                onFailed(data);
                break;
            case DELETED:
                onDeleted((D) data);
                break;
            // CANCEL and any other value end here, and no data is passed.
            default:
                onCanceled();
        }
    }

    public abstract void onSucceed(D data);

    public abstract void onFailed(Object data);

    public abstract void onCanceled();

    public abstract void onDeleted(D data);
}
