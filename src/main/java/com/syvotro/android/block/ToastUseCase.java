/*
 * Shows pieces for a limited time in boxes supplied from outside, one piece per box. A new piece
 * goes into the first empty box and is removed after its duration; when no box is empty it waits
 * in a first-in, first-out queue. Registered as each box's output port, it hears content changes
 * through onPiecesChanged, reorders boxes so occupied ones come first, reports new orders to
 * ToastOutputPorts and moves the oldest queued piece into a freed box.
 */
package com.syvotro.android.block;

import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 提供限时显示piece的用例
 * 从外部传入box
 */
class ToastUseCase implements BoxOutputPort {

    /**
     * Display time in milliseconds used by add(Piece), three seconds.
     */
    private static final long DEFAULT_DURATION = 3000;
    /**
     * Kept in occupied-first order after changes; this order is what output ports receive.
     */
    private List<Box> boxes = new ArrayList<>();
    /**
     * Pieces waiting for a free box, oldest first, each with its own duration.
     */
    private List<ToastPiece> toastPieces = new ArrayList<>();
    private ScheduledExecutorService scheduledExecutorService;
    private Executor uiExecutor;
    private List<ToastOutputPort> outputPorts = new ArrayList<>();

    public ToastUseCase(ScheduledExecutorService scheduledExecutorService, Executor uiExecutor) {
        this.scheduledExecutorService = scheduledExecutorService;
        this.uiExecutor = uiExecutor;
    }

    public ToastUseCase() {
        this(
                ExecutorProvider.getInstance().scheduledExecutor(),
                ExecutorProvider.getInstance().uiExecutor()
        );
    }

    public void addBox(Box box) {
        // Registering as the box's output port is what routes its content changes into
        // onPiecesChanged.
        box.addOutputPort(this);
        boxes.add(box);
        notifyOutputPorts();
    }

    public void add(Piece piece) {
        add(piece, DEFAULT_DURATION);
    }

    public void add(Piece piece, long time) {
        Box emptyBox = getEmptyBox();
        if (emptyBox != null) {
            addPieceToBox(piece, time, emptyBox);
        } else {
            // A queued piece's duration starts only once it reaches a box.
            toastPieces.add(new ToastPiece(piece, time));
        }
    }

    private void addPieceToBox(final Piece piece, long time, Box emptyBox) {
        emptyBox.add(piece);
        // The timer fires on the scheduled executor, but removal is posted to the UI executor so
        // box changes run there; with the default, removal is posted 3000 ms after showing.
        scheduledExecutorService.schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                removePiece(piece);
                            }
                        });
                    }
                },
                time,
                TimeUnit.MILLISECONDS
        );
    }

    private Box getEmptyBox() {
        for (Box box : boxes) {
            // A box counts as empty when it holds no pieces; the first one in current order wins.
            if (box.getPieces().size() == 0) {
                return box;
            }
        }
        return null;
    }

    private void removePiece(Piece piece) {
        // The piece's current box is looked up at removal time, so a piece already removed
        // elsewhere has no box and nothing happens.
        Box box = piece.getBox();
        if (box != null) {
            box.remove(piece);
        }
    }

    @Override
    public void onPiecesChanged(Box box) {
        List<Box> newOrderedBoxes = getNewOrderedBoxes();
        // Ports are told only when the order really changes, for example [A empty, B occupied]
        // becoming [B, A].
        if (!newOrderedBoxes.equals(boxes)) {
            boxes.clear();
            boxes.addAll(newOrderedBoxes);
            notifyOutputPorts();
        }
        Box emptyBox = getEmptyBox();
        if (emptyBox != null && toastPieces.size() > 0) {
            // The oldest waiting piece is shown first.
            ToastPiece remove = toastPieces.remove(0);
            if (remove != null) {
                addPieceToBox(remove.getPiece(), remove.getDuration(), emptyBox);
            }
        }
    }

    private List<Box> getNewOrderedBoxes() {
        List<Box> nonEmptyBoxes = new ArrayList<>();
        List<Box> emptyBoxes = new ArrayList<>();
        for (Box box : boxes) {
            if (box.getPieces().size() == 0) {
                emptyBoxes.add(box);
            } else {
                nonEmptyBoxes.add(box);
            }
        }
        List<Box> newOrderedBoxes = new ArrayList<>();
        newOrderedBoxes.addAll(nonEmptyBoxes);
        newOrderedBoxes.addAll(emptyBoxes);
        return newOrderedBoxes;
    }

    public void addOutputPort(ToastOutputPort toastOutputPort) {
        outputPorts.add(toastOutputPort);
    }

    public void removeOutputPort(ToastOutputPort toastOutputPort) {
        outputPorts.remove(toastOutputPort);
    }

    private void notifyOutputPorts() {
        List<ToastOutputPort> copyOfOutputPorts = new ArrayList<>(outputPorts);
        for (ToastOutputPort outputPort : copyOfOutputPorts) {
            // Each port gets a read-only view of the live list, which later reorders change.
            outputPort.onBoxOrderChanged(Collections.unmodifiableList(boxes));
        }
    }

    public void removeAllPieces() {
        // Only box contents are cleared; pieces still waiting in toastPieces stay queued.
        for (Box box : boxes) {
            box.removeAllPieces();
        }
    }
}
