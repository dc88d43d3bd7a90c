/*
 * Process-wide hub that stores ad request listeners and turns each notify call into a task posted
 * to the main looper. Callers register with addListener, either under an id or under a null id for
 * the global list. Each notify method wraps its id and data in a task that, when run on the main
 * thread, reads these collections and calls the listeners. Because every event goes through one
 * Handler, callbacks arrive on the main thread in the order the notify calls were posted.
 */
package ir.tapsell.sdk.dispatch;

import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.log.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Keeps the ad request listeners and notifies them on the main thread
 */
public final class AdEventDispatcher {
    private static AdEventDispatcher instance;
    /**
     * One permit, so only one thread at a time can be inside the creation step of getInstance.
     */
    private final static Semaphore lock = new Semaphore(1);

    /**
     * Bound to the main looper when the class loads, so every posted task runs on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /* listeners registered per id; a null id uses globalListeners */
    final Map<String, List<TapsellAdRequestListener>>
            listenersById = Collections.synchronizedMap(new HashMap<String, List<TapsellAdRequestListener>>());
    final List<TapsellAdRequestListener>
            globalListeners = newListenerList();

    public static AdEventDispatcher getInstance() {
        // The unlocked check skips the semaphore once an instance exists; the second check below
        // stops a thread that waited on the semaphore from creating a second instance.
        if (instance == null) {
            try {
                lock.acquire();
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
            if (instance == null) instance = new AdEventDispatcher();
            lock.release();
        }
        return instance;
    }

    /**
     * Every listener list is synchronized, so single add and clear calls lock the list; iteration
     * still needs the list's own lock, which the tasks take.
     */
    final List<TapsellAdRequestListener> newListenerList() {
        return Collections.synchronizedList(new ArrayList<TapsellAdRequestListener>());
    }

    public void notifyAdRequested(final String id) {
        mainHandler.post(new AdRequestedTask(this, id));
    }

    public void notifyAdAvailable(final String id, final TapsellAd ad) {
        mainHandler.post(new AdAvailableTask(this, id, ad));
    }

    /**
     * Keeps at most one listener per id, and a second call for the same id replaces the first.
     * Example: addListener("z1", a) then addListener("z1", b) leaves only b for "z1"; a null id
     * does the same to the global list.
     */
    public void addListener(String id, TapsellAdRequestListener listener) {
        if (id == null) {
            globalListeners.clear();
            globalListeners.add(listener);
        } else {
            List<TapsellAdRequestListener> listenersList;
            if (listenersById.containsKey(id)) {
                listenersList = listenersById.get(id);
                listenersList.clear();
            } else listenersList = newListenerList();
            listenersList.add(listener);
            listenersById.put(id, listenersList);
        }
    }

    public void notifyError(final String id, final String error) {
        mainHandler.post(new ErrorTask(this, id, error));
    }

    public void notifyNoAdAvailable(final String id) {
        mainHandler.post(new NoAdAvailableTask(this, id));
    }

    public void notifyExpiring(final String id, final TapsellAd ad) {
        mainHandler.post(new ExpiringTask(this, id, ad));
    }

    public void notifyNoNetwork(final String id) {
        mainHandler.post(new NoNetworkTask(this, id));
    }
}
