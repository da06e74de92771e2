/*
 * Base for items stacked in a Box, linked to their box and table only through weak references and
 * able to own named sub-boxes. Sub-boxes are declared with addSubBox during construction. The
 * lifecycle callbacks then walk them newest first: onCreate creates or reuses each box, onShown
 * gives it a table, onHidden empties that table and onDestroy destroys the box. Tables are cached
 * per sub-box id and reused on later showings, and back presses reach sub-boxes newest first
 * through consumeBack.
 */
package com.syvotro.android.block;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class Piece<SELF extends Piece<SELF>> {
    /**
     * Weak, so a piece does not keep its box or table alive.
     */
    private WeakReference<Box<SELF>> boxReference;
    private WeakReference<Table<SELF>> tableReference;

    /**
     * Sub-box state by id; subBoxIds holds the declaration order that the iterations walk
     * backward. All four are created lazily.
     */
    private Map<String, SubBoxDelegate<SELF>> delegateMap;
    private Map<String, Box<SELF>> subBoxMap;
    private Map<String, Table<SELF>> subBoxTableMap;
    private List<String> subBoxIds;

    @OverridingMethodsMustInvokeSuper
    public void onCreate() {
        // 迭代所有SubBox，从后向前，调用createBox方法。
        iterateSubBoxesBackward(new SubBoxDelegateRunner<SELF>() {
            @Override
            public void run(String boxId, SubBoxDelegate<SELF> delegate) {
                // A box made on an earlier onCreate is reused, so a piece created again keeps its
                // sub-box. A null from createBox leaves no entry, and onBoxCreated is then
                // skipped.
                if (!getSubBoxMap().containsKey(boxId)) {
                    Box<SELF> box = delegate.createBox();
                    if (box != null) {
                        getSubBoxMap().put(boxId, box);
                    }
                }

                if (getSubBoxMap().get(boxId) != null) {
                    delegate.onBoxCreated(getSubBoxMap().get(boxId));
                }
            }
        });
    }

    @OverridingMethodsMustInvokeSuper
    public void onDestroy() {
        // 迭代所有SubBox，从后向前，调用Box的onDestroy方法。
        iterateSubBoxesBackward(new SubBoxDelegateRunner<SELF>() {
            @Override
            public void run(String id, SubBoxDelegate<SELF> delegate) {
                if (getSubBoxMap().containsKey(id)) {
                    Box<SELF> box = getSubBoxMap().get(id);
                    if (box != null) {
                        // The box empties itself before the delegate hears of it, and it stays in
                        // the map for a later onCreate.
                        box.onDestroy();
                        delegate.onBoxRemoved();
                    }
                }
            }
        });
    }

    @OverridingMethodsMustInvokeSuper
    public void onShown() {
        // 迭代所有SubBox，从后向前，为没有Table的Box设置Table，否则刷新Table。
        iterateSubBoxesBackward(new SubBoxDelegateRunner<SELF>() {
            @Override
            public void run(String subBoxId, SubBoxDelegate<SELF> delegate) {
                if (getSubBoxMap().containsKey(subBoxId)) {
                    Box<SELF> box = getSubBoxMap().get(subBoxId);

                    // After onHidden the box still holds its table reference, so a second showing
                    // takes the updateTable branch and refills the same table.
                    if (box.getTable() == null) {
                        Table<SELF> table;

                        // A table is created once per sub-box id and kept for later showings.
                        if (!getSubBoxTableMap().containsKey(subBoxId)) {
                            table = delegate.createTable(self());
                            getSubBoxTableMap().put(subBoxId, table);
                        } else {
                            table = getSubBoxTableMap().get(subBoxId);
                        }

                        // setTable fills the table from the box's stack before the delegate is
                        // told.
                        box.setTable(table);
                        delegate.onTableCreated(table);
                    } else {
                        box.updateTable();
                    }
                }
            }
        });
    }

    @OverridingMethodsMustInvokeSuper
    public void onHidden() {
        // 迭代所有SubBox，从后向前，清空Box的Table。
        iterateSubBoxesBackward(new SubBoxDelegateRunner<SELF>() {
            @Override
            public void run(String id, SubBoxDelegate<SELF> delegate) {
                if (getSubBoxMap().containsKey(id)) {
                    Box box = getSubBoxMap().get(id);
                    // Empties the table's contents; the box keeps the table for the next onShown.
                    box.removeTable();
                    delegate.onTableRemoved();
                }
            }
        });
    }

    private void iterateSubBoxesBackward(SubBoxDelegateRunner<SELF> subBoxDelegateRunner) {
        Map<String, SubBoxDelegate<SELF>> delegates = getSubBoxDelegateMap();
        List<String> boxIds = getSubBoxIds();

        // Nothing runs with no delegates or no ids, and ids without a delegate are skipped.
        if (delegates.size() > 0 && boxIds.size() > 0) {
            ListIterator<String> iterator = boxIds.listIterator(boxIds.size());

            while (iterator.hasPrevious()) {
                String boxId = iterator.previous();
                SubBoxDelegate<SELF> delegate = delegates.get(boxId);

                if (delegate != null) {
                    subBoxDelegateRunner.run(boxId, delegate);
                }
            }
        }
    }

    public boolean isExclusive() {
        // Exclusive by default: a Box adds no background for this piece and shows nothing below
        // it.
        return true;
    }

    public void removeBox() {
        if (boxReference != null) {
            boxReference.clear();
        }
        boxReference = null;
    }

    public Box<SELF> getBox() {
        if (boxReference != null) {
            return boxReference.get();
        } else {
            return null;
        }
    }

    public void setBox(Box<SELF> box) {
        // Any previous link is dropped first; a null box just detaches the piece.
        removeBox();
        if (box != null) {
            this.boxReference = new WeakReference<>(box);
        }
    }

    public void removeTable() {
        if (tableReference != null) {
            tableReference.clear();
        }
        tableReference = null;
    }

    public Table<SELF> getTable() {
        if (tableReference != null) {
            return tableReference.get();
        } else {
            return null;
        }
    }

    public void setTable(Table<SELF> table) {
        removeTable();
        if (table != null) {
            this.tableReference = new WeakReference<>(table);
        }
    }

    public void remove() {
        remove(Result.CANCEL);
    }

    public void remove(Result result) {
        remove(result, null);
    }

    /**
     * Does nothing when the piece is in no box or the box has been collected.
     */
    public void remove(Result result, Object data) {
        if (boxReference != null) {
            Box<SELF> box = boxReference.get();
            if (box != null) {
                box.remove(self(), result, data);
            }
        }
    }

    public void addSubBox(String boxId, SubBoxDelegate delegate) {
        // Passes if any frame on the current thread's stack is a constructor, so a call made from
        // inside another object's constructor also passes.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length > 0) {
            boolean inCreateStack = false;
            for (StackTraceElement element : stackTraceElements) {
                if (element.getMethodName().contentEquals("<init>")) {
                    inCreateStack = true;
                    break;
                }
            }

            if (!inCreateStack) {
                throw new IllegalStateException("addSubBox only available in constructor method!");
            }
        }

        // Also refused once the piece sits in a live box.
        if (boxReference != null) {
            Box<SELF> box = boxReference.get();
            if (box != null && box.contains(self())) {
                throw new IllegalStateException("Cannot add subBox after been created!");
            }
        }

        // Ids must be unique; a repeat throws IllegalArgumentException.
        if (getSubBoxDelegateMap().containsKey(boxId) || getSubBoxMap().containsKey(boxId)
                || getSubBoxIds().contains(boxId)) {
            throw new IllegalArgumentException("Box id cannot be the same!");
        }

        getSubBoxDelegateMap().put(boxId, delegate);
        getSubBoxIds().add(boxId);
    }

    private Map<String, SubBoxDelegate<SELF>> getSubBoxDelegateMap() {
        if (delegateMap == null) {
            delegateMap = new HashMap<>();
        }

        return delegateMap;
    }

    private Map<String, Box<SELF>> getSubBoxMap() {
        if (subBoxMap == null) {
            subBoxMap = new HashMap<>();
        }

        return subBoxMap;
    }

    private Map<String, Table<SELF>> getSubBoxTableMap() {
        if (subBoxTableMap == null) {
            subBoxTableMap = new HashMap<>();
        }

        return subBoxTableMap;
    }

    private List<String> getSubBoxIds() {
        if (subBoxIds == null) {
            subBoxIds = new ArrayList<>();
        }

        return subBoxIds;
    }

    @Deprecated
    private void removeSubBox(String boxId) {

    }

    public List<Box<SELF>> getSubBoxes() {
        // A copy of the map's values, in no fixed order.
        return new ArrayList<>(getSubBoxMap().values());
    }

    public Box getSubBox(String id) {
        return getSubBoxMap().get(id);
    }

    public boolean consumeBack() {
        List<String> ids = getSubBoxIds();

        int length = ids.size();

        // Newest sub-box first; the first box whose back returns true ends the search.
        for (int i = length - 1; i > -1; i--) {
            String id = ids.get(i);

            if (getSubBoxMap().containsKey(id)) {
                Box<SELF> box = getSubBoxMap().get(id);

                if (box.back()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean back() {
        // Refuses by default, so Box.back reports the press as unhandled and keeps the piece.
        return false;
    }

    public void add(SELF piece) {
        // The new piece goes into the same box as this one; nothing happens while this piece is
        // detached.
        Box<SELF> box = getBox();
        if (box != null) {
            box.add(piece);
        }
    }

    public void add(SELF piece, ResultCallback<SELF> outputCallback) {
        Box<SELF> box = getBox();
        if (box != null) {
            box.add(piece, outputCallback);
        }
    }

    /**
     * True only when this piece's box is the first entry of the Boxes list. It is false for an
     * empty list, a missing box, or a box that is not listed.
     */
    public boolean isOnFirstBox() {
        boolean result = false;

        List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
        Box<SELF> box = this.getBox();

        if (boxes != null && boxes.size() > 0) {
            // Box does not override equals, so indexOf matches this exact box object.
            return box != null && boxes.indexOf(box) == 0;
        }

        return result;
    }

    /**
     * Used wherever the piece hands itself to a Box or delegate typed as SELF.
     */
    protected abstract SELF self();
}
