/*
 * Callback reporting whether a wearable device is connected or not.
 */
package dev.renlalin.helpers;

public interface WearableListener {
	void sendActionWearableConnected(boolean present);
}
