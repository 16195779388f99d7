// Stand-in for Forge EventBus Event: base of all events, with cancellation for cancelable ones.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    // cancelable events override this to return true (Forge marks them with @Cancelable)
    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        canceled = cancel;
    }
}
