/*
 * Sends a user-deleted notification to every registered output port. Ports are added and removed
 * through the input-port methods and kept in a copy-on-write list, so they can register or
 * unregister while a notification is running.
 */
package com.syvotro.android.boot.user_deleted.interactor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserDeletedUseCase implements IUserDeletedInputPort {

    private List<IUserDeletedOutputPort> outputPorts;

    public UserDeletedUseCase() {
        this.outputPorts = new CopyOnWriteArrayList<>();
    }

    @Override
    public void addOutput(IUserDeletedOutputPort outputPort) {
        outputPorts.add(outputPort);
    }

    @Override
    public void removeOutput(IUserDeletedOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    @Override
    public void notifyUserDeleted() {
        // Walks from the last registered port to the first, so ports added later are notified
        // before earlier ones.
        for (int i = outputPorts.size() - 1; i >= 0; i--) {
            IUserDeletedOutputPort port = outputPorts.get(i);
            port.notifyUserDeleted();
        }
    }
}
