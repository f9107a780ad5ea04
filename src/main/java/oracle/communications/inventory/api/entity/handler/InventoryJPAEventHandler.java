/*
 * Runs characteristic processing for a persistent entity when a persistence event fires, and
 * forwards the event code. Configuration versions, configuration items and entities that are not
 * characteristic-extensible are skipped.
 */
package oracle.communications.inventory.api.entity.handler;

import oracle.communications.inventory.api.entity.common.CharacteristicExtensible;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationItem;
import oracle.communications.inventory.api.entity.common.InventoryConfigurationVersion;
import oracle.communications.inventory.api.entity.utils.CharacteristicUtils;
import oracle.communications.inventory.api.framework.logging.Log;
import oracle.communications.inventory.api.framework.logging.LogFactory;
import oracle.communications.platform.persistence.Persistent;

public class InventoryJPAEventHandler {
	/**
	 * These are event codes for the event argument, and they are passed unchanged to
	 * processCharacteristics.
	 */
	public static final String PRE_PERSIST = "1";
	public static final String PRE_UPDATE = "2";
	public static final String PRE_REMOVE = "3";

	private static final Log log = LogFactory.getLog(InventoryJPAEventHandler.class);

	public static void handleEvent(Persistent entity, String event) {

		if (log.isDebugEnabled()) {
			log.debug("", "Entered event  " + event + " for entity:" + entity);
		}

		// The search check uses the simple class name with every "DAO" removed, so PlaceDAO
		// becomes Place. The entity must not be null, because getClass runs before any instanceof
		// test.
		if (CharacteristicUtils.isExtCharSearchEnabled(entity.getClass().getSimpleName().replace("DAO", "")) && entity instanceof CharacteristicExtensible
				&& !(entity instanceof InventoryConfigurationVersion) 
				&& !(entity instanceof InventoryConfigurationItem)) {
			CharacteristicUtils cu = new CharacteristicUtils();
			cu.processCharacteristics((CharacteristicExtensible) entity, event);
		}
		if (log.isDebugEnabled()) {
			log.debug("", "Leaving event  " + event + " for entity:" + entity);
		}
	}
}
