/*
 * The typed init answer, whose result object HZ carries the device guid read by getGuid.
 */
package com.taldarel.monitor.network.response;

import com.taldarel.monitor.base.Response_Base;

/**
 * Answer of app/exception/init.do: {"success":true,"resultObject":{"guid":"..."}}.
 */
public class Init_Response extends Response_Base<Init_Response.HZ> {

    public static class HZ {
        private String guid;

        public String getGuid() {
            return guid;
        }
    }
}
