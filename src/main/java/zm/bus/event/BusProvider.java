/*
 * Holds a single static Otto Bus; ThreadEnforcer.ANY lets callers register and post from any
 * thread.
 */
package zm.bus.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 全局事件总线（Otto）
 */
public final class BusProvider {

	private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

	private BusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}
}
