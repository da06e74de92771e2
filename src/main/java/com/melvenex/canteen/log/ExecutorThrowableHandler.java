/*
 * Connects the executor's throwable callback to a Logger: each throwable it is handed is logged at
 * ERROR through logger.e.
 */
package com.melvenex.canteen.log;

import com.melvenex.canteen.executor.ThrowableHandler;

/**
 * 异常回调的实现类
 */

public class ExecutorThrowableHandler implements ThrowableHandler {
    private Logger logger;

    public ExecutorThrowableHandler(Logger logger){
        this.logger = logger;
    }

    @Override
    public void handleThrowable(Throwable throwable) {
        logger.e(throwable);
    }
}
