/*
 * Runs the entity compiler once per capability on a single entity and checks the generated
 * interfaces, DAOs, TypeRegistryImpl and PersistenceHelperImpl for the text each capability adds.
 * For the external capability it also counts getExternal declarations: splitting with limit -1
 * turns n matches into n + 1 pieces, and exactly one is expected.
 */
package oracle.communications.inventory.tools.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The row lock, external, file attachment, network target and finder plug-ins. */
class CapabilityListenersTest {
    @TempDir Path dir;

    /**
     * Wraps capability in a capabilities element on an entity with no attributes.
     */
    static CompilerRun run(Path dir, String name, String capability) throws Exception {
        return new CompilerRun(dir, CompilerRun.entity(name, "<capabilities>" + capability + "</capabilities>"));
    }

    @Test
    void aRowLockEnabledEntityGetsItsRowLockEntity() throws Exception {
        // The prefix SVC, not the entity name, is what the registry entry uses.
        CompilerRun run = run(dir, "Service", "<rowLockEnabled prefix='SVC'/>");
        assertTrue(run.read("oracle.communications.inventory.api.entity.Service").contains("extends oracle.communications.inventory.api.entity.common.RowLockEnabled"));
        assertTrue(run.read("oracle.communications.inventory.api.entity.ServiceRowLock").contains("extends oracle.communications.inventory.api.EntityRowLock"));
        assertTrue(run.impl("ServiceRowLockDAO").contains("protected long lockedEntityId;"));
        // The map key is the DAO name and the value is the prefix followed by RowLock.
        assertTrue(run.impl("TypeRegistryImpl").contains("rowLockEnabledMap.put( \"ServiceDAO\", \"SVCRowLock\" );"));
    }

    @Test
    void theRowLockEntityOfALifecycleManagedEntityIsNotTimeBound() throws Exception {
        // This assertion reads the first compile's files before the second compile overwrites the
        // same folder; without a lifecycle the lock entity has setEndDate.
        assertTrue(run(dir, "Service", "<rowLockEnabled/>").impl("ServiceRowLockDAO").contains("setEndDate("));
        CompilerRun run = run(dir, "Service", "<lifecycle stateType='ocim:InventoryState'/><rowLockEnabled/>");
        // Adding a lifecycle removes setEndDate from the lock DAO.
        assertFalse(run.impl("ServiceRowLockDAO").contains("setEndDate("));
    }

    @Test
    void anExternalEnabledEntityGetsTheExternalAttributesAndMethods() throws Exception {
        CompilerRun run = run(dir, "Party", "<externalEnabled/>");
        String party = run.impl("PartyDAO");
        assertTrue(party.contains("protected String externalManagementDomain;"));
        // The generated external field starts as false.
        assertTrue(party.contains("protected boolean external = false;"));
        assertTrue(party.contains("public boolean isFederated()"));
        // the plug-in writes the transient attribute's accessors itself
        assertEquals(1, party.split("public boolean getExternal\\(\\)", -1).length - 1);
        // The interface declares the setter as well.
        assertTrue(run.read("oracle.communications.inventory.api.entity.Party").contains("void setExternal(boolean external);"));
    }

    @Test
    void aFileAttachmentEnabledEntityGetsItsFileAttachmentEntity() throws Exception {
        CompilerRun run = run(dir, "Network", "<fileAttachmentEnabled/>");
        // The attachment interface is generic over the entity it belongs to.
        assertTrue(run.read("oracle.communications.inventory.api.entity.NetworkFileAttachment")
            .contains("extends oracle.communications.inventory.api.entity.common.FileAttachment<Network>"));
        String attachment = run.impl("NetworkFileAttachmentDAO");
        assertTrue(attachment.contains("protected byte[] file;"));
        assertTrue(attachment.contains("public oracle.communications.inventory.api.entity.Network getEntity()"));
        // The registry gets both the entity-to-attachment map entry and a getFileAttachmentClass
        // method.
        String registry = run.impl("TypeRegistryImpl");
        assertTrue(registry.contains("fileAttachmentEnabledMap.put( oracle.communications.inventory.api.entity.Network.class, "
            + "oracle.communications.inventory.api.entity.NetworkFileAttachment.class );"));
        assertTrue(registry.contains("getFileAttachmentClass(Class<? extends oracle.communications.inventory.api.entity.common.FileAttachmentEnabled> fileAttachmentEnabledClass) {"));
    }

    @Test
    void aNetworkTargetEnabledEntityGetsGetNetworkTargets() throws Exception {
        CompilerRun run = run(dir, "LogicalDevice", "<networkTargetEnabled/>");
        String device = run.impl("LogicalDeviceDAO");
        // The DAO imports NetworkTargetResolver, and both the DAO and its interface declare
        // getNetworkTargets.
        assertTrue(device.contains("import oracle.communications.inventory.api.entity.utils.NetworkTargetResolver;"));
        assertTrue(device.contains("public Collection<NetworkTarget> getNetworkTargets() {"));
        assertTrue(run.read("oracle.communications.inventory.api.entity.LogicalDevice").contains("Collection<NetworkTarget> getNetworkTargets();"));
    }

    @Test
    void theFinderClassLandsInTheHelper() throws Exception {
        // An entity with no capabilities is enough; the finder class name is written into
        // PersistenceHelperImpl regardless.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("Port", ""));
        assertTrue(run.impl("PersistenceHelperImpl").contains(
            "FINDER_CLASS = \"oracle.communications.inventory.api.framework.persistence.impl.InventoryFinderImpl\";"));
    }
}
