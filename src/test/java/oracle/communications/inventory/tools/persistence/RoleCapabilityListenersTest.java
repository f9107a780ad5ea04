/*
 * Tests, through full compiler runs, the two ways a model makes an entity take roles. A
 * roleEnabled capability generates a NetworkRole DAO that extends InventoryRoleDAO, and it adds
 * role members to NetworkDAO and to InvRoleSpecificationDAO. It also puts an entry in the
 * registry's roleEnabledMap. A roleRelationship capability instead makes the entity interface
 * extend RoleEnabled with the given role interface, and registers that pair in roleEnabledOldMap.
 */
package oracle.communications.inventory.tools.persistence;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoleCapabilityListenersTest {
    @TempDir Path dir;

    @Test
    void aRoleEnabledEntityGetsItsRoleEntity() throws Exception {
        // InvRoleSpecification and InventoryRole are declared as empty entities next to Network.
        // The assertions on their DAOs show that enabling roles on Network also changes those two:
        // InventoryRoleDAO becomes abstract, and the specification gets an isNetworkRole flag
        // defaulting to false.
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("InvRoleSpecification", "") + CompilerRun.entity("InventoryRole", "")
            + CompilerRun.entity("Network", "<capabilities><roleEnabled/></capabilities>"));

        String role = run.impl("NetworkRoleDAO");
        assertTrue(role.contains("class NetworkRoleDAO extends InventoryRoleDAO"));
        assertTrue(role.contains("this.setRoleEnabled((oracle.communications.inventory.api.entity.Network)roleEnabled,true);"));
        assertTrue(run.impl("InventoryRoleDAO").contains("public abstract class InventoryRoleDAO"));
        assertTrue(run.impl("InvRoleSpecificationDAO").contains("protected boolean isNetworkRole = false;"));
        String network = run.impl("NetworkDAO");
        assertTrue(network.contains("java.util.Set<oracle.communications.inventory.api.entity.NetworkRole> invRoles"));
        // The factory method returns NetworkRole, the generated role entity, and invRoles holds
        // instances of that same type.
        assertTrue(network.contains("public oracle.communications.inventory.api.entity.NetworkRole makeInvRoleInstance()"));
        assertTrue(run.impl("TypeRegistryImpl").contains(
            "roleEnabledMap.put( oracle.communications.inventory.api.entity.Network.class, oracle.communications.inventory.api.entity.NetworkRole.class );"));
    }

    @Test
    void aRoleRelationshipDeclaresTheRoleInterface() throws Exception {
        CompilerRun run = new CompilerRun(dir, CompilerRun.entity("Party",
            "<capabilities><roleRelationship name='roles' interface='oracle.communications.inventory.api.entity.PartyRole'/></capabilities>"));

        assertTrue(run.read("oracle.communications.inventory.api.entity.Party")
            .contains("extends oracle.communications.inventory.api.entity.common.RoleEnabled <oracle.communications.inventory.api.entity.PartyRole>"));
        // Here the role instance is made from the interface named in the capability, not from a
        // generated role entity.
        assertTrue(run.impl("PartyDAO").contains("return this.makeEntity(oracle.communications.inventory.api.entity.PartyRole.class);"));
        assertTrue(run.impl("TypeRegistryImpl").contains(
            "roleEnabledOldMap.put( oracle.communications.inventory.api.entity.Party.class, oracle.communications.inventory.api.entity.PartyRole.class );"));
    }
}
