// Stand-in for the entity compiler (entityc): the listener of its core capabilities (timeBound, ...).
package oracle.communications.tools.entityc;

public class CoreCapabilityListener extends CapabilityBaseListener {
    public void parseCapability(EntityDef def, String name, String value) {
        def.getCapabilities().put(name, value);
    }
}
