/*
 * Brings a target list in line with an anchor list by telling an Executor which items to remove
 * and add, without changing either list itself. Items are matched with equals through removeAll.
 */
package com.syvotro.android.block.util;

import java.util.ArrayList;
import java.util.List;

public class Sort {

    public interface Executor<T> {
        void add(T t);

        void move(T t, int location);

        void remove(T t);
    }

    /**
     * Removals come first, in reverse target order, then additions in anchor order; move is never
     * called. Example: anchor [a,b,c], target [b,d] gives remove(d), add(a), add(c).
     */
    public static <T> void with(List<T> anchor, List<T> target, Executor<T> executor) {
        if (anchor.size() == 0) {
            if (target.size() != 0) {
                for (int i = target.size() - 1; i >= 0; --i) {
                    executor.remove(target.get(i));
                }
            }
        } else {
            if (target.size() == 0) {
                for (int i = 0; i < anchor.size(); ++i) {
                    executor.add(anchor.get(i));
                }
            } else {
                List<T> notExit = new ArrayList<>(target);
                notExit.removeAll(anchor);
                if (notExit.size() > 0) {
                    for (int i = notExit.size() - 1; i >= 0; --i) {
                        executor.remove(notExit.get(i));
                    }
                }
                List<T> notExist = new ArrayList<>(anchor);
                notExist.removeAll(target);

                for (int j = 0; j < notExist.size(); ++j){
                    T t = notExist.get(j);
                    executor.add(t);
                }
            }
        }
    }
}
