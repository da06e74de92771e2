/*
 * Keeps the app's current mode and tells registered output ports when it changes. Ports join and
 * leave through addOutputPort and removeOutputPort; changeMode then calls onTakeOutMode or
 * onCupboardMode on each one, while resetMode goes back to Cupboard without notifying any port.
 */
package com.syvotro.android.boot.mode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppModeUseCase implements AppModeInputPort {
    private AppMode currentMode = AppMode.Cupboard;

    /**
     * Copy-on-write, so each notification loop walks a snapshot and a callback may add or remove
     * ports without a ConcurrentModificationException.
     */
    private final List<AppModeOutputPort> outputPorts = new CopyOnWriteArrayList<>();


    public void changeMode(AppMode appMode) {
        if (currentMode == appMode) {
            return;
        }
        // Stored before notifying, so a port that calls getCurrentMode from its callback sees the
        // new mode.
        currentMode = appMode;
        switch (appMode) {
            case TakeOut:
                for (AppModeOutputPort outputPort : outputPorts) {
                    outputPort.onTakeOutMode();
                }
                break;
            case Cupboard:
                for (AppModeOutputPort outputPort : outputPorts) {
                    outputPort.onCupboardMode();
                }
                break;
        }
    }

    public AppMode getCurrentMode() {
        return currentMode;
    }

    public void resetMode() {
        this.currentMode = AppMode.Cupboard;
    }


    @Override
    public void addOutputPort(AppModeOutputPort outputPort) {
        if (!this.outputPorts.contains(outputPort)) {
            this.outputPorts.add(outputPort);
        }
    }

    @Override
    public void removeOutputPort(AppModeOutputPort outputPort) {
        this.outputPorts.remove(outputPort);
    }
}
