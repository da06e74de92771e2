/*
 * Process-wide logger facade: the single static instance forwards every Logger call to a delegate.
 * The delegate starts as a StubLogger and is swapped for the LogUseCase that init builds. init
 * also hands that same LogUseCase to CrashHandler and to the shared Executors throwable handler,
 * so crashes, executor failures and ordinary log calls reach one sink. add and setLevel do nothing
 * until init has run.
 */
package com.melvenex.canteen.log.singleton;

import android.content.Context;

import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.CrashHandler;
import com.melvenex.canteen.log.ExecutorThrowableHandler;
import com.melvenex.canteen.log.Level;
import com.melvenex.canteen.log.LogUseCase;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.log.StubLogger;

import java.util.concurrent.ExecutorService;

public class Logs implements Logger{
    /**
     * Created eagerly when the class loads, so get() never returns null and needs no locking.
     */
    private static final Logs ourInstance = new Logs();
    /**
     * Target of every Logger method here. Calls made before init go to the StubLogger, not to
     * LogUseCase.
     */
    private Logger logger = new StubLogger();

    /**
     * Null until init. Only add and setLevel check it; the logging methods go through logger
     * instead.
     */
    private LogUseCase logUseCase;

    public static Logs get() {
        return ourInstance;
    }

    private Logs(){

    }

    /**
     * Each call builds a fresh LogUseCase and re-registers it with the crash and executor
     * handlers. Loggers added and levels set on an earlier instance do not carry over.
     */
    public void init(Context context,String dir){
        logUseCase = new LogUseCase(dir);
        CrashHandler.init(logUseCase);
        Executors.getInstance().setThrowableHandler(new ExecutorThrowableHandler(logUseCase));
        // Switched last, after the crash and executor handlers already point at the new use case.
        logger = logUseCase;
    }

    /**
     * Before init the given logger is dropped without notice rather than queued.
     */
    public void add(Logger logger){
        if(logUseCase != null){
            logUseCase.addLogger(logger);
        }
    }
    /**
     * Same rule as add: a level set before init is lost, and init does not apply one.
     */
    public void setLevel(Level level){
        if(logUseCase != null){
            logUseCase.setLevel(level);
        }
    }

    @Override
    public Logger tag(String tag) {
        return logger.tag(tag);
    }

    @Override
    public void v(String message) {
        logger.v(message);
    }

    @Override
    public void i(String message) {
        logger.i(message);
    }

    @Override
    public void w(String message) {
        logger.w(message);
    }

    @Override
    public void e(String message) {
        logger.e(message);
    }

    @Override
    public void v(Throwable throwable) {
        logger.v(throwable);
    }

    @Override
    public void i(Throwable throwable) {
        logger.i(throwable);
    }

    @Override
    public void w(Throwable throwable) {
        logger.w(throwable);
    }

    @Override
    public void e(Throwable throwable) {
        logger.e(throwable);
    }

    @Override
    public void v(String format, Object... params) {
        logger.v(format, params);
    }

    @Override
    public void i(String format, Object... params) {
        logger.i(format, params);
    }

    @Override
    public void w(String format, Object... params) {
        logger.w(format, params);
    }

    @Override
    public void e(String format, Object... params) {
        logger.e(format, params);
    }

    @Override
    public void log(Loggable content) {
        logger.log(content);
    }

    @Override
    public void setExecutor(ExecutorService executor) {
        logger.setExecutor(executor);
    }

    @Override
    public void write(Throwable throwable) {
        logger.write(throwable);
    }

    @Override
    public void write(Level level, String content) {
        logger.write(level, content);
    }

    @Override
    public void writeLine(String line) {
        logger.writeLine(line);
    }

    @Override
    public void writeString(String content) {
        logger.writeString(content);
    }
}
