/*
 * Event-driven state machine whose table maps a current state and an event to one transition,
 * whose action names are invoked by reflection as public no-argument methods on a handler object.
 * The table comes from an asset file parsed by TransitionParser, with a fallback list, or is set
 * directly; subclasses supply the name parsers and may override the hook methods. handleEvent is
 * synchronized, so events are applied one at a time to the shared current state, but actions
 * annotated with RunThread may be posted to other threads and finish later.
 */
package com.syvotro.android.state_machine;

import android.content.Context;
import android.os.Looper;

import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.system_log.SystemOutputLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class StateMachine<T extends State, K> {

    private T currentState;

    /**
     * Object whose public no-argument methods are looked up by action name; it can be replaced
     * through setActionHandler.
     */
    private Object actionHandler;

    /**
     * Two-level table: from state, then event, then the single transition for that pair.
     */
    private Map<T, Map<K, Transition<T, K>>> transitions;

    /**
     * 状态机的状态迁移对象的解析器
     */
    private TransitionParser<T, K> parser;

    private Logger logger;

    /**
     * Prefix for every log line; the constructor falls back to the subclass's simple name when
     * null is passed.
     */
    private String clazzName;

    /**
     * @param startState    开始状态
     * @param actionHandler 运行action的对象
     */
    public StateMachine(T startState, Object actionHandler) {
        this(startState, actionHandler, null);
    }

    /**
     * @param startState    开始状态
     * @param actionHandler 运行action的对象
     * @param clazzName     日志tag
     */
    public StateMachine(T startState, Object actionHandler, String clazzName) {
        this.currentState = startState;
        this.actionHandler = actionHandler;
        this.transitions = new HashMap<T, Map<K, Transition<T, K>>>();
        logger = new SystemOutputLogger();
        this.clazzName = clazzName;
        if (this.clazzName == null) {
            this.clazzName = getClass().getSimpleName();
        }
    }

    /**
     * Uses the parsed transitions if at least one line parsed; an IOException, an empty file or a
     * file with no valid lines installs fallback instead. A null fallback then leaves the existing
     * table as it was.
     */
    public void loadResources(Context context, String path, List<Transition<T, K>> fallback) {
        List<Transition<T, K>> transitions = new ArrayList<Transition<T, K>>();
        try {
            InputStream inputStream = context.getResources().getAssets().open(path);
            transitions = getTransitionParser().readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (transitions != null && transitions.size() > 0) {
            setTransitions(transitions);
        } else {
            setTransitions(fallback);
        }
    }

    /**
     * Built lazily, so the abstract stateParser and eventParser are first called here and only
     * once, not from the constructor.
     */
    private TransitionParser<T, K> getTransitionParser() {
        if (parser == null) {
            parser = new TransitionParser<T, K>(stateParser(), eventParser());
        }
        return parser;
    }

    protected abstract EntityParser<K> eventParser();

    protected abstract EntityParser<T> stateParser();

    /**
     * 处理事件
     *
     * @param event 事件
     */
    public synchronized void handleEvent(K event) {
        // On a match the order is: onEventToBeHandled, onExit of the old state, switch, onEnter of
        // the new state, run actions, onEventHandled, so actions see the new state as current.
        // With no match only onEventNotHandled runs and the state stays put; onEventFinished runs
        // in both cases.
        boolean isHandle = false;
        Map<K, Transition<T, K>> transitionMap = transitions.get(currentState);
        if (transitionMap != null) {
            Transition<T, K> transition = transitionMap.get(event);
            if (transition != null) {
                onEventToBeHandled(event, transition);
                currentState.onExit();
                currentState = transition.getToState();
                currentState.onEnter();
                // The result of executeActions is not used here, so a failed action neither undoes
                // the state change nor stops the actions after it.
                executeActions(event, transition.getActions(), actionHandler);
                onEventHandled(event, transition);
                isHandle = true;
            }
        }
        if (!isHandle) {
            onEventNotHandled(event, currentState);
        }
        onEventFinished(event);
    }

    /**
     * Flattens the table into a new list; the order follows HashMap iteration and is not fixed.
     */
    public List<Transition<T, K>> getTransitions() {
        List<Transition<T, K>> transitions = new ArrayList<Transition<T, K>>();
        Collection<Map<K, Transition<T, K>>> temporaryStates = this.transitions.values();
        for (Map<K, Transition<T, K>> responseMap : temporaryStates) {
            Set<Map.Entry<K, Transition<T, K>>> entries = responseMap.entrySet();
            for (Map.Entry<K, Transition<T, K>> entry : entries) {
                transitions.add(entry.getValue());
            }
        }
        return transitions;
    }

    /**
     * A null list is ignored. Otherwise the table is cleared first and then rebuilt through
     * TransitionsUtil, which throws IllegalStateException if two entries share a from state and
     * event but differ in target or actions; in that case the table is already empty.
     */
    public void setTransitions(List<Transition<T, K>> transitions) {
        if (transitions != null) {
            this.transitions.clear();
            TransitionsUtil<T, K> transitionsUtil = new TransitionsUtil<T, K>(transitions);
            this.transitions.putAll(transitionsUtil.toMap());
        }
    }

    protected void onEventHandled(K event, Transition<T, K> transition) {

    }

    protected void onEventToBeHandled(K event, Transition<T, K> transition) {
        logger.i(clazzName + " event:" + event + ",previous state is " + transition.getFromState()
                + ",new state is " + transition.getToState() + ",prepare to execute actions:"
                + Arrays.toString(transition.getActions()));
    }

    protected void onEventNotHandled(K event, State currentState) {
        logger.w(clazzName + " event:" + event + " not handled.Current state is " + currentState);
    }

    protected void onEventFinished(K event) {

    }

    /**
     * Runs each action in order and returns a two-element array: index 0 holds the names counted
     * as succeeded, index 1 those that failed. For example {"open","nope"} with no method nope
     * gives {{"open"},{"nope"}}.
     */
    protected String[][] executeActions(final K event, String[] actions, final Object actionHandler) {
        List<String> successActions = new ArrayList<String>();
        List<String> failedActions = new ArrayList<String>();
        if (actions != null) {
            for (final String action : actions) {
                boolean success = executeAction(event, action, actionHandler);
                if (success) {
                    successActions.add(action);
                } else {
                    failedActions.add(action);
                }
            }
        }
        return new String[][]{successActions.toArray(new String[]{}), failedActions.toArray(new String[]{})};
    }

    /**
     * Returns false only when the lookup or a synchronous invocation throws. Actions handed to an
     * executor count as successful at once, and their later exceptions are only logged.
     */
    protected boolean executeAction(K event, String action, final Object actionHandler) {
        boolean success = true;
        try {
            // getMethod finds only public methods, inherited ones included, that take no
            // parameters; a missing name throws NoSuchMethodException, which is caught below.
            final Method method = actionHandler.getClass().getMethod(action);
            RunThread runThread = method.getAnnotation(RunThread.class);
            RunThread.Type type = null;
            if (runThread != null) {
                type = runThread.value();
            }
            // Without RunThread the action runs on the caller's thread, inside the synchronized
            // handleEvent.
            if (type != null) {
                switch (type) {
                    case UI:
                        // UI actions run inline when already on the main thread; otherwise they
                        // are posted to the UI executor.
                        if (isMainThread()) {
                            method.invoke(this.actionHandler);
                        } else {
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        method.invoke(StateMachine.this.actionHandler);
                                    } catch (Exception e) {
                                        if (e.getCause() != null) {
                                            logger.e(e.getCause());
                                        } else {
                                            logger.e(e);
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    case IO:
                        // IO actions are moved off the main thread only when called from it; from
                        // any other thread they run inline.
                        if (isMainThread()) {
                            Executors.getInstance().background(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        method.invoke(StateMachine.this.actionHandler);
                                    } catch (Exception e) {
                                        if (e.getCause() != null) {
                                            logger.e(e.getCause());
                                        } else {
                                            logger.e(e);
                                        }
                                    }
                                }
                            });
                        } else {
                            method.invoke(this.actionHandler);
                        }
                        break;
                    case ASYNC:
                        // ASYNC actions are always posted to the background executor, whatever the
                        // calling thread.
                        Executors.getInstance().background(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(StateMachine.this.actionHandler);
                                } catch (Exception e) {
                                    if (e.getCause() != null) {
                                        logger.e(e.getCause());
                                    } else {
                                        logger.e(e);
                                    }
                                }
                            }
                        });
                        break;
                }
            } else {
                method.invoke(actionHandler);
            }
        } catch (Exception e) {
            // Reflection wraps an action's own exception in InvocationTargetException, so the
            // cause is logged when present to show the real error.
            if (e.getCause() != null) {
                logger.e(e.getCause());
            } else {
                logger.e(e);
            }
            success = false;
        }
        return success;
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setActionHandler(Object actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setLogger(Logger logger) {
        if (logger != null) {
            this.logger = logger;
        }
    }

    /**
     * Copies only the outer map; the inner per-state maps stay the caller's own objects, so later
     * changes to them show up here. Unlike the list overload, no duplicate checks are made.
     */
    public void setTransitions(Map<T, Map<K, Transition<T, K>>> transitions) {
        if (transitions != null) {
            this.transitions.clear();
            this.transitions.putAll(transitions);
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }
}
