/*
 * Entry point of a use case; it accepts a request object of type T to act on.
 */
package com.melvenex.canteen.http_use_case.use_case;

public interface BaseInputPort<T> {

    void doReq(T req);
}
